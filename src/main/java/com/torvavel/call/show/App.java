package com.torvavel.call.show;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.torvavel.call.show.call.ActivityTracker;

import java.io.File;

import g.f.i.o;

import org.litepal.LitePal;

import ksjiooe.xin.skjew.R;

/**
 * The application: keeps the instance for static access, tracks the open screens and points the
 * HTTP client at the backend named by the {@code server_url} setting.
 */
public class App extends Application {
    /**
     * Set in onCreate and null before it, so static callers must not run earlier.
     */
    private static App instance;

    public static App getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any screen opens, so ActivityTracker sees every screen's creation and
        // start.
        registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
        o.setBaseUrl(getString(R.string.server_url));
        // The database is ready before any screen can use it.
        LitePal.initialize(this);
    }

    /** Finishes every open screen. */
    public void exit() {
        for (Activity activity : ActivityTracker.INSTANCE.getActivities()) {
            activity.finish();
        }
    }

    /** Folder of downloaded ringtones. */
    public String getDownloadPath() {
        return dir(Environment.DIRECTORY_RINGTONES);
    }

    /** Folder of the images chosen for the call screen. */
    public String getImageDirPath() {
        return dir("image");
    }

    /** Folder of the pictures the app saves. */
    public String getSavePath() {
        return dir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Creates the folder under the app's external files folder if it is missing; the path is
     * returned whether or not mkdirs made it.
     */
    private String dir(String name) {
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
