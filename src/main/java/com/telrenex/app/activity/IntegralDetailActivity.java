/*
 * Shows the user's points records as a paged list loaded from the server. reload resets pageNo to
 * 1 and calls requestDetails, which sends userId, pageNo and pageSize and passes the reply to
 * onDetailsLoaded on the main thread. Pull-to-refresh goes through reload, while pull-up calls
 * requestDetails with the current pageNo. The details list is shared with the adapter;
 * onDetailsLoaded fills it, records totalCount and advances pageNo, and onLoadMore later compares
 * the list size against totalCount.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.IntegralAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.IntegralDetail;
import com.telrenex.app.beans.request.IntegralDetailReq;
import com.telrenex.app.beans.response.IntegralDetailResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class IntegralDetailActivity extends BaseMXActivity implements
		XListView.OnXListViewListener {
	private List<IntegralDetail> details = new ArrayList<IntegralDetail>();
	@ViewInject(R.id.lv_contact)
	private XListView listView;
	private IntegralAdapter adapter;
	private Context context;
	private int pageNo = 1;// 当前页码
	private int pageSize = 10;// 每页多少条
	/**页面初始化服务器请求中的参数定义**/
	private int totalCount = 0;// 总条数
	@ViewInject(R.id.no_data)
	private RelativeLayout noDataLayout;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_integral_detail;
    }

	@Override
	public void initView() {
		context = this;

		// The request is asynchronous and its result is observed on the main thread, so
		// onDetailsLoaded runs only after this method has returned and the adapter below exists.
		reload();

		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("积分明细")
				.setIsListenNetwork(true);
		adapter = new IntegralAdapter(context, details);
		// 判断个人积分明细还是否有数据
		if (details == null && totalCount <= 0) {
			showShortToast("还没有积分交易记录哦！");
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			setupListView();
			listView.setPullLoadEnable(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadData() {

	}

	private void setupListView() {
		listView.setDivider(null);
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(true);
		listView.updateRefreshTime();

	}


	/**
	 * 服务器请求
	 */
	private void requestDetails() {
		ToastUtils.showLoading(this);
		IntegralDetailReq req = new IntegralDetailReq();
		req.userId = app.getUserId();
		req.pageNo = pageNo;
		req.pageSize = pageSize;

		addSubscription(ReactiveApiClient.getService()
				.findJfLogOneMonth(RequestBuilder.build(req, "jfLog/findJfLogOneMonth.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resp -> onDetailsLoaded(resp), throwable -> {
					stopLoading();
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));
	}

	private void onDetailsLoaded(IntegralDetailResp resp) {
		ToastUtils.dismissLoading();
		stopLoading();
		// Only a reply whose result is "1" changes the list; a null reply or any other result
		// leaves the list and pageNo as they were.
		if (null != resp && "1".equalsIgnoreCase(resp.result)) {
			totalCount = resp.data.totalRow;
			if (resp.data.list == null || resp.data.list.size() <= 0) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				// The first page attaches the adapter and drops old rows, so a refresh replaces
				// the list instead of appending to it.
				if (pageNo == 1) {
					listView.setAdapter(adapter);
				}
				if (pageNo == 1) {
					details.clear();
				}
				for (int i = 0; i < resp.data.list.size(); i++) {
					details.add(resp.data.list.get(i));
				}
				if (totalCount > details.size()) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				// pageNo advances only after a non-empty page.
				pageNo = pageNo + 1;
				listView.setPullLoadEnable(true);

			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化数据
	 */
	private void reload() {
		pageNo = 1;
		requestDetails();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(int id) {
		reload();
	}

	/**
	 * 停止刷新
	 */
	private void stopLoading() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.updateRefreshTime();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore(int id) {
		// With pageSize 10 and totalRow 25, successive pages give 10, 20 and then 25 rows; once 25
		// rows are held, a further pull-up stops here without sending a request.
		if (details.size() >= totalCount) {
			showShortToast("没有更多数据了");
			listView.setPullLoadEnable(false);
			return;
		}
		requestDetails();
	}

}
