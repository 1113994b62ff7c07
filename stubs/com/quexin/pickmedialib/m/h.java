package com.quexin.pickmedialib.m;

import android.app.Activity;

import com.quexin.pickmedialib.util.PermissionHelper;

/** Stand-in for the media picker library's permission entry (not served); see PermissionHelper. */
public final class h {
    private h() {
    }

    public static void c(Activity activity, String feature, PermissionHelper.Callback callback, String... permissions) {
        PermissionHelper.requestPermission(activity, feature, callback, permissions);
    }
}
