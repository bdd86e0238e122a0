/*
 * Paged list of the user's account log entries with pull-to-refresh and load-more. Each request
 * sends the current pageNo with a fixed pageSize of 10. The response handler appends the page,
 * advances pageNo and updates the empty view from the server's total row count. Refresh resets
 * pageNo to 1, and load-more stops once the loaded entries reach that total.
 */
package com.telrenex.deposit.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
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

public class JxDynamicCapitalActivity extends BaseMXActivity implements XListView.OnXListViewListener {

    @ViewInject(R.id.transaction_history_listview)
    private XListView listView;

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyView;



    private DynamicCapitalAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; it is filled in place and the adapter is
     * notified, never replaced.
     */
    private List<FindDynamicCapitalResp.Data.AccountLog> accountLogs = new ArrayList<>();

    /**
     * pageNo is the next page to request, starting at 1. totalRows is the server's total, and a
     * value of 0 shows the empty view.
     */
    private int pageNo = 1, pageSize = 10, totalRows = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.jx_transaction_history_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("资金动态");
        resetAndLoad();
        adapter = new DynamicCapitalAdapter();
        adapter.setLogs(accountLogs);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    /**
     * Stops the list's refresh and load-more indicators and updates the refresh time; it is called
     * after every response or failure and loads nothing itself.
     */
    @Override
    public void loadData() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_invest:
                TabSwitchUtils.switchTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * The empty state depends on the server total, not the list size, so a zero total hides the
     * list even if earlier entries remain in it.
     */
    private void updateEmptyState() {
        if (totalRows == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    public void requestAccountLog() {
        JxFindDynamicCapitalReq req=new JxFindDynamicCapitalReq();
        req.userId=app.getUserId();
        req.pageNo=pageNo;
        req.pageSize=pageSize;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findUserAccountLog(RequestBuilder.build(req, "app/userAccountLog/findUserAccountLog.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleAccountLogResp(resp),
                        throwable -> {
                            ToastUtils.dismissLoading();
                            loadData();
                           showNoNetWorkToast();
                        }));
    }
    /**
     * When data.list is empty, nothing is appended and pageNo stays the same. For example, with
     * totalRow 23, pages 1 and 2 bring 10 entries each and page 3 brings 3. That is below
     * pageSize, so pull-load is disabled and pageNo becomes 4.
     */
    private void handleAccountLogResp(FindDynamicCapitalResp resp) {
        ToastUtils.dismissLoading();
        loadData();
        if (resp != null)
            if (resp.result.equalsIgnoreCase("1")) {
                totalRows = resp.data.totalRow;
                if (resp.data.list != null && resp.data.list.size() > 0) {//还有信息
                    if (resp.data.list.size() < pageSize)
                        listView.setPullLoadEnable(false);
                    else
                        listView.setPullLoadEnable(true);

                    // Old entries are cleared only when the first page returns rows, so a refresh
                    // that returns none keeps the previous list.
                    if (pageNo == 1)//如果是第一次请求
                        accountLogs.clear();
                    for (FindDynamicCapitalResp.Data.AccountLog accountLog : resp.data.list)
                        accountLogs.add(accountLog);
                    pageNo++;
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
            } else {
                showShortToast(resp.errorMsg);
            }

    }



    private void resetAndLoad() {
        pageNo = 1;
        requestAccountLog();
    }

    @Override
    public void onRefresh(int pageIndex) {
        resetAndLoad();
    }

    @Override
    public void onLoadMore(int pageIndex) {
        // Guard based on the server total: with 20 of 20 entries loaded, it shows a no-more-data
        // toast and disables pull-load without sending a request.
        if (accountLogs.size() >= totalRows) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
            return;
        }
        requestAccountLog();
    }
}
