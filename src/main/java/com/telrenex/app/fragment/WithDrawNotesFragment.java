/*
 * Shows the user's withdrawal history as a paged pull-to-refresh list, plus totals of withdrawal
 * count and fees. Pages of 10 are requested by pageNo: page 1 replaces the list, later pages
 * append, and load-more stays enabled only while the server's totalRow exceeds the items held.
 * Refresh resets pageNo to 1 and reattaches the adapter, which an error may have removed. Both
 * refresh and load-more also reload the totals. A failed later page rolls pageNo back, so the same
 * page is requested next time.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.WithdrawLogAdapter;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.SumWithDrawReq;
import com.telrenex.app.beans.request.WithDrawListReq;
import com.telrenex.app.beans.response.SumWithDrawResp;
import com.telrenex.app.beans.response.WithDrawListResp;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @ClassName: WithDrawNotesFragment
 * @Description: 提现记录
 */
public class WithDrawNotesFragment extends BaseMinXinFragment implements View.OnTouchListener, XListView.OnXListViewListener {

    @ViewInject(R.id.lv_withdraw_log) private XListView logListView;
    @ViewInject(R.id.tv_commission_num) private TextView commissionView;
    @ViewInject(R.id.tv_recharge_num) private TextView rechargeView;
    private WithdrawLogAdapter adapter;
    /**
     * One-based page index, incremented by onLoadMore before the request and decremented on
     * failure.
     */
    private int pageNo = 1;
    private int totalRow;
    /**
     * Backing list shared with the adapter. It is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private List<WithDrawListResp.Data.WithDrawInfo> withdrawList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.with_draw_notes_fragment, container, false);
        ViewUtils.inject(this, contentView);
        initView();
        // The list and totals are requested when the view is created, not on each resume.
        loadPage();
        loadWithdrawSum();
        return contentView;
    }

    @Override
    public void initView() {

        adapter = new WithdrawLogAdapter(withdrawList);
        logListView.setAdapter(adapter);
        logListView.setOnTouchListener(this);
        logListView.setXListViewListener(this, 0);
        logListView.setPullLoadEnable(true);
        logListView.updateRefreshTime();

    }

    @OnClick(value = {R.id.bt_to_invest})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_to_invest:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    // 获取提现记录
    private void loadPage() {
        ToastUtils.showLoading(getActivity());
        WithDrawListReq req = new WithDrawListReq();
        req.userId = appContext.getUserId();
        req.pageNo = pageNo + "";
        req.pageSize = "10";
        addSubscription(ReactiveApiClient.getService().listWithdraws(RequestBuilder.build(req, "withdraw/withdrawList.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> showWithdrawList(resp), err -> {
            ToastUtils.dismissLoading();
            stopLoading();
            if (pageNo > 1) {
                pageNo--;
            }
            showNetworkError();
        }));
    }

    private void showWithdrawList(WithDrawListResp resp) {
        ToastUtils.dismissLoading();
        if ("1".equalsIgnoreCase(resp.result)) {
            if (resp.data.list != null) {
                if (pageNo == 1) {
                    withdrawList.clear();
                }
                withdrawList.addAll(resp.data.list);
                adapter.notifyDataSetChanged();
                // Scrolls so the first newly added row is at the top. For example, with 10 rows
                // held and 10 arriving, the selection is 20 - 10 = 10; on page 1 it is 0.
                logListView.setSelection(withdrawList.size() - resp.data.list.size());
                stopLoading();
                totalRow = Integer.parseInt(resp.data.totalRow);
                // With totalRow 23, load-more stays on at 20 rows held and turns off once all 23
                // are held.
                if (totalRow > withdrawList.size()) {
                    logListView.setPullLoadEnable(true);
                } else {
                    logListView.setPullLoadEnable(false);
                }

            } else {
                showLongToast("请检查网络状态后重试");
                // On a missing list or a failed response, the adapter is detached and load-more
                // disabled until onRefresh reattaches it.
                logListViewSetAdapterNull();
            }
        } else {
            showLongToast("服务器忙！");
            logListViewSetAdapterNull();
        }
    }

    // 获取提现汇总
    private void loadWithdrawSum() {
        SumWithDrawReq req = new SumWithDrawReq();
        req.userId = appContext.getUserId();
        addSubscription(ReactiveApiClient.getService().sumWithdraw(RequestBuilder.build(req, "withdraw/sumWithdraw.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> showSumWithdraw(resp), err -> {
            ToastUtils.dismissLoading();
            showNetworkError();
        }));
    }

    private void logListViewSetAdapterNull() {
        logListView.setAdapter(null);
        logListView.setPullLoadEnable(false);
    }

    private void showSumWithdraw(SumWithDrawResp resp) {
        if ("1".equalsIgnoreCase(resp.result)) {
            // If either value is blank, both labels are cleared so they are never shown half
            // filled.
            if (TextHelper.isBlank(resp.data.fee) || TextHelper.isBlank(resp.data.withdrawCount)) {
                rechargeView.setText("");
                commissionView.setText("");
            } else {
                rechargeView.setText(resp.data.withdrawCount + "笔");
                commissionView.setText("￥" + resp.data.fee + "元");
            }
        }
    }


    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        // Reattached because the error paths set the adapter to null.
        logListView.setAdapter(adapter);
        loadPage();
        loadWithdrawSum();
    }

    // 结束列表刷新状态
    private void stopLoading() {
        logListView.stopRefresh();
        logListView.stopLoadMore();
        logListView.updateRefreshTime();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list handle its own touches.
        return false;
    }

    @Override
    public void onLoadMore(int id) {
        pageNo++;
        loadPage();
        loadWithdrawSum();
    }
}
