/*
 * Lists the current user's VIP investment records for statusSign "1" in a pull-to-refresh list
 * that loads further pages on demand. Page 1 is requested from onCreateView, right after the views
 * are injected and the adapter is set up, so each rebuild of the view reloads the list from the
 * start. handleResponse appends into the investRecords list given to the adapter and tracks pageNo
 * and totalCount. onLoadMore uses those values to decide whether to ask for more.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.TenderingAdapter;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetUserInvestTrackReq;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BidVIPJoinFragment extends BaseMinXinFragment
        implements OnValueChangedListener, XListView.OnXListViewListener {
    private TenderingAdapter adapter;

    @ViewInject(R.id.tendering_container_listview)
    private XListView listView;
    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;


    /**
     * This same list instance goes to the adapter constructor, and it is only cleared and appended
     * afterwards.
     */
    private List<GetUserInvestTrackResp.InvestRecord> investRecords = new ArrayList<GetUserInvestTrackResp.InvestRecord>();

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Defaults to 0, so load-more requests nothing until a non-empty page sets it.
     */
    private int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tendering_fragment, container, false);
        ViewUtils.inject(this, rootView);

        // initView runs before refreshList, so the adapter and list listeners exist by the time
        // the request is made.
        initView();
        refreshList();
        return rootView;
    }

    public void loadPage() {

        ToastUtils.showLoading(getActivity());
        GetUserInvestTrackReq req = new GetUserInvestTrackReq();

        req.userId = UserSession.getUserId();
        req.statusSign = "1";
        req.pageNo = "" + pageNo;
        // A literal "10" is sent, and it must match pageSize for the short-page test in
        // handleResponse.
        req.pageSize = "10";
        //3.VIP专属
        req.planType = "3";
        // On failure, the no-data view is shown only when nothing is loaded. The indicators are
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
     * Ends the indicators first. Result "1" with rows clears the list on page 1, appends the rows,
     * sets totalCount and advances pageNo. Example: with totalCount 8, the single page of 8 rows
     * turns pull-load off and leaves pageNo at 2.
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
                    // pageNo is still the page just received at this point, because the increment
                    // comes after.
                    if (pageNo == 1) {
                        investRecords.clear();
                    }
                    investRecords.addAll(resp.data.list);
                    pageNo++;
                    topText.setText("" + totalCount);
                } else {
                    // Only an empty first page shows the no-data layout. An empty later page keeps
                    // the current rows.
                    if (pageNo == 1) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        topTextLayout.setVisibility(View.INVISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // A result other than "1" only shows the server message.
                showShortToast(resp.errorMsg);
            }
        }

    }

    @Override
    public void initView() {
        adapter = new TenderingAdapter(getActivity(), investRecords);
        adapter.setListener(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row taps are accepted here but do nothing.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest:
                // bt_invest switches tab through TabSwitchUtils with index 3.
                TabSwitchUtils.switchTab(3);
                break;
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
        // Stops with a toast and turns pull-load off once investRecords.size() reaches totalCount.
        // Otherwise it requests pageNo.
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
        // Called from both response paths to end the refresh and load-more animations.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }
}
