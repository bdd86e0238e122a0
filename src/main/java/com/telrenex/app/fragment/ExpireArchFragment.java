/*
 * Shows a paged list of the signed-in user's coupon tickets, requested with type 0 and status 3
 * from couponTicket/findAllCouponTicketNew.mxd. The first page is requested in onCreate, and later
 * pull-to-refresh and load-more on the XListView call loadPage. All requests share one pageNo
 * counter: refreshList resets it to 1, and each non-empty successful response advances it. Rows
 * build up in couponList, which the CouponTicketAdapter reads, and a no-data layout appears for
 * empty pages. Rows react to taps with no action.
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
import com.telrenex.app.adapter.CouponTicketAdapter;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.UnUserArchReq;
import com.telrenex.app.beans.response.FindAllCouponTicketResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ExpireArchFragment extends BaseMinXinFragment implements XListView.IXListViewListener {

    @ViewInject(R.id.my_arch_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    /**
     * List shared with the adapter; it is cleared only when page 1 arrives.
     */
    private List<FindAllCouponTicketResp.Data.CouponInfo> couponList = new ArrayList<>();
    private CouponTicketAdapter adapter;
    /**
     * 1-based number of the next page to request; it is advanced only after a non-empty page is
     * appended.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Server total, read as an int, which onLoadMore compares with the rows already held.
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
        contentView = inflater.inflate(R.layout.my_arch_fragment_use, container, false);
        // Fills listView and noDataLayout from their @ViewInject ids; this must happen before
        // initList uses listView.
        ViewUtils.inject(this, contentView);
        initList();
        return contentView;
    }

    public void loadPage() {
        UnUserArchReq req = new UnUserArchReq();
        req.userId = UserSession.getUserId();
        // Fixed filter values type 0 and status 3 are sent with every page.
        req.type = 0;
        req.status = 3;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().findAllCouponTicketNew(RequestBuilder.build(req,
                "couponTicket/findAllCouponTicketNew.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onCouponsLoaded(resp),err -> {
                    ToastUtils.dismissLoading();
                    stopLoading();
                    showNetworkError();
                }));
    }

    /**
     * Dismisses the dialog and stops both indicators first. A null response then ends the method
     * without notifying the adapter.
     */
    private void onCouponsLoaded(FindAllCouponTicketResp resp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (resp != null) {
            if (resp == null || !resp.result.equalsIgnoreCase("1")) {
                // A result other than "1" (compared ignoring case) shows the server's errorMsg and
                // leaves the rows as they were.
                showShortToast(resp.errorMsg);
                return;
            }
            if (resp.data.list != null && resp.data.list.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                totalCount = resp.data.totalCount;
                // With pageSize 10, a page of 3 rows turns pull-to-load off. A full page of 10
                // keeps it on, and onLoadMore stops by comparing against totalCount.
                if (resp.data.list.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // Page 1 replaces the held coupons; later pages are appended.
                if (pageNo == 1) {
                    couponList.clear();
                }
                for (FindAllCouponTicketResp.Data.CouponInfo couponInfo : resp.data.list) {
                    couponList.add(couponInfo);
                }
                pageNo++;
            } else {
                // An empty page shows the no-data layout and leaves pageNo, totalCount and any
                // rows already loaded unchanged.
                noDataLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initList() {
        adapter = new CouponTicketAdapter(getActivity(), couponList);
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
        // Example: with totalCount 10 and 10 coupons held, no request is sent; the toast appears
        // and load-more is switched off.
        if (couponList.size() >= totalCount) {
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
