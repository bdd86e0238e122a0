/*
 * Shows the user's paged recharge records and the total recharged amount. The records list is
 * handed to the adapter once, and later pages are cleared or appended in place and announced with
 * notifyDataSetChanged. pageNo is the next page to fetch: onResume, pull-to-refresh and re-showing
 * the fragment reset it to 1, and each non-empty response advances it. Load-more stays enabled
 * while the server's totalRow exceeds the number of records held.
 */
package com.telrenex.deposit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.deposit.adapter.RechargeRecordAdapter;
import com.telrenex.deposit.beans.request.DepositRechargeRecordReq;
import com.telrenex.deposit.beans.response.DepositRechargeRecordResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 新存管版本充值记录
 */
public class DepositRechargeRecordFragment extends BaseMinXinFragment implements View.OnTouchListener, XListView.OnXListViewListener {

    @ViewInject(R.id.tv_recharge_num)
    private TextView tv_recharge_num;//充值总额
    @ViewInject(R.id.tl_recharge_log)
    private TableLayout tl_recharge_log;
    @ViewInject(R.id.lv_recharge_log)
    private XListView lv_recharge_log;

    private RechargeRecordAdapter adapter;

    /**
     * Taken from the last non-empty response; onLoadMore and onRecordsResp compare it with
     * records.size() to decide whether more pages exist.
     */
    private int totalRow = 0;
    /**
     * Advanced only after a non-empty page arrives, so a failed or empty request retries the same
     * page.
     */
    private int pageNo = 1;
    /**
     * 记录
     */
    private List<DepositRechargeRecordResp.Data.DepositRechargeInfo> records = new ArrayList<DepositRechargeRecordResp.Data.DepositRechargeInfo>();
    private int pageSize = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_deposit_recharge_record, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userSession.isLogin()) {
            this.pageNo = 1;
            loadAndShowRecords();
        }
    }

    @Override
    public void initView() {
        // The adapter holds this same list, so the clear and addAll calls in onRecordsResp become
        // visible once notifyDataSetChanged runs.
        adapter = new RechargeRecordAdapter(records);
        lv_recharge_log.setAdapter(adapter);
        lv_recharge_log.setDivider(null);
        lv_recharge_log.setOnTouchListener(this);
        lv_recharge_log.setListener(this, 0);
        lv_recharge_log.setPullLoadEnable(true);
        lv_recharge_log.updateRefreshTime();
    }

    @OnClick(R.id.jixutouzi)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jixutouzi:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 when the fragment is shown again while logged in and visible.
        if (!hidden && userSession.isLogin() && isVisibleToUser()) {
            onRefresh(1);
        }
    }

    private void loadAndShowRecords() {
        loadRecords();
        // The table is shown as soon as the request starts, before any response.
        tl_recharge_log.setVisibility(View.VISIBLE);
    }


    private void loadRecords() {
        DepositRechargeRecordReq depositRechargeRecordReq = new DepositRechargeRecordReq();
        depositRechargeRecordReq.userId = userSession.getUserId();
        depositRechargeRecordReq.pageNo = pageNo;
        depositRechargeRecordReq.pageSize = pageSize;

        // Dismissed on both the success and error paths, together with stopLoading for the list's
        // pull indicators.
        ToastUtils.showLoading(getActivity());

        addSubscription(

                ReactiveApiClient.getService().listDepositRecharges(RequestBuilder.build(depositRechargeRecordReq, "app/depositRecharge/rechargeList.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onRecordsResp(response),
                                error -> {
                                    ToastUtils.dismissLoading();
                                    stopLoading();
                                    showNetworkError();
                                }));

    }

    private void onRecordsResp(DepositRechargeRecordResp response){
        ToastUtils.dismissLoading();
        stopLoading();
        if (null != response && "1".equalsIgnoreCase(response.result)){
            if (null != response.data){
                if (! TextHelper.isBlank(response.data.sumAmount)){
                    // The sum is formatted to two decimals; a blank sum shows "￥0元".
                    tv_recharge_num.setText("￥" + NumberUtil.parseDecimal(response.data.sumAmount,2) + "元");
                }else{
                    tv_recharge_num.setText("￥0元");
                }
                // An empty page leaves records, totalRow and pageNo unchanged. For example, with
                // totalRow 23 and pageSize 10, the pages bring 10, 20 and then 23 records;
                // load-more stays enabled after the first two and is disabled after the third.
                if (response.data.list.size() > 0){
                    this.totalRow = response.data.totalRow;
                    // Page 1 replaces the list, so a refresh does not duplicate earlier rows.
                    if (pageNo == 1) {
                        records.clear();
                    }

                    records.addAll(response.data.list);
                    if (totalRow > records.size()) {
                        lv_recharge_log.setPullLoadEnable(true);
                    } else {
                        lv_recharge_log.setPullLoadEnable(false);
                    }
                    this.pageNo += 1;
                }
            }else{
                showShortToast(response.errorMsg);
            }
            adapter.notifyDataSetChanged();

        }else{
            if (null != response) {
                showLongToast(response.errorMsg);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the list's own scrolling and pull handling.
        return false;
    }

    @Override
    public void onRefresh(int refreshType) {
        this.pageNo = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore(int refreshType) {
        // Stops a load-more attempt once every reported row is held, showing a toast and disabling
        // the pull.
        if (records.size() >= totalRow) {
            showShortToast("没有更多充值记录了");
            lv_recharge_log.setPullLoadEnable(false);
        } else {
            loadRecords();
        }
    }


    private void stopLoading() {
        // Ends both the refresh and load-more indicators, since either may have started the
        // request.
        if (lv_recharge_log != null) {
            lv_recharge_log.stopRefresh();
            lv_recharge_log.stopLoadMore();
            lv_recharge_log.updateRefreshTime();
        }

    }


}
