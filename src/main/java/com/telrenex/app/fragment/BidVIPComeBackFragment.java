/*
 * Lists the current user's VIP investment records that the server returns for statusSign "2", with
 * pull-to-refresh, page-by-page loading and a tap-through to a detail screen. onCreate requests
 * page 1. onCreateView injects the views and hands the shared investRecords list to the adapter.
 * handleResponse fills that list and shows the server total in topText. pageNo, totalCount and
 * investRecords tie these paths together: refresh resets pageNo, each non-empty page appends rows
 * and advances it, and onLoadMore stops once totalCount rows are held.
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

/**
 * 收回项目
 */
public class BidVIPComeBackFragment extends BaseMinXinFragment
        implements OnValueChangedListener, XListView.OnXListViewListener {
    private InvestTrackAdapter adapter;
    /**
     * The last tapped record, which is passed to the detail screen.
     */
    private GetUserInvestTrackResp.InvestRecord selectedRecord;

    @ViewInject(R.id.retrieving_container_listview)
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
     * Adapter backing list. It is only cleared and appended in place, so the instance given to the
     * adapter is the one that changes.
     */
    private List<GetUserInvestTrackResp.InvestRecord> investRecords = new ArrayList<>();

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server total from the last non-empty page, and 0 until one arrives. onLoadMore compares
     * investRecords.size() with it.
     */
    private int totalCount = 0;

    /**
     * Page 1 is requested before onCreateView builds the views. Results are applied on the main
     * thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retrieving_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        // The layout's bt_invest button is hidden on this tab, and onClick handles no ids.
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
                // Taps are ignored while the list is empty. Otherwise list position 1 maps to
                // index 0 of investRecords.
                if (investRecords.size() > 0) {
                    selectedRecord = investRecords.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("investRecordInfo", selectedRecord);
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
        req.statusSign = "2";
        req.pageNo = "" + pageNo;
        // The page size is sent as the literal "10". It has to match pageSize for handleResponse's
        // short-page test to find the last page.
        req.pageSize = "10";
        //3.VIP专属
        req.planType = "3";
        // On error, the no-data layout is shown only if nothing is loaded yet. The indicators are
        // then cleared and a network error is shown.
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
     * Stops the indicators before reading the result. On success with rows, page 1 replaces the
     * list and later pages append to it; a page shorter than pageSize turns pull-load off.
     * Example: with totalCount 15, the pages bring 10 rows and then 5; pull-load is on after the
     * first page and off after the second, and pageNo ends at 3.
     */
    private void handleResponse(GetUserInvestTrackResp resp) {

        ToastUtils.dismissLoading();
        stopLoading();
        if (resp != null) {
            // result is compared without regard to case. A missing resp.data counts as an empty page.
            if (resp != null && resp.result.equalsIgnoreCase("1")) {
                if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);

                    totalCount = resp.data.totalCount;
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // pageNo still names the page just received, since it is advanced only after
                    // this test.
                    if (pageNo == 1) {
                        investRecords.clear();
                    }
                    investRecords.addAll(resp.data.list);
                    pageNo++;

                    topText.setText("" + totalCount);
                } else {
                    // An empty later page leaves the shown rows and header alone. Only an empty
                    // first page switches to the no-data layout.
                    if (pageNo == 1) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        topTextLayout.setVisibility(View.INVISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // Any result other than "1" only shows the server message. The list and paging
                // state stay as they were.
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

    /**
     * Requests the next page only while fewer rows are held than totalCount. Otherwise it shows a
     * toast and turns pull-load off.
     */
    @Override
    public void onLoadMore(int id) {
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
        // Both response paths call this to end the refresh and load-more animations and stamp the
        // refresh time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }
}
