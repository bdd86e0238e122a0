/*
 * Lists the current user's VIP investment records that the server returns for statusSign "3", in a
 * pull-to-refresh list that loads further pages on demand. onCreate requests page 1. onCreateView
 * injects the views and wires the adapter to the shared investRecords list. handleResponse appends
 * each page, advances pageNo and keeps totalCount, which onLoadMore uses to decide whether to ask
 * again. A tapped row opens the detail screen with that record and an extra "request" marker
 * string.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.InvestTrackAdapter;
import com.telrenex.app.activity.BidCasefreeDetailsActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetUserInvestTrackReq;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BidVIPComeBackedFragment extends BaseMinXinFragment
        implements OnValueChangedListener, XListView.OnXListViewListener {
    private InvestTrackAdapter adapter;


    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;
    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.bt_invest)
    Button investButton;
    private int counter = 0;
    /**
     * Adapter backing list. It is only cleared and appended in place, never replaced.
     */
    private List<GetUserInvestTrackResp.InvestRecord> investRecords = new ArrayList<>();

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server total taken from the last non-empty page. At 0, load-more requests nothing.
     */
    private int totalCount = 0;

    /**
     * Loading starts here, before the views exist. The handlers run on the main thread once the
     * reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retrieved_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        // The invest button is hidden on this tab, and onClick has no cases.
        investButton.setVisibility(View.GONE);
        adapter = new InvestTrackAdapter(null, null);
        adapter.setListener(this);
        adapter.setRecords(investRecords);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An empty list ignores taps. Otherwise position 1 reads index 0.
                if (investRecords.size() > 0) {
                    GetUserInvestTrackResp.InvestRecord selectedRecord = investRecords.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("investRecordInfo", selectedRecord);
                    // This marker is passed along with the record to BidCasefreeDetailsActivity.
                    bundle.putString("request", "RetrievedFragment");
                    openActivity(BidCasefreeDetailsActivity.class, bundle);
                }
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    public void loadPage() {

        ToastUtils.showLoading(getActivity());
        GetUserInvestTrackReq req = new GetUserInvestTrackReq();
        req.userId = UserSession.getUserId();
        req.statusSign = "3";
        req.pageNo = "" + pageNo;
        // A literal "10" is sent, so pageSize must stay equal to it for the last-page test.
        req.pageSize = "10";
        //3.VIP专属
        req.planType = "3";
        // If the request fails, the no-data view appears only while nothing is loaded, and rows
        // already shown stay.
        addSubscription(ReactiveApiClient.getService()
                .getUserInvestTrack(RequestBuilder.build(req, "userBorrowSet/getUserInvestTrack.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleResponse(resp), throwable -> {
                    if (investRecords.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        topTextLayout.setVisibility(View.INVISIBLE);
                    }
                    ToastUtils.dismissLoading();
                    stopLoading();
                    showNetworkError();
                })
        );

    }

    /**
     * Clears the indicators first. Result "1" with rows replaces the list on page 1 or appends on
     * later pages. Pull-load stays on only after a full page. Example: with totalCount 12, the
     * first page brings 10 rows and keeps pull-load on, and the second brings 2 and turns it off.
     */
    private void handleResponse(GetUserInvestTrackResp resp) {

        ToastUtils.dismissLoading();
        stopLoading();
        if (resp != null) {
            if (resp != null && resp.result.equalsIgnoreCase("1")) {
                if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);

                    totalCount = resp.data.totalCount;
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Checked before pageNo++, so it still refers to the page just received.
                    if (pageNo == 1) {
                        investRecords.clear();
                    }
                    investRecords.addAll(resp.data.list);
                    pageNo++;

                    topText.setText("" + totalCount);
                } else {
                    // The no-data layout replaces the list only when the first page is empty.
                    if (pageNo == 1) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        topTextLayout.setVisibility(View.INVISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // A result other than "1" changes no state and only shows the message.
                showShortToast(resp.errorMsg);
            }
        }

    }


    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onValueChanged(int position, Object obj) {

    }

    @Override
    public void onRefresh(int id) {
        refreshList();
    }

    private void refreshList() {
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Once investRecords.size() reaches totalCount, it shows a toast and stops pull-load
        // instead of requesting.
        if (investRecords.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    /**
     * 停止加载
     */
    private void stopLoading() {
        // Shared by both response paths to end the list animations.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }
}
