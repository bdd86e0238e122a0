/*
 * Lists the user's investment records from investRecordListCg, filtered by borrowStatus "2,6",
 * shows the server's total count above the list, and has a button that switches the main tab.
 * onCreate starts the first load through refreshList, which resets pageNo to 1. onLoadMore
 * requests the current pageNo until investList holds totalRow rows. onInvestRecordsLoaded clears
 * the list when handling page 1, appends each non-empty page, advances pageNo and updates the
 * count text. All response handling runs on the main thread because it touches views.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.InvestRecordAdapter3;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.TenderReq;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 投标中
 */
public class TenderingFragment extends BaseMinXinFragment implements OnValueChangedListener,
        XListView.OnXListViewListener {
    @ViewInject(R.id.tendering_container_listview)
    private XListView listView;
    private InvestRecordAdapter3 adapter;
    /**
     * Handed to InvestRecordAdapter3 in initView. This list is only cleared and appended to in
     * place.
     */
    private List<InvestRecordResp.Data.InvestRecordInfo> investList = new ArrayList<InvestRecordResp.Data.InvestRecordInfo>();
    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextContainer;
    @ViewInject(R.id.top_text)
    private TextView topText;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataView;

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The total number of records the server reports. It is shown in topText and compared with
     * investList's size in onLoadMore.
     */
    private int totalRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request starts before onCreateView has injected the views. Its result arrives
        // later on the main thread.
        refreshList();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tendering_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();

        return rootView;
    }

    public void loadPage() {
        TenderReq tenderReq = new TenderReq();
        tenderReq.userId = userSession.getUserId();
        tenderReq.borrowStatus = "2,6";
        tenderReq.pageNo = pageNo;
        tenderReq.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());

        addSubscription(ReactiveApiClient
                .getService()
                .investRecordListCg(RequestBuilder.build(tenderReq, "investRecord/investRecordListCg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(investRecordResp -> {
                    onInvestRecordsLoaded(investRecordResp);
                }, throwable -> {
                    // On failure the no-data view and the hidden count row replace the list only
                    // when nothing has been loaded yet. Rows already loaded stay visible.
                    if (investList.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        topTextContainer.setVisibility(View.INVISIBLE);
                    }
                    ToastUtils.dismissLoading();
                    stopLoading();
                    showNetworkError();
                }));

    }

    private void onInvestRecordsLoaded(InvestRecordResp investRecordResp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (investRecordResp != null) {

            // A result other than "1" (compared ignoring case) toasts errorMsg and leaves the
            // list, pageNo and count untouched.
            if (investRecordResp != null && investRecordResp.result.equalsIgnoreCase("1")) {
                if (investRecordResp.data.list != null && investRecordResp.data.list.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    totalRow = investRecordResp.data.totalRow;
                    // For example, with pageSize 10 a 6-row page turns pull-to-load off, and a
                    // 10-row page leaves it on.
                    if (investRecordResp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // The old rows are cleared only once a non-empty first page has arrived.
                    if (pageNo == 1) {
                        investList.clear();
                    }

                    for (InvestRecordResp.Data.InvestRecordInfo item : investRecordResp.data.list) {
                        investList.add(item);
                    }

                    pageNo++;
                    // The text shows the server's total, not the number of rows loaded. For
                    // example, after 2 pages of 10 with totalRow 35 it shows 35.
                    topText.setText("" + totalRow);
                } else {
                    // An empty reply shows the no-data view and hides the count row but keeps
                    // whatever investList already holds.
                    noDataView.setVisibility(View.VISIBLE);
                    topTextContainer.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                showShortToast(investRecordResp.errorMsg);

            }
        }
    }


    @Override
    public void initView() {
        adapter = new InvestRecordAdapter3(getActivity(), investList);
        // The fragment itself is the adapter's OnValueChangedListener, and its onValueChanged body
        // is empty.
        adapter.setListener(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {

        // Row taps are given a handler that does nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
        });
        listView.setXListViewListener(this, 0);

        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();


    }

    @Override
    @OnClick(R.id.bt_invest)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest:
                TabSwitchUtils.switchTab(1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onValueChanged(int source, Object value) {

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
        // Loading stops once every reported row is held. totalRow is 0 until a non-empty page
        // arrives, so an empty list also takes this branch.
        if (investList.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }

    }

    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }


}
