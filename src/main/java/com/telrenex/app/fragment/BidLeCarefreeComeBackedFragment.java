/*
 * Shows a paged list of the user's invest records with borrow status 9 and isLeBorrow=1, fetched
 * from investRecord/investRecordListCg.mxd. onCreate starts the first request through refreshList,
 * while onCreateView injects the views and wires the XListView and adapter. Each successful page
 * is appended to investRecords, the one list handed to the adapter, and then pageNo advances.
 * Pull-to-refresh resets pageNo to 1 so the next response replaces the list. Load-more compares
 * the held count with the server's totalRow, and tapping a row opens RetrieveDetailsActivity with
 * that record.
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
import com.telrenex.app.adapter.InvestRecordAdapter;
import com.telrenex.app.activity.RetrieveDetailsActivity;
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

public class BidLeCarefreeComeBackedFragment extends BaseMinXinFragment
        implements OnValueChangedListener, XListView.OnXListViewListener {

    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;

    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextLayout;

    @ViewInject(R.id.top_text)
    private TextView topText;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    @ViewInject(R.id.bt_invest)
    Button btnInvest;

    private InvestRecordAdapter adapter;
    private int pageOffset = 0;
    private List<InvestRecordResp.Data.InvestRecordInfo> investRecords = new ArrayList<>();
    /**
     * Next page to request, 1-based; it is incremented only after a non-empty successful page and
     * reset to 1 by refreshList.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Total record count reported by the server on the last non-empty page; it stays 0 until one
     * arrives, and onLoadMore compares it with the number of records held.
     */
    private int totalRow = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested as soon as the fragment is created, before its views are
        // inflated; the response handler then updates the injected views.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.retrieved_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        btnInvest.setVisibility(View.GONE);
        adapter = new InvestRecordAdapter(null, true);
        adapter.setCallback(this);
        // The adapter is given the same list instance that loadPage mutates, so only
        // notifyDataSetChanged is needed after appending.
        adapter.setRecords(investRecords);
        //设置分割线透明
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }



    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (investRecords.size() > 0) {
                    // position counts the list header, hence the -1
                    InvestRecordResp.Data.InvestRecordInfo investRecordInfo = investRecords.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("investRecordInfo", investRecordInfo);
                    bundle.putString("request","RetrievedFragment");
                    bundle.putBoolean("isLeBorrow",true);
                    startActivityWithExtras(RetrieveDetailsActivity.class, bundle);
                }

            }
        });
        // Registers this fragment for pull-to-refresh and load-more callbacks under id 0;
        // onRefresh and onLoadMore ignore the id.
        listView.setXListViewListener(this, 0);
        // Load-more stays off until a full page arrives, because loadPage turns it on only when a
        // page returns pageSize records.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    public void loadPage() {
        // borrowStatus is fixed to 9 and isLeBorrow to 1; pageNo and pageSize are read when the
        // URL is built, so refreshList must reset pageNo before calling this.
        String url = "investRecord/investRecordListCg.mxd?userId=" + userSession.getUserId() +"&pageNo="+pageNo+"&pageSize="+pageSize+"&borrowStatus="+"9"+"&isLeBorrow=1";
        ToastUtils.showLoading(getActivity());
        AppApi.getInstance().getInvestRecord(url, new JsonResponseHandler<InvestRecordResp>(InvestRecordResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, InvestRecordResp response) {
                ToastUtils.dismissLoading();
                stopLoading();
                if (response != null) {
                    if (response != null && response.result.equalsIgnoreCase("1")) {
                        if (response.data.list!=null&&response.data.list.size()>0) {
                            noDataLayout.setVisibility(View.GONE);
                            totalRow = response.data.totalRow;
                            // A short page marks the end: with pageSize 10, a page of 7 records
                            // turns load-more off, while a page of 10 leaves it on even if it is
                            // the last page.
                            if(response.data.list.size()<pageSize){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                            Iterator<InvestRecordResp.Data.InvestRecordInfo> iterator = response.data.list.iterator();
                            // On the first page the old records are dropped, so a refresh replaces
                            // the list rather than appending to it.
                            if (pageNo == 1) {
                                investRecords.clear();
                            }
                            while (iterator.hasNext()) {
                                investRecords.add(iterator.next());
                            }
                            // Advanced only here, so an empty or failed page is requested again
                            // with the same number.
                            pageNo++;
                            topText.setText("" + totalRow);
                        } else {
                            // An empty successful page shows the empty state even when records
                            // from earlier pages are still in the list.
                            noDataLayout.setVisibility(View.VISIBLE);
                            topTextLayout.setVisibility(View.INVISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showShortToast(response.errorMsg);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or parse failure shows the empty state only when nothing has been
                // loaded; otherwise the existing rows stay visible.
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
        // For example, with 20 records held and totalRow 20, no request is made, a toast is shown
        // and load-more is switched off; with 10 held, page 2 is loaded.
        if (investRecords.size() >= totalRow) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    /**
     * Ends both the refresh and load-more indicators, because the same handler serves both kinds
     * of request, and stamps the refresh time.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime();
    }
}
