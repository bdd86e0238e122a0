/*
 * Binds a bank card to the current user, and first runs real-name verification when the server
 * says it is still needed. loadData sends two requests. One fills the bank name and id lists that
 * the picker uses. The other sets authStatus, which decides what the commit button does. Commit
 * either repeats the status query, submits the name and ID number, or submits the card. A
 * successful real-name result moves authStatus to 2 and goes straight on to the card submission. A
 * bank is set either from the picker or automatically, when the typed card number reaches six
 * characters and the returned bank name is in the loaded list.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddBankCardReq;
import com.telrenex.app.beans.request.AddRealnameAuthReq;
import com.telrenex.app.beans.request.FindAuthStatusAndCountReq;
import com.telrenex.app.beans.request.GetBankcardTypeReq;
import com.telrenex.app.beans.request.QueryBankNameReq;
import com.telrenex.app.beans.response.AddBankCardResp;
import com.telrenex.app.beans.response.AddRealnameAuthResp;
import com.telrenex.app.beans.response.FindAuthStatusAndCountResp;
import com.telrenex.app.beans.response.GetBankCardTypeResp;
import com.telrenex.app.beans.response.QueryBankNameResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.BankPickerPopup;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SetNameAndCardActivity extends BaseMXActivity {
	@ViewInject(R.id.et_input_name)
	private EditText nameInput;
	@ViewInject(R.id.et_input_id)
	private EditText idInput;
	@ViewInject(R.id.et_select_bank)
	private TextView bankSelectView;
	@ViewInject(R.id.et_input_card_no)
	private EditText cardNoInput;

	// 0: 未查询认证状态, 1: 需要实名认证, 2: 已实名, 只需绑卡
	private int authStatus;

	/**
	 * Server id of the chosen bank, taken from bankIdList; 0 means no bank has been chosen and
	 * makes submitBankCard stop with a toast.
	 */
	private int selectedBankId;

	/**
	 * Picker labels in the same order as bankIdList; stays null until the bank list arrives, and
	 * showBankPicker checks this before showing anything.
	 */
	private String[] bankNames;

	private List<GetBankCardTypeResp.Data.BankCardType> bankCardTypes;
	private GetBankCardTypeResp.Data.BankCardType selectedBankType;

	@Override
	public int setLayoutResId() {
		return R.layout.set_name_card_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("绑定银行卡");
		setTitleLeftDrawable(R.drawable.nav_back_white,
				new OnTitleLeftClickListener() {

					@Override
					public void onTitleLeftClick() {
						notePointUmeng("sb_01_01_01_01");
						finish();
					}
				});
		cardNoInput.addTextChangedListener(cardNoTextWatcher);
	}

	@Override
	public void loadData() {
		// The two requests are independent, so the bank list may arrive before or after the auth
		// status.
		loadBankList();
		loadAuthStatus();
	}

	@Override
	@OnClick({ R.id.bt_commit, R.id.rl_select_bank })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_commit:
				// While the status is still unknown, for example after a failed first query,
				// commit only repeats the query and submits nothing.
				if (authStatus == 0) {
					loadAuthStatus();
				} else if (authStatus == 1) {
					submitRealName();
				} else if (authStatus == 2) {
					submitBankCard();
				}
				break;
			case R.id.et_select_bank:
			case R.id.rl_select_bank: {
				// Hides the soft keyboard so it does not cover the picker popup shown at the
				// bottom of the screen.
				InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				showBankPicker();
			}
			default:
				break;
		}
	}

	/**
	 * 加载可选的银行列表
	 */
	public void loadBankList() {
		GetBankcardTypeReq bankReq = new GetBankcardTypeReq();
		bankReq.type = "bank";
		addSubscription(ReactiveApiClient.getService()
				.findBankNameListOfYeePay(RequestBuilder.build(bankReq, "bankCard/findBankNameListOfYeePay.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::onBankListLoaded,
						throwable -> {
							ToastUtils.dismissLoading();
							showNoNetWorkToast();
						}
				));
	}

	private void onBankListLoaded(GetBankCardTypeResp resp) {
		if (resp.data.list != null && resp.data.list.size() > 0) {
			bankCardTypes = resp.data.list;
			// Names, ids and bankNames are filled in the same loop order, so one index refers to
			// the same bank in each of them.
			bankNameList.clear();
			bankNames = new String[resp.data.list.size()];
			for (int i = 0; i < bankCardTypes.size(); i++) {
				selectedBankType = bankCardTypes.get(i);
				bankNameList.add(selectedBankType.name);
				bankIdList.add(Integer.valueOf(selectedBankType.id));
				bankNames[i] = selectedBankType.name;
			}
		} else {
			// An empty or missing list shows the server message and leaves any earlier list in
			// place.
			showShortToast(resp.errorMsg);
		}
	}

	/**
	 * 提交实名制认证
	 */
	private void submitRealName() {
		String name = nameInput.getText().toString();
		String idCard = idInput.getText().toString();
		// The name is checked before the ID number, so only the first failing field is reported.
		if (!BankCardUtils.isValidName(name)) {
			showShortToast("请输入正确格式的姓名");
		} else if (!BankCardUtils.isValidIdCard(idCard)) {
			showShortToast("请输入正确的身份证号");
		} else {
			// Each field is stored in otherInfo as a map of key, display label and value, and the
			// whole object is sent as a JSON string.
			JSONObject realNameObject = new JSONObject();
			Map map1 = new HashMap();
			map1.put("name", "inName");
			map1.put("chinese", "姓名");
			map1.put("value", name);
			Map map2 = new HashMap();
			map2.put("name", "inId");
			map2.put("chinese", "证件号");
			map2.put("value", idCard);
			Map map3 = new HashMap();
			map3.put("name", "valid");
			map3.put("chinese", "有效期");
			map3.put("value", "2099-12-31");
			try {
				realNameObject.put("realName", map1);
				realNameObject.put("idCard", map2);
				realNameObject.put("valid", map3);
			} catch (JSONException e) {
				AppLog.logException("", e);
			}

			AddRealnameAuthReq authReq = new AddRealnameAuthReq();
			authReq.userId = app.getUserId();
			authReq.realname = "" + name;
			authReq.idCard = "" + idCard;
			authReq.otherInfo = realNameObject.toJSONString();
			authReq.clientType = "4";
			authReq.ref = AppContext.getInstance().getAppCode();
			authReq.promation = AppContext.getInstance().getAppCode();
			authReq.source = "2";
			ToastUtils.showLoading(this);
			addSubscription(ReactiveApiClient.getService()
					.addRealnameAuth(RequestBuilder.build(authReq, "auth/app/addRealnameAuth.mxd"))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::onRealNameAuthResult,
							throwable -> {
								ToastUtils.dismissLoading();
								showNoNetWorkToast();
							}
					));
		}
	}

	private void onRealNameAuthResult(AddRealnameAuthResp resp) {
		ToastUtils.dismissLoading();
		if (resp.data != null) {
			switch (resp.data.result) {
				case "1":
				case "2":
					showShortToast(resp.data.msg);
					notePointUmeng("user_Real-name_count");
					// The user is now treated as verified; locking both fields keeps the submitted
					// identity from being edited.
					authStatus = 2;
					nameInput.setFocusable(false);
					idInput.setFocusable(false);
					nameInput.setText(nameInput.getText().toString());
					idInput.setText(idInput.getText().toString());
					// The card goes out with the same tap. If the card fields are not valid yet,
					// the user sees the card toast, and the next commit goes straight to
					// submitBankCard because authStatus is already 2.
					submitBankCard();
					break;
				// Result "3" shows the customer-service dialog, the same one the status query
				// shows after three or more attempts.
				case "3":
					showAuthLimitDialog();
					break;
				default:
					showMessageDialog(resp.data.msg);
					break;
			}
		} else {
			showNoNetWorkToast();
		}
	}

	/**
	 * 提交银行卡认证
	 */
	public void submitBankCard() {
		String cardNo = cardNoInput.getText().toString().trim();
		bankSelectView.getText().toString().trim();
		// Checks run in order (blank, bad format, no bank chosen) and stop at the first failure.
		if (TextHelper.isBlank(cardNo)) {
			showShortToast("请输入银行卡号");
		} else if (!BankCardUtils.isValidBankCardNo(cardNo)) {
			showShortToast("请输入正确的银行卡号");
		} else if (selectedBankId == 0) {
			showShortToast("请选择银行");
		} else {
			AddBankCardReq bankCardReq = new AddBankCardReq();
			bankCardReq.userId = app.getUserId();
			bankCardReq.syscodeId = selectedBankId;
			bankCardReq.subbranch = "";
			bankCardReq.cardNo = cardNo;
			ToastUtils.showLoading(this);
			addSubscription(ReactiveApiClient.getService()
					.addBankCardOnlyOneCard(RequestBuilder.build(bankCardReq, "bankCard/addBankCardOnlyOneCard.mxd"))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							this::onBankCardAdded,
							throwable -> {
								ToastUtils.dismissLoading();
								showNoNetWorkToast();
							}
					));
		}
	}

	private void onBankCardAdded(AddBankCardResp resp) {
		ToastUtils.dismissLoading();
		// Success needs both the outer result and data.result to equal "1"; a null response only
		// dismisses the loading indicator.
		if (resp == null || resp.data == null || !"1".equals(resp.result)) {
			if (resp != null) {
				showShortToast(resp.errorMsg);
			}
		} else if ("1".equals(resp.data.result)) {
			DialogUtils.showOkDefaultDialog(context, "您已绑卡成功", new DialogUtils.ButtonListener() {
				@Override
				public void onPositiveClick(Dialog positiveDialog, View positiveButton) {
					notePointUmeng("sb_01_02_01_01");
					finish();
				}
			});
		} else {
			showShortToast(resp.data.msg);
		}
	}

	private void showAuthLimitDialog() {
		DialogUtils.showCallServiceDialog(context, true);
	}

	private void showMessageDialog(String msg) {
		DialogUtils.showOkDefaultDialog(context, msg, null);
	}

	/**
	 * 弹出选择银行的窗口，银行列表未加载时先加载
	 */
	private void showBankPicker() {
		// With no list loaded, a tap only starts a reload and shows nothing; the user must tap
		// again once the list has arrived.
		if (bankNames == null) {
			loadBankList();
		} else {
			BankPickerPopup bankPopupWindow = new BankPickerPopup(this, bankNames, new BankPickerPopup.OnBankPickedListener() {
				@Override
				public void onBankPicked(int index) {
					bankSelectView.setTextColor(getResources().getColor(R.color.black));
					bankSelectView.setTextSize(15);
					// index is a picker position; it is looked up in bankIdList, which relies on
					// that list matching the order of bankNames.
					selectedBankId = bankIdList.get(index);
					bankSelectView.setText(bankNames[index]);
				}
			});
			bankPopupWindow.showAtLocation(findViewById(R.id.et_input_card_no), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 查询认证状态和认证次数
	 */
	public void loadAuthStatus() {
		FindAuthStatusAndCountReq req = new FindAuthStatusAndCountReq();
		req.userId = app.getUserId();
		req.authTypeId = "2";
		ToastUtils.showLoading(this);
		addSubscription(ReactiveApiClient.getService()
				.findAuthStatusAndCount(RequestBuilder.build(req, "authApp/findAuthStatusAndCount.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::onAuthStatusLoaded,
						throwable -> {
							ToastUtils.dismissLoading();
							showNoNetWorkToast();
						}
				));
	}

	private void onAuthStatusLoaded(FindAuthStatusAndCountResp resp) {
		ToastUtils.dismissLoading();
		// If the outer result is not "1", authStatus stays 0, so the next commit repeats this
		// query.
		if ("1".equals(resp.result)) {
			authStatus = 1;
			// data.authStatus "1" means the user is already verified, so the stored identity is
			// shown masked and locked.
			if ("1".equals(resp.data.authStatus)) {
				authStatus = 2;
				nameInput.setFocusable(false);
				idInput.setFocusable(false);
				// Keeps the first three and last four characters with eleven asterisks between
				// them, so "123456789012345678" becomes "123***********5678"; values of seven or
				// fewer characters are shown unmasked.
				if (resp.data.cardNo.length() > 7) {
					String cardNo = new StringBuffer().append((resp.data.cardNo.substring(0, 3)))
							.append("***********")
							.append((resp.data.cardNo.substring(resp.data.cardNo.length() - 4))).toString();
					idInput.setText(cardNo);
				} else {
					idInput.setText(resp.data.cardNo);
				}
				String userName = resp.data.userName;
				// A null, empty or literal "null" name clears the field. Otherwise only the first
				// character stays: "ab" becomes "a*", a three-letter name becomes "a**", a
				// four-letter one "a***", and any other length, including one or five and more,
				// gets "****".
				if (userName == null || userName.equalsIgnoreCase("") || userName.equalsIgnoreCase("null")) {
					nameInput.setText("");
				} else if (userName.length() == 2) {
					userName = userName.substring(0, 1) + "*";
					nameInput.setText(userName);
				} else if (userName.length() == 3) {
					userName = userName.substring(0, 1) + "**";
					nameInput.setText(userName);
				} else if (userName.length() == 4) {
					userName = userName.substring(0, 1) + "***";
					nameInput.setText(userName);
				} else {
					userName = userName.substring(0, 1) + "****";
					nameInput.setText(userName);
				}
			} else if (resp.data.authCount >= 3) {
				showAuthLimitDialog();
			}
		}
	}
	/**
	 * Filled by onBankListLoaded; onBankNameQueried searches bankNameList by exact name and maps
	 * the found index to an id through bankIdList.
	 */
	public List<String> bankNameList = new ArrayList<>();
	public List<Integer> bankIdList = new ArrayList<>();

	/**
	 * 查询卡号对应的银行名称
	 */
	private void queryBankName() {
		// Sends whatever the field holds, normally the six-character prefix that fired the
		// watcher.
		String cardNo = cardNoInput.getText().toString().trim();
		QueryBankNameReq req = new QueryBankNameReq();
		req.backCardNo = cardNo;
		addSubscription(ReactiveApiClient.getService()
				.checkBankCardNo(RequestBuilder.build(req, "bankCard/checkBankCardNo.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this::onBankNameQueried,
						throwable -> {
							ToastUtils.dismissLoading();
							showNoNetWorkToast();
						}
				));
	}

	private void onBankNameQueried(QueryBankNameResp resp) {
		if (resp != null && resp.data != null) {
			if (!"".equals(resp.data.bankName)) {
				String bankName = resp.data.bankName;
				bankSelectView.setTextSize(15);
				bankSelectView.setTextColor(getResources().getColor(R.color.black));
				bankSelectView.setText(bankName);
				// selectedBankId changes only when the returned name exactly matches an entry of
				// the loaded list; otherwise the label shows the name but the earlier id stays.
				int bankIndex = bankNameList.indexOf(bankName);
				if (bankIndex != -1) {
					selectedBankId = bankIdList.get(bankIndex);
				}
			} else {
				bankSelectView.setText("请选择");
				bankSelectView.setTextSize(13);
				bankSelectView.setTextColor(getResources().getColor(R.color.bigRedColor));
			}
		}
	}

	/**
	 * 监听手动输入银行卡号，输入满6位时匹配对应的银行名称
	 */
	TextWatcher cardNoTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires only when the length is exactly six, whether by typing up to six or deleting
			// back to six; longer input does not query again.
			if (s.length() == 6) {
				queryBankName();
			}
		}
	};
}
