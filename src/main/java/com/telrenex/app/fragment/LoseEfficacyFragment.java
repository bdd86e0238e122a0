/*
 * Lists coupons from the couponTicket/findTimingRed.mxd endpoint one page at a time in a
 * pull-to-refresh XListView, and opens EffectLastDetailActivity for a tapped row. Loading starts
 * in onCreate. A refresh resets pageNo to 1, and load-more fetches the next page unless items
 * already holds totalCount entries. handleResponse appends each page to the shared items list that
 * the adapter reads, advances pageNo, and turns pull-load on or off by comparing the page length
 * with pageSize.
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
import com.telrenex.app.adapter.CouponEffectAdapter;
import com.telrenex.app.activity.EffectLastDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.UnUserArchReq;
import com.telrenex.app.beans.response.TimingRedResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;

public class LoseEfficacyFragment extends BaseMinXinFragment implements XListView.OnXListViewListener{
	@ViewInject(R.id.my_arch_container_listview)
	private XListView listView;
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataView;

	private CouponEffectAdapter adapter;
	private ArrayList<TimingRedResp.Data.RedemptionVoList> items = new ArrayList<TimingRedResp.Data.RedemptionVoList>();
	/**
	 * The next page to request; it starts at 1 and advances only after a non-empty page arrives.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int totalCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_untake_effect,container, false);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	public void loadPage() {
		UnUserArchReq req = new UnUserArchReq();
		req.userId = appContext.getUserId();
		req.type = 7;
		req.status = 0;
		req.pageNo = pageNo;
		req.pageSize = pageSize;
		ToastUtils.showLoading(getActivity());
		// The response is handled on the main thread; on error the loading dialog and the list's
		// refresh and load-more states are stopped before the network error is shown.
		addSubscription(ReactiveApiClient.getService().findTimingRed(RequestBuilder.build(req, "couponTicket/findTimingRed.mxd"))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(resp -> handleResponse(resp), throwable -> {
                    ToastUtils.dismissLoading();
                    stopLoading();
                    showNetworkError();
                }));
	}

	private void handleResponse(TimingRedResp resp){
		ToastUtils.dismissLoading();
		stopLoading();
		if (resp!=null) {
			if (resp!=null&& resp.result.equalsIgnoreCase("1")) {
				if (resp.data.list != null && resp.data.list.size() > 0) {
					noDataView.setVisibility(View.GONE);
					totalCount = resp.data.totalCount;
					// A page shorter than pageSize is the last one: with totalCount 23 and
					// pageSize 10, pages of 10, 10 and 3 arrive, and the page of 3 turns pull-load
					// off.
					if (resp.data.list.size() < pageSize) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}

					// Page 1 replaces the list, so a refresh does not duplicate rows, while later
					// pages append.
					if (pageNo == 1) {
						items.clear();
					}
					for (TimingRedResp.Data.RedemptionVoList item : resp.data.list) {
						items.add(item);
					}
					pageNo++;
				} else {
					// An empty list shows the no-data view and leaves items and pageNo as they
					// were.
					noDataView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			} else {
				showShortToast(resp.errorMsg);
			}
		}
	}

	@Override
	public void initView() {

		adapter = new CouponEffectAdapter(getActivity(), items);
		listView.setDivider(null);
		listView.setAdapter(adapter);

		setupListView();
	}

	/**
	 * 跳转详情页面
	 */
	private void setupListView(){
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// Positions from the list are one ahead of items, so row position 1 maps to items
			// index 0.
			TimingRedResp.Data.RedemptionVoList couponInfo = items.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("couponInfo", couponInfo);
			openActivity(EffectLastDetailActivity.class, bundle);
		});
		listView.setXListViewListener(this, 0);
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

	private void refreshList() {
		pageNo = 1;
		loadPage();
	}

	/**
	 * Requests the next page only while fewer rows are held than totalCount; otherwise it shows a
	 * toast and disables pull-load.
	 */
	@Override
	public void onLoadMore(int id) {
		//加载更多
		if (items.size() >= totalCount) {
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
