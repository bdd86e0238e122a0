/*
 * Fund collection list with pull-to-refresh, paged load-more and swipe-to-delete. Every onResume
 * calls onRefresh, which resets pageNo to 1 and calls requestCollections. Each successful page
 * with items is added to collectionList, which the adapter shares, and advances pageNo. onLoad
 * compares the list size with the server's totalCount to decide whether to request another page.
 * The swipe menu has one delete item; it asks the server to remove the fund at that position and,
 * once the server confirms, drops it from the local list.
 */
package com.telrenex.app.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.FundCollectionAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.FundCollectionInfo;
import com.telrenex.app.beans.request.CollectionListReq;
import com.telrenex.app.beans.request.CollectionNoReq;
import com.telrenex.app.beans.response.CollectionListResp;
import com.telrenex.app.beans.response.CollectionNoResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.ScreenUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金收藏
 *
 */

public class FundCollectionActivity extends BaseMXActivity implements SwipeMenuListView.OnLoadListener, SwipeMenuListView.OnRefreshListener {

	/**
	 * The adapter is built on the same collectionList instance, so list changes appear after
	 * notifyDataSetChanged.
	 */
	private FundCollectionAdapter adapter;

	@ViewInject(R.id.lv_contact)
	private SwipeMenuListView listView;
	/**
	 * Total reported by the server; used by onLoad() to decide whether another page exists.
	 */
	private int totalCount = 0;
	/**
	 * The next page to request; when it is 1, the next response with items replaces the list
	 * instead of appending to it.
	 */
	private int pageNo = 1;
	/**
	 * Number of items asked for per page; it also sets the item step in the onLoad example below.
	 */
	private int pageSize = 10;
	private List<FundCollectionInfo> collectionList = new ArrayList<FundCollectionInfo>();
	@ViewInject(R.id.ll_null)
	private LinearLayout emptyView;


	/**
	 * Every click that reaches this handler falls to the default branch, and no action is taken.
	 */
	@Override
	@OnClick({2131558987})
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的收藏");
		// The adapter must exist before setupListView, which attaches it to the list view.
		adapter = new FundCollectionAdapter(context, collectionList);
		setupListView();
	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_fund_collection;
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新收藏列表
		onRefresh();
	}

	private void setupListView() {

		listView.setDivider(null);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 删除菜单项
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// This is the only menu item, so it arrives as index 0 in onMenuItemClick; it is
				// 66dp wide and 101dp tall.
				openItem.setBackground(R.color.color_tab_5);
				openItem.setWidth(ScreenUtils.dpToPx(context, 66));
				// set item title
				openItem.setTitle("删除");
				openItem.setTitleSize(20);
				openItem.setTitleColor(Color.WHITE);
				openItem.setHeight(ScreenUtils.dpToPx(context, 101));
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		// step 2. listener item click event
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the delete item created in the menu creator.
				switch (index) {
					case 0://删除资金收藏
						deleteCollection(position);
						break;
					default:
						break;
				}
			}
		});

		// item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

			}
		});
		adapter.notifyDataSetChanged();
	}

	/**
	 * position indexes collectionList at swipe time, and the same index is removed when the server
	 * confirms, so the list must not change order while the request is pending.
	 */
	private void deleteCollection(final int position) {
		ToastUtils.showLoading(this);
		final CollectionNoReq req = new CollectionNoReq();
		req.userId = app.getUserId();
		req.productId = collectionList.get(position).fnFundId;
		// productType "1" is the same type used when listing collections.
		req.productType = "1";
		AppApi.getInstance().deleteCollectProduct(req, new JsonResponseHandler<CollectionNoResp>(CollectionNoResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, CollectionNoResp obj) {
				ToastUtils.dismissLoading();
				// An outer result of "1" means the call was accepted; data.result then says
				// whether the delete itself succeeded, and otherwise data.msg is shown.
				if (obj == null || !"1".equalsIgnoreCase(obj.result)) {
					return;
				}
				if (obj.data != null) {
					if ("1".equalsIgnoreCase(obj.data.result)) {
						showShortToast("删除收藏基金成功");
						collectionList.remove(position);
						// Removing the last item switches to the empty view; otherwise the adapter
						// is told to redraw.
						if (collectionList.size() <= 0) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
						}
					} else {
						showShortToast(obj.data.msg);
					}

				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				showLongToast("由于网络原因，删除基金收藏失败！");
			}
		});
	}


	/**
	 * Requests page pageNo with pageSize items for product type "1", showing a loading indicator
	 * until a reply arrives.
	 */
	private void requestCollections() {
		ToastUtils.showLoading(context);
		final CollectionListReq req = new CollectionListReq();
		req.userId = app.getUserId();
		req.productType = "1";
		req.pageNo = pageNo;
		req.pageSize = pageSize;
		AppApi.getInstance().findCollectProductList(req, new JsonResponseHandler<CollectionListResp>(CollectionListResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, CollectionListResp obj) {
				ToastUtils.dismissLoading();
				// Both the refresh and load-more indicators are stopped before the result is
				// checked, so the gesture that started the request ends even on an error result.
				listView.onRefreshComplete();
				listView.onLoadComplete();
				
				if (obj == null || !"1".equalsIgnoreCase(obj.result)) {
					if (obj != null) {
						showShortToast(obj.errorMsg);
					}
					return;
				}
				if (obj.data != null) {
					// Saved so that onLoad can tell whether more items remain on the server.
					totalCount = obj.data.totalCount;
					if (totalCount <= 0) {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						if (obj.data.list.size() > 0) {
							// Page 1 replaces earlier items and later pages append; with pageSize
							// 10, page 1 fills items 0–9 and pageNo becomes 2.
							if (pageNo == 1) {
								collectionList.clear();
							}
							collectionList.addAll(obj.data.list);
							pageNo = pageNo + 1;
							listView.onRefreshComplete();
							listView.onLoadComplete();
							// setResultSize receives the number of items in this page.
							listView.setResultSize(obj.data.list.size());
						}
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				listView.onRefreshComplete();
				listView.onLoadComplete();
				showNoNetWorkToast();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any loading indicator that a request still pending at destroy time left showing.
		ToastUtils.dismissLoading();
	}

	// 加载更多
	@Override
	public void onLoad() {
		// E.g. with totalCount 23, pages 1 and 2 give 20 items, so page 3 is requested; once 23
		// are loaded, the next pull shows the toast and passes 0 to setResultSize.
		if (collectionList.size() >= totalCount) {
			showShortToast("您没有收藏更多的基金");
			listView.setResultSize(0);
		} else {
			requestCollections();
		}
	}

	// 从第一页重新加载
	@Override
	public void onRefresh() {
		// Resetting pageNo makes the next response with items replace the whole list.
		pageNo = 1;
		requestCollections();
	}
}
