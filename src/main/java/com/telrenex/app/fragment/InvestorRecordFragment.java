/*
 * Lists the investors of one borrow set, ten per page, from the set invest list service. Loading
 * of page 1 starts in onCreate, and each response fills the investors list that the adapter shows.
 * Pull-down refresh restarts at page 1, and load-more requests the next page. Pull-to-load is
 * switched on only after a full page arrives, and switched off by a short page or by a load-more
 * attempt once the server's total is reached.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.InvestRecordAdapter4;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.WuyouInvestReq;
import com.telrenex.app.beans.response.WuyouInvestResp;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class InvestorRecordFragment extends BaseMinXinFragment implements
        XListView.OnXListViewListener {

    private InvestRecordAdapter4 adapter;
    @ViewInject(R.id.xlv_invester_record)
    private XListView listView;
    private List<WuyouInvestResp.Data.InvesterInfo> investors = new ArrayList<WuyouInvestResp.Data.InvesterInfo>();
    /**
     * Next page to request; reset by refresh and advanced after each non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server-reported total, compared against investors.size() to stop load-more.
     */
    private int totalCount = 0;
    /**
     * Sent as borrowSetId; stays 0 when the fragment is built through the no-argument constructor.
     */
    private int borrowId;

    public InvestorRecordFragment() {
    }

    /**
     * The system recreates the fragment through the default constructor, without a borrow id.
     * Building it with one also sends a tracking event carrying borrow_id.
     */
    public InvestorRecordFragment(int borrowId) {
        this.borrowId = borrowId;
        Map<String, String> args = new HashMap<String, String>();
        args.put("borrow_id", borrowId + "");
        EventTracker.trackEvent(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested here, before onCreateView has built the list.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invester_record,
                container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        // 投资记录
        adapter = new InvestRecordAdapter4();
        adapter.setInvestors(investors);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

            }
        });
        listView.setXListViewListener(this, 0);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();

    }

    /**
     * Requests page pageNo for the borrow set and shows the loading dialog until the response or
     * the error arrives.
     */
    public void loadPage() {
        WuyouInvestReq req = new WuyouInvestReq();
        req.borrowSetId = borrowId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService()
                .getSetInvestList(RequestBuilder.build(req, "appBorrowSet/getSetInvestList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleInvestorList(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        })
        );
    }

    private void handleInvestorList(WuyouInvestResp resp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (resp != null) {
            // Only result "1" is read; any other result shows a no-more-data toast.
            if (resp.result.equalsIgnoreCase("1")) {
                totalCount = resp.data.totalCount;
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    // A short page means the end has been reached. With pageSize 10, a page of 7
                    // rows disables pull-to-load and a page of 10 enables it.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Page 1 replaces the earlier rows, so a refresh does not duplicate them.
                    if (pageNo == 1) {
                        investors.clear();
                    }
                    for (WuyouInvestResp.Data.InvesterInfo investorInfo : resp.data.list) {
                        investors.add(investorInfo);
                    }
                    pageNo++;
                } else {
                    showShortToast("没有投资人信息");
                }
                adapter.notifyDataSetChanged();
            } else {
                showShortToast("没有更多数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 触发下拉刷新
     */
    @Override
    public void onRefresh(int state) {
        refreshList();
    }

    /**
     * 下拉刷新列表
     */
    private void refreshList() {
        pageNo = 1;
        loadPage();
    }

    public void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();

    }

    /**
     * 触发加载更多
     */
    @Override
    public void onLoadMore(int position) {

        // Once all totalCount rows are held, no request is sent and pull-to-load is turned off.
        if (investors.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }
}
