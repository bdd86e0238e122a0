// Stands in for the Umeng push SDK (com.umeng.message), not served here: a plain stand-in with no push service behind it.
package com.umeng.message;

import android.content.Context;

/**
 * One agent per process. Switching push on or off always succeeds, as there is no service to
 * refuse it; registering gets no device token, since no push service is present.
 */
public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            // The callback runs at once on the caller's thread, whereas the push SDK answers later
            // on a thread of its own.
            callback.onFailure("", "no push service present");
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
