/*
 * Shows a paged list of redemption records from findTimingRed requested with status 1, and opens a
 * detail screen for a tapped row. onCreate triggers the first load through refreshList, which sets
 * pageNo back to 1, and pull gestures call onRefresh or onLoadMore. onRedemptionsLoaded runs on
 * the main thread: it empties the list when handling page 1, appends each non-empty page,
 * increments pageNo and notifies the adapter. totalCount from the server decides when onLoadMore
 * stops requesting.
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
 * 未生效
 */
public class UnTakeEffectFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {

    @ViewInject(R.id.my_arch_container_listview)
    private XListView listView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataView;


    private RedemptionAdapter2 adapter;
    /**
     * Set from each non-empty page. It remains 0 until the first rows arrive.
     */
    private int totalCount;
    /**
     * Given to RedemptionAdapter2 in initView. The loader only clears and adds to this same
     * object, never reassigning it.
     */
    private ArrayList<TimingRedResp.Data.RedemptionVoList> redemptionList = new ArrayList<>();
    /**
     * The page requested next. It increases only after a page with rows has been stored.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request begins here, before onCreateView has injected listView and noDataView. The
        // response is delivered later on the main thread.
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
        //获取不同状态下的赠金信息
        UnUserArchReq unUserArchReq = new UnUserArchReq();
        unUserArchReq.userId=userSession.getUserId();
        unUserArchReq.type = 7;
        unUserArchReq.status = 1;//1-未生效,2-已生效
        unUserArchReq.pageNo = pageNo;
        unUserArchReq.pageSize = pageSize;
        // The loading dialog is dismissed in both the success handler and the error handler.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient
                .getService()
                .findTimingRed(RequestBuilder.build(unUserArchReq, "couponTicket/findTimingRed.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timingRedResp -> {
                    onRedemptionsLoaded(timingRedResp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    // pageNo is not changed on error, so the following pull asks for the same
                    // page.
                    stopLoading();
                    showNetworkError();

                }));

    }

    private void onRedemptionsLoaded(TimingRedResp timingRedResp) {
        ToastUtils.dismissLoading();
        stopLoading();
        if (timingRedResp != null) {

            // result is read only inside the null check. A value other than "1" (compared ignoring
            // case) toasts errorMsg and leaves the list untouched.
            if (timingRedResp != null && timingRedResp.result.equalsIgnoreCase("1")) {

                if (timingRedResp.data.list != null && timingRedResp.data.list.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    totalCount = timingRedResp.data.totalCount;
                    // For example, with pageSize 10 a 3-row page disables pull-to-load and a
                    // 10-row page enables it.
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
                    // An empty page 1 clears the list, while an empty later page keeps the rows
                    // already loaded. In both cases the no-data view is shown.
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
            // The position is shifted by one, so XListView position 1 is redemptionList index 0.
            // That row goes to EffectDetailActivity as a Serializable under the key couponInfo.
            TimingRedResp.Data.RedemptionVoList couponInfo = redemptionList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponInfo", couponInfo);
            openActivity(EffectDetailActivity.class, bundle);
        });

        listView.setXListViewListener(this, 0);
        // Pull-to-load is off until a full page switches it on.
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
        // For example, with totalCount 12 the pages of 10 and 2 rows fill the list, and the next
        // pull stops here. Because totalCount starts at 0, an empty list also lands here.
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
