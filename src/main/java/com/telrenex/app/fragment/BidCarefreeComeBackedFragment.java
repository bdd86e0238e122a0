/*
 * Lists invest-track records requested with statusSign "3" and planType "0", paging them through
 * the same loadPage and onRecordsLoaded cycle as the other record tabs. onCreateView injects the
 * views, sets up the adapter and then starts loading from page 1, so every callback finds its
 * views in place. Tapping a row opens the shared details activity, with an extra string marking
 * where the tap came from. Refresh resets to page 1, and load-more stops once the loaded rows
 * reach the server's totalCount.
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
import com.telrenex.app.view.XListView.OnXListViewListener;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Its own refresh and load-more listener, and a no-op value listener for the adapter.
 */
public class BidCarefreeComeBackedFragment extends BaseMinXinFragment implements OnValueChangedListener, OnXListViewListener {
    private InvestTrackAdapter adapter;
    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;
    @ViewInject(R.id.ll_top_text)
    private LinearLayout topLayout;
    @ViewInject(R.id.top_text)
    private TextView topText;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataView;
    @ViewInject(R.id.bt_invest)
    private Button investButton;

    private int startIndex = 0;

    /**
     * Backing list handed to the adapter by reference. It is cleared on page 1 and grown on each
     * later page.
     */
    private List<GetUserInvestTrackResp.InvestRecord> records = new ArrayList<>();

    // 当前第几页
    private int pageNo       = 1;
    // 每页加载多少条，默认 10条
    private int pageSize     = 10;
    // 总条数
    private int totalCount   = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retrieved_fragment, container, false);
        ViewUtils.inject(this, rootView);
        setupViews();
       // Runs after setupViews because the reply handlers use adapter, listView and the top and
       // no-data views.
       refreshList();
        return rootView;
    }

    @Override
    public void setupViews() {

        investButton.setVisibility(View.GONE);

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
                if (records.size() > 0) {
                    // The position is shifted down by one, so position 1 maps to records.get(0). A
                    // tap is ignored while records is empty.
                    GetUserInvestTrackResp.InvestRecord selectedRecord = records.get(position - 1);
                    Bundle bundle     = new Bundle();
                    bundle.putSerializable("investRecordInfo", selectedRecord);
                    // Besides the record, the bundle carries "request" = "RetrievedFragment" for
                    // the details screen.
                    bundle.putString("request", "RetrievedFragment");
                    startActivity(BidCasefreeDetailsActivity.class, bundle);
                }
            }
        });
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    public void loadPage() {
        ToastUtils.showLoading(getActivity());
        GetUserInvestTrackReq request = new GetUserInvestTrackReq();
        request.userId = UserSession.getUserId();
        // statusSign is the only request field that differs from the other invest-track tabs here.
        request.statusSign = "3";
        request.pageNo = pageNo+"";
        request.pageSize = "10";
        request.planType = "0";
        // Replies are delivered on the main thread, and the subscription is kept by the base
        // fragment through addSubscription.
        addSubscription(
                ReactiveApiClient.getService().getUserInvestTrack(RequestBuilder.build( request,"userBorrowSet/getUserInvestTrack.mxd"))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe
                                (
                                        resp->
                                        {
                                            onRecordsLoaded(resp);
                                        }, throwable ->
                                        {
                                            // A failed request shows the no-data view only when
                                            // nothing has been loaded. Already shown rows are
                                            // kept, and a network error is reported.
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
        // Loading state is cleared first, so it is dismissed even when the response is null or
        // reports an error.
        if (resp!=null)
        {
            if (resp!=null && resp.result.equalsIgnoreCase("1"))
            {
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    totalCount = resp.data.totalCount;

                    // Fewer rows than pageSize (10) means the last page, so pull-load is turned
                    // off. A full page turns it on.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // A refresh (page 1) drops earlier rows before the new ones are added.
                    if (pageNo == 1) {
                        records.clear();
                    }
                    records.addAll(resp.data.list);
                    // Incremented only here, after rows arrive, so an empty or failed reply does
                    // not skip a page.
                    pageNo++;
                    topText.setText(totalCount + "");
                } else {
                    // On page 1 an empty result hides the header and shows the no-data view. On
                    // later pages the list stays as it is.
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
     * The click handler has no cases, and the button is hidden in setupViews.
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

    private void refreshList()
    {
        // Page 1 makes onRecordsLoaded clear the old rows.
        pageNo = 1;
        loadPage();
    }

    /**
     * Example: totalCount 12 means that after pages of 10 and 2 rows, records.size() is 12 and
     * load-more only shows the no-more-data toast. It also refuses while totalCount is still 0.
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
     * Ends whichever list animation is running and records the refresh time.
     */
    private void stopListViewLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
    }
}
