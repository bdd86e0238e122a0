/*
 * Shows a paged, pull-to-refresh list of repayment records requested with status "1", and opens a
 * detail screen for a tapped row. Each resume with a logged-in session calls onRefresh, which
 * resets pageNo to 1 and fetches the first page. onLoadMore fetches further pages until dataList
 * holds totalCount rows. The response handler appends rows to dataList, which the adapter shares,
 * advances pageNo, toggles pull-to-load, pushes totalCount to the host activity's badge, and
 * switches between the list and the empty view.
 */
package com.telrenex.consume.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.adapter.RepaymentEndAdapter;
import com.telrenex.consume.activity.MyRepaymentRecordActivity;
import com.telrenex.consume.activity.RepaymentEndDetailsActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.RepaymentReq;
import com.telrenex.consume.beans.response.RepaymentResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RepaymentEndFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {
	@ViewInject(R.id.listView)
	private XListView listView;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout emptyView;
	MyRepaymentRecordActivity activity;
	RepaymentEndAdapter adapter;

	/**
	 * Shared by reference with the adapter, so changes here only show after notifyDataSetChanged.
	 */
	private List<RepaymentResp.Data.RepaymentInfo> dataList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();
	private RepaymentResp.Data.RepaymentInfo selectedInfo = new RepaymentResp.Data.RepaymentInfo();
	/**
	 * Next page to request, reset by onRefresh and advanced only after a non-empty page; with
	 * pageSize 5 and totalCount 12, pages 1 to 3 load and pageNo ends at 4.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	/**
	 * Server-reported total for this status; it drives the empty view, the badge and the stop
	 * check in onLoadMore.
	 */
	private int totalCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_repayment_end, container, false);
		ViewUtils.inject(this, rootView);
		// Throws ClassCastException under any other host; the reference feeds the loading dialog,
		// the adapter and the badge.
		activity = (MyRepaymentRecordActivity) getActivity();
		initData();
		return rootView;
	}
	
	@Override
	public void initData() {
		// Built here but attached to the list only when the first non-empty page arrives.
		adapter = new RepaymentEndAdapter(dataList, activity);
		initListView();
	}

	@Override
	public void onLoadData() {

	}

	@Override
	@OnClick({

	})
	public void onClick(View v) {

	}

	private void loadRepaymentList() {
		ToastUtils.showLoading(activity);
		RepaymentReq repaymentReq = new RepaymentReq();
		repaymentReq.userId = UserSession.getUserId();
		repaymentReq.status = "1";
		repaymentReq.pageNo = pageNo;
		repaymentReq.pageSize = pageSize;
		LoanService.getInstance().findRepaymentList(repaymentReq, new JsonResponseHandler<RepaymentResp>(RepaymentResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, RepaymentResp response) {
				ToastUtils.dismissLoading();
				// Ends both the refresh and the load-more gestures whatever the reply says.
				stopLoading();
				if(response.result != null && "1".equalsIgnoreCase(response.result)) {
					if(response.data != null){
						totalCount = response.data.totalCount;
						activity.updateBadge(totalCount);
                        // An empty page leaves dataList and pageNo as they were, so a page-1 reply
                        // with no rows keeps the earlier rows.
                        if(response.data.list.size() > 0){
                          	if (listView.getAdapter() == null) {
                          		listView.setAdapter(adapter);
                          	}
							if (pageNo == 1) {
							  	dataList.clear();
							}
                            dataList.addAll(response.data.list);
                            // With totalCount 12, 10 loaded rows keep pull-to-load on; at 12 rows
                            // it turns off.
                            if (totalCount > dataList.size()) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							pageNo++;
                      	}
						adapter.notifyDataSetChanged();
					}
				} else {
					showShortToast(response.errorMsg);
				}
				// Runs after success and after an error reply, but not after a parse failure.
				updateEmptyView();
			}
			
			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				showNetworkError();
			}
		});
	}


	/**
	 * 显示 是否没有还款记录
	 */
	private void updateEmptyView() {
		// Keyed on the server total rather than on the rows held in dataList.
		if (totalCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void initListView() {
		listView.setDivider(null);
		listView.setXListViewListener(this, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataList.size() > 0) {
					// Subtracts one from the clicked position to index dataList, so position 1
					// opens the first record.
					selectedInfo = dataList.get(position -1);
					Bundle args = new Bundle();
					args.putSerializable("repaymentInfo",selectedInfo);
					openActivity(RepaymentEndDetailsActivity.class, args);
				}
			}
		});
		// Enabled up front; the response handler turns it off once every row is loaded.
		listView.setPullLoadEnable(true);
		listView.setRefreshTime();
	}

	// OnXListViewListener
	@Override
	public void onRefresh(int id) {
		pageNo = 1;
		loadRepaymentList();
	}

	// OnXListViewListener
	@Override
	public void onLoadMore(int id) {
		// With 10 rows held and totalCount 10, this shows the no-more toast instead of sending a
		// request.
		if (dataList.size() >= totalCount) {
			showShortToast("没有更多数据了");
			listView.setPullLoadEnable(false);
		}
		else {
			loadRepaymentList();
		}
	}

	private void stopLoading() {
		// Guarded because the handler can run when listView has not been injected.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, so returning from the detail screen refreshes the list.
		if(UserSession.isLoggedIn()) {
			onRefresh(0);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes a loading dialog left open by a request still in flight when the fragment stops.
		ToastUtils.dismissLoading();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Repeated here for the case where the fragment is destroyed while the dialog is showing.
		ToastUtils.dismissLoading();
	}
}
