/*
 * Redeems a typed exchange code for the signed-in user. The submit button's listener is set in
 * initView, while only the back arrow goes through @OnClick. submitExchangeCode checks the trimmed
 * input locally, sends it to couponTicket/updateCouponTicketUsername, and onExchangeCodeResult
 * maps the two levels of result codes to a dialog or a toast.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ExchangeCodeReq;
import com.telrenex.app.beans.response.ExchangeCodeResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class ExchangeCodeActivity extends BaseMXActivity {
	@ViewInject(R.id.code)
	private EditText codeInput;
	
	@ViewInject(R.id.btn)
	private Button submitButton;

	@Override
	public int setLayoutResId() {
		return R.layout.exchange_code_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换码");
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitExchangeCode();
			}
		});
	}
	
	
	public void submitExchangeCode() {
		ExchangeCodeReq request = new ExchangeCodeReq();
		request.userId = app.getUserId();
		request.ticketNumber = codeInput.getText().toString().trim();
		
		// The input is trimmed first, so text of only spaces counts as empty; a code longer than
		// 100 characters is rejected before any request is sent.
		if(request.ticketNumber==null||request.ticketNumber.equalsIgnoreCase("")) {
			showShortToast("兑换码不能为空");
		} else if (request.ticketNumber.length() > 100) {
			showShortToast("请输入正确的兑换码");
		} else {
			ToastUtils.showLoading(this);  
			addSubscription(ReactiveApiClient.getService().updateCouponTicketUsername(
					RequestBuilder.build(request, "couponTicket/updateCouponTicketUsername.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(
					resp -> {
						onExchangeCodeResult(resp);
					},
					error -> {
						ToastUtils.dismissLoading();
						showNoNetWorkToast();
					}
			));
		}
	
	}
	
	private void onExchangeCodeResult(ExchangeCodeResp resp) {
		ToastUtils.dismissLoading();
		
		// Two levels decide the outcome: top-level "1" with data.result "1" shows success and
		// closes the screen once confirmed; top-level "1" with any other data.result reports a
		// wrong code and leaves the screen open.
		if(resp.result.equalsIgnoreCase("1")) {//兑换成功 关闭页面
			if(resp.data.result.equalsIgnoreCase("1")) {
				DialogUtils.showDialogWithOptions(context, "恭喜您" ,"兑换成功!", false, true, new DialogUtils.ButtonListener() {
					@Override
					public void onPositiveClick(Dialog dialog, View button) {
						ExchangeCodeActivity.this.finish();
					}
				});
			} else {
				DialogUtils.showDialogWithOptions(context, "兑换失败" ,"兑换码错误!", false, true,null);
			}
		} else if (resp.result.equalsIgnoreCase("2") || resp.result.equalsIgnoreCase("3")) {//兑换失败
			DialogUtils.showDialogWithOptions(context, "兑换失败" ,resp.data.msg, false, true,null);
		} else {
			showShortToast(resp.errorMsg);
		}
	}

	@Override
	public void loadData() {
	}

	@Override
	@OnClick({ R.id.iv_topbar_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
		default:
			break;
		}
	}
}
