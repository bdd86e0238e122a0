/*
 * Lists the user's funds page by page in a pull-to-refresh list and opens a fund's detail screen
 * on tap. onResume triggers onRefresh, which resets pageNum to 1 and calls loadFunds. onLoadMore
 * calls loadFunds with the current pageNum after checking totalRowCount. loadFunds appends each
 * non-empty page to funds, the list the adapter reads, and advances pageNum, so both paging paths
 * share pageNum, totalRowCount and funds.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.MyFundAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.MyFundInfo;
import com.telrenex.app.beans.request.MyFundInfoReq;
import com.telrenex.app.beans.response.MyFundInfoResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的基金
 */

public class MyFundInfoActivity extends BaseMXActivity implements XListView.OnXListViewListener {

    @ViewInject(R.id.lv_contact)
    private XListView listView;

    private MyFundAdapter fundAdapter;
    /**
     * Total row count reported by the server, updated with each non-empty page and compared with
     * funds.size() to decide whether more pages remain.
     */
    private int totalRowCount = 0;
    /**
     * Next page to request; it starts at 1, is reset by onRefresh and is incremented only after a
     * page that has rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String fundId;
    private Double fundShares;
    private Double sharesRedemp;// 可赎回分额
    private List<MyFundInfo> funds = new ArrayList<>();

    @Override
    public void initView() {

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的基金");
        fundAdapter = new MyFundAdapter(funds, context);
        setupListView();
    }


    @Override
    public int setLayoutResId() {
        return R.layout.activity_my_fund_info;
    }

    @Override
    public void loadData() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the screen, each time reloading from page
        // 1.
        onRefresh(0);
    }
    private void setupListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                notePointUmeng("gz_22_01_01_01");
                // Positions are offset by one from funds, so row position 1 reads funds.get(0).
                // The chosen fund's values are then sent as strings along with type 2.
                fundId = funds.get(position - 1).fundId;//基金Id
                fundShares = funds.get(position - 1).fundShares;
                sharesRedemp = funds.get(position - 1).sharesRedemp;//可赎回分额
                Bundle bundle = new Bundle();
                bundle.putInt("type",2);
                bundle.putString("fnFundId", fundId);
                bundle.putString("fundShares", fundShares + "");
                bundle.putString("sharesRedemp", sharesRedemp + "");
                startActivity(FundDetailActivity.class, bundle);


            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }
    private void loadFunds() {
        ToastUtils.showLoading(context);
        MyFundInfoReq req = new MyFundInfoReq();
        req.userId = app.getUserId();
        req.pageNum = pageNum;
        req.pageSize = pageSize;

        AppApi.getInstance().findUserFundInfo(req, new JsonResponseHandler<MyFundInfoResp>(MyFundInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, MyFundInfoResp resp) {
                ToastUtils.dismissLoading();
                refreshListComplete();
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    // Page 1 means a refresh, so old rows are cleared even when it comes back empty.
                    if (pageNum == 1) {
                        funds.clear();
                    }
                    // An empty page does not advance pageNum. A null list throws.
                    if (resp.data != null && resp.data.list.size() > 0) {
                        if (pageNum == 1) {
                            // The adapter is attached only when page 1 brings rows, so an empty
                            // first page leaves the list without it.
                            listView.setAdapter(fundAdapter);
                        }
                        totalRowCount = resp.data.totalRow;
                        if (pageNum == 1) {
                            funds.clear();
                        }
                        for (int i = 0; i < resp.data.list.size(); i++) {
                            funds.add(resp.data.list.get(i));
                        }

                        // With pageSize 10 and totalRow 25: after pages 1 and 2, funds holds 20,
                        // so loading stays on; page 3 adds 5 for a total of 25, and loading turns
                        // off.
                        if (totalRowCount > funds.size()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        pageNum++;
                    }
                    // Runs for every successful response, so a refresh that cleared funds is
                    // reflected even when no rows came back.
                    fundAdapter.notifyDataSetChanged();

                } else if (resp != null) {
                    // A failed result shows the server's message and leaves funds and pageNum as
                    // they were.
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String s, Throwable throwable) {
                ToastUtils.dismissLoading();
                refreshListComplete();
                // Any transport or parse failure is reported as a network problem. pageNum is not
                // advanced, so the next load asks for the same page.
                showNoNetWorkToast();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the loading indicator from outliving the screen while a request is still pending.
        ToastUtils.dismissLoading();
    }

    @Override
    public void onRefresh(int id) {
        pageNum = 1;
        loadFunds();
    }

    @Override
    public void onLoadMore(int id) {
        // Checked before requesting. Before any rows arrive, both values are 0, so a load-more
        // gesture only shows the toast and turns paging off.
        if (funds.size() >= totalRowCount) {
            showShortToast("没有更多基金数据了");
            listView.setPullLoadEnable(false);
        } else {
            loadFunds();
        }
    }

    private void refreshListComplete() {

        // Stops both the refresh and the load-more indicators, since either path may have started
        // the request.
        if (listView != null) {

            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();

        }
    }
}
