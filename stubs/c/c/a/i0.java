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

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the permissions library (not served). Each permission is checked with Android's own
 * check (the special ones, all-files access and system settings, with theirs). When all are
 * granted the callback is answered at once; otherwise the system is asked (the settings screen of
 * a denied special permission first, then its permission prompt), and the callback is answered
 * from the grants once it has answered.
 */
public final class i0 {
    private static final AtomicInteger REQUESTS = new AtomicInteger();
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

    /** Asks the system for what is denied, then answers the callback from the grants. */
    public void k(h callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty() || !(context instanceof ComponentActivity)) {
            answer(callback);
            return;
        }
        ActivityResultRegistry registry = ((ComponentActivity) context).getActivityResultRegistry();
        String key = "c.c.a.i0#" + REQUESTS.incrementAndGet();
        Uri app = Uri.fromParts("package", context.getPackageName(), null);
        String special = denied.contains(Manifest.permission.WRITE_SETTINGS) ? Manifest.permission.WRITE_SETTINGS
                : denied.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30
                ? Manifest.permission.MANAGE_EXTERNAL_STORAGE : null;
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        if (special != null) {
            String action = special.equals(Manifest.permission.WRITE_SETTINGS)
                    ? Settings.ACTION_MANAGE_WRITE_SETTINGS : Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
            ActivityResultLauncher<Intent> settings = registry.register(key, new ActivityResultContracts.StartActivityForResult(), result -> {
                launcher[0].unregister();
                // Back from the settings screen: once the special permission is granted, what else
                // is denied is asked for next.
                if (granted(context, special)) {
                    k(callback);
                } else {
                    answer(callback);
                }
            });
            launcher[0] = settings;
            settings.launch(new Intent(action, app));
        } else {
            ActivityResultLauncher<String[]> prompt = registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                launcher[0].unregister();
                answer(callback);
            });
            launcher[0] = prompt;
            prompt.launch(denied.toArray(new String[0]));
        }
    }

    /** Answers the callback from the current grants: b with what is granted, a with what is not. */
    private void answer(h callback) {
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
