/*
 * Lists the user's invest records with borrow status 2 or 6 and isLeBorrow=1 a page at a time,
 * from investRecord/investRecordListCg.mxd. The first page is requested in onCreate, and
 * onCreateView injects the views and passes investRecords to InvestRecordAdapter3 at construction.
 * After each page is merged into that list, notifyDataSetChanged is called. Refresh restarts at
 * page 1 and replaces the list, and load-more fetches the next page until the held count reaches
 * totalRow. Row taps do nothing here.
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
import com.telrenex.app.adapter.InvestRecordAdapter3;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BidLeCarefreeJoinFragment extends BaseMinXinFragment
        implements OnValueChangedListener, XListView.OnXListViewListener {

    @ViewInject(R.id.tendering_container_listview)
    private XListView listView;

    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextLayout;

    @ViewInject(R.id.top_text)
    private TextView topText;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    @ViewInject(R.id.bt_invest)
    Button btnInvest;


    private InvestRecordAdapter3 adapter;
    private List<InvestRecordResp.Data.InvestRecordInfo> investRecords = new ArrayList<>();
    /**
     * 1-based page to request next; it is bumped after each non-empty successful page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server-reported total, left at its default 0 until a non-empty page arrives.
     */
    private int totalRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts at creation, before the views exist; the response handler updates the
        // injected views when it runs.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tendering_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    public void loadPage() {
        // The status filter "2,6" is sent as one comma-separated parameter value; pageNo is read
        // at the moment the URL is built.
        String url = "investRecord/investRecordListCg.mxd?userId=" + userSession.getUserId() + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&borrowStatus=" + "2,6" + "&isLeBorrow=1";
        ToastUtils.showLoading(getActivity());
        AppApi.getInstance().getInvestRecord(url, new JsonResponseHandler<InvestRecordResp>(InvestRecordResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, InvestRecordResp response) {
                ToastUtils.dismissLoading();
                stopLoading();
                if (response != null) {
                    if (response != null && response.result.equalsIgnoreCase("1")) {
                        if (response.data.list != null && response.data.list.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            totalRow = response.data.totalRow;
                            // With pageSize 10, a 4-record page turns load-more off and a
                            // 10-record page turns it on. A final page of exactly 10 therefore
                            // leaves it on until onLoadMore compares the held count with totalRow.
                            if (response.data.list.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Only a refresh, where pageNo is 1, discards the old records; later
                            // pages append.
                            if (pageNo == 1) {
                                investRecords.clear();
                            }
                            Iterator<InvestRecordResp.Data.InvestRecordInfo> iterator = response.data.list.iterator();
                            while (iterator.hasNext()) {
                                investRecords.add(iterator.next());
                            }
                            // Not advanced on empty or failed pages, so the next load-more asks
                            // for the same page again.
                            pageNo++;
                            topText.setText("" + totalRow);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            topTextLayout.setVisibility(View.INVISIBLE);
                        }
                        // Runs for both the filled case and the empty case, so the adapter redraws
                        // from the current contents of investRecords.
                        adapter.notifyDataSetChanged();
                    } else {
                        showShortToast(response.errorMsg);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The empty-state view is shown on failure only while no record is held.
                if (investRecords.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    topTextLayout.setVisibility(View.INVISIBLE);
                }
                ToastUtils.dismissLoading();
                stopLoading();
                showNetworkError();
            }
        });
    }

    @Override
    public void initViews() {
        btnInvest.setVisibility(View.GONE);
        adapter = new InvestRecordAdapter3(getActivity(), investRecords, true);
        adapter.setListener(this);
        //设置分割线透明
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setXListViewListener(this, 0);
        // Off until a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onValueChanged(int code, Object value) {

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
        // For example, with 30 records held and totalRow 30, a toast is shown and load-more is
        // disabled instead of requesting page 4.
        if (investRecords.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    /**
     * Stops both indicators, because one handler serves refresh and load-more alike.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
    }
}
