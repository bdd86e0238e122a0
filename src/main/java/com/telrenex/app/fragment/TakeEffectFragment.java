/*
 * Shows a paged list of redemption records from findTimingRed requested with status 2, and opens a
 * detail screen for a tapped row. onCreate starts the first load through refreshList, which resets
 * pageNo to 1. onLoadMore requests the current pageNo until redemptionList holds totalCount rows.
 * onRedemptionsLoaded clears the list when handling page 1, appends each non-empty page, advances
 * pageNo and then redraws the adapter.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.EffectDetailActivity;
import com.telrenex.app.adapter.RedemptionAdapter2;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.UnUserArchReq;
import com.telrenex.app.beans.response.TimingRedResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 已生效
 */
public class TakeEffectFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {

    @ViewInject(R.id.my_arch_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataView;


    private RedemptionAdapter2 adapter;
    /**
     * The row total from the last non-empty page. It stays 0 until one arrives.
     */
    private int totalCount;
    /**
     * Handed to RedemptionAdapter2 in initView. The loader only clears and refills this same list
     * object.
     */
    private ArrayList<TimingRedResp.Data.RedemptionVoList> redemptionList = new ArrayList<>();
    /**
     * The next page to request. It goes up by one after each non-empty page is stored.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request starts here, before onCreateView has built the list. Its result is
        // handled later on the main thread.
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_untake_effect, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    public void loadPage() {
        UnUserArchReq unUserArchReq = new UnUserArchReq();
        unUserArchReq.userId= userSession.getUserId();
        unUserArchReq.type = 7;
        unUserArchReq.status = 2;//1-未生效,2-已生效
        unUserArchReq.pageNo = pageNo;
        unUserArchReq.pageSize = pageSize;
        // The loading dialog shown here is dismissed on both the success path and the failure
        // path.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient
                .getService()
                .findTimingRed(RequestBuilder.build(unUserArchReq, "couponTicket/findTimingRed.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timingRedResp -> {
                    onRedemptionsLoaded(timingRedResp);
                }, throwable -> {
                    // A failed request leaves pageNo unchanged, so the next pull asks for the same
                    // page again.
                    ToastUtils.dismissLoading();
                    stopLoading();
                    showNetworkError();
                }));

    }

    private void onRedemptionsLoaded(TimingRedResp timingRedResp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (timingRedResp != null) {

            // result is read only after the null check. When it is not "1" (compared ignoring
            // case), errorMsg is toasted and the list stays as it was.
            if (timingRedResp != null && timingRedResp.result.equalsIgnoreCase("1")) {

                if (timingRedResp.data.list != null && timingRedResp.data.list.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    totalCount = timingRedResp.data.totalCount;
                    // For example, with pageSize 10 a page of 4 rows turns pull-to-load off, and a
                    // full page of 10 turns it on.
                    if (timingRedResp.data.list.size() < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                    if(pageNo==1) {
                        redemptionList.clear();
                    }
                    for (TimingRedResp.Data.RedemptionVoList list : timingRedResp.data.list) {
                        redemptionList.add(list);
                    }
                    pageNo++;
                }else {
                    // An empty first page empties the list before the no-data view is shown. An
                    // empty later page keeps the rows already loaded.
                    if (pageNo == 1) {
                        redemptionList.clear();
                    }
                    noDataView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                showShortToast(timingRedResp.errorMsg);

            }
        }
    }

    @Override
    public void initView() {
        adapter = new RedemptionAdapter2(getActivity(), redemptionList);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // XListView position 1 maps to redemptionList index 0. The row is passed to
            // EffectDetailActivity as a Serializable under the key couponInfo.
            TimingRedResp.Data.RedemptionVoList couponInfo = redemptionList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponInfo", couponInfo);
            openActivity(EffectDetailActivity.class, bundle);

        });

        listView.setXListViewListener(this, 0);
        // Pull-to-load stays off until a full page turns it on.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(int id) {
        refreshList();
    }

    private void refreshList(){
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int id) {
        // For example, totalCount 23 is reached after pages of 10, 10 and 3 rows, and then loading
        // stops. Before any rows arrive totalCount is 0, so this branch is taken.
        if (redemptionList.size() >= totalCount) {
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
