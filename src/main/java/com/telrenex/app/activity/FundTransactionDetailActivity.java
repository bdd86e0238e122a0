/*
 * Shows the signed-in user's fund transaction history as a paged list with pull-to-refresh and
 * load-more. initView builds the adapter around the transDetails list and fetches page 1. Refresh
 * resets to page 1, and load-more requests the current pageNum until the loaded count reaches
 * totalRows. Each reply dismisses the loading dialog, stops the list's refresh and load-more
 * indicators, and appends its items, clearing the list first only on page 1.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.TransDetailsAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.TransDetails;
import com.telrenex.app.beans.response.TransDetailsResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FundTransactionDetailActivity extends BaseMXActivity implements XListView.OnXListViewListener {
	@ViewInject(R.id.content_listview)
	private XListView listView;
	private TransDetailsAdapter adapter;
	private List<TransDetails> transDetails = new ArrayList<>();
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Total rows from the last successful reply; it starts at 0, so a load-more before the first
	 * reply takes the no-more-data branch.
	 */
	private int totalRows = 0;

	@Override
	public void loadData() {
	}

	@Override
	public int setLayoutResId() {
		return R.layout.fund_transaction_detail_activity;
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		setupViews();

		reloadFirstPage();
	}

	public void setupViews(){
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金交易明细");
		adapter = new TransDetailsAdapter(this, transDetails);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		setupListView();
	}

	private void setupListView(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(true);
		listView.updateRefreshTime();
	}

	private void loadTransDetails(){
		// Paging goes in as query parameters; page 2 of 10 gives pageNum=2&pageSize=10.
		String url = "finance/userTransInfo/transDetails.mxd?userId=" + app.getUserId() +
				"&pageNum=" + pageNum + "&pageSize=" + pageSize ;

		ToastUtils.showLoading(this);
		AppApi.getInstance().getTransDetails(url,
				new JsonResponseHandler<TransDetailsResp>(TransDetailsResp.class) {
					@Override
					public void onParsed(int i, Header[] headers, TransDetailsResp transDetailsResp) {
						ToastUtils.dismissLoading();
						stopLoading();
						if (transDetailsResp != null){
							if(transDetailsResp.result.equalsIgnoreCase("1")){
								// totalRows is updated even when the page is empty, while pageNum
								// and the list change only when items arrive.
								totalRows = transDetailsResp.data.totalRow;
								if (transDetailsResp.data.list != null && transDetailsResp.data.list.size() > 0){
									// Fewer than pageSize items marks the last page and turns
									// load-more off.
									if (transDetailsResp.data.list.size() < pageSize) {
										listView.setPullLoadEnable(false);
									} else {
										listView.setPullLoadEnable(true);
									}
									if (pageNum == 1) {
										transDetails.clear();
									}
									for (TransDetails item : transDetailsResp.data.list) {
										transDetails.add(item);
									}
									pageNum++;
								}
								// Runs for every accepted reply, including empty ones, so an empty
								// first page keeps the items already shown.
								adapter.notifyDataSetChanged();
							}else{
								showShortToast(transDetailsResp.errorMsg);
							}
						}
					}

					@Override
					public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {
						ToastUtils.dismissLoading();
						stopLoading();
						showNoNetWorkToast();
					}
				});
	}

	@Override
	@OnClick({R.id.user_center_rl_title, R.id.tv_topbar_right})
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onRefresh(int i) {
		reloadFirstPage();
	}

	private void reloadFirstPage(){
		// Restarts paging; the old rows are replaced only when the page-1 reply brings items.
		pageNum = 1;
		loadTransDetails();
	}

	@Override
	public void onLoadMore(int i) {
		if (transDetails.size() >= totalRows) {
			showShortToast("没有更多数据");
			listView.setPullLoadEnable(false);
		} else {
			loadTransDetails();
		}
	}

	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}
}
