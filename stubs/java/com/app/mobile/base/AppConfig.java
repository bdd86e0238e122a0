// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base;

/**
 * Build-wide switches of the base module.
 */
public class AppConfig {

    /**
     * True only in debug builds. Release builds keep it false, so the emulator check on the
     * welcome page runs and LeakCanary stays off.
     */
    public static boolean isDebug = false;
}
