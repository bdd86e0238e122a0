/*
 * Collects an investment password and submits it with the investment request passed in by the
 * caller. initView reads investReq, passwordForm, borrowId and borrowType from the Intent and
 * picks one of two endpoints from borrowType. onWindowFocusChanged then shows either a plain field
 * with a numeric keyboard (form 1) or a six-cell grid. Pressing OK validates the input, disables
 * the button and calls submitPassword, which encrypts the password into investReq and sends it.
 * handleInvestResult reads a two-level result and, for an accepted investment with an id, opens
 * the share screen, records tracking data and closes this screen.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.InvestSeptadTicketReq;
import com.telrenex.app.beans.response.InvestSeptadTicketResp;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.app.view.gridpasswordview.GridPasswordView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InvestPwdActivity extends BaseMXActivity {

	@ViewInject(R.id.et_password)
	private EditText passwordEdit;
	@ViewInject(R.id.content)
	private LinearLayout contentLayout;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout noDataLayout;
	@ViewInject(R.id.gpv_normal)
	private GridPasswordView gridPassword;
	@ViewInject(R.id.btn_ok)
	private Button okButton;
	@ViewInject(R.id.rl_withdraw_num)
	private RelativeLayout withdrawNumLayout;
	@ViewInject(R.id.tv_forget_password)
	private TextView forgetPasswordText;
	@ViewInject(R.id.rl_common_possword)
	private RelativeLayout commonPasswordLayout;
	@ViewInject(R.id.iv_clean_password)
	private ImageView cleanPasswordIcon;

	/**
	 * 1 selects the plain password field and any other value selects the grid; it defaults to 1
	 * when the Intent lacks it.
	 */
	private int passwordForm;
	private InvestSeptadTicketReq investReq;
	/**
	 * Used only in the tracking data; it defaults to 1 when the Intent lacks it.
	 */
	private int borrowId;
	private String borrowType;
	/**
	 * Set in initView to one of the two URLs compared in submitPassword; any other value would
	 * send no request.
	 */
	private String requestUrl;

	private MinXinKeyboard numKeyboard;
	private MinXinKeyboard gridKeyboard;

	@Override
	@OnClick({ R.id.iv_clean_password, R.id.iv_close, R.id.tv_forget_password, R.id.btn_ok, 2131559079 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.iv_clean_password:
			passwordEdit.setText("");
			break;
		case R.id.tv_forget_password:
			startActivity(AuthStatusActivity.class);
			finish();
			break;
		case R.id.btn_ok:
			String password;
			if (passwordForm == 1) {
				password = passwordEdit.getText().toString();
			} else {
				password = gridPassword.getPassWord();

				// The grid must be full before the emptiness check runs, so a partly typed grid
				// reports the length message instead.
				if (password.length() < GridPasswordView.PASSWORD_LENGTH) {
					ToastUtils.showShortToast(this, "请输入6位密码");
					break;
				}
			}

			if (password.isEmpty()) {
				ToastUtils.showShortToast(this, "请输入密码");
				break;
			}

			// The button stays disabled until a response reaches the filter or the error handler,
			// which blocks a second submit while one is in flight.
			okButton.setClickable(false);
			submitPassword(password);
			break;
		default:
			break;
		}
	}

	private void submitPassword(String password) {
		// investReq comes from the Intent and is updated in place, so a retry after an error
		// resends the same request with the new password.
		investReq.investPwd = CryptoUtil.encryptDefault(password);

		if ("appSetInvest/addSetInvest.mxd".equals(requestUrl)) {

			// Both branches build the same pipeline: the call runs on a new thread, results come
			// back on the main thread, and the filter only re-enables the button while passing
			// every response on.
			addSubscription(ReactiveApiClient
					.getService()
					.addSetInvest(RequestBuilder.build(investReq,
                            requestUrl))
                    .subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.filter(new Func1<InvestSeptadTicketResp, Boolean>() {

						@Override
						public Boolean call(InvestSeptadTicketResp resp) {
							okButton.setClickable(true);
							return true;
						}

					}).subscribe(resp -> handleInvestResult(resp), throwable -> {
                        // An error leaves investReq as it is and re-enables the button, so the
                        // user can press OK again.
                        ToastUtils.dismissLoading();
						okButton.setClickable(true);
						showNoNetWorkToast();
					}));
		} else if ("invest/app/investSeptadTicket.mxd".equals(requestUrl)) {
			addSubscription(ReactiveApiClient
					.getService()
					.investSeptadTicket(RequestBuilder.build(investReq,
                            requestUrl))
                    .subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.filter(new Func1<InvestSeptadTicketResp, Boolean>() {

						@Override
						public Boolean call(InvestSeptadTicketResp resp) {
							okButton.setClickable(true);
							return true;
						}

					})
					.subscribe(resp -> handleInvestResult(resp), throwable -> {
                        ToastUtils.dismissLoading();
						okButton.setClickable(true);
						showNoNetWorkToast();
					}));

		}
	}

    private void handleInvestResult(InvestSeptadTicketResp resp) {
        ToastUtils.dismissLoading();
        // The outer result "1" (case-insensitive) only means the request was handled; the inner
        // data.result must also be "1" or "2" for the investment to count.
        if (!"1".equalsIgnoreCase(resp.result)) {
            EventTracker.logDebug("InvestPwdActivity", "投资失败，原因：" + resp.errorMsg);
            showShortToast(resp.errorMsg);
            return;
        }

        if (!"1".equals(resp.data.result) && !"2".equals(resp.data.result)) {
            showShortToast(resp.data.msg);
            EventTracker.logDebug("InvestPwdActivity",
                    "投资失败，原因：" + resp.data.msg);
            return;
        }

        showShortToast(resp.data.msg);

        // An investId that is empty or "0" still shows the message and counts the investment
        // below, but keeps this screen open.
        String investId = resp.data.investId;
        if (!TextUtils.isEmpty(investId) && !"0".equals(investId)) {
            Bundle bundle = new Bundle();
            bundle.putString("investId", investId);
            bundle.putString("borrowType", borrowType);

            startActivity(ShareAfterInvestActivity.class, bundle);

            Map<String, String> map = new HashMap<>();
            map.put("borrow_id", borrowId + "");
            map.put("invest_id", investId);
            map.put("invest_amount", investReq.amount);
            EventTracker.trackEvent(map);
            EventTracker.saveAndUpload();

            ActivityStack.getInstance().popUntil(InvestActivity.class);
            finish();
        }

        // 统计投资次数
        notePointUmeng("user_invest");

    }

    @Override
	public int setLayoutResId() {
		return R.layout.activity_invest_pwd;
	}

	@Override
	public void initView() {
		forgetPasswordText.setVisibility(View.VISIBLE);
		withdrawNumLayout.setVisibility(View.GONE);

		// The plain field gets its own numeric keyboard, while the grid supplies its keyboard
		// through getMinXinKeyboard; both pad the content by 267 dp while shown so it stays above
		// the keyboard.
		numKeyboard = new MinXinKeyboard(this);
		numKeyboard.setOutsideTouchable(false);
		numKeyboard.bindEditText(passwordEdit, MinXinKeyboard.TYPE.NUM);
		numKeyboard.setListener(new MinXinKeyboard.KeyboardListener() {

			@Override
			public void onShow() {
				// 为数字键盘留出高度
				contentLayout.setPadding(
						0,
						0,
						0,
						(int) PixelUtils.dipToPixels(getResources(),
								267.0F));
			}

			@Override
			public void onDismiss() {
				contentLayout.setPadding(0, 0, 0, 0);
			}
		});

		gridKeyboard = gridPassword.getMinXinKeyboard();
		gridKeyboard.setOutsideTouchable(false);
		gridKeyboard.setListener(new MinXinKeyboard.KeyboardListener() {

			@Override
			public void onShow() {
				contentLayout.setPadding(
						0,
						0,
						0,
						(int) PixelUtils.dipToPixels(getResources(),
								267.0F));
			}

			@Override
			public void onDismiss() {
				contentLayout.setPadding(0, 0, 0, 0);
			}
		});

		// Must be a Serializable InvestSeptadTicketReq stored under "investReq"; submitPassword
		// writes the encrypted password into it.
		investReq = (InvestSeptadTicketReq) getIntent().getSerializableExtra(
				"investReq");
		passwordForm = getIntent().getIntExtra("passwordForm", 1);
		borrowId = getIntent().getIntExtra("borrowId", 1);
		borrowType = getIntent().getStringExtra("borrowType");
		if (TextHelper.isBlank(borrowType)) { // 普通投标流程
			requestUrl = "appSetInvest/addSetInvest.mxd";
		} else { // 散标投标流程
			requestUrl = "invest/app/investSeptadTicket.mxd";
		}

		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the field holds text.
				if (!s.toString().isEmpty()) {
					cleanPasswordIcon.setVisibility(View.VISIBLE);
				} else {
					cleanPasswordIcon.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		gridPassword
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onPasswordChanged(String psw) {
					}

					@Override
					public void onPasswordFinished(String psw) {
					}
				});

	}

	/**
	 * Every close, including the forgot-password and successful-investment paths, uses the close
	 * animation with no enter animation.
	 */
	@Override
	public void finish() {
		noDataLayout.setVisibility(View.INVISIBLE);
		super.finish();
		overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The keyboard for the chosen form is shown each time the window regains focus, and the OK
		// button is shown in both forms.
		if (hasFocus) {
			if (passwordForm == 1) {
				numKeyboard.show();

				gridPassword.setVisibility(View.GONE);
				commonPasswordLayout.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
			} else {
				gridPassword.showKeyboard();
				gridPassword.setVisibility(View.VISIBLE);

				commonPasswordLayout.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * While either keyboard is showing, a key press only dismisses it and skips the default key
	 * handling, so Back closes the keyboard first and the screen on a later press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (numKeyboard.isShowing()) {
			numKeyboard.dismiss();
			return false;
		} else if (gridKeyboard.isShowing()) {
			gridKeyboard.dismiss();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
