// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import android.util.Log;

/**
 * The app's log calls, written to android.util.Log. Each kind of message has its own tag so
 * logcat can be filtered by it.
 */
public class AppLog {

    private static final String TAG = "AppLog";
    private static final String TAG_REQUEST = "AppLog-request";
    private static final String TAG_CATEGORY = "AppLog-category";
    private static final String TAG_STATISTICS = "AppLog-statistics";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logVerbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void logTrace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logErrorUploadInfo(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logCategory(String msg) {
        Log.d(TAG_CATEGORY, String.valueOf(msg));
    }

    public static void logCategory3(String msg) {
        Log.d(TAG_CATEGORY, String.valueOf(msg));
    }

    public static void logCategory4(String msg) {
        Log.d(TAG_CATEGORY, String.valueOf(msg));
    }

    public static void logCategory5(String msg) {
        Log.d(TAG_CATEGORY, String.valueOf(msg));
    }

    public static void logCategoryInfo(String msg) {
        Log.i(TAG_CATEGORY, String.valueOf(msg));
    }

    public static void logCategoryWarn(String msg) {
        Log.w(TAG_CATEGORY, String.valueOf(msg));
    }

    /**
     * A request's url and the json that came back.
     */
    public static void logRequest(String url, String json) {
        Log.d(TAG_REQUEST, url + "\n" + json);
    }

    public static void logRequestDebug(String msg) {
        Log.d(TAG_REQUEST, String.valueOf(msg));
    }

    public static void logRequestJson(String json) {
        Log.d(TAG_REQUEST, String.valueOf(json));
    }

    public static void logRequestVerbose(String msg) {
        Log.v(TAG_REQUEST, String.valueOf(msg));
    }

    public static void logStatistics(String msg) {
        Log.d(TAG_STATISTICS, String.valueOf(msg));
    }
}
