/*
 * Common activity base beneath the title-bar base. It starts push and analytics hooks, restores
 * and saves Icepick state, and prepares a swipe-to-finish layout that stays off unless enabled.
 * onStop marks the app as backgrounded once no process of this package is in the foreground. The
 * next onResume of any activity other than the welcome screen clears that mark and may open the
 * gesture unlock screen. Page analytics run between onResume and onPause unless turned off, and
 * the class also holds a subscription set released in onDestroy, permission hooks and toast
 * helpers.
 */
package com.telrenex.app.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.mobile.base.BaseActivity;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrenex.R;
import com.telrenex.app.activity.UnlockGesturePasswordActivity;
import com.telrenex.app.activity.WelcomeActivity;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.view.SwipeBackLayout;
import com.telrenex.reactive.permission.PermissionHelper;

import java.util.HashMap;
import java.util.List;

import icepick.Icepick;
import kr.co.namee.permissiongen.PermissionGen;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * BaseActivity (统一处理数据处理, 公共事件处理, 运营统计)
 */

public abstract class BaseMinXinActivity extends BaseActivity {

    // baseActivity 使用的 Helper
    public AppContext app = AppContext.getInstance();

    /**
     * Scheme prefix for the package URI passed to the app-details settings screen.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Read in onResume and onPause; set it to false before those callbacks to keep this page out
     * of page analytics.
     */
    private boolean isUmengEnabled = true;

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    // 滑动返回
    protected SwipeBackLayout layout;
    // Activity 创建前奏
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        Icepick.restoreInstanceState(this, savedInstanceState);
        // umeng
        MobclickAgent.openActivityDurationTrack(false);
        // Inflated with no parent and kept in layout; it takes over the window only when
        // enableSlidingFinish(true) attaches it.
        layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.activity_sliding_finish, null);

        // Off by default; a subclass turns it on by calling enableSlidingFinish(true) after this
        // onCreate.
        enableSlidingFinish(false);
    }

    /**
     * 滑动返回
     *
     * 1. 整个界面滑动返回
     * 2. 某些输入框 (比如聊天输入) 滑动和输入冲突, 可以关闭滑动返回功能
     *
     * @param enable 是否启用滑动返回功能
     */
    protected void enableSlidingFinish(boolean enable) {
        if (!enable) {
            layout.disableSlidingFinish();
        } else {
            layout.attachToActivity(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the annotated fields that Icepick.restoreInstanceState reads back in onCreate.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * 是否允许友盟的功能
     *
     */
    public void setIsUmengEnabled(boolean _isUmengEnabled) {
        this.isUmengEnabled = _isUmengEnabled;
    }

    @Override
    public void onClick(View v) {
    }

    // 进入后台
    @Override
    protected void onStop() {
        super.onStop();
        // Checked on every stop; the app counts as backgrounded only when no process of this
        // package is in the foreground.
        if (!isAppOnForeground()) {
            AppLog.logVerbose("进入后台");

            // Events are not uploaded when the welcome screen is the activity being stopped.
            if (this.getClass() != WelcomeActivity.class) {
                EventTracker.saveAndUpload();
            }

            // onResume tests this shared flag to detect the return to the foreground.
            AppConfig.inForeground = false;

        }
    }

    // 界面激活
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after backgrounding clears the flag, and the welcome screen never
        // does.
        if (!AppConfig.inForeground && this.getClass() != WelcomeActivity.class) {
            AppConfig.inForeground = true;
            // 从后台回到前台时显示手势密码界面
            if (app.isLoggedIn()
                    && SettingsStore.get(this, "isGesture", false)
                    && AppConfig.gestureCheckRequired) {
                // The return skips the analytics calls below for this resume.
                startActivity(UnlockGesturePasswordActivity.class);
                return;
            }
        }
        // 设置友盟

        if (isUmengEnabled) {
            AnalyticsTracker.resume(this);
            AnalyticsTracker.pageStart(this.getClass().getSimpleName());
        }
    }

    /**
     * On API 23 and above, permissions are requested again only while both authorizationSuccess
     * and prepareAuthorization are false.
     */
    protected void resumeRequestPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!authorizationSuccess && !prepareAuthorization) {
                requestPermissions();
            }
        }
    }

    // 界面失去焦点, 暂停
    @Override
    protected void onPause() {
        super.onPause();
        // umeng
        if (getClass() != WelcomeActivity.class && isUmengEnabled) {
            AnalyticsTracker.pause(this);
            AnalyticsTracker.pageEnd(this.getClass().getSimpleName());
        }

    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // getRunningAppProcesses can return null, which counts as not in the foreground.
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // Only a process named after the package with IMPORTANCE_FOREGROUND counts; a merely
        // visible state or any other process name means background.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 计数统计
     */
    protected void notePointUmeng(String eventId,
                                  HashMap<String, String>... _map) {
        // With no map the bare event is sent; otherwise only the first map is attached and any
        // others are ignored.
        if (_map.length == 0) {
            AnalyticsTracker.onEvent(this, eventId);
        } else {
            AnalyticsTracker.onEvent(this, eventId, _map[0]);
        }

    }


    /// ========  以下是各种 Toast ==============
    public void showNoNetWorkToast(){
        ToastUtils.showNetworkError(this);
    }

    public void showShortToast(int resId) {
        ToastUtils.showShortToastRes(this, resId);
    }

    public void showShortToast(String text){
        ToastUtils.showShortToast(this, text);
    }

    public void showLongToast(int resId){
        ToastUtils.showLongToastRes(this, resId);
    }

    public void showLongToast(String text) {
        ToastUtils.showLongToast(this, text);
    }


//  =======以下是统一订阅 ===========
    protected <T extends Subscription> T addSubScription(T t) {
        // Returning the argument lets a caller register a subscription inline and still keep the
        // reference.
        compositeSubscription.add(t);
        return t;
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        // Every subscription added through addSubScription is released here.
        compositeSubscription.unsubscribe();
        // Sets the flag that onResume requires before it shows the gesture unlock screen.
        AppConfig.gestureCheckRequired = true;
        // Hands the destroyed activity to the watcher returned by AppContext.getRefWatcher.
        AppContext.getRefWatcher().watch(this);
    }

    // 请求权限
    protected void needPermissions() {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions();
        }
    }

    /**
     * Empty here; subclasses supply the real request, which needPermissions and
     * resumeRequestPermissions call.
     */
    public void requestPermissions() {

    }

    protected boolean authorizationSuccess = false;
    protected boolean prepareAuthorization = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionGen, which dispatches them to this activity's methods
        // annotated for the request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 启动应用的设置
     */
    public void startAppSettings(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the system app-details screen through a package: URI. The
        // FROYO-and-older branch names the old settings activity and passes the package as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }


    /**
     * 自定义权限对话框
     */
    public void showCustomRequestPermissionDialog(String[] msg,final PermissionHelper.Callback callback){
        DialogUtils.showPermissionDialog(this, msg,new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View which) {
                // Both buttons clear prepareAuthorization; the positive one opens settings, and
                // only the negative one runs the callback.
                startAppSettings();
                prepareAuthorization = false;
            }

            @Override
            public void onNegativeClick(Dialog dialog, View which) {
                super.onNegativeClick(dialog, which);
                prepareAuthorization = false;
                callback.run();
            }
        });
    }


    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) AppContext.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        // isActive() with no argument asks whether the input method is active at all; the hide
        // uses the given view's window token with no extra flags.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
