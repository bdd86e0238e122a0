/*
 * Holds the app's current server base URL in a lazily created singleton. The constructor reads the
 * saved URL from SettingsStore under the key "EndPoint", falls back to the built-in default when
 * nothing is saved, and logs when the two differ. Changing the URL saves it under the same key and
 * then restarts the app, so the next launch reads the new value from the store.
 */
package com.telrenex.app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.telrenex.app.activity.WelcomeActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;

public class EndpointManager {
    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    private static EndpointManager instance;
    private String url;
    private String defaultUrl;

    private EndpointManager() {
        defaultUrl = "https://app.lending.example/investApp/".trim();
        url = SettingsStore.get(AppContext.getContext(), "EndPoint", defaultUrl);
        if (!defaultUrl.equals(url)) {
            AppLog.logVerbose(String.format("使用缓存url：%s代替默认url:%s", url, defaultUrl));
        }
    }

    public static EndpointManager getInstance() {
        if (instance == null) {
            synchronized (EndpointManager.class) {
                if (instance == null) {
                    instance = new EndpointManager();
                }
            }
        }
        return instance;
    }

    public String getUrl() {
        return url;

    }

    public void setUrl(String url) {
        this.url = url;
        // The value is stored before the restart so it survives the process being killed.
        SettingsStore.put(AppContext.getContext(), "EndPoint", url);
        restartApp();
    }

    private void restartApp() {
        ToastUtils.showShortToast(this, "URL切换成功，重启应用中。。。");

        // A background thread waits two seconds, launches WelcomeActivity and then kills the
        // current process; FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
        // application context rather than from an activity.
        new Thread() {
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(2000);
                Context context = AppContext.getContext();
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }.start();
    }

}
