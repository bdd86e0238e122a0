/*
 * Collects an email address and submits it as a verification record through two chained server
 * calls. submitEmail checks the format, then asks user/findEmail whether the address is already
 * taken; only a result other than "1" goes on to addAuthInfo, which posts the address to
 * auth/addAuthInfo. The email field carries the entered value from the first step to the second.
 * Both responses are observed on the main thread, so the callbacks can touch views and toasts
 * directly.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddAuthInfoReq;
import com.telrenex.app.beans.request.FindEmailReq;
import com.telrenex.app.beans.response.AddAuthInfoResp;
import com.telrenex.app.beans.response.FindEmailResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class EmailAuthActivity2 extends BaseMXActivity {
	@ViewInject(R.id.et_name)
	private EditText emailInput;
	
	private String email;

	@Override
	public int setLayoutResId() {
		return R.layout.email_auth1_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邮箱认证");
	}

	@Override
	public void loadData() {
	}

	@Override
	@OnClick({R.id.bt_submit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submitEmail();
			break;
		default:
			break;
		}
	}
	
	private void submitEmail() {
		// Kept in a field rather than a local because addAuthInfo reads it after the asynchronous
		// lookup returns.
		email = emailInput.getText().toString();
		
		if(!BankCardUtils.isEmail(email)) {
			showShortToast("请输入合法邮箱");
		} else {
			FindEmailReq req = new FindEmailReq();
			req.userEmail = email;
			
			// The loading indicator is dismissed in onFindEmailResult or in the error handler,
			// whichever runs.
			ToastUtils.showLoading(this);
			addSubscription(ReactiveApiClient.getService().findEmail(
					RequestBuilder.build(req, "user/findEmail.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(
					resp -> {
						onFindEmailResult(resp);
					},
					error -> {
						ToastUtils.dismissLoading();
						showNoNetWorkToast();
					}
			));
		}
	}
	
	/**
	 * A null response is ignored: the loading indicator goes away, but no toast appears and the
	 * screen stays open.
	 */
	private void onFindEmailResult(FindEmailResp resp) {
		ToastUtils.dismissLoading();
		if(resp != null) {
			if("1".equals(resp.data.result)) {
				showShortToast("邮箱已存在");
			} else {
				addAuthInfo();
			}
		}
	}

	protected void addAuthInfo() {
		JSONObject item = new JSONObject();
		Map<String, String> map = new HashMap<String,String>();
		map.put("name", "email");
		map.put("chinese", "姓名");
		map.put("value", email);
		try {
			item.put("email", map);
		} catch (JSONException e) {
			AppLog.logException("", e);
		}
		
		AddAuthInfoReq request = new AddAuthInfoReq();
		request.userId = app.getUserId();
		request.verifiedId = "4";
		request.otherInfo = item.toJSONString();
		addSubscription(ReactiveApiClient.getService().addAuthInfo(
				RequestBuilder.build(request, "auth/addAuthInfo.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(
				resp -> {
					onAddAuthResult(resp);
				},
				error -> {
					ToastUtils.dismissLoading();
					showNoNetWorkToast();
				}
		));
	}
	
	private void onAddAuthResult(AddAuthInfoResp resp) {
		ToastUtils.dismissLoading();
		if(resp != null) {
			// Only a result of exactly 1 closes the screen; any other value asks the user to try
			// again.
			if(1 == resp.data.result) {
				finish();
			} else {
				showShortToast("认证失败请重新认证");
			}
		}
	}
}
