/*
 * Shows the user's recharge history: a total at the top and a paged list of records, 10 per page.
 * Each resume and each pull-to-refresh resets to page 1, reloads the list through the reactive
 * client and reloads the total. Pulling up at the end fetches the next page through AppApi and
 * appends it to the list that backs the adapter. The records list and totalRows from the first
 * page decide when paging stops. loadMode is only ever assigned 0 in this class, so its guards
 * pass.
 */
package com.telrenex.app.fragment;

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
import com.telrenex.app.adapter.RechargeAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.RechargeListReq;
import com.telrenex.app.beans.request.SumRechargeReq;
import com.telrenex.app.beans.response.RechargeListResp;
import com.telrenex.app.beans.response.SumRechargeResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值记录：充值记录概览 和 充值记录列表
 */
public class IRechargeRecordFragment extends BaseMinXinFragment implements View.OnTouchListener,
        XListView.OnXListViewListener {

    /**
     * One-based page requested next. It is reset to 1 on resume and refresh, and incremented
     * before each load-more request.
     */
    private int pageNo = 1;
    private int loadMode;
    /**
     * Server's total row count from the latest first-page load; compared with records.size() to
     * stop paging.
     */
    private int totalRows;
    @ViewInject(R.id.tv_recharge_num)
    private TextView totalView;//充值总金额
    @ViewInject(R.id.tl_recharge_log)
    private TableLayout logTable;

    /**
     * 充值记录列表
     */
    @ViewInject(R.id.lv_recharge_log)
    private XListView listView;
    private RechargeAdapter adapter;
    /**
     * Shared with the adapter, so load-more appends into it and notifyDataSetChanged shows the new
     * rows.
     */
    private List<RechargeListResp.Data.RechargeInfo> records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.recharge_record_fragment, container, false);
        // Must run before initViews, which uses the injected listView.
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadMode == 0) {
            pageNo = 1;
            reloadAll();
        }
    }

    private void loadRechargeSum() {
        //请求充值统计数据
        SumRechargeReq sumRechargeReq = new SumRechargeReq();
        sumRechargeReq.userId=userSession.getUserId();
        // Shows no loader of its own. Its error path dismisses the one shown by loadRecords, since
        // the two requests are always started together.
        this.addSubscription(ReactiveApiClient.getService()
                .sumRecharge(RequestBuilder.build(sumRechargeReq, "recharge/sumRecharge.mxd"))
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(resp -> onSumLoaded(resp), error -> {
                                                     ToastUtils.dismissLoading();
                                                     showNetworkError();
                                                 }));
    }

    private void onSumLoaded(SumRechargeResp resp) {
        // Sets the total only when both fee and sumAmount are non-blank, and blanks it otherwise.
        // A non-"1" result leaves the previous text in place.
        if ("1".equalsIgnoreCase(resp.result)) {
            if (!TextHelper.isBlank(resp.data.fee)
                    && !TextHelper.isBlank(resp.data.sumAmount)) {
                totalView.setText("￥" + NumberUtil.parseDecimal(resp.data.sumAmount, 2));
            } else {
                totalView.setText("");
            }
        }
    }


    @Override
    public void initViews() {
        loadMode = 0;
        listView.setOnTouchListener(this);
        setupListView();
    }

    private void setupListView() {
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.setRefreshTime();
    }

    @Override
    @OnClick({R.id.jixutouzi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jixutouzi: // 切换到投资页
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    /**
     * Reloads the first page and the totals, then shows the summary table.
     */
    private void reloadAll() {
        loadMode = 0;
        loadRecords();
        loadRechargeSum();
        logTable.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the list still handles the touch itself.
        return false;
    }

    private void stopLoading() {
        // Ends both the refresh and load-more indicators, whichever was active, and updates the
        // shown refresh time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
    }

    @Override
    public void onRefresh(int id) {// 下拉刷新
        if (loadMode == 0) {
            pageNo = 1;
            loadRecords();
            loadRechargeSum();
        }
    }

    private void loadRecords() {
        ToastUtils.showLoading(this.getActivity());
        RechargeListReq req = new RechargeListReq();
        req.userId=userSession.getUserId();
        req.pageNo=""+pageNo;
        req.pageSize="10";
        this.addSubscription(ReactiveApiClient.getService()
                .listRecharges(RequestBuilder.build(req, "recharge/rechargeList.mxd"))
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(resp -> onRecordsLoaded(resp), error -> {
                                  ToastUtils.dismissLoading();
                                  stopLoading();
                                  showNetworkError();
                              }));
    }


    private void onRecordsLoaded(RechargeListResp resp) {
        if ("1".equalsIgnoreCase(resp.result)) {
            // totalRow arrives as a string. Fewer than 10 rows means the first page holds
            // everything, so pull-up loading is turned off.
            totalRows = Integer.parseInt(resp.data.totalRow);
            if (resp.data.list != null) {
                if (totalRows < 10) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                ToastUtils.dismissLoading();
                records = resp.data.list;
                stopLoading();
                // A fresh adapter replaces the old one, discarding any pages appended earlier.
                adapter = new RechargeAdapter(records);
                listView.setAdapter(adapter);
            } else {
                ToastUtils.dismissLoading();
                stopLoading();
                showLongToast(resp.errorMsg);
                // Clears the list when the body has no records or the request was refused.
                listView.setAdapter(null);
            }
        } else {
            ToastUtils.dismissLoading();
            stopLoading();
            showLongToast(resp.errorMsg);
            listView.setAdapter(null);
        }
    }

    @Override
    public void onLoadMore(int id) { //上拉 加载更多，是需要数据的，以及需要判断
        if (loadMode == 0) {
            // Stops when the first page hasn't arrived or all rows are already shown. For example,
            // with totalRows 23, sizes 10 and 20 request pages 2 and 3, and at 23 paging turns
            // off.
            if (records == null || records.size() >= totalRows) {
                listView.setPullLoadEnable(false);
                return;
            }
            listView.setPullLoadEnable(true);
            pageNo++;
            loadNextPage();
        }
    }


    private void loadNextPage() {
        RechargeListReq req = new RechargeListReq();
        req.userId=userSession.getUserId();
        req.pageNo=""+pageNo;
        req.pageSize="10";
        // Uses AppApi's callback handler instead of the reactive client and shows no loader, so
        // only the list's own indicator runs.
        AppApi.getInstance().findRechargeList(req, new JsonResponseHandler<RechargeListResp>(RechargeListResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                stopLoading();
                showNetworkError();
            }
            @Override
            public void onParsed(int statusCode, Header[] headers, RechargeListResp resp) {
                if ("1".equalsIgnoreCase(resp.result)) {
                    if (resp.data.list != null) {
                        // A page shorter than pageSize (10) is the last one, so pull-up loading is
                        // turned off.
                        if (resp.data.list.size() < Integer.parseInt(req.pageSize)) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // Appends into the list the adapter already holds instead of building a
                        // new adapter.
                        records.addAll(resp.data.list);
                        stopLoading();
                        adapter.notifyDataSetChanged();
                    } else {
                        stopLoading();
                        showShortToast(resp.errorMsg);
                    }
                } else {
                    stopLoading();
                    showShortToast(resp.errorMsg);
                }
            }
        });
    }
}
