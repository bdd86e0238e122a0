// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's stack of open activities. BaseActivity pushes every activity in onCreate and removes
 * it in onDestroy, so the top of the stack is the screen in front. A second list holds the
 * screens of one flow (registration) that register themselves, so the last step can close them
 * all with finishAll.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private static final Stack<Activity> activities = new Stack<>();

    private final List<Activity> registered = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * The open activities, oldest first; the last one is the screen in front.
     */
    public static List<Activity> getActivities() {
        return activities;
    }

    /**
     * Puts an activity on top of the stack.
     */
    public void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * Takes an activity off the stack and out of the registered flow, without finishing it.
     */
    public void remove(Activity activity) {
        activities.remove(activity);
        registered.remove(activity);
    }

    /**
     * Adds a screen to the registered flow that finishAll closes.
     */
    public void register(Activity activity) {
        registered.add(activity);
    }

    /**
     * Same as register: the registration screens add themselves to the flow.
     */
    public void addActivity(Activity activity) {
        register(activity);
    }

    /**
     * Finishes every screen of the registered flow and empties it.
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(registered)) {
            activity.finish();
        }
        registered.clear();
    }

    /**
     * The newest open activity of the given class, or null if none is open.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every open activity of the given class and takes it off the stack.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activities above the newest one of the given class, which stays in front.
     */
    public void finishTo(Class<?> cls) {
        while (!activities.isEmpty() && !activities.peek().getClass().equals(cls)) {
            activities.pop().finish();
        }
    }

    /**
     * Finishes activities from the top down to and including the newest one of the given class.
     */
    public void popUntil(Class<?> cls) {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            activity.finish();
            if (activity.getClass().equals(cls)) {
                break;
            }
        }
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public void exitApp() {
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
        registered.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
