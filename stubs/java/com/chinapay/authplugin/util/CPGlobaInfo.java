// Stands in for the ChinaPay auth plugin (com.chinapay.authplugin), not served here: the reset of the plugin's state between payments.
package com.chinapay.authplugin.util;

public class CPGlobaInfo {

    /**
     * No plugin state is kept here, so there is nothing to reset.
     */
    public static void init() {
    }
}
