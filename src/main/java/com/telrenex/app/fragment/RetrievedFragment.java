/*
 * Shows a paged list of the current user's investment records requested with borrowStatus "9".
 * Tapping a row opens a details screen for that record. refreshList resets pageNo to 1 and calls
 * loadPage. loadPage posts the request, and showRecords applies each response to the shared
 * records list and then notifies the adapter, which was given that list in setupViews. pageNo,
 * totalRow and records are shared by the refresh, load-more and response paths. A refresh restarts
 * at page 1, each non-empty page advances pageNo, and onLoadMore compares records.size() with
 * totalRow to decide whether to fetch again.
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
import com.telrenex.app.adapter.InvestRecordAdapter;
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
 * 已回收
 */
public class RetrievedFragment extends BaseMinXinFragment implements
        OnValueChangedListener, XListView.OnXListViewListener {

    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;

    @ViewInject(R.id.ll_top_text)
    private LinearLayout topLayout;

    @ViewInject(R.id.top_text)
    private TextView topText;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    private InvestRecordAdapter adapter;
    @SuppressWarnings("unused")
    private int offset = 0;

    /**
     * This list is modified in place, cleared on page 1 and appended on later pages, and every
     * change is followed by notifyDataSetChanged.
     */
    private List<InvestRecordInfo> records = new ArrayList<InvestRecordInfo>();
    /**
     * pageNo is the 1-based page the next loadPage will request, not the last page received.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * totalRow is the server's total record count. It is updated only by a non-empty page and is
     * used to stop load-more.
     */
    private int totalRow = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets to page 1 and fetches, so data loading starts in onCreate,
        // before the views exist.
        refreshList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.retrieved_fragment, container, false);
        ViewUtils.inject(this, contentView);
        setupViews();
        return contentView;

    }

    @Override
    public void setupViews() {

        adapter = new InvestRecordAdapter(null);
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
                    // The click position is shifted down by one before indexing: tapping position
                    // 1 opens records.get(0).
                    InvestRecordInfo info = records.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("investRecordInfo", info);
                    // The extra "request" value names this fragment; RetrievingFragment opens the
                    // same activity without it.
                    bundle.putString("request", "RetrievedFragment");
                    openActivity(RetrieveDetailsActivity.class, bundle);
                }
            }
        });

        // Id 0 is passed back to onRefresh and onLoadMore, and both ignore it.
        listView.setXListViewListener(this, 0);
        // Load-more starts disabled, and showRecords turns it on only after a full page arrives.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    public void loadPage() {
        TenderReq req = new TenderReq();
        req.userId = userSession.getUserId();
        // This value selects this list's records; RetrievingFragment sends "7" to the same
        // endpoint instead.
        req.borrowStatus = "9";
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        this
                .addSubscription(ReactiveApiClient.getService().investRecordListCg(RequestBuilder.build(req,"investRecord/investRecordListCg.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listResp -> {
                                    showRecords(listResp);
                                }
                                , throwable -> {
                                    // 没有数据
                                    if (records.size() == 0) {
                                        // The empty state appears only when nothing has loaded
                                        // yet, so a failed load-more keeps the rows already shown.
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
                if (recordResp.data.list != null
                        && recordResp.data.list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    totalRow = recordResp.data.totalRow;
                    // Example with pageSize 10: a page of 7 rows disables load-more, but a page of
                    // exactly 10 enables it even if it was the last page. In that case onLoadMore
                    // stops the next fetch by checking totalRow.
                    if (recordResp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    // Page 1 replaces the list, so a pull-to-refresh does not duplicate rows;
                    // later pages append.
                    if (pageNo == 1) {
                        records.clear();
                    }
                    for (InvestRecordInfo record : recordResp.data.list) {
                        records.add(record);
                    }
                    // pageNo advances only after a non-empty page, so an empty or failed response
                    // leads to the same page being requested again.
                    pageNo++;
                    topText.setText("" + totalRow);
                } else {
                    // An empty page shows the no-data layout and hides the top count, even when
                    // earlier pages are already in records.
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
     * Resets paging to the first page and fetches again.
     */
    private void refreshList() {
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Example: with totalRow 23, after pages 1 and 2 records holds 20, so page 3 is fetched.
        // Once it holds 23, the toast is shown and load-more is disabled.
        if (records.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    // 停止刷新
    private void stopLoading() {
        // Both indicators are stopped, whichever one started the load.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

}
