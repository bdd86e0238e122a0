/*
 * Runs one version check each time it is started: it builds an ApkVersionReq from the installed
 * versionName, sends it through the reactive API client and, when the result is "1", stores the
 * reply's update value. Errors are dropped, and nothing else is kept.
 */
package com.telrenex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telrenex.app.beans.request.ApkVersionReq;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import com.telrenex.reactive.network.download.UpdateChecker;

/**
 * The background service MainActivity starts beside UploadService and stops when it closes. It asks
 * the platform whether a newer version is offered (appVersionMsg/updateMsg) and keeps the answer's
 * "update" flag as updateNum in the "update" preferences, which AboutUsActivity reads.
 */
public class SyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ApkVersionReq req = new ApkVersionReq();
        req.versionNum = UpdateChecker.getInstance().getPackageInfo().versionName;
        req.type = 1;
        RequestBuilder.subscribe(ReactiveApiClient.getService()
                .updateMsg(RequestBuilder.build(req, "appVersionMsg/updateMsg.mxd")), resp -> {
            // Only a result of "1" writes anything; a null data stores an empty string, which
            // overwrites any earlier value, and apply saves it in the background.
            if (resp != null && "1".equals(resp.result)) {
                getSharedPreferences("update", MODE_PRIVATE).edit()
                        .putString("updateNum", resp.data == null ? "" : resp.data.update).apply();
            }
        }, throwable -> { });
        // The system does not restart the service if it is killed, and the shown code never calls
        // stopSelf.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service.
        return null;
    }
}
