/*
 * Lists overdue repayment records, fetched page by page with status "2", and opens an overdue
 * detail screen for a tapped row. onResume, when a session is logged in, calls onRefresh, which
 * resets pageNo to 1 and loads; onLoadMore fetches further pages while dataList holds fewer than
 * totalCount rows. Each reply fills dataList, which the adapter shares, updates pageNo and
 * pull-to-load, and sends totalCount to both the badge and the overdue count text of the host
 * MyRepaymentRecordActivity. updateEmptyView then chooses between the list and the empty view and
 * notifies the adapter.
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
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.adapter.RepaymentOverdueAdapter;
import com.telrenex.consume.activity.MyRepaymentRecordActivity;
import com.telrenex.consume.activity.RepaymentOverdueDetailsActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.RepaymentReq;
import com.telrenex.consume.beans.response.RepaymentResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RepaymentOverdueFragment extends BaseMinXinFragment implements XListView.OnXListViewListener{
	@ViewInject(R.id.listView)
    private XListView listView;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout emptyView;
	RepaymentOverdueAdapter adapter;
    @ViewInject(R.id.rl_content)
    private List<RepaymentResp.Data.RepaymentInfo> dataList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();
    private RepaymentResp.Data.RepaymentInfo selectedInfo = new RepaymentResp.Data.RepaymentInfo();
    /**
     * Page to request next; onRefresh sets it to 1, and only a non-empty reply raises it.
     */
    private int pageNo = 1;
    private int pageSize = 5;
    MyRepaymentRecordActivity activity;
	/**
	 * Zero until the first successful reply, so the empty view shows for a zero total.
	 */
	private int totalCount;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_repayment_overdue, container, false);
		ViewUtils.inject(this, rootView);
		// The cast requires MyRepaymentRecordActivity as host, since both updateBadge and
		// setOverdueCountText are called on it.
		activity= (MyRepaymentRecordActivity) getActivity();
		initData();		
		return rootView;
	}
	
	@Override
	public void initData() {
		// Attached to the list only once a non-empty page arrives.
		adapter = new RepaymentOverdueAdapter(dataList,activity);

		initListView();
	}

	@Override
	public void onLoadData() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 显示 是否有逾期
	 */
	private void updateEmptyView() {
		if (totalCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Notifies the adapter again, so the list also redraws after an error reply.
		adapter.notifyDataSetChanged();
	}

	private void loadRepaymentList() {
		ToastUtils.showLoading(activity);
		RepaymentReq repaymentReq = new RepaymentReq();
		repaymentReq.userId = UserSession.getUserId();
		// Status "2" selects this tab's records; the other fragments here send "1" and "0".
		repaymentReq.status = "2";
		repaymentReq.pageNo = pageNo;
		repaymentReq.pageSize = pageSize;
		LoanService.getInstance().findRepaymentList(repaymentReq, new JsonResponseHandler<RepaymentResp>(RepaymentResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, RepaymentResp response) {
				ToastUtils.dismissLoading();
				// Stops both pull gestures before the result is checked.
				stopLoading();
				if(response.result != null && "1".equalsIgnoreCase(response.result)) {
					if(response.data != null){
						totalCount = response.data.totalCount;
						activity.updateBadge(totalCount);
						// Of the three fragments here, only this one pushes the total to the
						// overdue count text.
						activity.setOverdueCountText(totalCount);
                        if(response.data.list.size() > 0){
                          	if (listView.getAdapter() == null) {
                          		listView.setAdapter(adapter);
                          	}
							if (pageNo == 1) {
							  	// Cleared only when a page-1 reply has rows, so an empty refresh
							  	// keeps the rows already held.
							  	dataList.clear();
							}
                            dataList.addAll(response.data.list);
                            // With pageSize 5 and totalCount 7, page 1 leaves 5 rows and keeps
                            // load-more on; page 2 brings 7 and turns it off.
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
				// Skipped on a parse failure, which only dismisses the dialog and reports a
				// network error.
				updateEmptyView();
			}
			
			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				showNetworkError();
			}
		});
	}
	
	private void initListView() {
		listView.setDivider(null);
		listView.setXListViewListener(this, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (dataList.size() > 0) {
					// The clicked position minus one indexes dataList, so position 1 maps to the
					// first record.
					selectedInfo = dataList.get(position -1);
					Bundle args = new Bundle();
					args.putSerializable("repaymentInfo",selectedInfo);
					openActivity(RepaymentOverdueDetailsActivity.class, args);
				}
			}
		});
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
		// Stops paging once the held rows reach the server total, without a request.
		if (dataList.size() >= totalCount) {
			showShortToast("没有更多数据了");
			listView.setPullLoadEnable(false);
		}
		else {
			loadRepaymentList();
		}
	}

	private void stopLoading() {
        // Null check guards the case where injection has not set listView.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 1, keeping the count text and badge current.
		if(UserSession.isLoggedIn()) {
			onRefresh(0);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the loading dialog if a request is still pending when the fragment stops.
		ToastUtils.dismissLoading();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also closes it when the fragment is destroyed.
		ToastUtils.dismissLoading();
	}
}
