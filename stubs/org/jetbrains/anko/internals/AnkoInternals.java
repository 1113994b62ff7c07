package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import kotlin.Pair;

/** Stand-in for anko's activity start (anko is not served): an intent with the pairs as extras. */
public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        Bundle extras = new Bundle();
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            // This stub drops non-Serializable values; anko puts Parcelables and throws on unknown
            // types.
            if (value instanceof Serializable || value == null) {
                extras.putSerializable(param.getFirst(), (Serializable) value);
            }
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
