// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.util;

import android.webkit.WebView;

/**
 * WebView set-up every web page of the app goes through.
 */
public class WebViewUtil {

    /**
     * Removes the JavaScript bridges that older system WebViews add on their own
     * (searchBoxJavaBridge_, accessibility, accessibilityTraversal), through which a page could
     * reach Java objects.
     */
    public static void hardenWebView(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
