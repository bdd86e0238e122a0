/*
 * Shows a paged list of the current user's investment records requested with borrowStatus "7". It
 * mirrors RetrievedFragment, but uses InvestRecordAdapter2 and keeps the tapped record in a field.
 * Loading starts in onCreate through refreshList and loadPage, and showRecords merges each
 * response into records and notifies the adapter. pageNo counts the next page to fetch, totalRow
 * holds the server's total, and records holds what has arrived. The pull-to-refresh, load-more and
 * response paths all read and update these three fields, so they must change together.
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
import com.telrenex.app.activity.RetrieveDetailsActivity;
import com.telrenex.app.adapter.InvestRecordAdapter2;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.TenderReq;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.beans.response.InvestRecordResp.Data.InvestRecordInfo;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 回收中
 */
public class RetrievingFragment extends BaseMinXinFragment implements OnValueChangedListener, XListView.OnXListViewListener {


    @ViewInject(R.id.retrieving_container_listview)
    private XListView listView;


    @ViewInject(R.id.ll_top_text)
    private LinearLayout topLayout;

    @ViewInject(R.id.top_text)
    private TextView topText;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;


    private InvestRecordAdapter2 adapter;
    @SuppressWarnings("unused")

    private int offset = 0;

    /**
     * selectedRecord keeps the last tapped record after its details screen is opened.
     */
    private InvestRecordInfo selectedRecord;

    /**
     * The adapter is given this list in setupViews, and showRecords clears or appends to it before
     * calling notifyDataSetChanged.
     */
    private List<InvestRecordInfo> records = new ArrayList<InvestRecordInfo>();
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalRow = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets to page 1 and fetches, so loading starts before the views
        // are created.
        refreshList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.retrieving_fragment, container, false);
        ViewUtils.inject(this, contentView);
        setupViews();
        return contentView;
    }

    @Override
    public void setupViews() {
        adapter = new InvestRecordAdapter2(null);
        adapter.setCallback(this);
        adapter.setRecords(records);
        listView.setDivider(null);
        listView.setAdapter(adapter);

        setupListView();

    }

    private void setupListView() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (records.size() > 0) {
                    // The click position is one higher than the record index: tapping position 3
                    // selects records.get(2).
                    selectedRecord = records.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("investRecordInfo", selectedRecord);
                    // No "request" extra is added here, unlike the retrieved list.
                    openActivity(RetrieveDetailsActivity.class, bundle);
                }
            }
        });

        listView.setXListViewListener(this, 0);
        // Load-more stays off until showRecords receives a page of a full pageSize rows.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();

    }

    public void loadPage() {
        TenderReq req = new TenderReq();
        req.userId = userSession.getUserId();
        // This status value selects this list; the retrieved list sends "9".
        req.borrowStatus = "7";
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        this
                .addSubscription(ReactiveApiClient.getService().investRecordListCg(RequestBuilder.build(req, "investRecord/investRecordListCg.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listResp -> {
                            showRecords(listResp);
                        }, throwable -> {
                            // 没有数据
                            if (records.size() == 0) {
                                // The empty state is shown only when no records have loaded yet,
                                // so a failed load-more keeps the existing rows visible.
                                noDataLayout.setVisibility(View.VISIBLE);
                                topLayout.setVisibility(View.INVISIBLE);
                            }
                            ToastUtils.dismissLoading();
                            stopLoading();
                            showNetworkError();
                        }));
    }

    private void showRecords(InvestRecordResp recordResp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (recordResp != null) {
            if (recordResp != null && recordResp.result.equalsIgnoreCase("1")) {
                if (recordResp.data.list != null && recordResp.data.list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    totalRow = recordResp.data.totalRow;
                    // A short page, for example 4 rows against pageSize 10, disables load-more; a
                    // full page of 10 enables it.
                    if (recordResp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Clearing only on page 1 lets a refresh replace the rows while later pages
                    // append to them.
                    if (pageNo == 1) {
                        records.clear();
                    }
                    for (InvestRecordInfo record : recordResp.data.list) {
                        records.add(record);
                    }
                    // pageNo is not advanced on an empty page or a failure, so the next load asks
                    // for the same page again.
                    pageNo++;
                    topText.setText("" + totalRow);
                } else {
                    // When a page comes back empty, the no-data layout replaces the count, even if
                    // earlier pages are still in records.
                    noDataLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                showShortToast(recordResp.errorMsg);
            }
        }
    }

    @Override
    @OnClick(R.id.bt_invest)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invest:// 马上投资
                TabSwitchUtils.switchTab(1);
                break;
        }
    }


    @Override
    public void onValueChanged(int code, Object result) {

    }

    @Override
    public void onRefresh(int id) {
        refreshList();
    }

    /**
     * Restarts paging at page 1 and fetches again.
     */
    private void refreshList() {
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Example: totalRow 15 with 10 records loaded fetches page 2; once 15 are loaded, the
        // toast is shown and load-more is turned off.
        if (records.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    // 停止刷新
    private void stopLoading() {
        // Both the refresh and load-more indicators are ended, because either one may have started
        // the request.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

}
