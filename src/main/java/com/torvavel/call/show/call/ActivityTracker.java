package com.torvavel.call.show.call;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Tracks the app's open screens and how many of them are started (in the foreground). */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Screens in creation order, held until destroyed. Lifecycle callbacks come on the main
     * thread, so read it there.
     */
    private final List<Activity> activities = new ArrayList<>();
    private int started;

    private ActivityTracker() {
    }

    /** Whether any screen of the app is started, i.e. the app is in the foreground. */
    public static Boolean isAppInForeground() {
        // When one screen replaces another, the new one starts before the old one stops, so the
        // count stays above 0 in between.
        return INSTANCE.started > 0;
    }

    public List<Activity> getActivities() {
        // Returns a copy, so callers can loop over it while screens are destroyed and removed.
        return new ArrayList<>(activities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each start is matched by one stop, so the count equals the number of started screens.
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
