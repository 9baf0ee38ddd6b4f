package com.lanlatix.driver.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app has a visible activity, and which activity is in front. Push handlers use
 * it to choose between a notification (background) and an in-app event (foreground).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * Activities between onStart and onStop. The app counts as in the background when none is
     * started.
     */
    private int startedActivities = 0;

    /**
     * Class name of the resumed activity, or "" while none is resumed.
     */
    private String foregroundActivity = "";

    /**
     * Registers the callbacks once; later calls return the same instance.
     */
    public static Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Throws when init has not run, because the state would be meaningless.
     */
    public static Foreground get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised, call init() first");
        }
        return instance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    public String getForegroundActivity() {
        return foregroundActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Another activity may already have resumed; only the paused one is cleared.
        if (foregroundActivity.equals(activity.getClass().getName())) {
            foregroundActivity = "";
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
