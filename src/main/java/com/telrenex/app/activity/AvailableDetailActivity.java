/*
 * Lists the available-balance transaction log page by page, with month header rows inserted
 * between entries. loadData, pull-to-refresh and load-more all pick one of two endpoints by the
 * isMXD extra and send pageNo and pageSize. Both responses go to handleDetailsResult, which
 * updates the balance and monthly-investment texts, rebuilds the list on page 1 or appends on
 * later pages, and enables load-more while server rows remain. details holds entries and header
 * rows in one list, and monthLabels maps each header's position to its label; both are shared with
 * the adapter. lastMonth and lastYear carry the last entry's month across pages, so a new page
 * adds a header only when the month changes.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.AccountLogAdapter2;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.view.PinnedSectionListView;
import com.telrenex.app.view.XListView;
import com.telrenex.deposit.beans.bean.AccountUsedMoneyInfo;
import com.telrenex.deposit.beans.request.AccountUsedMoneyReq;
import com.telrenex.deposit.beans.response.AccountUsedMoneyResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

//可用金额账单明细
public class AvailableDetailActivity extends BaseMXActivity implements XListView.OnXListViewListener {

    @ViewInject(R.id.tv_detail_available_amount)
    private TextView availableAmountView;
    @ViewInject(R.id.rl_available_nodata)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.tv_invest_amount_this_month)
    private TextView monthInvestView;
    @ViewInject(R.id.lv_available_amount_detail)
    private PinnedSectionListView detailListView;

    /**
     * Total entries on the server, not counting header rows.
     */
    private int totalRow;
    private AccountLogAdapter2 adapter;
    public int year;
    public int month;
    /**
     * Still 0 when handed to the adapter in initView; the adapter's referenceTime is set from each
     * response instead.
     */
    public long nowTime;
    /**
     * Int extra "isMXD". 1 selects the accountLog endpoint; any other value, including an absent
     * extra, selects app/userAccountLog.
     */
    private int isMxdFlag;
    /**
     * Reused android.text.format.Time that turns millisecond timestamps into a year and a 0-based
     * month.
     */
    private Time timeHolder;

    /**
     * -1 means no entry has been seen yet, so the first entry always gets a header.
     */
    public int lastMonth = -1;
    public int lastYear = -1;
    /**
     * Keys are positions in details, and a key exists only where a header row was inserted.
     */
    HashMap<Integer, String> monthLabels = new HashMap<>();

    private int pageNo = 1;
    private int pageSize = 10;
    private List<AccountUsedMoneyInfo> details = new ArrayList<>();

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("可用金额账单明细");
        timeHolder = new Time();
        adapter = new AccountLogAdapter2(this, details, monthLabels, nowTime);
        detailListView.setXListViewListener(this, 0);
        detailListView.setPullLoadEnable(true);
        detailListView.updateRefreshTime();
        detailListView.setShadowVisible(false);
        detailListView.setAdapter(adapter);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isMxdFlag = extras.getInt("isMXD");
        }
    }

    @Override
    public void loadData() {
        if (1 == isMxdFlag) {
            requestMxdDetails();
        } else {
            requestDetails();
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_available_detail;
    }


    public void requestMxdDetails() {
        AccountUsedMoneyReq req = new AccountUsedMoneyReq();
        req.userId = app.getUserId();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findAccountUsedMoneyLog(RequestBuilder.build(req, "accountLog/findAppAccountLog.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleDetailsResult(data), thr -> {
                    ToastUtils.dismissLoading();
                    rollbackLoadMore();
                    showNoNetWorkToast();
                }));
    }

    public void requestDetails() {
        AccountUsedMoneyReq req = new AccountUsedMoneyReq();
        req.userId = app.getUserId();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findAppUserAccountLog(RequestBuilder.build(req, "app/userAccountLog/findAppAccountLog.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleDetailsResult(data), thr -> {
                    ToastUtils.dismissLoading();
                    rollbackLoadMore();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 处理详情结果
     */
    private void handleDetailsResult(AccountUsedMoneyResp data) {
        ToastUtils.dismissLoading();
        if ("1".equalsIgnoreCase(data.result)) {
            // The server's current time, not the device clock, decides which months count as this
            // year.
            adapter.referenceTime = data.data.nowTime;
            totalRow = data.data.totalRow;
            timeHolder.set(data.data.nowTime);
            year = timeHolder.year;
            month = timeHolder.month;
            if (data.data.totalRow > 0) {
                detailListView.stopRefresh();
                detailListView.updateRefreshTime();
                detailListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // 展示的数据
                availableAmountView.setText(data.data.availableAmount);
                monthInvestView.setText(data.data.monthInvestAmount);
                // Page 1 comes from loadData or a refresh, so old rows and month tracking are
                // cleared before the new rows go in.
                if (pageNo == 1) {
                    resetList();
                    insertDetailsWithMonthHeaders(data);
                } else {
                    appendDetails(data);
                }
                // Headers are subtracted to count real entries. For example, totalRow 25 with 10
                // entries and 2 headers gives 10 < 25, so more pages can still load.
                if (totalRow > details.size() - monthLabels.size()) {
                    detailListView.setPullLoadEnable(true);
                } else {
                    detailListView.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                //无数据展示
                detailListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //提示错误信息
            rollbackLoadMore();
            showShortToast(data.errorMsg);
        }
    }

    /**
     * 添加账户明细到列表，若列表数据跨月则添加月份Header
     */
    private void appendDetails(AccountUsedMoneyResp response) {
        // size starts at the old length and grows by one per header added here, so size + i is
        // where entry i of the new page now sits. For example, with 12 old rows and a header
        // before entry 0, the header takes 12 and entry 0 moves to 13.
        int size = details.size();
        // 在原数据之后添加
        details.addAll(response.data.list);
        for (int i = 0; i < response.data.list.size(); i++) {
            timeHolder.set(response.data.list.get(i).createTime);
            // 今年的月份只显示月
            if (timeHolder.year == year
                    && timeHolder.month != lastMonth) {
                // Month is 0-based, so month 2 gives "3月". Unlike the page-1 path, no entry added
                // here is labelled 本月.
                monthLabels.put(size + i, timeHolder.month + 1 + "月");
                details.add(size + i, new AccountUsedMoneyInfo(100L));
                size++;
            }
            // 隔年显示需要在月份前显示年
            else if (timeHolder.year != lastYear
                    || (timeHolder.year == lastYear && timeHolder.month != lastMonth)) {
                monthLabels.put(size + i, timeHolder.year + "年"
                        + (timeHolder.month + 1) + "月");
                details.add(size + i, new AccountUsedMoneyInfo(100L));
                size++;
            }

            lastMonth = timeHolder.month;
            lastYear = timeHolder.year;
        }

        detailListView.stopLoadMore();

    }

    /**
     * 添加账户明细到列表，若列表数据跨月则添加月份Header
     */
    private void insertDetailsWithMonthHeaders(AccountUsedMoneyResp response) {
        details.addAll(response.data.list);
        // The loop bound grows with each inserted header. After a header goes in at i, index i+1
        // holds the same entry again; its month now equals lastMonth, so it gets no second header.
        for (int i = 0; i < details.size(); i++) {
            timeHolder.set(details.get(i).createTime);
            // 今年的月份只显示月
            if (timeHolder.year == year
                    && timeHolder.month != lastMonth) {
                // A current-year month reads 本月 when it equals the server's month and e.g. "3月"
                // otherwise. Entries from other years fall to the next branch and get the year in
                // front.
                monthLabels.put(i, month == timeHolder.month ? "本月" : (timeHolder.month
                        + 1 + "月"));
                details.add(i, new AccountUsedMoneyInfo(100L));
            }
            // 隔年显示需要在月份前显示年
            else if (timeHolder.year != lastYear
                    || (timeHolder.year == lastYear && timeHolder.month != lastMonth)) {
                monthLabels.put(i, timeHolder.year + "年"
                        + (timeHolder.month + 1) + "月");
                details.add(i, new AccountUsedMoneyInfo(100L));
            }

            lastMonth = timeHolder.month;
            lastYear = timeHolder.year;
        }
    }

    /**
     * 重置列表
     */
    private void resetList() {
        lastMonth = -1;
        lastYear = -1;
        // Cleared together so header positions never point into an old list.
        monthLabels.clear();
        details.clear();
    }

    @Override
    public void onRefresh(int i) {
        // Resetting to page 1 makes the handler rebuild the list instead of appending.
        pageNo = 1;
        if (1 == isMxdFlag) {
            requestMxdDetails();
        } else {
            requestDetails();
        }
    }

    @Override
    public void onLoadMore(int i) {
        // Page is advanced before the request; a failed request rolls it back.
        pageNo++;
        if (1 == isMxdFlag) {
            requestMxdDetails();
        } else {
            requestDetails();
        }

    }

    private void rollbackLoadMore() {
        // Only a load-more page is undone, so pageNo never drops below 1.
        if (pageNo > 1) {
            pageNo--;
            detailListView.stopLoadMore();
        }
    }
}
