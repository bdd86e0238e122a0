// Replaces an unknown crash-reporting library (com.github.a.a, obfuscated, not served): installs the app's handler as the default uncaught-exception handler.
package com.github.a.a;

import android.content.Context;

public class a_2 {
    private final Thread.UncaughtExceptionHandler handler;

    private a_2(Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    /** Prepares the reporter with the handler that is to receive uncaught exceptions. */
    public static a_2 a(Context context, Thread.UncaughtExceptionHandler handler) {
        return new a_2(handler);
    }

    /** Starts it: the handler becomes the default uncaught-exception handler. */
    public void b() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
