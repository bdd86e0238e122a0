/*
 * Screen for editing a saved bank card, or adding one when no card id arrives, with card number,
 * issuing bank, province/city and branch fields. Extras from the caller fill the form, and typing
 * the sixth card digit asks the server for the bank name. Province/city data loads on every resume
 * and feeds a picker; choosing a city fetches that bank's branch list for the auto-complete field.
 * The submit button runs field checks, then sends an edit or add request, and a success result
 * closes the screen. Bank and city ids start at zero, and zero means not chosen yet.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.adapter.BankListAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddBankCardReq;
import com.telrenex.app.beans.request.BankNameReq;
import com.telrenex.app.beans.request.EditOnlyOneCardReq;
import com.telrenex.app.beans.request.GetProvinceCityReq;
import com.telrenex.app.beans.request.QueryBankNameReq;
import com.telrenex.app.beans.response.AddBankCardResp;
import com.telrenex.app.beans.response.BankNameResp;
import com.telrenex.app.beans.response.EditOnlyOneCardResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.GetBankCardTypeResp;
import com.telrenex.app.beans.response.GetProvinceCityResp;
import com.telrenex.app.beans.response.QueryBankNameResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.view.ProvincePickerPopup;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 修改绑定
 */
public class MaintainBankCardActivity extends BaseMXActivity {

	@ViewInject(R.id.bank_card_info_et)
	private CustomEditText bankCardInput;
	@ViewInject(R.id.bank_card_type_textview)
	private TextView bankCardTypeText;
	@ViewInject(R.id.bank_card_type_iv)
	private ImageView bankCardTypeImage;
	@ViewInject(R.id.bank_layout1)
	private View bankLayout;
	@ViewInject(R.id.select_account_tv)
	private TextView selectAccountText;
	@ViewInject(R.id.branch_bank_name_auto)
	private AutoCompleteTextView branchBankNameInput; // 支行信息
	@ViewInject(R.id.iv_close)
	private View closeIcon;

	@ViewInject(R.id.content)
	private View contentView;
	@ViewInject(R.id.tv_bank_card_bottom)
	private TextView bottomTipText;

	/**
	 * Province name to (city name to city id), taken as is from the province/city response; the
	 * picker's "province/city" string is looked up here.
	 */
	private Map<String, Map<String, Integer>> bankCityMap;  // 省市map集合
	private String[] provinceNames;  // 存储省的数组
	private String[] cityNames; 		// 存储城市的数组
	private int[] cityIds;     // 存储城市的ID的数组
	/**
	 * Row i holds the city names of provinceNames[i], both filled in the map's iteration order so
	 * the picker can pair them by index.
	 */
	private String[][] provinceCities; 		// 每个省对应的城市
	/**
	 * Issuing bank id; 0 means none chosen, which blocks branch loading and submission. It can
	 * come from the passed card, a bank name query or the bank type screen.
	 */
	private int bankId;
	/**
	 * Stays 0 unless a card was passed in; onClick submits an edit when it is above 0 and an add
	 * otherwise.
	 */
	private int cardId; // 银行卡id，用来做修改时标识

	/**
	 * Set from the passed card or the picker; 0 stops the branch lookup.
	 */
	private int cityId; // 选择的市的id
	private GetBankCardTypeResp.Data.BankCardType selectedBankCardType;
	private BankListAdapter bankNameAdapter;
	private ArrayList<String> bankNameList = new ArrayList<String>();

	FindOnlyOneCardInfoResp.Data cardInfo; // 传入的银行卡信息

