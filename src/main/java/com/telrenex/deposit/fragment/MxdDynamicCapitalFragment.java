/*
 * Shows the user's account log in a paged pull-to-refresh list over the same layout as the other
 * capital-log screen, with a placeholder when the server reports no rows. resetPage, called from
 * initView and onRefresh, sets pageNo to 1 before loadData. onLoadMore loads the current pageNo
 * until records covers totalRows. handleResponse and the error path both call stopLoading first.
 * handleResponse then merges the page into records, the list the adapter shares, and refreshes the
 * placeholder.
 */
package com.telrenex.deposit.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindDynamicReq;
import com.telrenex.app.beans.response.FindAccountLogResp;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.deposit.adapter.AccountLogAdapter;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MxdDynamicCapitalFragment extends BaseMXFragment implements XListView.OnXListViewListener {

    @ViewInject(R.id.transaction_history_listview)
    private XListView listView;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyView;

    /**
     * Reads from records directly once setLogs has run, so merging into records and notifying is
     * enough.
     */
    private AccountLogAdapter adapter;

    private List<FindAccountLogResp.Data.AccountLog> records = new ArrayList<>();

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The row total reported by the server; used by onLoadMore and updateEmptyView, and 0 before
     * any reply.
     */
    private int totalRows = 0;

    @Override
    protected int setLayoutResId() {
        return R.layout.jx_transaction_history_activity;
    }

    @Override
    public void initView() {
        // The first request goes out here, and its reply is handled on the main thread.
        resetPage();
        adapter = new AccountLogAdapter();
        adapter.setLogs(records);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        initListView();
    }

    /**
     * 初始化交易记录列表
     */
    private void initListView() {
        // The click listener is empty, so tapping an entry has no effect.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.startRefresh();
    }

    private void resetPage() {
        pageNo = 1;
        loadData();
    }

    /**
     * Sends whatever pageNo currently holds; paging is reset only by resetPage.
     */
    public void loadData() {
        FindDynamicReq req = new FindDynamicReq();
        req.userId = appContext.getUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().findAccountLog(RequestBuilder
                .build(req, "accountLog/findAccountLog.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse,
                        e -> {
                            ToastUtils.dismissLoading();
                            // Failures also end the list indicators before the network error is
                            // shown.
                            stopLoading();
                            showNetworkError();
                        }));
    }

    private void handleResponse(FindAccountLogResp resp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (resp != null) {
            if (resp.result.equalsIgnoreCase("1")) {
                // Set even when the page is empty, so an empty account brings up the placeholder.
                totalRows = resp.data.totalRow;
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    // Pull-load follows the page length. A page of 7 with pageSize 10 turns it
                    // off, while a full page leaves it on. Exhaustion after a full last page is
                    // caught in onLoadMore through totalRows.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Page 1 replaces the list, and any later page appends to it.
                    if (pageNo == 1) records.clear();
                    for (FindAccountLogResp.Data.AccountLog log : resp.data.list) {
                        records.add(log);
                    }
                    pageNo++;
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                showShortToast(resp.errorMsg);
            }
        }
    }

    /**
     * Ends refresh and load-more, then calls startRefresh on the list once more.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.startRefresh();
    }

    private void updateEmptyView() {
        // Hides the list and shows the placeholder only when totalRows is exactly 0.
        if (totalRows == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    // 点击事件监听器
    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_invest:
                TabSwitchUtils.switchTab(1);
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        resetPage();
    }

    @Override
    public void onLoadMore(int id) {
        // When records already reaches totalRows, no request is sent and pull-load is switched
        // off.
        if (records.size() >= totalRows) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadData();
        }
    }
}
