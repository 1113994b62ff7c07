/*
 * Launches PickerMediaActivity with the parameter as an extra and turns the reply into a
 * PickerMediaResutl that carries the same request code, a success flag and the picked list. The
 * request code is kept in a field between the two calls, so createIntent must run on this instance
 * before parseResult.
 */
package com.torvavel.call.show.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.torvavel.call.show.activity.PickerMediaActivity;
import com.torvavel.call.show.entity.MediaModel;
import com.torvavel.call.show.entity.PickerMediaParameter;
import com.torvavel.call.show.entity.PickerMediaResutl;

import java.util.ArrayList;
import java.util.List;

/** Opens the media picker for a parameter and answers with what was picked. */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter parameter) {
        requestCode = parameter.getRequestCode();
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaActivity.PARAMETER, parameter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        // A null intent and a missing extra both end as an empty list, so the result never holds a
        // null list.
        List<MediaModel> picked = intent == null ? null : (List<MediaModel>) intent.getSerializableExtra(PickerMediaActivity.PICKED);
        if (picked == null) {
            picked = new ArrayList<>();
        }
        // Success needs both RESULT_OK and at least one item, so an OK reply with nothing picked
        // still counts as a failure.
        return new PickerMediaResutl(requestCode, resultCode == Activity.RESULT_OK && !picked.isEmpty(), picked);
    }
}
