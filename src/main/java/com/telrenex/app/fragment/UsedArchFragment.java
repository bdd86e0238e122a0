/*
 * Lists the user's used coupons (status 2, type 0) in an XListView with pull-to-refresh and
 * load-more, 10 per page. refreshList resets to page 1 and calls loadPage, which requests the
 * current page. onCouponsLoaded stops the list's loading indicators, appends the page to the
 * coupons list that the adapter also holds, and advances pageNo. onLoadMore compares the loaded
 * count with the server's totalCount to decide whether to fetch again.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.UsedCouponAdapter;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.UnUserArchReq;
import com.telrenex.app.beans.response.FindAllCouponTicketResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class UsedArchFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {

    private UsedCouponAdapter adapter;
    @ViewInject(R.id.my_arch_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data) private RelativeLayout noDataLayout;

    /**
     * The adapter is built over this same list instance, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList<FindAllCouponTicketResp.Data.CouponInfo> coupons = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Taken from each successful non-empty response; onLoadMore uses it to stop paging.
     */
    private int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts from onCreate; its result is handled later through the main-thread
        // callback.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_arch_fragment_use, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    public void loadPage() {

        UnUserArchReq couponReq = new UnUserArchReq();
        couponReq.userId = userSession.getUserId();
        couponReq.type = 0;
        couponReq.status = 2;//已使用
        couponReq.pageNo = pageNo;
        couponReq.pageSize = pageSize;

        ToastUtils.showLoading(getActivity());

        // Failures also stop the refresh and load-more indicators, so the list does not stay in a
        // loading state.
        addSubscription(ReactiveApiClient.getService().findAllCouponTicketNew(RequestBuilder.build(couponReq, "couponTicket/findAllCouponTicketNew.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onCouponsLoaded(resp), throwable -> {
                    ToastUtils.dismissLoading();
                    finishListLoading();
                    showNetworkError();
                })
        );

    }

    private void onCouponsLoaded(FindAllCouponTicketResp resp) {
        ToastUtils.dismissLoading();
        finishListLoading();
        if (resp != null) {
            // A result of "1" means success; any other result shows the server's errorMsg and
            // leaves the list unchanged.
            if (resp != null && resp.result.equalsIgnoreCase("1")) {
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    totalCount = resp.data.totalCount;

                    // A short page is treated as the last one: for example, 7 items at page size
                    // 10 turns load-more off.
                    if (resp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                    // Page 1 replaces the earlier items, so a refresh does not duplicate them.
                    if (pageNo == 1) coupons.clear();
                    for (FindAllCouponTicketResp.Data.CouponInfo couponInfo: resp.data.list) {
                        coupons.add(couponInfo);
                    }
                    // Advances only after a non-empty page, so an empty response repeats the same
                    // page number next time.
                    pageNo++;
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                showShortToast(resp.errorMsg);
            }
        }
    }

    @Override
    public void initView() {
        adapter = new UsedCouponAdapter(getActivity(), coupons);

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
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(int groupId) {
        refreshList();
    }

    private void refreshList(){
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int groupId) {
        // For example, with 20 loaded and a totalCount of 20, this shows the no-more message and
        // turns load-more off instead of requesting page 3.
        if(coupons.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    private void finishListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

}
