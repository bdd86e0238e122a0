/*
 * Drives one step of a loan application: the user picks an amount on a slider, one of two
 * repayment terms and a loan purpose, sees a server-quoted repayment total and service fee, then
 * submits. On start and whenever the fragment comes back into view, loadBorrowConfig fetches the
 * amount floor and the two term definitions, requests a quote for the current term, then calls
 * loadEstimate, which sets the slider step and ceiling and picks the layout through showTip.
 * Releasing the slider or changing the term resets the shown quote to "---" and fetches a new one
 * through loadQuote, which caches results by amount and term. repaymentSum and serviceFee hold the
 * last quote, with "0" meaning none, and submitApplication will not send until a real quote is
 * held.
 */
package com.telrenex.consume.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.BaseReq;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.AgreementActivity;
import com.telrenex.consume.activity.ApplyBorrowActivity;
import com.telrenex.consume.activity.LindingSuccessActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.EstimatedReq;
import com.telrenex.consume.beans.request.QueryAgreementReq;
import com.telrenex.consume.beans.request.QueryCodeListReq;
import com.telrenex.consume.beans.request.ThirdSubmitReq;
import com.telrenex.consume.beans.request.TotalMoneyReq;
import com.telrenex.consume.beans.response.EstimatedResp;
import com.telrenex.consume.beans.response.GetBorrowConfigResp;
import com.telrenex.consume.beans.response.QueryAgreementResp;
import com.telrenex.consume.beans.response.QueryCodelistResp;
import com.telrenex.consume.beans.response.ThirdSumitResp;
import com.telrenex.consume.beans.response.TotalMoneyResp;
import com.telrenex.consume.utils.DictionariesCodeListType;
import com.telrenex.consume.view.NumberSeekBar;

import cz.msebera.android.httpclient.Header;

import info.enjoycode.itempicker.ItemBean;

import java.util.ArrayList;
import java.util.HashMap;

public class LindingThirdFragment extends BaseMXFragment {

	@ViewInject(R.id.tv_total_money)
	private TextView totalMoneyText;
	@ViewInject(R.id.tv_service_money)
	private TextView serviceMoneyText;
	@ViewInject(R.id.lending_check)
	private CheckBox lendingCheck;
	@ViewInject(R.id.btn_back)
	private Button backButton;
	@ViewInject(R.id.tv_message)
	private TextView messageText;
	@ViewInject(R.id.seekbar_money)
	private NumberSeekBar moneySeekBar;
	@ViewInject(R.id.radiogroup)
	private RadioGroup radioGroup;
	@ViewInject(R.id.first)
	private RadioButton firstRadio;
	@ViewInject(R.id.second)
	private RadioButton secondRadio;
	/**
	 * Term definitions parsed from the config's loanTermType: index 0 is the term type, 1 the term
	 * length and 2 the label shown on the matching radio button; firstTermArray backs the first
	 * radio and secondTermArray the second.
	 */
	private String[] firstTermArray;
	private String[] secondTermArray;
	@ViewInject(R.id.tv_fail)
	TextView failText;
	@ViewInject(R.id.ll_application)
	private LinearLayout applicationLayout;
	@ViewInject(R.id.ll_fail)
	private LinearLayout failLayout;
	@ViewInject(R.id.ll_nomal)
	private LinearLayout normalLayout;
	@ViewInject(R.id.tv_userfor)
	private TextView usageText;
	@ViewInject(R.id.money_start)
	private TextView moneyStartText;
	@ViewInject(R.id.money_end)
	private TextView moneyEndText;	// 额度最大值

	/**
	 * Loan-purpose entries shown by the picker, filled from the session in initData or by
	 * loadUsageCodes; null means they still have to be fetched.
	 */
	public ArrayList<QueryCodelistResp.CodeInfo.CodeListInfo.CodeListItem> usageCodeList = null;

