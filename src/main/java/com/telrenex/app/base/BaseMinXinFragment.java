/*
 * Base fragment that ties data loading to visibility and network state. onResume, onHiddenChanged
 * and the connectivity receiver all reach onLoadData through the dataLoaded flag, which onPause
 * clears, and hiding clears too while listening. When listenNetwork is true, a receiver for
 * connectivity changes is registered on the host activity. It either hides the no-network view and
 * loads, or inflates and shows that view. The class also collects Rx subscriptions to cancel in
 * onDestroy, sends its toasts through ToastUtils with itself as caller, and forwards permission
 * results to PermissionGen.
 */
package com.telrenex.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

import com.app.mobile.base.BaseFragment;
import com.app.mobile.base.util.AppLog;
import com.telrenex.R;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.permission.PermissionHelper;

import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionGen;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 所有fragment的基类
 **/
public abstract class BaseMinXinFragment extends BaseFragment {

    public Activity activity;
    public AppContext appContext = AppContext.getInstance();
    /**
     * True once onLoadData has been triggered for the current visible stretch. onPause, and hiding
     * while listening, reset it so the next resume or reveal loads again.
     */
    boolean dataLoaded = false;

    /**
     * Gates registration in onActivityCreated and onHiddenChanged, unregistration in onDestroy and
     * onHiddenChanged, and the receiver's own handling.
     */
    private boolean listenNetwork = false;

    /**
     * Inflated from the common_noNet_view stub on the first showNoNetwork call and reused
     * afterwards, because a ViewStub can be inflated only once.
     */
    public View noNetView;
    /**
     * Holds every subscription passed to addSubscription so onDestroy can cancel them in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Neither flag is set to true in this class. requestPermissionsIfNeeded skips the request
     * while either is true, and the rationale dialog clears permissionPending when it closes.
     */
    protected boolean permissionChecked = false;
    protected boolean permissionPending = false;


    /**
     * 创建类的构造函数
     */
    public BaseMinXinFragment() {
    }



