/*
 * Holds one static flag that starts true and is shared by every caller; setEnabled only assigns
 * it, and nothing here reads it.
 */
package com.telrenex.app.utils;

/**
 * Whether the register flow's buttons take clicks: the register button turns it off while its
 * check runs, and the end of registration turns it back on.
 */
public class ClickGuard {

    private static boolean enabled = true;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
