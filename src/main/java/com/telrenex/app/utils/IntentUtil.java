/*
 * Asks the package manager for activities matching the intent with MATCH_DEFAULT_ONLY, so only
 * activities that accept an implicit start through the DEFAULT category count. isIntentAvailable
 * is a plain alias.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether any installed app can handle an intent, e.g. an app market for "market://" links.
 */
public class IntentUtil {

    public static boolean canResolveIntent(Activity activity, Intent intent) {
        return !activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isIntentAvailable(Activity activity, Intent intent) {
        return canResolveIntent(activity, intent);
    }
}
