/*
 * Both fields are plain static globals that any class may read or overwrite; markSwitch starts
 * null and pageForward starts false.
 */
package com.telrenex.app.utils;

/**
 * State of the finance home tab shared with its pages: the mark switch from the server, and
 * whether the last page change went forward.
 */
public class ShareState {

    public static String markSwitch;

    public static boolean pageForward;
}
