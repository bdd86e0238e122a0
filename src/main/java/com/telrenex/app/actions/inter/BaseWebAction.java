/*
 * Base for handlers of links clicked inside a web page: a subclass keeps the Activity it was built
 * with and implements handleUrl, launching screens from that Activity through the startActivity
 * helpers.
 */
package com.telrenex.app.actions.inter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

/**
 * 说明:网页内链接动作的处理基类
 */

public abstract class BaseWebAction {
    public Activity activity;

    public BaseWebAction(@NonNull Activity activity) {
        this.activity = activity;
    }

    public abstract void handleUrl(WebView view, String url);

    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        // A null bundle starts the activity with no extras, which the one-argument overload relies
        // on.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }
}
