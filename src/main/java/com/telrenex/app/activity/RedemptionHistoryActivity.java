/*
 * Lists the user's fund redemption history in an XListView with pull-to-refresh and paging, four
 * rows per request. loadHistory and the listener callbacks share pageNo, totalRow and historyList.
 * A refresh or first load resets pageNo to 1, and each successful page appends its rows and moves
 * pageNo forward. Load-more is offered only while the server's total is larger than the number of
 * rows held.
 */
package com.telrenex.app.activity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.RedemptionAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.RedemptionHistoryReq;
import com.telrenex.app.beans.response.RedemptionHistoryResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RedemptionHistoryActivity extends BaseMXActivity implements XListView.OnXListViewListener{

    @ViewInject(R.id.lv_contact) private XListView listView;
    /**
     * All rows loaded so far, in page order; cleared when page 1 arrives.
     */
    private ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> historyList = new ArrayList<>();
    private RedemptionAdapter historyAdapter = new RedemptionAdapter(historyList);
    private int totalRow;
    /**
     * Rows per request; sent as text together with pageNo.
     */
    private int pageSize = 4;
    private int pageNo = 1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_redemption_history;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("赎回历史");

        ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> history = new ArrayList<>();
        RedemptionAdapter redemptionAdapter = new RedemptionAdapter(history);
        listView.setAdapter(redemptionAdapter);
        listView.setXListViewListener(this, 0);
        // Load-more starts off and is switched on only after a response shows more rows than are
        // held.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void loadData() {
        pageNo = 1;
        loadHistory();
    }

    private void loadHistory() {
        RedemptionHistoryReq req = new RedemptionHistoryReq();
        req.userId = app.getUserId();
        req.pageNo = "" + pageNo;
        req.pageSize = "" + pageSize;

        ToastUtils.showLoading(this);
        AppApi.getInstance().findRedemptionHistory(req, new JsonResponseHandler<RedemptionHistoryResp>(RedemptionHistoryResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, RedemptionHistoryResp resp) {
                ToastUtils.dismissLoading();
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.updateRefreshTime();

                if (resp == null || resp.data == null)
                    return;

                // The server's total count, compared with historyList.size() to decide whether
                // more pages exist.
                totalRow = resp.data.totalRow;

                if (resp.data.list != null) {
                    // Page 1 replaces the list, so a refresh does not duplicate rows.
                    if (pageNo == 1)
                        historyList.clear();
                    historyList.addAll(resp.data.list);

                    // Example: totalRow 10 with 4 rows held turns load-more on; once the third
                    // page brings the count to 10, onLoadMore turns it off.
                    if (totalRow > historyList.size())
                        listView.setPullLoadEnable(true);

                    // Page 1 gets a new adapter; later pages only notify the existing one.
                    if (pageNo == 1) {
                        historyAdapter = new RedemptionAdapter(historyList);
                        listView.setAdapter(historyAdapter);
                    } else {
                        historyAdapter.notifyDataSetChanged();
                    }
                    // pageNo advances only when the response carried a list, so the same page is
                    // requested again after an empty response.
                    pageNo++;
                }

                if (historyList.size() <= 0 || historyList == null) {
                    showShortToast("无赎回记录");
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                ToastUtils.dismissLoading();
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        });

    }

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        loadHistory();
    }

    @Override
    public void onLoadMore(int id) {
        // pageNo was already moved forward by the last response, so this fetches the next page.
        if (totalRow > historyList.size()) {
            loadHistory();
        } else {
            listView.setPullLoadEnable(false);
            showShortToast("没有更多数据");
            listView.stopLoadMore();
        }
    }
}
