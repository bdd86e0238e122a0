/*
 * Shows the logged-in user's withdrawal records in a paged pull-to-refresh list, with the
 * withdrawal count and total fee above it. onResume and onRefresh set pageNo back to 1 and call
 * loadRecords. onLoadMore fetches the next page only while fewer records are held than the
 * server's totalRows. handleRecords runs on the main thread: it fills the header, then replaces or
 * appends to records and advances pageNo. The adapter draws from that same records list, so the
 * three fields pageNo, totalRows and records must be kept consistent across calls.
 */
package com.telrenex.deposit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.deposit.adapter.WithdrawRecordAdapter;
import com.telrenex.deposit.beans.request.DepositWithdrawRecordReq;
import com.telrenex.deposit.beans.response.DepositWithdrawRecordResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 提现记录
 */
public class DepositWithdrawRecordFragment extends BaseMinXinFragment implements
        View.OnTouchListener, XListView.OnXListViewListener {

    @ViewInject(R.id.tv_withdraw_num)
    private TextView withdrawNumView;
    @ViewInject(R.id.tv_commission_num)
    private TextView commissionNumView;
    @ViewInject(R.id.lv_withdraw_log)
    private XListView listView;
    /**
     * Built over the records list itself, so edits to records appear after notifyDataSetChanged.
     */
    private WithdrawRecordAdapter recordAdapter;

    /**
     * Next page to request, starting at 1; it only advances after a page that came back non-empty.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<DepositWithdrawRecordResp.Data.DepositWithdrawInfo> records = new ArrayList<>();
    /**
     * The server's total row count from the last non-empty page; stays 0 until such a page
     * arrives.
     */
    private int totalRows = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_whitdraw_record, container, false);
        // Fields annotated with ViewInject are null until this runs, so initView must come after
        // it.
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        recordAdapter = new WithdrawRecordAdapter(records);
        listView.setAdapter(recordAdapter);
        listView.setOnTouchListener(this);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.startRefresh();
    }

    @Override
    @OnClick({R.id.bt_to_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_to_invest:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any resume while logged in restarts from page 1, and the next reply replaces all pages
        // loaded so far.
        if (appContext.isLogin()) {
            pageNo = 1;
            loadRecords();
        }
    }

    private void loadRecords() {
        ToastUtils.showLoading(getActivity());
        DepositWithdrawRecordReq req = new DepositWithdrawRecordReq();
        // The request takes pageNo as it stands, so callers set or keep pageNo before calling.
        req.userId = appContext.getUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        // Replies are observed on the main thread because handleRecords writes to views.
        addSubscription(ReactiveApiClient.getService().listDepositWithdrawals(RequestBuilder
                .build(req, "app/withdraw/withdrawList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRecords,
                        e -> {
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        })
        );
    }

    private void handleRecords(DepositWithdrawRecordResp resp) {
        ToastUtils.dismissLoading();
        // Runs before the result check, so the list indicators are ended for every delivered
        // reply, even a null one.
        stopRefreshing();
        // A null reply does nothing beyond ending the indicators; any result other than "1" shows
        // the server's message instead.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                //提现笔数
                withdrawNumView.setText(resp.data.withdrawCount + "笔");
                //手续费总额
                commissionNumView.setText("￥" + resp.data.fee + "元");
                // An empty page leaves totalRows, records and pageNo unchanged, though the header
                // and adapter still refresh.
                if (resp.data.list.size() > 0) {
                    totalRows = resp.data.totalRow;
                    // Page 1 replaces the list and later pages append. With totalRows 23 and
                    // pageSize 10, the lists hold 10, then 20, then 23 rows. Pull-load stays on
                    // after the first two pages and turns off after the third, because 23 > 23 is
                    // false.
                    if (pageNo == 1) records.clear();
                    records.addAll(resp.data.list);
                    if (totalRows > records.size()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    pageNo++;
                }
            }
            recordAdapter.notifyDataSetChanged();
        } else if (resp != null) {
            showLongToast(resp.errorMsg);
        }
    }

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        loadRecords();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onLoadMore(int id) {
        // Stops before any request when every counted row is already held, for example 23 of 23.
        if (records.size() >= totalRows) {
            showShortToast("没有更多提现记录了");
            listView.setPullLoadEnable(false);
        } else {
            loadRecords();
        }
    }

    /**
     * Ends both the refresh and load-more states, then calls startRefresh on the list again.
     */
    private void stopRefreshing() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.startRefresh();
        }
    }
}
