/*
 * Shows a paged list of the user's invest-track records, requested with statusSign "2" and
 * planType "0", and opens a details screen for a tapped row. Fetching starts in onCreate through
 * refreshList, and onCreateView then injects the views and binds the shared records list to the
 * adapter. Each loadPage call sends the current pageNo. onRecordsLoaded appends the rows, advances
 * pageNo and shows the server's total count in the top text. Pull-to-refresh starts again at page
 * 1, and load-more is refused once records holds totalCount items.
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
import com.telrenex.app.beans.response.GetUserInvestTrackResp.InvestRecord;
import com.telrenex.app.view.XListView;
import com.telrenex.app.view.XListView.OnXListViewListener;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as its own XListView listener for refresh and load-more, and as the adapter's value
 * listener, whose callback does nothing.
 */
public class BidCarefreeComeBackFragment extends BaseMinXinFragment implements OnValueChangedListener, OnXListViewListener {

    private InvestTrackAdapter adapter;
    @ViewInject(R.id.retrieving_container_listview)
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
     * Holds the most recently tapped record, which is what gets passed to the details screen.
     */
    private InvestRecord selectedRecord;
    private int startIndex = 0;

    /**
     * This one list is shared with the adapter through setRecords, so rows added here show up
     * after notifyDataSetChanged without handing the adapter a new list.
     */
    private List<InvestRecord> records = new ArrayList<>();

    // 当前第几页
    private int pageNo       = 1;
    // 每页加载多少条，默认 10条
    private int pageSize     = 10;
    // 总条数
    private int totalCount   = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request is sent here, before onCreateView has injected the views that the
        // response callbacks update.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retrieving_fragment, container, false);
        ViewUtils.inject(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void setupViews() {
        investButton.setVisibility(View.GONE);

        // The adapter is built with null arguments and gets its listener and records afterwards
        // through setters.
        adapter = new InvestTrackAdapter(null, null);
        adapter.setListener(this);
        adapter.setRecords(records);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps are ignored while nothing is loaded. The list position runs one ahead of
                // the records index, so tapping position 1 opens records.get(0).
                if (records.size() > 0) {
                    selectedRecord    = records.get(position - 1);
                    Bundle bundle     = new Bundle();
                    bundle.putSerializable("investRecordInfo", selectedRecord);
                    startActivity(BidCasefreeDetailsActivity.class, bundle);
                }
            }
        });
        // Pull-load starts off, and onRecordsLoaded turns it on only after a full page arrives.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    public void loadPage() {
        // The loading indicator shown here is dismissed in both the success callback and the
        // failure callback.
        ToastUtils.showLoading(getActivity());
        GetUserInvestTrackReq request = new GetUserInvestTrackReq();
        request.userId = UserSession.getUserId();
        request.statusSign = "2";
        // pageNo is sent as text. pageSize is sent as the literal "10", which matches the pageSize
        // field used in the full-page test.
        request.pageNo = pageNo+"";
        request.pageSize = "10";
        request.planType = "0";
        // The subscription is registered with the base fragment, and results are observed on the
        // Android main thread so the callbacks may change views.
        addSubscription(
                ReactiveApiClient.getService().getUserInvestTrack(RequestBuilder.build( request,"userBorrowSet/getUserInvestTrack.mxd"))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe
                                (
                                        resp->
                                        {
                                            onRecordsLoaded(resp);
                                        }, throwable ->
                                        {
                                            // On failure the no-data view replaces the header only
                                            // when no records have been loaded yet, so rows
                                            // already on screen stay visible.
                                            if (records.size() == 0){
                                                noDataView.setVisibility(View.VISIBLE);
                                                topLayout.setVisibility(View.INVISIBLE);
                                            }
                                            ToastUtils.dismissLoading();
                                            stopListViewLoading();
                                            showNetworkError();
                                        }

                                ));
    }

    private void onRecordsLoaded(GetUserInvestTrackResp resp)
    {
        ToastUtils.dismissLoading();
        stopListViewLoading();
        // A null response only clears the loading state. A result other than "1" shows the
        // server's errorMsg and leaves records and pageNo unchanged.
        if (resp!=null)
        {
            if (resp!=null && resp.result.equalsIgnoreCase("1"))
            {
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    totalCount = resp.data.totalCount;

                    // A short page ends paging. With pageSize 10, a page of 7 rows turns pull-load
                    // off and a page of 10 leaves it on.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Page 1 replaces the old rows (refresh), and later pages are appended.
                    if (pageNo == 1) {
                        records.clear();
                    }
                    records.addAll(resp.data.list);
                    // pageNo advances only after a non-empty page, so a failed or empty load asks
                    // for the same page next time.
                    pageNo++;
                    topText.setText(totalCount + "");
                } else {
                    // An empty page after the first leaves the rows already shown in place.
                    if (pageNo==1){
                        noDataView.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.INVISIBLE);
                    }
                }

                adapter.notifyDataSetChanged();
            }
            else
            {
                showShortToast(resp.errorMsg);
            }
        }
    }

    /**
     * Bound to bt_invest through the annotation, but the switch has no cases, and setupViews hides
     * that button anyway.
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

    /**
     * Resets paging before the request so that a successful reply clears the old rows instead of
     * appending to them.
     */
    private void refreshList()
    {
        pageNo = 1;
        loadPage();
    }

    /**
     * Example: with totalCount 23, pages of 10, 10 and 3 bring records to 23, and the next
     * load-more stops here. Before the first successful reply totalCount is 0, so load-more
     * returns at once.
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
     * Stops both the refresh and the load-more animation no matter which one started the request,
     * then updates the refresh time.
     */
    private void stopListViewLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
    }
}
