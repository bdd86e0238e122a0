/*
 * Searches funds by code or name as the user types and shows paged results over a dimmed
 * background. Each text change cancels pending handler messages and, for a non-blank keyword,
 * posts a search one second later. searchFunds then requests the current page, and its callback
 * fills fundList, builds a new adapter on page 1 or notifies the existing one on later pages, and
 * advances pageNum. Load-more from the XListView calls searchFunds again until fundList reaches
 * the reported total. Cancel, the back key and a blank keyword all go through clearResults, which
 * collapses the list and restores the dimmed background.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.FundSearchAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.FundSearchReq;
import com.telrenex.app.beans.response.FundSearchResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.IgnoreImeEdittext;
import com.telrenex.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FundSearchActivity extends BaseMXActivity implements XListView.OnXListViewListener {

	@ViewInject(R.id.et_search_list)
	private IgnoreImeEdittext searchEditText;
	@ViewInject(R.id.iv_search_delete)
	private ImageView clearIcon;
	@ViewInject(R.id.content_main)
	private FrameLayout contentLayout;
	@ViewInject(R.id.ll_top_search_list)
	private LinearLayout searchListLayout;
	@ViewInject(R.id.user_center_rl_title)
	private RelativeLayout titleLayout;
	@ViewInject(R.id.lv_search_list)
	private XListView searchListView;
	private FundSearchAdapter adapter;
	/**
	 * Total hits reported by the last successful reply; onLoadMore stops requesting once fundList
	 * holds this many.
	 */
	private int totalCount;
	/**
	 * Makes onResume post the keyboard prompt only on the first resume, not again after returning
	 * from a detail screen.
	 */
	private boolean firstResume = true;
	/**
	 * Next page to request, starting at 1; reset to 1 by each debounced search and incremented
	 * only after a page with results has been added.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Trimmed search text, written by the text watcher and read both by searchFunds and by its
	 * stale-reply check.
	 */
	private String keyword;
	/**
	 * Backing list handed to every FundSearchAdapter built on page 1; later pages are appended
	 * here and the adapter is notified.
	 */
	private List<FundSearchResp.Data.FundDetail> fundList = new ArrayList<FundSearchResp.Data.FundDetail>();


	InputMethodManager inputMethodManager;

	@Override
	@OnClick({ R.id.tv_cancle_search_list, R.id.iv_search_delete })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancle_search_list:
				// Cancel empties the results, closes the screen with the slide-out animation and
				// hides the keyboard.
				clearResults();
				finish();
				contentLayout.setBackgroundColor(Color.TRANSPARENT);
				overridePendingTransition(0, R.anim.search_list_out);
				inputMethodManager
						.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				break;
			case R.id.iv_search_delete:
				searchEditText.setText("");
				break;
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void initView() {
		ll_common_main.setBackgroundDrawable(null);
		setupListView();
		setupListeners();
	}

	private void setupListeners() {
		inputMethodManager = (InputMethodManager) AppContext
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Back reaches this listener before the input method consumes it, so one press while the
		// keyboard is open still leaves the screen, with the same steps as cancel.
		searchEditText.setOnMyKeyPreimeListener(new IgnoreImeEdittext.KeyPreImeListener() {
			@Override
			public void handleKeyPreIme(int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					clearResults();
					finish();
					inputMethodManager.hideSoftInputFromWindow(
							searchEditText.getWindowToken(), 0);
					contentLayout.setBackgroundColor(Color.TRANSPARENT);
					overridePendingTransition(0, R.anim.search_list_out);
				}
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Drops any pending search (and the first-resume prompt) so only the last change
				// within one second sends a request; typing 'ab' and then 'abc' 500 ms later sends
				// one search, for 'abc'.
				handler.removeCallbacksAndMessages(null);
				keyword = searchEditText.getText().toString().trim();
				// A blank keyword clears the list at once and sends no request.
				if (TextHelper.isBlank(keyword)) {
					clearResults();
					clearIcon.setVisibility(View.GONE);
				} else {
					clearIcon.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	/**
	 * 初始化xListView
	 */
	private void setupListView() {
		searchListView.setXListViewListener(this, 0);
		searchListView.setPullRefreshEnable(false);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppConfig.fundDetailFlag = false;
				inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				Bundle bundle = new Bundle();
				// The clicked position is one above the index in fundList, so position 1 opens the
				// first result; the detail screen gets the fund id and type 1.
				bundle.putString("fnFundId", fundList.get(position - 1).fnFundId);
				bundle.putInt("type", 1);
				startActivity(FundDetailActivity.class, bundle);
			}
		});
	}

	private void clearResults() {
		// Removing the adapter and setting the height to 0 hides the list so the dimmed background
		// shows; load-more stays off until a new first page arrives.
		searchListView.setAdapter(null);
		searchListView.setPullLoadEnable(false);
		contentLayout.setBackgroundResource(R.drawable.bg_transparent_35_percent);
		searchListView.getLayoutParams().height = 0;
	}

	/**
	 * Message 0 clears the field and forces the keyboard open; message 1 is the debounced search
	 * and always restarts at page 1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					searchEditText.setText("");
						inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
					break;
				case 1:
					pageNum = 1;
					searchFunds();
					break;
			}
		}
	};

	public void searchFunds() {
		FundSearchReq fundSearchReq = new FundSearchReq();
		fundSearchReq.fundCodeOrName = keyword;
		fundSearchReq.pageSize = pageSize + "";
		fundSearchReq.pageNum = pageNum + "";
		// The page and keyword this request was sent with, kept so the callback can spot replies
		// that no longer apply.
		final int requestPage = pageNum;
		final String requestKeyword = keyword;

		AppApi.getInstance().searchFundList(fundSearchReq, new JsonResponseHandler<FundSearchResp>(
				FundSearchResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, FundSearchResp fundSearchResp) {
				// Drops stale replies: if 'ab' is still in flight when the keyword becomes 'abc',
				// or two load-mores both asked for page 2 and the first reply already moved
				// pageNum to 3, the late reply is ignored.
				if (requestPage != pageNum || !TextUtils.equals(requestKeyword, keyword)) {
					return;
				}
				if ("1".equalsIgnoreCase(fundSearchResp.result)) {
					if (fundSearchResp.data.list != null && fundSearchResp.data.list.size() > 0) {
						searchListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
						// Page 1 gets a fresh adapter carrying the current keyword; later pages
						// reuse the existing one.
						if (pageNum == 1) {
							adapter = new FundSearchAdapter(FundSearchActivity.this, fundList, keyword);
						}
						totalCount = fundSearchResp.data.totalNum;
						contentLayout.setBackgroundColor(Color.WHITE);
						// A short page marks the end: with pageSize 10, a reply of 7 items turns
						// load-more off, while 10 items leaves it on.
						if (fundSearchResp.data.list.size() < pageSize) {
							searchListView.setPullLoadEnable(false);
						} else {
							searchListView.setPullLoadEnable(true);
						}

						if (pageNum == 1) {
							fundList.clear();
						}
						fundList.addAll(fundSearchResp.data.list);
						if (pageNum == 1) {
							searchListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// Advanced only after results were added, so a failed or empty reply
						// leaves the same page to be requested again.
						pageNum++;
					} else {
						// An accepted search with no hits shows the server message and hides the
						// list.
						showShortToast(fundSearchResp.errorMsg);
						clearResults();
					}
				} else {
					// Any result other than "1" only shows the message; the current list stays as
					// it was.
					showShortToast(fundSearchResp.errorMsg);
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String s, Throwable throwable) {
				contentLayout.setBackgroundResource(R.drawable.bg_transparent_35_percent);
				showNoNetWorkToast();
			}
		});
	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_search_fund;
	}


	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {
		// Compares what is loaded with the server total: with 20 loaded and totalCount 20, it
		// shows the no-more-data toast and turns load-more off instead of requesting page 3.
		if (fundList.size() >= totalCount){
			showShortToast("没有更多数据");
			searchListView.setPullLoadEnable(false);
			searchListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			contentLayout.setBackgroundColor(Color.WHITE);
		}else{
			searchFunds();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The search bar replaces the title bar while this screen is visible; onStop swaps them
		// back.
		searchListLayout.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.GONE);
		if (firstResume) {
			// Opens the keyboard 300 ms after the first resume, through handler message 0.
			handler.sendEmptyMessageDelayed(0, 300);
			firstResume = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		searchListLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
	}
}
