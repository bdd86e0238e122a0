/*
 * Shows a paged list of score-shop items for channel "4" in an XListView with a banner header and
 * no dividers. The flow matches the channel "3" list: visibility or pull-to-refresh resets pageNo
 * to 1 and loads, load-more asks for the next page until items reach the server's totalCount, and
 * the handler appends each page to the list the adapter holds. Here the first load runs directly
 * inside setUserVisibleHint instead of being posted. An item tap, delivered by PairedShopAdapter
 * to onValueChanged, logs an event and opens GoodsInfoActivity with the item's eventId.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.GoodsInfoActivity;
import com.telrenex.app.adapter.PairedShopAdapter;
import com.telrenex.app.api.ScoreApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.ScoreGetItemByConditionRep;
import com.telrenex.app.beans.response.BankNameList;
import com.telrenex.app.beans.response.ScoreGetItemByConditionResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoreShoppingGameBagFragment extends BaseMinXinFragment implements OnValueChangedListener, XListView.OnXListViewListener {
	@ViewInject(R.id.xlv_boutique)
	private XListView listView;
	private PairedShopAdapter adapter;
	/**
	 * Same object the adapter was given in initView; reassigning it would leave the adapter
	 * showing a stale list.
	 */
	private List<BankNameList> items = new ArrayList<BankNameList>();
	/**
	 * Next page to request; refreshList sets it to 1 and each non-empty page adds one.
	 */
	private int pageNo = 1;
	private int pageOffset = 2;
	private int pageSize = 10;
	/**
	 * Starts at 0 and is overwritten by every successful response.
	 */
	private int totalCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs the request synchronously in this call, but only while no page has advanced pageNo
		// past 1.
		if (isVisibleToUser && pageNo == 1) {
			refreshList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shopping_spree, container, false);
		// Must precede initView, which dereferences the injected listView.
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	/**
	 * 网络数据
	 */
	private void loadPage() {
		ScoreGetItemByConditionRep getItemByConditionRep = new ScoreGetItemByConditionRep();
		getItemByConditionRep.channelId = "4";
		getItemByConditionRep.pageNo = pageNo;
		getItemByConditionRep.pageSize = pageSize;
		ScoreApi.getInstance().getItemByCondition(getItemByConditionRep, new JsonResponseHandler<ScoreGetItemByConditionResp>(ScoreGetItemByConditionResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, ScoreGetItemByConditionResp response) {
				stopLoading();
				// A null response or a result other than "1" skips all list updates; the
				// indicators were already stopped.
				if (response != null && response.result.equalsIgnoreCase("1")) {
					totalCount = response.data.totalCount;
					if (response.data.list != null && response.data.list.size() > 0) {
						// Fewer than pageSize items, for example 7 of 10, is taken as the final
						// page.
						if (response.data.list.size() < pageSize) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
						// On a refresh the old rows are dropped only now, after the new first page
						// has arrived.
						if (pageNo == 1) {
							items.clear();
						}

						for (BankNameList e : response.data.list) {
							items.add(e);
						}
						// An empty page leaves pageNo unchanged, so the same page is requested
						// again next time.
						pageNo++;
						listView.setPullLoadEnable(true);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				stopLoading();
				showNetworkError();
			}
		});
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void initView() {
		/**
		 * 广告位
		 */
		View mRecommenHeaderView = LayoutInflater.from(AppContext.getApplication().getBaseContext()).inflate(R.layout.shoping_banner, null);
		listView.addHeaderView(mRecommenHeaderView);
		adapter = new PairedShopAdapter(getActivity());
		adapter.setOnItemClickListener(this);
		adapter.setData(items);
		// Removes the dividers between rows for this list.
		listView.setDivider(null);
		listView.setAdapter(adapter);
		setupListView();
		// Overrides the enable set in setupListView, so load-more stays off until a page
		// arrives.
		listView.setPullLoadEnable(false);
	}

	private void setupListView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setXListViewListener(this, 0);
		listView.setPullLoadEnable(true);
		listView.updateTime();
	}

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
		// For example, 30 items loaded with totalCount 30 stops here with a toast and no request,
		// and load-more is switched off.
		if (items.size() >= totalCount) {
			showShortToast("没有更多数据");
			listView.setPullLoadEnable(false);
			return;
		}
		loadPage();
	}

	private void stopLoading() {
		// Guards against a callback arriving before the view has been injected.
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.updateTime();
		}
	}

	@Override
	public void onValueChanged(int position, Object tag) {
		trackEvent("jf_08_02_01_01", new HashMap[0]);
		// The tag is the BankNameList behind the tapped cell; only its eventId is passed to the
		// details screen.
		BankNameList e = (BankNameList) tag;
		Bundle bundle = new Bundle();
		bundle.putString("eventId", e.eventId);
		openActivity(GoodsInfoActivity.class, bundle);
	}
}
