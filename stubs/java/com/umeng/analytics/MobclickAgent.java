// Stands in for the Umeng analytics SDK (com.umeng.analytics), not served here: a plain stand-in whose calls send nothing, as no Umeng service is reachable.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Page, session and event calls of the analytics SDK. Nothing is collected or sent.
 */
public class MobclickAgent {

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
