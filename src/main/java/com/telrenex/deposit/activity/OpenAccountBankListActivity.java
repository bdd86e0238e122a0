/*
 * Shows the bank list fetched from the limit-table endpoint and returns the tapped bank to the
 * caller as an activity result. loadData starts the request, and its main-thread callback fills
 * the list. A connectivity receiver is registered in initView and removed in onDestroy. It shows
 * the no-network panel when no network is active and reloads when one comes back. The panel's
 * retry button and the receiver both go through retryLoad, which hides the panel and repeats the
 * request.
 */
package com.telrenex.deposit.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.JinDunBankListResp;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.deposit.adapter.BankLimitAdapter;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class OpenAccountBankListActivity extends BaseMXActivity {
    @ViewInject(R.id.lv_contact)
    private ListView bankListView;

    @Override
    public int setLayoutResId() {
        return R.layout.deposit_activity_open_account_banklist;
    }

    @Override
    public void initView() {
        this.setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("选择开户银行")
                .setTitleLeftDrawable(R.drawable.nav_back_white);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the current
        // state at once. That can start a reload alongside the one from loadData.
        this.registerBankReceiver();

        // Slides the alert text down from 25 dp above its place into its laid-out position over
        // one second. The dp value is converted to pixels so the offset looks the same on any
        // screen density.
        TranslateAnimation animation = new TranslateAnimation(0.0F,0.0F,-PixelUtils.dipToPixels(getResources(),25),0.0F);
        animation.setDuration(1000);
        topAlertText.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister call swallows its own exceptions, so onDestroy finishes even if the
        // receiver is not registered.
        this.unregisterBankReceiver();
    }

    @Override
    public void loadData() {
        this.loadBankList();
    }

    private void loadBankList(){
        this.requestBankList();
    }

    private void requestBankList(){
        ToastUtils.showLoading(this);
        // observeOn moves both callbacks to the main thread, which they need because they touch
        // views and show toasts.
        this.addSubscription(
                ReactiveApiClient.getService().limitTable(RequestBuilder.build(null, "topupLimit/limitTable.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> {
                            this.showBankList(resp);
                        }, throwable -> {
                            ToastUtils.dismissLoading();
                            // Each failure shows two toasts: the raw throwable text, then the
                            // generic no-network notice.
                            this.showShortToast(""+throwable);
                            this.showNoNetWorkToast();
                        })
        );
    }

    private void showBankList(JinDunBankListResp resp){
        // The loading indicator is dismissed before the result checks, so it also clears when a
        // result is not "1".
        ToastUtils.dismissLoading();
        // The adapter is set only when both the outer and the inner result equal "1"; otherwise
        // the list keeps its old content and no message is shown. A tapped bank goes back to the
        // opening form under "JinDunBankInfo" with result code 1.
        if("1".equalsIgnoreCase(resp.result)){
            if("1".equalsIgnoreCase(resp.data.result)){
                BankLimitAdapter bankLimitAdapter = new BankLimitAdapter(resp.data.bankList);
                bankListView.setAdapter(bankLimitAdapter);
                bankListView.setOnItemClickListener((parent, view, position, id) -> {
                    setResult(1, new Intent().putExtra("JinDunBankInfo", resp.data.bankList.get(position)));
                    finish();
                });
            }
        }
    }

    @ViewInject(R.id.top_alart)
    private TextView topAlertText;
    public View noNetView;
    /**
     * A ViewStub can be inflated only once and leaves the layout afterwards. The inflated view is
     * therefore cached in noNetView and reused on later calls, and the stub lookup matters only on
     * the first call.
     */
    private void showNoNetStub() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.common_noNet_view);

        if (null == noNetView) {
            noNetView = viewStub.inflate();
        }
        noNetView.setVisibility(View.VISIBLE);
        // The listener is set again on each show. It retries only when AppContext reports a
        // network; otherwise it shows a toast saying the network is still unavailable.
        findViewById(R.id.btn_common_no_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().isNetworkAvailable()) {
                    retryLoad();
                } else {
                    OpenAccountBankListActivity.this.showShortToast("当前网络仍然不可用，请稍后再试");
                }
            }
        });
    }

    /**
     * Shared by the retry button and the receiver. The null check covers a reconnect that arrives
     * before the panel was ever inflated.
     */
    private void retryLoad(){
        if(null != noNetView){
            noNetView.setVisibility(View.GONE);
        }
        loadBankList();
    }

    private void registerBankReceiver() {
        // 注册在线网络状态广播的接收者
        this.unRegisterNetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, filter);
    }
    private void unregisterBankReceiver(){
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered. It is caught and ignored here, so teardown does not crash.
        try {
            OpenAccountBankListActivity.this.unregisterReceiver(OpenAccountBankListActivity.this.networkReceiver);
        } catch (Exception exception) {
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果响应的是网络连接的广播，获取实例
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                // A null NetworkInfo means there is no active network at all; both that case and
                // an unavailable network show the panel.
                if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                    OpenAccountBankListActivity.this.showNoNetStub();
                } else {
                    String activeNetType = activeNetInfo.getTypeName();
                    // A second check through AppContext; only when it also reports a network is
                    // the list requested again, and this happens on every such broadcast.
                    if (AppContext.getInstance().isNetworkAvailable()) {
                        OpenAccountBankListActivity.this.retryLoad();
                    }

                }
            }
        }
    };

}
