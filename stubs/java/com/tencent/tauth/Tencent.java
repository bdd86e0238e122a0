// Stands in for the QQ open SDK (com.tencent.tauth, com.tencent.open), not served here: the entry point of a device with no QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * No QQ app is present to take the share, so the request ends as cancelled.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // The listener is called at once, before shareToQQ returns, whereas the SDK reports only
        // after QQ's screen closes.
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Results of QQ's screens; none arrive here, so no result is ever taken.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
