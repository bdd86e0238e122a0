/*
 * Static helpers that hold one loading dialog and one reusable Toast for the process. showLoading
 * replaces any open dialog with a new one, and dismissLoading closes and forgets it. The public
 * toast methods take the calling object. If it is a hidden support Fragment, they only log the
 * text; otherwise they show it through the shared Toast built on AppContext's context.
 */
package com.telrenex.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.app.mobile.base.util.AppLog;
import com.telrenex.app.view.LoadingDialog;

/**
 * 描述: Toast统一管理类
 */
public class ToastUtils {

    /**
     * Allows at most one dialog at a time, because showLoadingDialog dismisses the previous one
     * first.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Created by the first showToast and reused afterwards, so a new message updates the toast
     * rather than queueing another one.
     */
    private static Toast toast;

    /**
     *
     * 描述：显示网络加载提示
     *
     */
    public static void showLoading(Activity activity) {

        // Skips null and finishing activities, so no dialog is opened on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showLoadingDialog(activity, "努力加载中···");
    }

    /**
     *
     * 描述：结束加载
     *
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field makes a later dismissLoading call do nothing.
            loadingDialog = null;
        }
    }

    private static void showLoadingDialog(Activity activity,
                                          String text) {
        dismissLoading();
        loadingDialog = new LoadingDialog(activity, text);
        loadingDialog.show();
    }

    @MainThread
    private static void showToast(Context context, final String text, final int duration) {
        AppLog.logRequestDebug("--Toast--" + text);
        if (toast != null) {
            // Before Ice Cream Sandwich the existing toast is cancelled before reuse. On later
            // versions, setText and show update it in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            // The static toast keeps this first context. Every caller in this class passes
            // AppContext.getContext().
            toast = Toast.makeText(context, text, duration);
        }
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    private static void showToastRes(Context context, final int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    /**
     * Only support-library Fragments can count as invisible, and only isHidden is checked.
     * Activities and any other callers always pass.
     */
    private static boolean isVisible(Object caller) {
        if (caller instanceof Fragment) {
            Fragment fragment = (Fragment) caller;
            if (fragment.isHidden()) {
                return false;
            }
        }
        return true;
    }

    public static void showNetworkError(Object caller) {
        if (isVisible(caller)) {
            ToastUtils.showToast(AppContext.getContext(),"网络不给力，请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    public static void showShortToastRes(Object caller,int resId) {
        if (isVisible(caller)) {
            ToastUtils.showToastRes(AppContext.getContext(),resId, Toast.LENGTH_SHORT);
        } else {
            // A skipped toast is still logged with the caller's class and the resolved text.
            AppLog.logVerbose(caller.getClass().getSimpleName() + "未显示,不显示:" +  AppContext.getContext().getResources().getText(resId));
        }
    }

    public static void showShortToast(Object caller,String text) {
        if (isVisible(caller)) {
            ToastUtils.showToast(AppContext.getContext(),text, Toast.LENGTH_SHORT);
        } else {
            // A null caller would pass isVisible but fail here on getClass, because instanceof is
            // false for null.
            AppLog.logVerbose(caller.getClass().getSimpleName() + "未显示,不显示:" + text);
        }
    }

    public static void showLongToastRes(Object caller, int resId) {
        if (isVisible(caller)) {
            ToastUtils.showToastRes(AppContext.getContext(),resId, Toast.LENGTH_LONG);
        } else {
            AppLog.logVerbose(caller.getClass().getSimpleName() + "未显示,不显示:" +  AppContext.getContext().getResources().getText(resId));
        }
    }

    public static void showLongToast(Object caller,String text) {
        if (isVisible(caller)) {
            ToastUtils.showToast(AppContext.getContext(),text, Toast.LENGTH_LONG);
        } else {
            AppLog.logVerbose(caller.getClass().getSimpleName() + "未显示,不显示:" + text);
        }
    }

}
