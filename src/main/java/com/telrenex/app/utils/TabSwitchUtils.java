/*
 * switchTab finds MainActivity through ActivityStack and either calls selectTab right away or,
 * when the fragment manager has already saved its state, registers a one-shot application
 * lifecycle callback that calls selectTab on the next resume of a MainActivity. setTab only
 * forwards to switchTab.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.mobile.base.ActivityStack;
import com.telrenex.app.activity.MainActivity;

/**
 * Switches the main screen's tab from anywhere: 0 home, 1 finance, 2 points mall, 3 account
 * centre. Nothing happens while there is no main screen; while it is stopped behind another
 * screen, the switch waits until it shows again (a fragment transaction can't run before that).
 */
public class TabSwitchUtils {

    public static void switchTab(int tab) {
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (mainActivity == null) {
            return;
        }
        // isStateSaved is true after the activity has saved its instance state, when committing a
        // fragment transaction would throw; until then the tab changes at once.
        if (!mainActivity.getSupportFragmentManager().isStateSaved()) {
            mainActivity.selectTab(tab);
            return;
        }
        // The tab is copied to a final local so the anonymous callback below can read it.
        final int pending = tab;
        mainActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof MainActivity) {
                    // The callback removes itself before selecting, so it runs once; resumes of
                    // other activities fail the instanceof check and leave it registered, and each
                    // call made while state is saved adds a callback of its own.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    ((MainActivity) activity).selectTab(pending);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static void setTab(int tab) {
        switchTab(tab);
    }
}
