// Stands in for the ChinaPay auth plugin (com.chinapay.authplugin), not served here: the plugin's settings and its pay result.
package com.chinapay.authplugin.util;

public class Utils {

    /**
     * The plugin would answer to this package; nothing here answers.
     */
    public static void setPackageName(String packageName) {
    }

    /**
     * No payment is ever made here, so there is no result.
     */
    public static String getPayResult() {
        return "";
    }
}
