package com.telrenex.app.utils;

import com.app.mobile.base.ActivityStack;
import com.telrenex.app.activity.MainActivity;

/**
 * Switches the main screen's tab from anywhere: 0 home, 1 finance, 2 points mall, 3 account
 * centre. Nothing happens while there is no main screen.
 */
public class TabSwitchUtils {

    public static void switchTab(int tab) {
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null) {
            mainActivity.selectTab(tab);
        }
    }

    public static void setTab(int tab) {
        switchTab(tab);
    }

    public static void a(int tab) {
        switchTab(tab);
    }
}