	@Override
	public int setLayoutResId() {
		return R.layout.maintain_bank_card_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行卡",
				new OnTitleMiddleClickListener[0]);
		tv_topbar_right.setVisibility(View.GONE);
		iv_topbar_right.setVisibility(View.GONE);
		// Android applies a threshold of 1 to any value at or below 0, so suggestions appear after
		// one typed character.
		branchBankNameInput.setThreshold(0);
		// With extras present, they must hold a non-null cardInfo whose bankId is numeric and
		// whose cityName is non-null, or the lines below throw.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			cardInfo = (FindOnlyOneCardInfoResp.Data) bundle.getSerializable("cardInfo");
			// 不可修改时禁用卡号与银行选择
			if ("2".equals(cardInfo.isModifyApp)) {
				bankCardInput.setEnabled(false);
				bankCardInput.setClickable(false);
				bankLayout.setEnabled(false);
				bankCardTypeText.setEnabled(false);
			}
			cardId = cardInfo.id;
			bankId = Integer.valueOf(cardInfo.bankId);
			bankCardInput.setText(cardInfo.cardNo);
			// Province/city, branch and city id are restored only when the card has a city name;
			// otherwise cityId stays 0 and the picker must be used.
			if (!cardInfo.cityName.isEmpty()) {
				selectAccountText.setText(cardInfo.provinceName + "/" + cardInfo.cityName);
				branchBankNameInput.setText(cardInfo.Subbranch);
				cityId = Integer.valueOf(cardInfo.cityId);
			}
			bankCardTypeText.setText(cardInfo.name);
			ImageLoader.getInstance().displayImage(cardInfo.bankImageUrl, bankCardTypeImage);
		}
		bankCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					bottomTipText.setVisibility(View.GONE);
				}
			}
		});
		bankCardInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The tip under the field mirrors the typed text and hides when the field is
				// empty.
				String bankCardNo = s.toString();
				if (TextUtils.isEmpty(bankCardNo)) {
					bottomTipText.setVisibility(View.GONE);
				} else {
					bottomTipText.setVisibility(View.VISIBLE);
				}
				bottomTipText.setText(bankCardNo);
				// Spaces are ignored, so "6222 02" counts as 6 digits and triggers the bank name
				// query; it fires again each time the length returns to exactly 6.
				if (bankCardNo.replace(" ", "").length() == 6) {
					checkBankCardNo();
				}
			}
		});
		//点击空白区域时让内容区获取焦点
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		// Returning false leaves the touch unconsumed, so the content view only takes focus away
		// from the inputs and hides the tip.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				contentView.requestFocus();
				bottomTipText.setVisibility(View.GONE);
				return false;
			}
		});
		//支行Auto
		branchBankNameInput
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Right padding widens from 15 to 45 dp exactly when the close icon is
						// shown; the focus listener below applies the same rule.
						if (s.length() > 0) {
							branchBankNameInput.setPadding(NumberUtil.dpToPx(context,
									90), NumberUtil.dpToPx(context,
									15), NumberUtil.dpToPx(context,
									45), NumberUtil.dpToPx(context,
									15));
							closeIcon.setVisibility(View.VISIBLE);
						} else {
							branchBankNameInput.setPadding(NumberUtil.dpToPx(context,
									90), NumberUtil.dpToPx(context,
									15), NumberUtil.dpToPx(context,
									15), NumberUtil.dpToPx(context,
									15));
							closeIcon.setVisibility(View.GONE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable editable) {

					}
				});
		branchBankNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus always hides the close icon and restores the narrow padding, even
				// when text remains.
				if (hasFocus && branchBankNameInput.getText().toString().length() > 0) {
					branchBankNameInput.setPadding(NumberUtil.dpToPx(context,
							90), NumberUtil.dpToPx(context,
							15), NumberUtil.dpToPx(context,
							45), NumberUtil.dpToPx(context,
							15));
					closeIcon.setVisibility(View.VISIBLE);
				} else {
					branchBankNameInput.setPadding(NumberUtil.dpToPx(context,
							90), NumberUtil.dpToPx(context,
							15), NumberUtil.dpToPx(context,
							15), NumberUtil.dpToPx(context,
							15));
					closeIcon.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void loadData() {
	}

	// 加载省市信息
	private void loadProvinceCities() {
		// Shows the loading dialog; both the success handler and the error lambda dismiss it.
		GetProvinceCityReq req = new GetProvinceCityReq();
		ToastUtils.showLoading(this);
		addSubscription(ReactiveApiClient.getService()
				.getProvinceCityList(RequestBuilder.build(req, "bankCard/getProvinceCityList.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resp -> onProvinceCitiesLoaded(resp), e -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));
	}

	private void onProvinceCitiesLoaded(GetProvinceCityResp resp) {
		ToastUtils.dismissLoading();
		// Index shared by provinceNames and provinceCities, so row i of both describes the same
		// province.
		int i = 0;
		// A null response shows nothing; a response without data shows its errorMsg. A result
		// other than 1 or a null list leaves the earlier arrays untouched.
		if (resp == null || resp.data == null) {
			if (resp != null) {
				showShortToast(resp.errorMsg);
			}
		} else {
			if (resp.data.result == 1) {
				if (resp.data.list != null) {
					bankCityMap = resp.data.list;
					provinceNames = new String[bankCityMap.entrySet().size()];
					allocateProvinceArray(bankCityMap.entrySet().size());
					for (Map.Entry<String, Map<String, Integer>> entry : bankCityMap.entrySet()) {
						provinceNames[i] = entry.getKey();
						Map<String, Integer> map = entry.getValue();
						// cityNames and cityIds are reallocated for each province, so after the
						// loop they hold only the last province's cities; the picker resolves ids
						// through bankCityMap instead.
						cityNames = new String[map.entrySet().size()];
						cityIds = new int[map.entrySet().size()];
						fillCityRow(i, map);
						i++;
					}
				}
			}
		}
	}

	/**
	 * Must run before fillCityRow, which writes into the row array made here.
	 */
	private void allocateProvinceArray(int n) {
		provinceCities = new String[n][];
	}

	/**
	 * Copies one province's city names into its row, and names and ids into cityNames and cityIds,
	 * by the map's iteration order.
	 */
	private void fillCityRow(int rowIndex, Map<String, Integer> map) {
		provinceCities[rowIndex] = new String[map.size()];
		int k = 0;
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			provinceCities[rowIndex][k] = entry.getKey();
			cityNames[k] = entry.getKey();
			cityIds[k] = entry.getValue();
			k++;
		}
	}

	// 请输入银行卡后自动查询卡名称
	private void checkBankCardNo() {
		QueryBankNameReq req = new QueryBankNameReq();
		// The number is sent with spaces removed.
		req.backCardNo = bankCardInput.getTextWithoutSpace();
		addSubscription(ReactiveApiClient.getService()
				.checkBankCardNo(RequestBuilder.build(req, "bankCard/checkBankCardNo.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resp -> onBankNameQueried(resp), e -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));
	}

	private void onBankNameQueried(QueryBankNameResp resp) {
		// A missing response or an empty bank name leaves the bank field as it was.
		if (resp == null || resp.data == null || "".equals(resp.data.bankName)) {
		} else {
			bankCardTypeText.setTextSize(16);
			bankCardTypeText.setTextColor(getResources().getColor(R.color.black));
			bankCardTypeText.setText(resp.data.bankName);
			ImageLoader.getInstance().displayImage(resp.data.bankImageUrl, bankCardTypeImage);
			// Integer.valueOf throws NumberFormatException if the code is non-numeric; a blank
			// code keeps the previous bankId.
			if (!TextHelper.isBlank(resp.data.bankCode)) {
				bankId = Integer.valueOf(resp.data.bankCode);
			}
		}
	}


	/**
	 * Needs both a bank and a city; the first missing one is reported and nothing is requested.
	 * The branch text is cleared before the request so an old branch cannot pass with a new city.
	 */
	public void loadSubbranches() {
		if (bankId == 0) {
			showLongToast("请开户选择银行");
			return;
		}
		if (cityId == 0) {
			showShortToast("请重新选择省市");
			return;
		}
		branchBankNameInput.setText("");
		BankNameReq req = new BankNameReq();
		req.syscodeId = bankId;
		req.cityId = cityId;
		addSubscription(ReactiveApiClient.getService()
				.getSubbanchListByCityId(RequestBuilder.build(req, "bankCard/getSubbanchListByCityId.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resp -> onSubbranchesLoaded(resp), e -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}));
	}

	private void onSubbranchesLoaded(BankNameResp resp) {
		ToastUtils.dismissLoading();
		// The old list is emptied before the response is checked.
		bankNameList.clear();
		if (resp != null && resp.data != null && "1".equals(resp.data.result)) {
			if (resp.data.list != null) {
				// The list object is replaced by the response list; the adapter is built on the
				// first load and given new items on later ones.
				bankNameList = resp.data.list;
				if (bankNameAdapter == null) {
					bankNameAdapter = new BankListAdapter(this, bankNameList, 1000);
					branchBankNameInput.setAdapter(bankNameAdapter);
				} else {
					bankNameAdapter.setItems(bankNameList);
					bankNameAdapter.notifyDataSetChanged();
				}
			}
		}
	}


	/** 修改绑定的银行卡 **/
	private void submitEditCard() {
		String brankBankNameStr = branchBankNameInput.getText().toString()
				.trim();
		String openAccountProvinceCityStr = selectAccountText.getText()
				.toString().trim();
		String bankCardNoStr = bankCardInput.getTextWithoutSpace();

		// Checks run in order and only the first failure is shown: blank number, invalid number,
		// no bank, blank province/city, blank branch.
		if (TextHelper.isBlank(bankCardNoStr)) {
			showShortToast("请输入银行卡号");
		} else if (!BankCardUtils.isValidBankCardNo(bankCardNoStr)) {
			showShortToast("请输入正确的银行卡号");
		} else if (bankId == 0) {
			showShortToast("请选择开户银行");
		} else if (TextHelper.isBlank(openAccountProvinceCityStr)) {
			showShortToast("请填入省市信息");
		} else if (TextHelper.isBlank(brankBankNameStr)) {
			showShortToast("请填入支行信息");
		} else {
			EditOnlyOneCardReq req = new EditOnlyOneCardReq();
			// cardId names the card to change; the add request has no such field.
			req.bankCardId = cardId;
			req.userId = app.getUserId();
			req.bankCardTypeId = bankId;
			req.subbranch = brankBankNameStr;
			req.cardNo = bankCardNoStr;
			req.cityId = cityId;
			ToastUtils.showLoading(this);
			addSubscription(ReactiveApiClient.getService()
					.editBankCardOnlyOneCard(RequestBuilder.build(req, "bankCard/editBankCardOnlyOneCard.mxd"))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(resp -> onEditCardResult(resp), e -> {
						ToastUtils.dismissLoading();
						showNoNetWorkToast();
					}));
		}
	}

	private void onEditCardResult(EditOnlyOneCardResp resp) {
		ToastUtils.dismissLoading();
		// Only a data result of "1" counts as success and closes the screen; otherwise the server
		// message is shown.
		if (resp == null || resp.data == null) {
			if (resp != null) {
				showShortToast(resp.errorMsg);
			}
		} else {
			if ("1".equals(resp.data.result)) {
				showShortToast("修改银行卡成功");
				this.finish();
			} else {
				showShortToast(resp.data.msg);
			}
		}
	}

	/** 添加银行卡 **/
	public void submitAddCard() {
		String brankBankNameStr = branchBankNameInput.getText().toString()
				.trim();
		String openAccountProvinceCityStr = selectAccountText.getText().toString().trim();
		String bankCardNoStr = bankCardInput.getTextWithoutSpace();
		if (TextHelper.isBlank(bankCardNoStr)) {
			showShortToast("请输入银行卡号");
		} else if (!BankCardUtils.isValidBankCardNo(bankCardNoStr)) {
			showShortToast("请输入正确的银行卡号");
		} else if (bankId == 0) {
			showShortToast("请选择开户银行");
		} else if (TextHelper.isBlank(openAccountProvinceCityStr)) {
			showShortToast("请选择省市");
		} else if (TextHelper.isBlank(brankBankNameStr)) {
			showShortToast("请填入支行信息");
		} else {
			AddBankCardReq req = new AddBankCardReq();
			req.userId = app.getUserId();
			req.syscodeId = bankId;
			req.subbranch = brankBankNameStr;
			req.cardNo = bankCardNoStr;
			req.cityId = cityId;
			ToastUtils.showLoading(this);
			addSubscription(ReactiveApiClient.getService()
					.addBankCardOnlyOneCard(RequestBuilder.build(req, "bankCard/addBankCardOnlyOneCard.mxd"))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(resp -> onAddCardResult(resp), e -> {
						ToastUtils.dismissLoading();
						showNoNetWorkToast();
					}));
		}
	}

	/**
	 * Handled like the edit result: "1" closes the screen, a null response shows nothing.
	 */
	private void onAddCardResult(AddBankCardResp resp) {
		ToastUtils.dismissLoading();
		if (resp == null || resp.data == null) {
			if (resp != null) {
				showShortToast(resp.errorMsg);
			}
		} else {
			if ("1".equals(resp.data.result)) {
				showShortToast("您已绑卡成功");
				this.finish();
			} else {
				showShortToast(resp.data.msg);
			}
		}
	}

	private void showProvincePicker() {
		// Without loaded data this only starts a load and returns; the user has to tap again once
		// it arrives.
		if (provinceNames == null || provinceCities == null) {
			loadProvinceCities();
			return;
		}
		ProvincePickerPopup popup = new ProvincePickerPopup(
				this, provinceNames, provinceCities,
				new ProvincePickerPopup.OnProvinceSelectedListener() {
					@Override
					public void onSelected(String item) {
						selectAccountText.setText(item);
						Map<String, Integer> cityMap =
								bankCityMap.get(item.substring(0, item.indexOf('/')));
						cityId = cityMap.get(item.substring(item.indexOf('/') + 1));
						// Every city pick refreshes the branch list for the current bank.
						loadSubbranches();
					}
				});
		popup.showAtLocation(findViewById(R.id.select_account_tv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	@OnClick({R.id.bank_layout1, R.id.bank_card_type_textview,
			R.id.open_account_layout,
			R.id.add_bank_card_but,
			R.id.iv_close})
	public void onClick(View v) {
		// 点击的不是底部卡号提示时，隐藏提示并清除卡号输入框焦点
		if (v.getId() != R.id.tv_bank_card_bottom) {
			bottomTipText.setVisibility(View.GONE);
			bankCardInput.clearFocus();
		}

		branchBankNameInput.clearFocus();
		switch (v.getId()) {
			case R.id.bank_layout1:
			case R.id.bank_card_type_textview:
				// The chosen bank type returns through onActivityResult with request code 1.
				Intent intent = new Intent(this, SelectCarryPICBankTypeActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.open_account_layout:
				showProvincePicker();
				break;
			case R.id.add_bank_card_but:
				// cardId is above 0 only when a card was passed in, so this choice is fixed by how
				// the screen was opened.
				if (cardId > 0) {
					submitEditCard(); // 修改银行卡信息
				} else {
					submitAddCard(); // 添加银行卡信息
				}
				break;
			case R.id.iv_close:
				branchBankNameInput.setText("");
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the picker data is rebuilt after returning from the bank
		// type screen.
		loadProvinceCities();
	}


	// 处理点击空白
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the down event is checked; the event is always passed on to super, so taps still
		// reach their views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			if (isTouchOutsideEditText(v, ev)) {
				// A view without a window token leads to no keyboard call.
				IBinder token = (v != null) ? v.getWindowToken() : null;
				hideSoftKeyboard(token);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	//判断点击的位置
	private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
		// Non-EditText focus, or no focus, never counts as outside. Bounds come from
		// getLocationInWindow and are compared strictly, so a touch exactly on an edge counts as
		// outside.
		if ((v != null) && (v instanceof EditText)) {
			int[] viewLocation = {0, 0};
			v.getLocationInWindow(viewLocation);
			int EditTextLeft = viewLocation[0];
			int EditTextTop = viewLocation[1];
			int EditTextBottom = EditTextTop + v.getHeight();
			int EditTextRight = EditTextLeft + v.getWidth();
			return !((ev.getX() > EditTextLeft && ev.getX() < EditTextRight) && (ev.getY() > EditTextTop && ev.getY() < EditTextBottom));
		}
		return false;
	}

	//隐藏软键盘
	private void hideSoftKeyboard(IBinder binder) {
		if (binder != null) {
			InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
			imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only a result carrying a "bankCard" extra changes the
		// bank.
		if (data != null) {
			if(data.getSerializableExtra("bankCard") != null){
				selectedBankCardType = (GetBankCardTypeResp.Data.BankCardType) data.getSerializableExtra("bankCard");
				bankId = selectedBankCardType.id;
				bankCardTypeText.setText(selectedBankCardType.name);
				bankCardTypeText.setTextSize(16);
				bankCardTypeText.setTextColor(getResources().getColor(R.color.black));
				// The old logo is cleared first so it does not stay visible while the new image
				// loads.
				bankCardTypeImage.setImageBitmap(null);
				ImageLoader.getInstance().displayImage(selectedBankCardType.bankImageUrl, bankCardTypeImage);
			}
		}
	}
}
