/*
 * A single static instance records the activity between its onActivityResumed and
 * onActivityPaused, and getTopBarView searches that activity's views; every other callback is left
 * empty.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.telrenex.R;

/**
 * Finds the top bar of the screen in front. AppContext registers it for the activity callbacks,
 * so it always knows the resumed activity.
 */
public class TopBarHelper implements Application.ActivityLifecycleCallbacks {

    private static final TopBarHelper INSTANCE = new TopBarHelper();

    /**
     * Holds a strong reference to the resumed screen, cleared on pause, so a paused screen is
     * never searched.
     */
    private Activity resumedActivity;

    public static TopBarHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The top bar (user_center_rl_title) of the resumed screen, or null when no screen is in
     * front.
     */
    public View getTopBarView() {
        if (resumedActivity == null) {
            return null;
        }
        // findViewById returns null when the front screen's layout has no view with this id, so
        // callers must check for null even while a screen is resumed.
        return resumedActivity.findViewById(R.id.user_center_rl_title);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is still the one held, so a resume of another
        // screen that was already recorded is kept.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
