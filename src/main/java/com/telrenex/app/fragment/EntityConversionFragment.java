/*
 * Shows a paged list of the signed-in user's points orders of order type "1", fetched from
 * jfOrder/findJfOrderVoList.mxd. The first page is requested in onCreate, and later
 * pull-to-refresh and load-more on the XListView call loadPage. All requests share one pageNo
 * counter: refreshList resets it to 1, and each non-empty successful response advances it. Rows
 * build up in jfInfoList for the JfOrderAdapter, with a no-data layout for empty pages. Tapping a
 * row opens ExchangeDetailActivity with that order under "jfInfo".
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.JfOrderAdapter;
import com.telrenex.app.activity.ExchangeDetailActivity;
import com.telrenex.app.activity.RecordConversionActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.EntityConversionReq;
import com.telrenex.app.beans.response.JfOrderListResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class EntityConversionFragment extends BaseMinXinFragment implements XListView.IXListViewListener {

    @ViewInject(R.id.record_conversion_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    /**
     * List shared with the adapter; it is cleared only when page 1 arrives.
     */
    private List<JfOrderListResp.Data.JfInfo> jfInfoList = new ArrayList<>();
    private JfOrderAdapter adapter;
    /**
     * 1-based number of the next page to request; it is advanced only after a non-empty page is
     * appended.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server total, compared by onLoadMore with the rows already held; it stays 0 until a
     * non-empty page arrives.
     */
    private int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested here, before onCreateView builds the list views.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.entity_conversion_fragment_layout, container, false);
        // Fills listView and noDataLayout from their @ViewInject ids; this must happen before
        // initList uses listView.
        ViewUtils.inject(this, contentView);
        initList();
        return contentView;
    }

    public void loadPage() {
        EntityConversionReq req = new EntityConversionReq();
        req.userId = UserSession.getUserId();
        // Order type "1" selects this fragment's list; CouponConversionFragment sends "0" to the
        // same endpoint.
        req.orderType = "1";
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        // Callbacks run on the main thread because both paths update views and the loading dialog.
        addSubscription(ReactiveApiClient.getService().findJfOrderVoList(RequestBuilder.build(req,
                "jfOrder/findJfOrderVoList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onOrdersLoaded(resp),err -> {
                    ToastUtils.dismissLoading();
                    stopLoading();
                    // A failed request shows an error message.
                    showNetworkError();
                }));
    }

    /**
     * Dismisses the dialog and stops both pull indicators before checking the result, so a
     * rejected response still leaves the list idle.
     */
    private void onOrdersLoaded(JfOrderListResp resp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (resp == null || !resp.result.equalsIgnoreCase("1")) {
            // Only a non-null response carries an errorMsg to show in the toast.
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
            return;
        }
        if (resp.data.list != null && resp.data.list.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            // totalRow is a string; a non-numeric value makes Integer.parseInt throw.
            totalCount = Integer.parseInt(resp.data.totalRow);
            // With pageSize 10, a page of 7 rows turns pull-to-load off. A full page of 10 keeps
            // it on, and onLoadMore stops by comparing against totalCount.
            if (resp.data.list.size() < pageSize) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // Page 1 replaces the held rows; later pages are appended.
            if (pageNo == 1) {
                jfInfoList.clear();
            }
            for (JfOrderListResp.Data.JfInfo jfInfo : resp.data.list) {
                jfInfoList.add(jfInfo);
            }
            pageNo++;
        } else {
            // An empty page shows the no-data layout and leaves pageNo, totalCount and any rows
            // already loaded unchanged.
            noDataLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initList() {
        adapter = new JfOrderAdapter(getActivity(), jfInfoList);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.logDebug("position:" + position);
                // 减去XListView的头部
                JfOrderListResp.Data.JfInfo jfInfo = jfInfoList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("jfInfo",jfInfo);
                openActivityWithBundle(ExchangeDetailActivity.class,bundle);
            }
        });
        // Registers this fragment for refresh and load-more callbacks with id 0. Load-more stays
        // off until a full page arrives.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onClick(View view) {}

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
        // Example: with totalCount 15 and 10 rows held, page 2 is requested; at 15 rows the toast
        // appears and load-more is switched off.
        if (jfInfoList.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    /**
     * Stops both indicators, whichever gesture started the request, and refreshes the shown update
     * time.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

}
