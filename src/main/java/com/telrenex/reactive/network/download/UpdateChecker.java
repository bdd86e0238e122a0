/*
 * Asks the server whether an update exists for the installed versionName, and reports every step
 * over EventBus instead of returning a result. CheckStartedEvent is posted before the request.
 * Each response or error then posts CheckFinishedEvent followed by exactly one of
 * UpdateAvailableEvent or NoUpdateEvent. The single instance is created eagerly when the class
 * loads.
 */
package com.telrenex.reactive.network.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.mobile.base.util.AppLog;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.request.ApkVersionReq;
import com.telrenex.app.beans.response.UpdateMsgResp;
import com.telrenex.app.utils.UpdateEvents;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * APK更新检测，通过事件总线通知所有的更新状态变化
 *
 */

public final class UpdateChecker {

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    private AppContext context;

    private UpdateChecker() {
        this.context = AppContext.getInstance();
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /**
     * 状态变化监听，通知观察者状态变化如下：
     * <br/>开始检测：{@link UpdateEvents.CheckStartedEvent}
     * <br/>检测不到更新：{@link UpdateEvents.NoUpdateEvent}
     * <br/>检测到更新：{@link UpdateEvents.UpdateAvailableEvent}
     * <br/>结束检测：{@link UpdateEvents.CheckFinishedEvent}
     */
    public void checkUpdate() {
        final PackageInfo pInfo = getPackageInfo();

        EventBus.getDefault().post(new UpdateEvents.CheckStartedEvent());

        final ApkVersionReq req = new ApkVersionReq();
        req.versionNum = pInfo.versionName;
        req.type = 1;

        RequestBuilder.subscribe(ReactiveApiClient.getService()
                .updateMsg(RequestBuilder.build(req, "appVersionMsg/updateMsg.mxd")), new Action1<UpdateMsgResp>() {
            @Override
            public void call(UpdateMsgResp updateMsgResp) {
                handleResponse(updateMsgResp);
            }

            public void handleResponse(UpdateMsgResp updateMsgResp) {
                EventBus.getDefault().post(new UpdateEvents.CheckFinishedEvent());

                // An update is reported only when result equals "1", ignoring case, and data is
                // present; result "1" with null data and result "0" both end in NoUpdateEvent.
                if (updateMsgResp != null
                        && updateMsgResp.result.equalsIgnoreCase("1")) {
                    if (updateMsgResp.data != null) {
                        EventBus.getDefault().post(new UpdateEvents.UpdateAvailableEvent(updateMsgResp));
                    } else {
                        EventBus.getDefault().post(new UpdateEvents.NoUpdateEvent());
                    }
                    // Returning here keeps the fall-through below from posting a second outcome
                    // event.
                    return;
                }

                EventBus.getDefault().post(new UpdateEvents.NoUpdateEvent());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // To subscribers, a failed request looks the same as no update, and it is still
                // preceded by CheckFinishedEvent.
                EventBus.getDefault().post(new UpdateEvents.CheckFinishedEvent());
                EventBus.getDefault().post(new UpdateEvents.NoUpdateEvent());
            }
        });
    }

    /**
     * Returns null, after logging the exception, when the package manager cannot find this app's
     * own package.
     */
    public PackageInfo getPackageInfo() {
        PackageManager pm = AppContext.getApplication().getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(AppContext.getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logException("", e);
        }
        return pInfo;
    }
}
