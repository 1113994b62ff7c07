/*
 * Share button handler for PhotoActivity: it asks PermissionHelper for MANAGE_EXTERNAL_STORAGE and
 * hands the grant to a ShareCallback, which reaches the activity and the shared saved flag through
 * this object's fields.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.view.View;

import com.quexin.pickmedialib.util.PermissionHelper;

import kotlin.jvm.internal.Ref;

final class ShareClickListener implements View.OnClickListener {
    final PhotoActivity photoActivity;
    final Ref.BooleanRef savedFlag;

    ShareClickListener(PhotoActivity photoActivity, Ref.BooleanRef savedFlag) {
        this.photoActivity = photoActivity;
        this.savedFlag = savedFlag;
    }

    @Override
    public final void onClick(View v) {
        PermissionHelper.requestPermission(PhotoActivity.getActivity(this.photoActivity), "分享", new ShareCallback(this), Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }
}