	boolean hasPendingRequest = false;
	boolean usageEnabled = true;
	String selectedUsageKey = null;
	/**
	 * Compared against 1 throughout to choose between two sets of event codes and layouts; showTip
	 * replaces it with the hosting activity's value.
	 */
	int productType = 1;
	private boolean agreementChecked = true;
	/**
	 * 1 selects firstTermArray and 2 selects secondTermArray, so the first term is used until the
	 * radio group changes.
	 */
	private int selectedTermIndex = 1;
	private int minAmount = 0;
	/**
	 * Amount per slider step; the estimate response replaces this default before setAmountRange
	 * divides by it.
	 */
	private int unitAmount = 100;
	private int maxProgress = 100;
	/**
	 * Slider amount as a string, computed as unitAmount * progress + minAmount, and sent unchanged
	 * as the loan amount and as the cache key prefix.
	 */
	private String selectedAmount = "0";
	private String maxAmount = "0";
	private double estimatedAmount = 0;
	private String serviceFee = "0";
	/**
	 * Last quoted repayment total; "0" marks that no valid quote is held, which makes
	 * submitApplication offer a refresh instead of submitting.
	 */
	private String repaymentSum = "0";
	
	/**
	 * Entries are only ever added, so a quote fetched once for an amount and term is reused for as
	 * long as this fragment instance lives.
	 */
	private HashMap<String, String> quoteCache = new HashMap<String, String>();
	private String usageCode = null;
	private String usageName = null;

	/**
	 * Copied from the hosting activity in showTip and sent with the submission.
	 */
	private String borrowerInfoId = null;


	@Override
	protected int setLayoutResId() {
		return R.layout.fragment_lending_third;
	}

	@Override
	public void initData() {
		// A loan-purpose list already held in the session lets the picker open without a request.
		QueryCodelistResp.CodeInfo.CodeListInfo usageCodeListInfo = UserSession.getCodeListInfo(DictionariesCodeListType.LOAN_USAGE);
		if (usageCodeListInfo != null) {
			this.usageCodeList = usageCodeListInfo.codeList;
		}
		// Starts the chain of config, quote and estimate that fills the slider, the terms and the
		// quote fields.
		loadBorrowConfig();
		setupListeners();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Coming back into view reloads the config, which resets the slider to its minimum and
		// fetches the quote again; setting the listeners again replaces the earlier ones rather
		// than adding more.
		if(isVisibleToUser()){
			loadBorrowConfig();
			setupListeners();
		}
	}

