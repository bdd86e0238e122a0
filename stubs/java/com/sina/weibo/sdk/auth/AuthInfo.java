// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: the app's authorisation settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Unlike this one, the Weibo SDK's AuthInfo keeps the three values along with the app's package
 * name and signing key hash.
 */
public class AuthInfo {

    /**
     * Nothing reads these settings here, as no authorisation page exists.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
