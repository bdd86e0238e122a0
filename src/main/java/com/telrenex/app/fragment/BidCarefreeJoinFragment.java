/*
 * Lists invest-track records requested with statusSign "1" and planType "0", using the same paged
 * request and reply handling as the other record tabs. onCreateView injects the views, builds the
 * adapter with the records list and then loads page 1. Replies append rows, advance pageNo and
 * update the total in the top text. Row taps are accepted but do nothing. Refresh restarts at page
 * 1, and load-more stops when the loaded rows reach totalCount.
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
import com.telrenex.app.adapter.TenderingAdapter;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetUserInvestTrackReq;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;
import com.telrenex.app.view.XListView;
import com.telrenex.app.view.XListView.OnXListViewListener;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Handles its own pull-to-refresh and load-more callbacks, and ignores value changes from the
 * adapter.
 */
public class BidCarefreeJoinFragment extends BaseMinXinFragment implements OnValueChangedListener, OnXListViewListener {
    /**
     * Built with the activity and the records list in its constructor, rather than through a
     * setRecords call.
     */
    private TenderingAdapter adapter;
    @ViewInject(R.id.tendering_container_listview)
    private XListView listView;
    @ViewInject(R.id.ll_top_text)
    private LinearLayout topLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataView;
    @ViewInject(R.id.bt_invest)
    private Button investButton;

    /**
     * Same list object as the adapter's, so changes here reach the screen after
     * notifyDataSetChanged.
     */
    private List<GetUserInvestTrackResp.InvestRecord> records = new ArrayList<>();
    // 当前第几页
    private int pageNo = 1;
    // 每页加载多少条，默认 10条
    private int pageSize = 10;
    // 总条数
    private int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tendering_fragment, container, false);
        ViewUtils.inject(this, rootView);
        setupViews();
        // Loading starts only after setupViews, because the reply handlers need the adapter and
        // the injected views.
        refreshList();
        return rootView;
    }

    public void loadPage() {
        ToastUtils.showLoading(getActivity());
        GetUserInvestTrackReq request = new GetUserInvestTrackReq();
        request.userId = UserSession.getUserId();
        // Apart from this value, the request fields match the other invest-track tabs.
        request.statusSign = "1";
        request.pageNo = pageNo+"";
        request.pageSize = "10";
        request.planType = "0";
        // Results come back on the main thread, and the subscription is tracked by the base
        // fragment.
        addSubscription(
                ReactiveApiClient.getService().getUserInvestTrack(RequestBuilder.build(request, "userBorrowSet/getUserInvestTrack.mxd"))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe
                                (
                                        resp -> {
                                            onRecordsLoaded(resp);
                                        }, throwable -> {
                                            // When a request fails with nothing loaded, the
                                            // no-data view is shown. Otherwise the current rows
                                            // stay.
                                            if (records.size() == 0) {
                                                noDataView.setVisibility(View.VISIBLE);
                                                topLayout.setVisibility(View.INVISIBLE);
                                            }
                                            ToastUtils.dismissLoading();
                                            stopListViewLoading();
                                            showNetworkError();
                                        }

                                ));
    }

    private void onRecordsLoaded(GetUserInvestTrackResp resp) {
        ToastUtils.dismissLoading();
        stopListViewLoading();
        // A null reply only stops the loading state, and a result other than "1" shows errorMsg
        // without changing the list.
        if (resp != null) {
            if (resp != null && resp.result.equalsIgnoreCase("1")) {
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    totalCount = resp.data.totalCount;

                    // Pull-load is left on only for a full page. For example, 10 rows keep it on
                    // and 4 rows turn it off.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // A refresh empties the list before the first page is added, so rows are not
                    // duplicated.
                    if (pageNo == 1) {
                        records.clear();
                    }
                    records.addAll(resp.data.list);
                    // pageNo advances only when rows were added, so the next load asks for the
                    // following page.
                    pageNo++;
                    topText.setText(totalCount + "");
                } else {
                    // An empty first page shows the no-data view. An empty later page changes
                    // nothing visible.
                    if (pageNo==1){
                        noDataView.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.INVISIBLE);
                    }
                }

                adapter.notifyDataSetChanged();
            } else {
                showShortToast(resp.errorMsg);
            }
        }
    }

    @Override
    public void setupViews() {
        investButton.setVisibility(View.GONE);
        // Receives the activity context and the shared records list.
        adapter = new TenderingAdapter(getActivity(), records);
        adapter.setListener(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        // The item click handler is empty, so tapping a row has no effect.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });
        // Pull-load stays off until the first full page turns it on.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    /**
     * No cases in the switch, and the bt_invest button is hidden in setupViews.
     */
    @Override
    @OnClick(R.id.bt_invest)
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onValueChanged(int type, Object args) {

    }

    @Override
    public void onRefresh(int id) {
        refreshList();
    }

    private void refreshList() {
        // Page 1 causes onRecordsLoaded to replace, not append, the rows.
        pageNo = 1;
        loadPage();
    }

    /**
     * Example: with totalCount 15, records reaches 15 after pages of 10 and 5, so this shows the
     * no-more-data toast and turns off pull-load. totalCount is 0 until a non-empty reply, so it
     * also refuses before then.
     */
    @Override
    public void onLoadMore(int id) {
        // 总条数大于list的条数，则获取更多
        if ((records.size()) >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
            return;
        }

        loadPage();
    }

    /**
     * Stops both refresh and load-more animations and updates the refresh time.
     */
    private void stopListViewLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
    }
}
