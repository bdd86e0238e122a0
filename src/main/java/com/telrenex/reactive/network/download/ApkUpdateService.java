/*
 * Downloads an APK update in a background IntentService and reports progress, failure and
 * completion as EventBus events. onHandleIntent stores the URL, starts the download through
 * DownloadClient, then blocks on a lock until an UpdateOverEvent arrives, which keeps the service
 * alive. A connectivity receiver flips the shared DownloadState status between START and PAUSE as
 * the network drops and returns, restarting the download when a paused one regains a network.
 * After the body is written to external app storage, a DownloadFinishedEvent moves the status from
 * START to FINISHING, and one second later a DownloadCompleteEvent carries the file.
 */
package com.telrenex.reactive.network.download;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.app.mobile.base.util.AppLog;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.utils.UpdateEvents;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class ApkUpdateService extends IntentService {

    /**
     * Shared by onHandleIntent, which waits on it, and apkUpdateOver, which wakes it.
     */
    private final Object lock = new Object();               // 显式锁对象，防止IntentService过早退出
    /**
     * Written on the worker thread in onHandleIntent and read by the receiver on the main thread,
     * so volatile makes the new value visible there.
     */
    private volatile String url;
    private BroadcastReceiver connectivityReceiver;

    private ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onProgress(long bytes, long total, boolean done) {
            // The percentage is computed in long before the int cast, so 512 of 2048 bytes gives
            // 51200 / 2048 = 25.
            int percent = (int) (bytes * 100 / total);

            // 发送下载进度事件
            Download download = new Download();
            download.setTotalFileSize(total);
            download.setCurrentFileSize(bytes);
            download.setProgress(percent);
            EventBus.getDefault().post(new UpdateEvents.DownloadProgressEvent(download));
        }
    };

    public ApkUpdateService() {
        super("ApkUpdateService");

        // Built in the constructor so one instance exists for both register and unregister to act
        // on.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before onHandleIntent has set a URL are ignored.
                if (url != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();

                    if (networkInfo != null && networkInfo.isAvailable()) {
                        String NetworkName = networkInfo.getTypeName();
                        AppLog.logCategory5(getClass().getSimpleName() + "--当前网络名称：" + NetworkName);

                        // 如果当前有网络是连通状态，检查当前下载是否停止
                        if (AppContext.getInstance().isNetworkAvailable()) {
                            // Only a status of PAUSE is resumed, so a download already START or
                            // FINISHING is not started twice.
                            DownloadClient client = DownloadClient.getInstance(url, progressListener);
                            DownloadState downloadState = client.getState();
                            if ("PAUSE".equals(downloadState.getStatus())) {
                                downloadState.setStatus("START");
                                downloadApk();
                            }
                        }
                    }
                    // 当前无网络连接，停止下载，设置当前状态为停止状态
                    else {
                        AppLog.logCategory5(getClass().getSimpleName() + "--没有可用网络");
                        // Losing the network only changes START to PAUSE; any other status is left
                        // alone.
                        DownloadClient client = DownloadClient.getInstance(url, progressListener);
                        DownloadState downloadState = client.getState();
                        if ("START".equals(downloadState.getStatus())) {
                            downloadState.setStatus("PAUSE");
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration in onCreate and removal in onDestroy span the whole time onHandleIntent is
        // blocked.
        EventBus.getDefault().register(this);
        registerConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterConnectivityReceiver();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        url = intent.getStringExtra("url");
        downloadApk();

        // IntentService stops itself once onHandleIntent returns, so this wait keeps the service,
        // its receiver and its subscriptions alive until apkUpdateOver calls notifyAll. An
        // interrupt is logged and the method ends.
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                AppLog.logException("", e);
            }
        }
        AppLog.logCategory5("ApkUpdateService ---> over");
    }

    /**
     * 下载最新APK安装包文件
     */
    private void downloadApk() {
        // Also called from the receiver to resume after a pause, reusing the same url and
        // listener.
        final DownloadClient client = DownloadClient.getInstance(url, progressListener);

        client.download(url, new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            public void handleResponse(ResponseBody body) {
                // A null result means storage was not mounted or writing failed, and both are
                // reported as a failed download.
                File file = saveToFile(body);

                if (file == null) {
                    EventBus.getDefault().post(new UpdateEvents.DownloadFailedEvent());
                } else {
                    // 先通知下载结束，稍等片刻再发送下载完成事件
                    EventBus.getDefault().post(new DownloadFinishedEvent());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new UpdateEvents.DownloadCompleteEvent(file));
                }
            }

            private File saveToFile(ResponseBody body) {
                // If external storage is not mounted, nothing is written and null is returned.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    BufferedSource source = Okio.buffer(Okio.source(body.byteStream()));
                    byte[] temp = new byte[10240];

                    File file = new File(getExternalFilesDir(null), "exampleapp.apk");
                    // Any earlier APK at the same path is removed so each download starts from an
                    // empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(Okio.sink(file));

                        int length;
                        // Copies in 10240-byte chunks until read returns -1 at end of stream.
                        while ((length = source.read(temp)) != -1) {
                            sink.write(temp, 0, length);
                        }
                        // The finally block still closes sink and source before the caller
                        // receives the file.
                        return file;
                    } catch (IOException e) {
                        AppLog.logException("", e);
                        return null;
                    } finally {
                        if (sink != null) {
                            try {
                                sink.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (source != null) {
                            try {
                                source.close();
                            } catch (IOException e) {
                                AppLog.logException("", e);
                            }
                        }
                    }
                }
                return null;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            // Any error from the client is reported with the same DownloadFailedEvent that a
            // failed save uses.
            public void handleError(Throwable error) {
                error.printStackTrace();
                EventBus.getDefault().post(new UpdateEvents.DownloadFailedEvent());
            }
        });
    }

    /**
     * 更新工作完成，释放结束锁，唤醒等待的下载线程。
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void apkUpdateOver(UpdateOverEvent event) {
        // POSTING runs this on the poster's thread, and notifyAll releases the wait in
        // onHandleIntent.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 下载结束，将下载状态由START置为FINISHING
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishState(DownloadFinishedEvent finished) {
        // Runs on the main thread, and only a status of START becomes FINISHING; anything else is
        // logged.
        DownloadClient client = DownloadClient.getInstance(url, progressListener);
        DownloadState downloadState = client.getState();
        if ("START".equals(downloadState.getStatus())) {
            AppLog.logCategory5("FINISHING");
            downloadState.setStatus("FINISHING");
        } else {
            AppLog.logCategory5("FINISHING error");
        }
    }

    /********************************************************************************************************************
     * 广播接收器事件注册
     ********************************************************************************************************************/
    protected void registerConnectivityReceiver() {
        // Unregistering first keeps a repeated call from registering the receiver twice.
        unregisterConnectivityReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    protected void unregisterConnectivityReceiver() {
        try {
            // unregisterReceiver throws when the receiver is not registered, so the exception is
            // swallowed here.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // 未注册时忽略
        }
    }

    /**
     * Posted by other code to end the blocking wait in onHandleIntent.
     */
    public static class UpdateOverEvent {

    }

    public static class DownloadFinishedEvent {

    }
}
