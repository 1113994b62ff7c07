package com.quexin.pickmedialib.util;

import android.app.Activity;
import android.widget.Toast;

import c.c.a.h;
import c.c.a.i0;

import java.util.List;

/**
 * Stand-in for the media picker library's permission helper (not served): runs the callback when
 * every permission is granted; otherwise says which feature lacks its permission and asks for it.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public interface Callback {
        void onGranted();
    }

    public static void requestPermission(Activity activity, String feature, Callback callback, String... permissions) {
        i0.q(activity).h(permissions).k(new h() {
            @Override
            public void b(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void a(List<String> denied, boolean never) {
                Toast.makeText(activity, "请开启" + feature + "所需的权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
