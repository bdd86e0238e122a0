/*
 * Shows the user's account log as a paged list in an XListView. initView injects the views,
 * attaches the adapter and asks for page 1. Pull-to-refresh resets the page counter and asks for
 * page 1 again. Load-more asks for the next page until the rows held reach the server's totalRow.
 * The response callback adds the rows, advances pageNo, and turns load-more on or off from the
 * page size.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.AccountLogAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.FindAccountLogResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户动态明细
 */
public class TransactionHistoryActivity extends BaseMXActivity
        implements XListView.OnXListViewListener {

    /**
     * Filled by ViewUtils.inject in initView, so it is null until that call has run.
     */
    @ViewInject(R.id.transaction_history_listview)
    private XListView listView;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    private AccountLogAdapter adapter;
    /**
     * Rows loaded so far across all pages, kept in page order. Page 1 clears it and later pages
     * append to it.
     */
    private List<FindAccountLogResp.Data.AccountLog> accountLogs = new ArrayList<FindAccountLogResp.Data.AccountLog>();
    /**
     * The next page to request. It starts at 1, is reset by reloadFirstPage, and rises by one only
     * after a page arrives with rows in it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total row count reported by the server. onLoadMore compares it with accountLogs.size() to
     * decide whether to stop.
     */
    private int totalRow = 0;

    @Override
    public void initView() {
        // The injection has to come before setupViews, which dereferences listView and
        // noDataLayout.
        ViewUtils.inject(this);
        setupViews();
        reloadFirstPage();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.transaction_history_activity;
    }

    /**
     * Left empty. The first request starts from initView through reloadFirstPage instead.
     */
    @Override
    public void loadData() {
    }

    public void setupViews() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("资金动态");

        adapter = new AccountLogAdapter();
        adapter.setAccountLogs(accountLogs);

        listView.setDivider(null);
        listView.setAdapter(adapter);

        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });
        // The id 0 passed here comes back to onRefresh and onLoadMore, and both of them ignore it.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }


    public void loadAccountLogs() {
        // The query is plain concatenation. For example, pageNo 2 and pageSize 10 gives
        // "...&pageNo=2&pageSize=10".
        String userId = app.getUserId();
        ToastUtils.showLoading(this);
        String url = "accountLog/findAccountLog.mxd?userId=" + userId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
        AppApi.getInstance().getAccountLog(url, new JsonResponseHandler<FindAccountLogResp>(FindAccountLogResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, FindAccountLogResp responseData) {
                ToastUtils.dismissLoading();
                // Both the header and footer indicators are stopped, because the callback cannot
                // tell whether a refresh or a load-more started the request.
                stopRefreshing();
                if (responseData != null) {
                    if (responseData.result.equalsIgnoreCase("1")) {
                        totalRow = responseData.data.totalRow;
                        if (null != responseData.data.list && responseData.data.list.size() > 0) {

                            // A short page marks the last one. For example, 7 rows against a
                            // pageSize of 10 turns load-more off, while a full 10 keeps it on.
                            if (responseData.data.list.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // Page 1 replaces the held rows so that a refresh does not duplicate
                            // them. Later pages append.
                            if (pageNo == 1)
                                accountLogs.clear();

                            for (FindAccountLogResp.Data.AccountLog request : responseData.data.list) {
                                accountLogs.add(request);
                            }

                            pageNo++;
                        } else {
                            // This branch runs for an empty page at any page number, not only the
                            // first, and it hides the whole list.
                            noDataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        showShortToast(responseData.errorMsg);
                    }
                } else {
                    // A null response shows the empty view but leaves the list visible.
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String rawJsonData, Throwable e) {
                // On a parse failure the list is hidden and the empty view shown, and the refresh
                // indicators are not stopped here.
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        });

    }

    @Override
    @OnClick({R.id.bt_invest, R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest: // 投资
                // Switches to tab 1 through TabSwitchUtils.
                TabSwitchUtils.switchTab(1);
                break;
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        pageNo = 1;
        loadAccountLogs();
    }

    @Override
    public void onLoadMore(int id) {
        // With 20 rows held and totalRow 20, this shows a toast and disables load-more. Before any
        // response arrives, totalRow is 0, so this branch is taken at once.
        if (accountLogs.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadAccountLogs();
        }
    }

    private void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

}
