package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Stand-in for the media picker library's contract (not served): picks one item with Android's own
 * content picker and hands back its address (null when nothing was picked).
 */
public class MediaPickContract<T extends MediaPickRequest> extends ActivityResultContract<T, Uri> {

    @Override
    public Intent createIntent(Context context, T request) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(request.type).addCategory(Intent.CATEGORY_OPENABLE);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
