/*
 * Lists the user's account log entries page by page in a pull-to-refresh list, and swaps in a
 * placeholder when the server reports no rows. initView and onRefresh go through resetPage, which
 * sets pageNo to 1 and calls loadData. onLoadMore calls loadData directly with the current pageNo.
 * handleResponse merges each page into records, which the adapter shares. It decides pull-load
 * from the page length and decides the placeholder from totalRows.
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
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.deposit.adapter.DynamicCapitalAdapter;
import com.telrenex.deposit.beans.request.JxFindDynamicCapitalReq;
import com.telrenex.deposit.beans.response.FindDynamicCapitalResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class JxDynamicCapitalFragment extends BaseMXFragment implements XListView.OnXListViewListener {

    @ViewInject(R.id.transaction_history_listview)
    private XListView listView;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyView;

    /**
     * Given the records list itself, so merging into records is enough before notifying it.
     */
    private DynamicCapitalAdapter adapter;

    private List<FindDynamicCapitalResp.Data.AccountLog> records = new ArrayList<>();

    /**
     * One-based page to request next; set to 1 by resetPage and advanced by handleResponse after a
     * non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalRows = 0;

    @Override
    protected int setLayoutResId() {
        return R.layout.jx_transaction_history_activity;
    }

    @Override
    public void initView() {
        // Issues the first request here; its reply is handled later, on the main thread.
        resetPage();
        adapter = new DynamicCapitalAdapter();
        adapter.setLogs(records);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        initListView();
    }

    // 动态表无内容时显示的提示
    private void updateEmptyView() {
        // Decided by the server's totalRows rather than records.size(), so the placeholder shows
        // exactly when the server reports zero rows.
        if (totalRows == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化交易记录列表
     */
    private void initListView() {
        // Item taps are received but do nothing.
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
     * Public, and reads pageNo as set by the caller; it does not reset paging itself.
     */
    public void loadData() {
        JxFindDynamicCapitalReq req = new JxFindDynamicCapitalReq();
        req.userId = appContext.getUserId();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().findUserAccountLog(RequestBuilder
                .build(req, "app/userAccountLog/findUserAccountLog.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse,
                        e -> {
                            ToastUtils.dismissLoading();
                            // On failure both list indicators are ended, so the list does not stay
                            // in a loading state.
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            showNetworkError();
                        }));
    }

    private void handleResponse(FindDynamicCapitalResp resp) {
        ToastUtils.dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (resp != null) {
            if (resp.result.equalsIgnoreCase("1")) {
                // Taken before the list check, so a reply with no entries still sets totalRows,
                // and a 0 brings up the placeholder.
                totalRows = resp.data.totalRow;
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    // A page shorter than pageSize turns pull-load off. A full page keeps it on
                    // even if that page held the last rows. For example, with totalRows 20 the
                    // second page is full and pull-load stays on. The next pull then reaches
                    // onLoadMore, which sees 20 >= 20 and stops.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // A page-1 reply replaces whatever earlier pages had been loaded.
                    if (pageNo == 1) records.clear();
                    for (FindDynamicCapitalResp.Data.AccountLog log : resp.data.list) {
                        records.add(log);
                    }
                    pageNo++;
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                // A non-"1" result shows the server's message and leaves records and paging
                // unchanged.
                showShortToast(resp.errorMsg);
            }
        }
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
        // Checks against the latest totalRows, so no request is sent once every row is held.
        if (records.size() >= totalRows) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadData();
        }
    }
}
