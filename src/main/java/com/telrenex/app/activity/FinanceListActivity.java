/*
 * A paged list of finance items with three sort tabs above it. Dragging horizontally across the
 * pull layout picks a tab by offset. A pull fires onLoadMore, which plays a ripple from that tab
 * and ends the pull after 500 ms. onRefresh resets to page 1 with the tab's sort order. Every
 * request goes through loadFinanceList. handleFinanceResponse replaces the list on page 1 and
 * appends on later pages. The footer loads the next page until the list size reaches the server's
 * totalCount.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.adapter.FinanceListAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CommonFinanceReq;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.beans.response.FinanceResp;
import com.telrenex.app.utils.TopBarHelper;
import com.telrenex.app.view.PullToRefreshLayout;
import com.telrenex.app.view.RippleImageView;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FinanceListActivity extends BaseMXActivity implements PullToRefreshLayout.OnRefreshListener, PullToRefreshLayout.OnHorizontalDragListener {
	/**
	 * Parallel arrays indexed by tab position 0..2; tabSelectedIcons holds each tab's highlighted
	 * icon.
	 */
	int tabIcons[] = {R.drawable.refresh_lilu, R.drawable.refresh_default, R.drawable.refresh_qixian};
	int tabSelectedIcons[] = { R.drawable.refresh_lilu_yx, R.drawable.refresh_yx, R.drawable.refresh_qixian_yx };
	String tabTitles[] = new String[] {"利率", "刷新", "期限"};
	int tabCount = tabIcons.length;
	int screenWidth;
	/**
	 * Width of each tab slice, screenWidth / tabCount, used to turn a drag offset into a tab
	 * index.
	 */
	int tabWidth;

	private FinanceListAdapter financeAdapter;
	private List<FinanceItem> financeItems = new ArrayList<FinanceItem>();
	/**
	 * Server-reported total, compared with the list size by the footer to decide whether more
	 * pages exist.
	 */
	private int totalCount;
	/**
	 * Next page to request. It is reset to 1 on reload and advanced only after a non-empty page
	 * arrives.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Stored without the "&order=" prefix; loadFinanceList adds that prefix only when the value is
	 * non-empty.
	 */
	private String order = "";// 排序参数
	/**
	 * Set when the footer is removed at the end of data, so onRefresh knows to add it back.
	 */
	private boolean noMoreData = false;

	private View loadMoreView;
	private ListView listView;
	private TextView loadMoreText;
	private View loadingIcon;
	private PullToRefreshLayout refreshLayout;
	private LinearLayout headerLayout;
	private RippleImageView rippleView;
	private RotateAnimation refreshAnimation;
	int selectedTab;
	/**
	 * Used in initView so setSelection(0) runs on a later message, after the adapter has been
	 * attached.
	 */
	Handler scrollToTopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.setSelection(0);
		}
	};

	private boolean rippling = false;
	private List<RippleImageView> tabViews = new ArrayList<RippleImageView>();

	@Override
	public int setLayoutResId() {
		return R.layout.activity_financelist;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我要投资");
		// Cleared because the adapter created below shares this list instance.
		if (financeItems != null) {
			financeItems.clear();
		}

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		tabWidth = screenWidth / tabCount;

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.content_view);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		rippleView = (RippleImageView) findViewById(R.id.rippleView);
		rippleView.setRippleColor(getResources()
				.getColor(R.color.color_tab_3), 255);
		refreshLayout.setRippleView(rippleView);
		refreshLayout.setOnHorizontalDragListener(this);

		refreshAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
		LinearInterpolator lin = new LinearInterpolator();
		refreshAnimation.setInterpolator(lin);

		addTabViews();
		initLoadMoreView();

		financeAdapter = new FinanceListAdapter(this, financeItems, "preferenceFinance");
		listView.setAdapter(financeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openBidDetail(position, false);
			}
		});

		scrollToTopHandler.sendEmptyMessage(0);
	}

	@Override
	public void loadData() {
		resetAndLoad();
	}

	private void resetAndLoad(){
		pageNo = 1;
		order = "";
		loadFinanceList(order);
	}

	public void onResume(){
		super.onResume();
	}

	private void initLoadMoreView(){
		loadMoreView = (View) View.inflate(this, R.layout.load_more, null);
		loadMoreView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
		loadingIcon = (View) loadMoreView.findViewById(R.id.loading_icon);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadmore_tv);
	}

	private void addTabViews() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		tabViews.clear();
		for (int i = 0; i < tabIcons.length; i++) {
			RippleImageView tabView = new RippleImageView(this);
			tabView.setBackgroundResource(0);
			tabView.setImageResource(tabIcons[i]);
			tabView.setLayoutParams(layoutParams);
			headerLayout.addView(tabView);
			tabViews.add(tabView);
		}
	}

	private void loadFinanceList(String order){
		CommonFinanceReq financeReq = new CommonFinanceReq();
		financeReq.borrowType = 1;
		financeReq.pageNo = pageNo;
		financeReq.pageSize = pageSize;
		financeReq.order = order.length() == 0 ? "" : "&order=" + order;
		// A logged-out user is sent to login, but the request below is still sent, without a
		// userId.
		if (app.isLogin()) {
			financeReq.userId = app.getUserId();
		} else {
			startActivity(LoginActivity.class);
		}
		addSubscription(ReactiveApiClient.getService().newFindBorrowListPag(RequestBuilder.build(financeReq
				, "borrowApp/newFindBorrowListPag.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleFinanceResponse, error ->{
			ToastUtils.dismissLoading();
			showNoNetWorkToast();
		}));
	}

	private void handleFinanceResponse(FinanceResp resp){
		// Removing before adding keeps exactly one footer on every response, even when one is
		// already attached.
		listView.removeFooterView(loadMoreView);
		listView.addFooterView(loadMoreView);
		if(resp != null && resp.result.equalsIgnoreCase("1")){
			if (resp.data != null) {
				totalCount = resp.data.totalCount;
			}
			if(resp.data != null && resp.data.list != null && resp.data.list.size() > 0){
				// Only page 1 clears the old items, so a refresh replaces the list while footer
				// loads append to it.
				if(pageNo == 1 && resp.data.list.size() > 0){
					financeItems.clear();
				}
				for (FinanceItem fi : resp.data.list) {
					financeItems.add(fi);
				}

				pageNo++;
				financeAdapter.notifyDataSetChanged();
			}
		}else{
			showShortToast("没有更多数据");
		}
	}

	private void openBidDetail(int position, boolean showBorrowDetail) {
		FinanceItem posFinance = (FinanceItem) financeAdapter.getItem(position);
		// The user's own items are refused. Others open detail with the item's id and depositoryId
		// and borrowType 2.
		if (posFinance.userId == app.getUserId()){
			showShortToast("不能投自已的标");
		}else{
			Bundle bundle = new Bundle();
			bundle.putInt("borrowId", posFinance.id);
			bundle.putString("depositoryId", posFinance.depositoryId);
			bundle.putInt("borrowType", 2);
			startActivity(BidDetailActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.loadmore_layout:
				// For example, 20 items loaded with totalCount 20 removes the footer and marks
				// noMoreData, while 10 of 20 requests the next page.
				if(financeItems.size() >= totalCount){
					showShortToast("没有更多数据");
					listView.removeFooterView(loadMoreView);
					noMoreData = true;
				}else{
					loadFinanceList(order);
				}
				break;
			default:
				break;
			
		}
	}

	private void resetTabIcons() {
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setImageResource(tabIcons[i]);
		}
	}

	@Override
	public void onRefresh() {
		tabViews.get(selectedTab).clearAnimation();
		if (noMoreData) {
			listView.addFooterView(loadMoreView);
		}
		noMoreData = false;
		pageNo = 1;
		// Tab 0 sorts by annual_rate descending, tab 1 uses no order, and tab 2 sorts by
		// loan_period ascending. Each starts again at page 1.
		if (selectedTab == 1) {
			order = "";
			loadFinanceList(order);
		} else if (selectedTab == 0) {
			order = "annual_rate desc ";
			loadFinanceList(order);
		} else if (selectedTab == 2) {
			order = "loan_period asc ";
			loadFinanceList(order);
		}

	}

	@Override
	public void onLoadMore() {
		rippling = true;

		// 获取控件在窗体上的坐标
		int[] location = new int[2];
		tabViews.get(selectedTab).getLocationInWindow(location);
		// 单位是像素
		int startX = location[0] + tabViews.get(selectedTab).getWidth() / 2;
		int startY = location[1] + tabViews.get(selectedTab).getHeight() / 2;

		rippleView.setVisibility(View.VISIBLE);
		// HeaderView动态改变高度
		rippleView.getLayoutParams().height = headerLayout.getHeight();

		Window window = getWindow();
		View v = window.findViewById(android.R.id.content);
		int top = v.getTop();
		// Subtracts the content view's top and the top bar's height so the ripple starts at the
		// tab's centre.
		startY = startY - top - TopBarHelper.getInstance().getTopBarView().getHeight();
		rippleView.startRipple(startX, startY);

		if (selectedTab == 1) {
			tabViews.get(selectedTab).startAnimation(refreshAnimation);
		}

		// After 500 ms the pull is finished and the refresh tab's spin stopped; other tabs have no
		// animation to clear.
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				refreshLayout.finishRefresh(0);
				tabViews.get(selectedTab).clearAnimation();
			};
		}.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onHorizontalDrag(float offsetLeft) {
		// The float is cast before the integer division. For example, with a 1080-pixel screen
		// each tab is 360, so an offset of 500.7 becomes 500 / 360 = tab 1. Offsets from 0 up to
		// just under 3 × tabWidth map to tabs 0..2.
		selectedTab = (int) offsetLeft / tabWidth;
		// All icons are reset first so only the newly selected tab shows its highlighted icon.
		resetTabIcons();

		tabViews.get(selectedTab).setImageResource(tabSelectedIcons[selectedTab]);
	}

}