    /**
     * 创建类的构造函数
     *
     * @param activity 主界面
     */
    public BaseMinXinFragment(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration happens here because the receiver is registered on getActivity().
        super.onActivityCreated(savedInstanceState);
        if (listenNetwork) {
            registerNetworkReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the Rx work first, so its callbacks stop reaching this fragment once it is
        // destroyed.
        unsubscribeAll();
        if (listenNetwork) {
            unregisterNetworkReceiver();
        }
        // Hands the destroyed fragment to the watcher from AppContext as the last step, after all
        // cleanup.
        AppContext.getRefWatcher().watch(this);
    }

    /**
     * 设置是否监听网络
     */
    public void setListenNetwork(boolean listenNetwork) {
        // Turning listening off does not unregister the receiver; it stays registered and its
        // onReceive ignores events while the flag is false.
        this.listenNetwork = listenNetwork;
        if (listenNetwork)
            registerNetworkReceiver();
    }

    /**
     * 显示无网络提示
     */
    protected void showNoNetwork() {
        AppLog.logCategory4(getClass().getSimpleName() + "--显示无网络界面");
        // After the first inflate the stub is gone from the tree and this lookup finds nothing,
        // but then noNetView is already set and reused.
        ViewStub vsCommonNoNet = (ViewStub) rootView.findViewById(R.id.common_noNet_view);
        if (noNetView==null) {
            noNetView= vsCommonNoNet.inflate();
        }
        noNetView.setVisibility(View.VISIBLE);
        // The listener is set again on each call. It rechecks availability rather than trusting
        // the last broadcast, and only a positive check hides the view and loads.
        findView(R.id.btn_common_no_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().isNetworkAvailable()) {
                    onNetworkAvailable();
                }else{
                    showShortToast("当前网络仍然不可用，请稍后再试");
                }

            }
        });
    }

    /**
     * Hides the no-network view if it was ever inflated. It calls onLoadData only when dataLoaded
     * is false, so a burst of connectivity broadcasts triggers a single load.
     */
    private void onNetworkAvailable() {
        if (noNetView!=null) {
            noNetView.setVisibility(View.GONE);
        }
        if (!dataLoaded) {
            dataLoaded = true;
            onLoadData();
        }
    }

    /**
     * Empty hook for subclasses, reached from onResume, a reveal, the retry button or the
     * receiver, but only while dataLoaded is false.
     */
    public void onLoadData() {

    }

    /**
     * 注册监听网络状态
     */
    protected void registerNetworkReceiver() {
        // Unregistering first means repeated calls from setListenNetwork, onActivityCreated and
        // each reveal do not stack registrations of the same receiver.
        unregisterNetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * 取消注册监听网络状态
     */
    protected void unregisterNetworkReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The empty catch lets this be called without tracking registration state.
        try {
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (listenNetwork) {
            // While hidden, the receiver is removed and dataLoaded is cleared, so revealing the
            // fragment can load again.
            if (hidden) {
                unregisterNetworkReceiver();
                dataLoaded = false;
            } else {
                // On reveal, it loads only if the network is up and isVisibleToUser holds.
                // Registering afterwards lets later connectivity changes drive loading or the
                // no-network view.
                if (AppContext.getInstance().isNetworkAvailable() && isVisibleToUser()) {
                    AppLog.logCategoryInfo(getClass().getSimpleName() + " onHiddenChanged---loadData()");
                    onNetworkAvailable();
                }
                registerNetworkReceiver();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requiring isVisibleToUser keeps hidden fragments, or ones without a view, from loading
        // on resume.
        if (!dataLoaded && isVisibleToUser()) {
            dataLoaded = true;
            onLoadData();
            AppLog.logInfo(" onResume---loadData()---------isAdded()="
                    + isAdded() + "---getUserVisibleHint()="
                    + getUserVisibleHint() + "---!isHidden()=" + !isHidden()
                    + "---mView != null" + "&& mView.getVisibility() == View.VISIBLE"
                    + (getView() == null ? false : getView().getVisibility() == View.VISIBLE));
        }
        // pageStart here pairs with pageEnd in onPause, both keyed by the runtime subclass's
        // simple name.
        AnalyticsTracker.pageStart(getClass().getSimpleName());
    }

    protected void requestPermissionsIfNeeded() {
        // Runtime permissions exist only from Marshmallow on. Below that, or while a check is done
        // or pending, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionChecked && !permissionPending) {
            onRequestPermissions();
        }
    }

    /**
     * 是否可见
     *
     * @return boolean
     */
    public boolean isVisibleToUser() {
        // All five must hold: attached, not hidden, visible hint set, view created, and that view
        // VISIBLE. getView() is null before onCreateView and after the view is destroyed.
        return isAdded() && !isHidden() && getUserVisibleHint() && getView() != null
                && getView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here makes every resume while visible call onLoadData again.
        dataLoaded = false;
        AnalyticsTracker.pageEnd(getClass().getSimpleName());
    }

    /**
     * 上报统计事件
     */
    @SafeVarargs
    protected final void reportEvent(String eventId, HashMap<String, String>... infos) {
        // Only the first map is sent and any extra maps are ignored. For example, reportEvent(id)
        // sends just the id, while reportEvent(id, a, b) sends the id with a.
        if (infos.length == 0) {
            AnalyticsTracker.onEvent(getActivity(), eventId);
        } else {
            AnalyticsTracker.onEvent(getActivity(), eventId, infos[0]);
        }
    }


    /**
     * 显示网络错误
     */
    public void showNetworkError() {
        // Each toast helper passes this fragment as caller, so ToastUtils drops the toast while
        // the fragment is hidden.
        ToastUtils.showNetworkError(this);
    }

    /**
     * 显示资源
     */
    public void showShortToastRes(int resId) {
        ToastUtils.showShortToastRes(this, resId);
    }


    /**
     * 显示提示语
     */
    public void showShortToast(String text) {
        ToastUtils.showShortToast(this, text);
    }

    /**
     * 显示长资源
     */
    public void showLongToastRes(int resId) {
        ToastUtils.showLongToastRes(this, resId);
    }

    /**
     * 显示长提示语
     */
    public void showLongToast(String text) {
        ToastUtils.showLongToast(this, text);
    }

    protected void requestPermissions() {
        // Unlike requestPermissionsIfNeeded, this ignores both permission flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onRequestPermissions();
        }
    }

    public void onRequestPermissions() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so PermissionGen can dispatch them for this fragment.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gingerbread and newer open the app-details settings screen through a package: URI. Froyo
        // and older target the settings app's details activity by class name, with the package as
        // an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * The positive button opens this app's settings page and the negative one runs the callback.
     * Both clear permissionPending, so that flag no longer blocks requestPermissionsIfNeeded.
     */
    public void showPermissionRationale(String[] perms, final PermissionHelper.Callback callback) {
        DialogUtils.showPermissionDialog(getActivity(), perms, new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                openAppSettings();
                permissionPending = false;
            }
            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                super.onNegativeClick(dialog, view);
                permissionPending = false;
                callback.run();
            }
        });
    }
    /**
     * An available active network loads through onNetworkAvailable after a second AppContext
     * check. A null or unavailable network shows the no-network view.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (listenNetwork) {
                // 如果相等的话就说明网络状态发生了变化
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        /***** 获取网络的类型名称 *****/
                        String name = info.getTypeName();
                        AppLog.logCategoryInfo(getClass().getSimpleName() + "--当前网络名称：" + name);
                        if (AppContext.getInstance().isNetworkAvailable()) {
                            onNetworkAvailable();
                        }
                    } else {
                        AppLog.logCategory4(getClass().getSimpleName() + "--没有可用网络");
                        showNoNetwork();
                    }
                }
            }
        }
    };


    /**
     * 添加订阅事件
     */
    public void addSubscription(Subscription sub) {
        // After unsubscribeAll has run, a CompositeSubscription unsubscribes any newly added
        // subscription at once.
        subscriptions.add(sub);
    }

    /**
     * 推荐在onDestroy()中unsubscribeAll,这样在销毁时也不会出现逻辑上的问题
     */
    private void unsubscribeAll() {
        // Returns early when already unsubscribed, so a second call does nothing.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            return;
        }
        subscriptions.unsubscribe();
    }
}