	/**
	 * Chooses between the normal form and the failure panel. For a productType other than 1, the
	 * form and message show and the back button is hidden. For type 1, a non-blank tip replaces
	 * the form with the failure panel showing that text. A blank tip shows the form with the back
	 * button and without the message.
	 */
	private void showTip(String str){
		borrowerInfoId = ((ApplyBorrowActivity)getActivity()).borrowerInfoId;
		productType = ((ApplyBorrowActivity)getActivity()).productType;
		if(productType!=1){
			backButton.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.VISIBLE);
		}else{
			if(!TextHelper.isBlank(str)){
				failLayout.setVisibility(View.VISIBLE);
				normalLayout.setVisibility(View.GONE);
				failText.setText(str);
			}else{
				backButton.setVisibility(View.VISIBLE);
				failLayout.setVisibility(View.GONE);
				normalLayout.setVisibility(View.VISIBLE);
				messageText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps the amount range onto slider steps. With min "500", max "5000" and unitAmount 100, the
	 * slider gets 45 steps, and progress 45 gives 5000. Integer division drops any remainder, so
	 * max "5050" also gives 45 steps. Both strings must parse as integers, and the term arrays
	 * must already be set because their third fields label the radios.
	 */
	private void setAmountRange(String min, String max){
		moneySeekBar.setStartNumber(Integer.parseInt(min));
		maxProgress = (Integer.parseInt(max)-Integer.parseInt(min))/unitAmount;
		moneySeekBar.setNumberInterval(unitAmount);
		moneySeekBar.setMax(maxProgress);
		moneyStartText.setText(""+min);
		moneyEndText.setText(""+max);
		((ApplyBorrowActivity)getActivity()).setLimitText(max);
		firstRadio.setText(firstTermArray[2]);
		secondRadio.setText(secondTermArray[2]);
	}

	public void setupListeners() {
		// Unchecking the box only blocks submitApplication; it leaves the quote in place.
		lendingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				agreementChecked = isChecked;
			}
		});
		moneySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs on every step while dragging but only updates the amount; for example
				// progress 3 with unitAmount 100 and minAmount 500 gives "800". The quote request
				// waits for the release handled below.
				selectedAmount = "" + (unitAmount * progress + minAmount);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Clearing the old quote first means a slow or failed request leaves "0" and "---"
				// behind, so the old total is never submitted with the new amount.
				repaymentSum = "0";
				serviceFee = "0";
				totalMoneyText.setText("---");
				serviceMoneyText.setText("---");
				if (firstTermArray != null & secondTermArray != null) {
					if (selectedTermIndex == 1) {
						loadQuote("" + selectedAmount, firstTermArray);
					} else {
						loadQuote("" + selectedAmount, secondTermArray);
					}
				}
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				repaymentSum = "0";
				serviceFee = "0";
				totalMoneyText.setText("---");
				serviceMoneyText.setText("---");
				if (firstTermArray != null & secondTermArray != null) {
					if (checkedId == R.id.first) {
						if(productType!=1){
							reportEvent("jk_05_03_02_1", new HashMap[]{});
						}else{
							reportEvent("jk_04_03_02_1", new HashMap[]{});
						}
						// The request reads the checked button's array directly; selectedTermIndex
						// is set afterwards so that later slider releases and submissions use the
						// same term.
						loadQuote(selectedAmount, firstTermArray);
						selectedTermIndex = 1;
					} else if (checkedId == R.id.second) {
						if(productType!=1){
							reportEvent("jk_05_03_03_1", new HashMap[]{});
						}else{
							reportEvent("jk_04_03_03_1", new HashMap[]{});
						}
						loadQuote(selectedAmount, secondTermArray);
						selectedTermIndex = 2;
					}
				}
			}
		});
	}

	@Override
	@OnClick({R.id.btn_sure, R.id.btn_back, R.id.ll_application, R.id.linding_agreement, R.id.service_agreement, R.id.btn_fail_back})
	public void onClick(View view) {
		switch (view.getId()) {
			// Both back buttons send the hosting activity to step 1.
			case R.id.btn_back:
				((ApplyBorrowActivity) getActivity()).showStep(1, new Bundle[]{});
				return;
			case R.id.btn_sure:
				if(productType!=1){
					reportEvent("jk_05_04_01_1", new HashMap[]{});
				}else{
					reportEvent("jk_04_04_02_1", new HashMap[]{});
				}
				submitApplication();
				return;
			case R.id.ll_application:
				if(productType!=1){
					reportEvent("jk_05_03_01_1", new HashMap[]{});
				}else{
					reportEvent("jk_04_03_01_1", new HashMap[]{});
				}
				showUsagePicker();
				return;
			case R.id.linding_agreement:
				if(productType!=1){
					reportEvent("jk_05_03_04_1", new HashMap[]{});
				}else{
					reportEvent("jk_04_03_04_1", new HashMap[]{});
				}
				showAgreement("1");
				break;
			case R.id.service_agreement:
				// Type "2" opens the second agreement, and no event is reported for it.
				showAgreement("2");
				break;
			case R.id.btn_fail_back:
				((ApplyBorrowActivity) getActivity()).showStep(1, new Bundle[]{});
				reportEvent("jk_04_04_01_1", new HashMap[]{});
				break;
		}
	}

	/**
	 * The loading indicator shown here is dismissed here only on failure; on success it stays up
	 * until the estimate or quote callbacks dismiss it.
	 */
	private void loadBorrowConfig() {
		ToastUtils.showLoading(getActivity());
		BaseReq loanConfigReq = new BaseReq();
		LoanService.getInstance().getLoanConfig(loanConfigReq, new JsonResponseHandler<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, GetBorrowConfigResp getBorrowConfigResp) {
				if ("1".equals(getBorrowConfigResp.result)) {
					minAmount = (int) getBorrowConfigResp.data.loanAmountLow;
					maxAmount = "" + (int) getBorrowConfigResp.data.loanAmountHigh;
					// loanTermType must hold at least two ";"-separated groups, each with the
					// three comma-separated fields that loadQuote, setAmountRange and
					// submitApplication index, such as "1,3,a;1,6,b".
					String[] configArray = getBorrowConfigResp.data.loanTermType.split(";");
					firstTermArray = configArray[0].split(",");
					secondTermArray = configArray[1].split(",");

					// The selection restarts at the minimum amount each time the configuration
					// loads, and the slider is moved back to progress 0 to match.
					selectedAmount = "" + minAmount;
					moneySeekBar.setProgress(0);
					// The quote for the current term is fetched at the minimum amount.
					// loadEstimate then sets the slider's step and range, and its callback relies
					// on minAmount and both term arrays set above.
					if (selectedTermIndex == 1)
						loadQuote(selectedAmount, firstTermArray);
					else if (selectedTermIndex == 2)
						loadQuote(selectedAmount, secondTermArray);
					loadEstimate();
				}else {
					ToastUtils.dismissLoading();
					showLongToast(getBorrowConfigResp.errorMsg);
				}
			}
			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				// The retry toast appears only when there is a response body.
				if (responseString != null)
					showLongToast("网络不给力，请重试！");
			}
		});
	}

	/**
	 * Returns a repayment and service-fee quote for an amount and term, from quoteCache when it
	 * can and otherwise from the server. The cache key is the amount string followed by the term
	 * type (termInfo[0]) and term length (termInfo[1]), separated by "_". For example, "2000" with
	 * term type "1" and length "3" gives the key "2000_1_3". The cached value is
	 * "repayment-serviceFee" and is split back apart on "-".
	 */
	public void loadQuote(String amount, final String[] termInfo) {
		if (quoteCache.containsKey(amount + "_" + termInfo[0] + "_" + termInfo[1])) {
			String retFromCache = quoteCache.get(amount + "_" + termInfo[0] + "_" + termInfo[1]);
			String[] retStrings = retFromCache.split("-");
			repaymentSum = retStrings[0];
			serviceFee = retStrings[1];
			totalMoneyText.setText(retStrings[0]);
			serviceMoneyText.setText(retStrings[1]);
		} else {
			// Loading is shown only for a network request; a cache hit fills the fields at once.
			ToastUtils.showLoading(getActivity());
			TotalMoneyReq loadTotalMoneyReq = new TotalMoneyReq();
			loadTotalMoneyReq.loanAmount = NumberUtil.parseDecimal(amount, 2).doubleValue();
			loadTotalMoneyReq.userId = Integer.parseInt(UserSession.getUserId());
			loadTotalMoneyReq.loanTerm = Integer.parseInt(termInfo[1]);
			loadTotalMoneyReq.loanTermType = Integer.parseInt(termInfo[0]);
			LoanService.getInstance().getRepayAmountSum(loadTotalMoneyReq, new JsonResponseHandler<TotalMoneyResp>(TotalMoneyResp.class) {
				@Override
				public void onParsed(int statusCode, Header[] headers, TotalMoneyResp totalMoneyResp) {
					ToastUtils.dismissLoading();
					// Only result 1 is a valid quote; anything else resets to the "0" marker, so
					// submitting prompts a refresh.
					if (totalMoneyResp.data.result == 1) {
						repaymentSum = "" + NumberUtil.scaleValue(totalMoneyResp.data.repaymentAmountSum, 2);
						serviceFee = "" + NumberUtil.scaleValue(totalMoneyResp.data.serviceCharge, 2);

						String retFromWeb = repaymentSum + "-" + serviceFee;
						// Only successful quotes are cached, so an amount and term that failed is
						// requested again next time.
						quoteCache.put(amount + "_" + termInfo[0] + "_" + termInfo[1], retFromWeb);

						totalMoneyText.setText("" + repaymentSum);
						serviceMoneyText.setText("" + serviceFee);
					} else {
						repaymentSum = "0";
						serviceFee = "0";
						totalMoneyText.setText("---");
						serviceMoneyText.setText("---");
					}
				}
				@Override
				public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					repaymentSum = "0";
					serviceFee = "0";
					totalMoneyText.setText("---");
					serviceMoneyText.setText("---");
					if (responseString != null)
						showLongToast("网络不给力，请重试！");
					ToastUtils.dismissLoading();
				}
			});
		}
	}

	/**
	 * Fetches agreement text by type and opens it in AgreementActivity, titled for the loan and
	 * service agreement when type is "1" and for the personal-information authorization otherwise.
	 * Both the outer result and data.result must be "1" before the screen opens; otherwise the
	 * matching message is toasted.
	 */
	public void showAgreement(final String type) {
		QueryAgreementReq queryAgreementReq = new QueryAgreementReq();
		queryAgreementReq.type = type;
		queryAgreementReq.templateType = "0";
		queryAgreementReq.loanInfoId = "";
		ToastUtils.showLoading(getActivity());
		LoanService.getInstance().queryAgreementInfo(queryAgreementReq, new JsonResponseHandler<QueryAgreementResp>(QueryAgreementResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, QueryAgreementResp queryAgreementResp) {
				ToastUtils.dismissLoading();
				if ("1".equals(queryAgreementResp.result)) {
					if ("1".equals(queryAgreementResp.data.result)) {
						String content = queryAgreementResp.data.agreementInfo;
						Intent intent = new Intent(getActivity(), AgreementActivity.class);
						intent.putExtra("title", "1".equals(type) ? "借款与服务协议" : "个人信息授权书");
						intent.putExtra("content", content);
						startActivity(intent);
					} else {
						showShortToast(queryAgreementResp.data.msg);
					}
				} else {
					showShortToast(queryAgreementResp.errorMsg);
				}
			}
			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				showLongToast("网络不给力，请重试！");
			}
		});
	}

	/**
	 * Without a list it fetches one, and loadUsageCodes calls back here on success. Children are
	 * added in list order, so the index the picker reports points straight back into
	 * usageCodeList.
	 */
	private void showUsagePicker() {
		if (usageCodeList == null) {
			loadUsageCodes();
		} else {
			ItemBean root = new ItemBean("0", "借款用途");
			for (int i = 0; i < usageCodeList.size(); i++) {
				root.items.add(new ItemBean("" + usageCodeList.get(i).id, usageCodeList.get(i).value));
			}
			DialogUtil.showItemPicker(getActivity(), root, applicationLayout, false, new info.enjoycode.itempicker.ItemPickerWindow.OnItemSelectListener() {
				@Override
				public void onItemTextSelect(String value1, String value2, String value3) {
				}

				@Override
				public void onItemSelect(int index1, int index2, int index3) {
					usageName = usageCodeList.get(index1).value;
					usageCode = usageCodeList.get(index1).id;
					usageText.setText(usageName);
				}
			});
		}
	}

	/**
	 * Checks run in order: purpose chosen, agreement accepted, valid quote held. The first one
	 * that fails shows a message or the refresh dialog and stops the submission.
	 */
	public void submitApplication() {
		if (usageName == null) {
			showLongToast("请选择借款用途");
		} else if (!agreementChecked) {
			showLongToast("请同意服务条款");
		} else {
			// When there is no valid quote, a dialog is offered that re-requests the quote for the
			// current amount and term, and nothing is submitted.
			if ("0".equals(repaymentSum)) {
				DialogUtil.showRefreshDialog(getActivity(), new DialogUtil.RefreshListener() {
					@Override
					public void onRefresh() {
						ToastUtils.showLoading(getActivity());
						if (selectedTermIndex == 1) {
							loadQuote("" + selectedAmount, firstTermArray);
						} else {
							loadQuote("" + selectedAmount, secondTermArray);
						}
					}
				});
				return;
			}
			ToastUtils.showLoading(getActivity());
			// Term type and length come from the selected term array, the same pair that keyed the
			// quote being submitted.
			ThirdSubmitReq submitPageThreeReq = new ThirdSubmitReq();
			submitPageThreeReq.borrowerInfoId = borrowerInfoId;
			submitPageThreeReq.userId = TextHelper.toIntSafe(UserSession.getUserId());
			submitPageThreeReq.loanAmount = selectedAmount;
			submitPageThreeReq.loanApplicationCode = usageCode;
			submitPageThreeReq.loanApplicationName = usageName;
			if (firstTermArray != null & secondTermArray != null) {
				if (selectedTermIndex == 1) {
					submitPageThreeReq.loanTerm = Integer.parseInt(firstTermArray[1]);
					submitPageThreeReq.loanTermType = Integer.parseInt(firstTermArray[0]);
				} else {
					submitPageThreeReq.loanTerm = Integer.parseInt(secondTermArray[1]);
					submitPageThreeReq.loanTermType = Integer.parseInt(secondTermArray[0]);
				}
			}
			submitPageThreeReq.serviceFee = serviceFee;
			submitPageThreeReq.repaymentAmountSum = repaymentSum;
			LoanService.getInstance().submitPageThree(submitPageThreeReq, new JsonResponseHandler<ThirdSumitResp>(ThirdSumitResp.class) {
				@Override
				public void onParsed(int statusCode, Header[] headers, ThirdSumitResp submitPageThreeResp) {
					ToastUtils.dismissLoading();
					// Success needs both result fields to be "1"; the server message is then
					// passed to the success screen and the hosting activity finishes.
					if ("1".equals(submitPageThreeResp.result)) {
						if ("1".equals(submitPageThreeResp.data.result)) {
							Bundle bundle = new Bundle();
							bundle.putString("message",submitPageThreeResp.data.msg);
							openActivity(LindingSuccessActivity.class,bundle);
							getActivity().finish();
						} else {
							showLongToast(submitPageThreeResp.data.msg);
						}
					} else {
						showLongToast(submitPageThreeResp.errorMsg);
					}
				}
				@Override
				public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					ToastUtils.dismissLoading();
					if (responseString != null)
						showLongToast("网络不给力，请重试！");
				}
			});
		}
	}

	/**
	 * Requests the loan-purpose dictionary, keeps the code list of the first returned dictionary
	 * and reopens the picker with it.
	 */
	public void loadUsageCodes() {
		ToastUtils.showLoading(getActivity());
		QueryCodeListReq queryCodeListReq = new QueryCodeListReq();
		queryCodeListReq.dictType = "6";
		queryCodeListReq.resultType = "1";
		queryCodeListReq.dictVersion = "0";
		LoanService.getInstance().queryCodeList(queryCodeListReq, new JsonResponseHandler<QueryCodelistResp>(QueryCodelistResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, QueryCodelistResp queryCodelistResp) {
				ToastUtils.dismissLoading();
				if ("1".equals(queryCodelistResp.result)) {
					if ("1".equals(queryCodelistResp.data.result)) {
						usageCodeList = queryCodelistResp.data.dictList.get(0).codeList;
						showUsagePicker();
					} else {
						showLongToast(queryCodelistResp.data.msg);
					}
				} else {
					showLongToast(queryCodelistResp.errorMsg);
				}
			}
			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				if (responseString != null) {
					showLongToast("网络不给力，请重试！");
				}
			}
		});
	}

	/**
	 * Must run after the config arrives, because it reuses minAmount and the term arrays. The
	 * response supplies the tip text, slider step and ceiling, and unitAmount is set before
	 * setAmountRange divides by it. Its callbacks dismiss the loading indicator that
	 * loadBorrowConfig opened.
	 */
	public void loadEstimate(){
		EstimatedReq estimatedAmountReq = new EstimatedReq();
		estimatedAmountReq.userId = Integer.parseInt(UserSession.getUserId());
		LoanService.getInstance().getEstimatedAmount(estimatedAmountReq, new JsonResponseHandler<EstimatedResp>(EstimatedResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, EstimatedResp estimatedResp) {
				ToastUtils.dismissLoading();
				if ("1".equals(estimatedResp.result)) {
					if ("1".equals(estimatedResp.data.result)) {
						showTip(estimatedResp.data.tipLines);
						unitAmount = Integer.parseInt(estimatedResp.data.unitAmount);
						maxAmount = estimatedResp.data.interceptAmount;
						estimatedAmount = Double.parseDouble(estimatedResp.data.estimatedAmount);
						// 按最低额度和截止额度设置金额滑块的范围
						setAmountRange(""+minAmount, maxAmount);
					} else {
						showLongToast(estimatedResp.data.msg);
					}
				} else {
					showLongToast(estimatedResp.errorMsg);
				}
			}
			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				if (responseString != null) {
					showLongToast("网络不给力，请重试！");
				}
			}
		});
	}
}
