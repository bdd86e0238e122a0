/*
 * Each Subscribe method runs on the main thread and turns one event class into UI: a loading
 * indicator around the check, a toast when nothing is new, a dialog that starts ApkUpdateService,
 * a progress dialog during the download, and at the end the installer or a failure toast, each
 * followed by UpdateOverEvent. One ProgressDialog is kept across the progress events and closed on
 * completion or failure.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.UpdateMsgResp;
import com.telrenex.reactive.network.download.ApkUpdateService;
import com.telrenex.reactive.network.download.Download;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * The events of an app update, and the subscriber that shows them on a screen: UpdateChecker posts
 * the check's events, ApkUpdateService the download's. The screen registers an instance on the
 * EventBus while it is open.
 */
public class UpdateEvents {

    /**
     * The screen that the dialogs and toasts are shown on; the progress dialog is built on it, so
     * an instance serves one screen.
     */
    private final Activity activity;
    /**
     * Null until the first progress event, then reused for the rest of the download.
     */
    private ProgressDialog progressDialog;

    public UpdateEvents(Activity activity) {
        this.activity = activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckStarted(CheckStartedEvent event) {
        ToastUtils.showLoading(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFinished(CheckFinishedEvent event) {
        ToastUtils.dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoUpdate(NoUpdateEvent event) {
        ToastUtils.showShortToast(activity, "当前为最新版本！");
    }

    /**
     * Offers the new version; a forced update ("1") cannot be declined.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAvailable(UpdateAvailableEvent event) {
        final UpdateMsgResp.Data data = event.resp.data;
        // Any isForceUpdate other than the string 1, null included, gives an update that can be
        // declined.
        boolean force = "1".equals(data.isForceUpdate);
        // The title and the details go on two lines; with no title only the details are shown,
        // which may be null, and with no details the title is followed by an empty line.
        String message = data.title == null ? data.remindDetails
                : data.title + "\n" + (data.remindDetails == null ? "" : data.remindDetails);
        DialogUtils.ButtonListener listener = new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                // The download address reaches the service as the url extra.
                Intent intent = new Intent(activity, ApkUpdateService.class);
                intent.putExtra("url", data.downLoadUrl);
                activity.startService(intent);
            }
        };
        if (force) {
            // The forced dialog offers only the update button.
            DialogUtils.showOneButtonDialog(activity, message, null, "立即更新", false, false, false, listener);
        } else {
            DialogUtils.showDialogWithButtonsFlag(activity, message, "以后再说", "立即更新", true, listener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(DownloadProgressEvent event) {
        // Built once, with a maximum of 100 and not cancellable, so a download progress of 37
        // fills 37 of 100.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载新版本");
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
        }
        // Shown again on each event if it was closed, but never shown on a screen that is
        // finishing.
        if (!progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
        progressDialog.setProgress(event.download.getProgress());
    }

    /**
     * Opens the installer for the downloaded package and lets the download service end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadComplete(DownloadCompleteEvent event) {
        dismissProgress();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(event.file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // UpdateOverEvent is posted after the installer is launched, and the failure path posts it
        // too, so the download service hears of the end either way.
        EventBus.getDefault().post(new ApkUpdateService.UpdateOverEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(DownloadFailedEvent event) {
        dismissProgress();
        ToastUtils.showShortToast(activity, "下载失败，请稍后重试");
        EventBus.getDefault().post(new ApkUpdateService.UpdateOverEvent());
    }

    /**
     * Does nothing when no progress event ever built the dialog or it is already closed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ================= events =================

    public static class CheckStartedEvent {
    }

    public static class CheckFinishedEvent {
    }

    public static class NoUpdateEvent {
    }

    /**
     * Carries the whole response; onUpdateAvailable reads resp.data without a null check, so data
     * must be present.
     */
    public static class UpdateAvailableEvent {
        public final UpdateMsgResp resp;

        public UpdateAvailableEvent(UpdateMsgResp resp) {
            this.resp = resp;
        }
    }

    /**
     * Its getProgress is read as a percentage against the dialog's maximum of 100.
     */
    public static class DownloadProgressEvent {
        public final Download download;

        public DownloadProgressEvent(Download download) {
            this.download = download;
        }
    }

    /**
     * The downloaded package that onDownloadComplete hands to the installer.
     */
    public static class DownloadCompleteEvent {
        public final File file;

        public DownloadCompleteEvent(File file) {
            this.file = file;
        }
    }

    public static class DownloadFailedEvent {
    }
}
