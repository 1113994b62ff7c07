package c.c.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permissions library (not served). Each permission is checked with Android's own
 * check (the special ones, all-files access and system settings, with theirs). The callback is
 * answered at once from the current grants; for what is denied, the system is asked (its
 * permission prompt, or the settings screen of a special permission), and the user tries again.
 */
public final class i0 {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private i0(Context context) {
        this.context = context;
    }

    /** A request for the context. */
    public static i0 q(Context context) {
        return new i0(context);
    }

    /** Adds permissions to the request. */
    public i0 h(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Answers the callback at once from the current grants. */
    public void k(h callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (granted(context, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.b(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.b(granted, false);
        }
        callback.a(denied, false);
        if (context instanceof Activity) {
            ask((Activity) context, denied);
        }
    }

    private static void ask(Activity activity, List<String> denied) {
        Uri app = Uri.fromParts("package", activity.getPackageName(), null);
        if (denied.contains(Manifest.permission.WRITE_SETTINGS)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, app));
        } else if (denied.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app));
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), 0);
        }
    }

    /** Whether every permission is granted. */
    public static boolean f(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!granted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's page of the system settings, where permissions are granted. */
    public static void m(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private static boolean granted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager(context.getFilesDir());
        }
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(context);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
