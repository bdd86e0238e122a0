/*
 * Shows the basic-detail tab of a bid. It reads a borrow type and id from its arguments and, once
 * the view is built, fetches the detail from "borrowApp/getBasicDetailState.mxd". It then fills
 * the introduction, scope and redemption text and up to four agreement links. onCreate must run
 * before onCreateView so that borrowType and borrowId are set when initViews sends the request.
 * Each shown agreement's URL is kept in a field, and onClick later opens it in WebViewActivity.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FinanceBaseReq;
import com.telrenex.app.beans.response.FinanceBaseResp;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：散标详情 - 基本详情Fragment
 */
@SuppressLint("ValidFragment")
public class FinanceBaseFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

	/**
	 * ViewInject fields stay null until ViewUtils.inject runs in onCreateView, so no code may
	 * touch them before that.
	 */
	@ViewInject(R.id.tv_invest_scope)
	private TextView investScopeText;
	@ViewInject(R.id.tv_introduce)
	private TextView introduceText;
	@ViewInject(R.id.tv_redeemtype)
	private TextView redeemTypeText;
	@ViewInject(R.id.tv_agreement_one)
	private TextView agreementOneText;
	@ViewInject(R.id.tv_agreement_two)
	private TextView agreementTwoText;
	@ViewInject(R.id.tv_agreement_three)
	private TextView agreementThreeText;
	@ViewInject(R.id.tv_agreement_four)
	private TextView agreementFourText;
	@ViewInject(R.id.textView30)
	private TextView planIntroLabel;
	@ViewInject(R.id.tv_invest_scope_title)
	private TextView investScopeLabel;
	@ViewInject(R.id.tv_agreement_title)
	private TextView agreementLabel;

	/**
	 * One URL per agreement slot; each starts as "" and changes only when the response's agreement
	 * list reaches that slot.
	 */
	private String agreementOneUrl = "";
	private String agreementTwoUrl = "";
	private String agreementThreeUrl = "";
	private String agreementFourUrl = "";

	@ViewInject(R.id.proinfo_sv_content)
	private PullToRefreshScrollView scrollContent;

	/**
	 * Copied from the arguments in onCreate; without arguments they keep 0 and null.
	 */
	private int borrowType;
	private int borrowId;
	private String depositoryFlag;
	private int factorFlag;

	/**
	 * The values travel in the argument Bundle, which Android restores when it recreates the
	 * fragment, so onCreate can always read them back.
	 */
	public static FinanceBaseFragment newInstance(int borrowType, int borrowId,String depositoryFlag,int factorFlag) {
		FinanceBaseFragment financeBaseFragment = new FinanceBaseFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("borrowType", borrowType);
		bundle.putInt("borrowId", borrowId);
		bundle.putString("depositoryFlag", depositoryFlag);
		bundle.putInt("factorFlag", factorFlag);
		financeBaseFragment.setArguments(bundle);
		return financeBaseFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments every field stays at its default, so the request would send borrowId
		// "0".
		if (getArguments() != null) {
			borrowType = getArguments().getInt("borrowType");
			borrowId = getArguments().getInt("borrowId");
			depositoryFlag = getArguments().getString("depositoryFlag");
			factorFlag = getArguments().getInt("factorFlag");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_finance_base, container, false);

		// Fills the ViewInject fields and binds the OnClick handler below; it must come before
		// initViews, which uses those views.
		ViewUtils.inject(this, rootView);

		initViews();

		return rootView;
	}

	@Override
	public void initViews() {

		setListenNetwork(true);
		
		// Empty here; since it is public and runs before the labels are set and the request is
		// sent, a subclass can adjust views at this point.
		onViewsReady();
		
		// These checks see the borrowType given to newInstance; requestFinanceDetail remaps only
		// the value it sends.
		if (borrowType == 3) {
			planIntroLabel.setText("计划介绍");
			
		} else if (borrowType == 4) {
			investScopeLabel.setText("认购范围");
			agreementLabel.setText("相关协议");
		}

		requestFinanceDetail();
		
		// Only pulling from the top is enabled, and the labels tell the user that the pull returns
		// to the basic detail.
		scrollContent.setOnRefreshListener(this);
		scrollContent.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
		scrollContent.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
		scrollContent.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
		scrollContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The reload is left to the host activity's onRetry when it implements that callback;
		// otherwise nothing reloads. The spinner is closed at once in both cases.
		if (getActivity() instanceof FinanceBorrowerInfoFragment.ActivityCallback) {
			((FinanceBorrowerInfoFragment.ActivityCallback) getActivity()).onRetry();
		}
		scrollContent.onRefreshComplete();
	}

	public void onViewsReady() {
		
	}
	
	private void requestFinanceDetail() {
		
		BidDetailActivity activity = (BidDetailActivity) getActivity();
		
		// borrowType as sent with the detail request
		int reqBorrowType = borrowType;
		if(borrowType == 1)
			reqBorrowType = 2;
		else if(borrowType == 2)
			reqBorrowType = 1;
		else if (borrowType == 5)
			reqBorrowType = 4;
		
		// The field keeps its original value (1 and 2 swap, 5 becomes 4 only in the sent value),
		// so each run of initViews sends the same mapped type.
		FinanceBaseReq baseReq = new FinanceBaseReq();
		// For example, borrowType 5 with borrowId 42 is sent as "4" and "42", while borrowType 3
		// goes out unchanged as "3".
		baseReq.borrowType = "" + reqBorrowType;
		baseReq.borrowId = ""+borrowId;
		
		// Whichever way the request ends, the indicator is closed: by showBasicDetail on success,
		// or by the error lambda.
		ToastUtils.showLoading(getActivity());
		
		// Results are moved to the main thread because both handlers change views.
		addSubscription(
				ReactiveApiClient.getService()
				.getBasicDetailState(RequestBuilder.build(baseReq, "borrowApp/getBasicDetailState.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> showBasicDetail(s), e -> {
					ToastUtils.dismissLoading();
					showNetworkError();
				}));
		
	}

	private void showBasicDetail(FinanceBaseResp resp) {

		ToastUtils.dismissLoading();
		// Content is shown only when result is "1" and data is present; any other reply shows its
		// errorMsg as a toast.
		if (resp != null && resp.data != null && "1".equals(resp.result)) {


			// An empty introduction leaves the current text. Otherwise the text passes through
			// NumberUtil.cleanText and toHtml before Html.fromHtml renders it.
			if (!"".equals(resp.data.introduce)) {
				String temp = NumberUtil.toHtml(NumberUtil.cleanText(resp.data.introduce));
				introduceText.setText(Html.fromHtml(temp));
			}

			investScopeText.setText(resp.data.investscope);
			redeemTypeText.setText(resp.data.redeemtype);

			// A list of size 1 to 4 reveals and fills that many slots in list order; a list of
			// two, for example, fills slots one and two and leaves three and four as they were. An
			// empty list, or one longer than four, matches no case, so no slot is shown and no URL
			// is stored.
			switch (resp.data.agreementList.size()) {
				case 1:
					agreementOneText.setVisibility(View.VISIBLE);
					agreementOneText.setText(resp.data.agreementList.get(0).name);
					agreementOneUrl = resp.data.agreementList.get(0).url;
					break;
				case 2:
					agreementOneText.setVisibility(View.VISIBLE);
					agreementOneText.setText(resp.data.agreementList.get(0).name);
					agreementOneUrl = resp.data.agreementList.get(0).url;

					agreementTwoText.setVisibility(View.VISIBLE);
					agreementTwoText.setText(resp.data.agreementList.get(1).name);
					agreementTwoUrl = resp.data.agreementList.get(1).url;
					break;
				case 3:
					agreementOneText.setVisibility(View.VISIBLE);
					agreementOneText.setText(resp.data.agreementList.get(0).name);
					agreementOneUrl = resp.data.agreementList.get(0).url;

					agreementTwoText.setVisibility(View.VISIBLE);
					agreementTwoText.setText(resp.data.agreementList.get(1).name);
					agreementTwoUrl = resp.data.agreementList.get(1).url;

					agreementThreeText.setVisibility(View.VISIBLE);
					agreementThreeText.setText(resp.data.agreementList.get(2).name);
					agreementThreeUrl = resp.data.agreementList.get(2).url;
					break;
				case 4:
					agreementOneText.setVisibility(View.VISIBLE);
					agreementOneText.setText(resp.data.agreementList.get(0).name);
					agreementOneUrl = resp.data.agreementList.get(0).url;

					agreementTwoText.setVisibility(View.VISIBLE);
					agreementTwoText.setText(resp.data.agreementList.get(1).name);
					agreementTwoUrl = resp.data.agreementList.get(1).url;

					agreementThreeText.setVisibility(View.VISIBLE);
					agreementThreeText.setText(resp.data.agreementList.get(2).name);
					agreementThreeUrl = resp.data.agreementList.get(2).url;

					agreementFourText.setVisibility(View.VISIBLE);
					agreementFourText.setText(resp.data.agreementList.get(3).name);
					agreementFourUrl = resp.data.agreementList.get(3).url;
					break;
			}
		} else {
			showShortToast(resp.errorMsg);
		}
	}

	@Override
	@OnClick({R.id.tv_agreement_one, R.id.tv_agreement_two,R.id.tv_agreement_three,R.id.tv_agreement_four})
	public void onClick(View v) {
		// Each click builds a new Bundle whose "data" entry is a WebViewData made from the clicked
		// slot's stored URL.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.tv_agreement_one:
				bundle.putSerializable("data", new WebViewData(agreementOneUrl));
				openActivity(WebViewActivity.class, bundle);
				break;
			case R.id.tv_agreement_two:
				bundle.putSerializable("data", new WebViewData(agreementTwoUrl));
				openActivity(WebViewActivity.class, bundle);
				break;
			case R.id.tv_agreement_three:
				bundle.putSerializable("data", new WebViewData(agreementThreeUrl));
				openActivity(WebViewActivity.class, bundle);
				break;
			case R.id.tv_agreement_four:
				bundle.putSerializable("data", new WebViewData(agreementFourUrl));
				openActivity(WebViewActivity.class, bundle);
				break;
		}
	}
}
