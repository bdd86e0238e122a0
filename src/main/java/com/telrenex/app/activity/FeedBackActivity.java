/*
 * Collects free-text feedback and posts it to the server when the title bar's right button is
 * tapped. submitFeedback rejects blank text with a toast. Otherwise sendFeedback shows a loading
 * indicator and sends the user id and text. handleFeedbackResponse receives the reply on the main
 * thread, hides the indicator, and either closes the screen or shows the server's error.
 */
package com.telrenex.app.activity;

import android.widget.EditText;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FeedBackReq;
import com.telrenex.app.beans.response.FeedBackResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class FeedBackActivity extends BaseMXActivity {
	@ViewInject(R.id.et_feed_back) private EditText feedBackInput;

	/**
	 * Set by submitFeedback just before sendFeedback reads it, so sendFeedback must not be called
	 * on its own.
	 */
	private String feedbackContent;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_feed_back;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("反馈").setTitleRightText("反馈", new OnTitleRightClickListener(){
			@Override
			public void onTitleRightClick() {
				submitFeedback();
			}			
		});
	}

	@Override
	public void loadData() {

	}

	private void submitFeedback() {
		feedbackContent = feedBackInput.getText().toString();
		if(TextHelper.isBlank(feedbackContent)) {
			showShortToast("请您留下宝贵意见");
		}else {
			sendFeedback();
		}
	}

	private void sendFeedback() {
		ToastUtils.showLoading(this);
		FeedBackReq reqBean = new FeedBackReq();
		reqBean.userId = app.getUserId();
		reqBean.content = feedbackContent;
		// Any stream error hides the loading indicator before the network toast, so the spinner
		// never stays up after a failure.
		addSubscription(ReactiveApiClient.getService().addFeedback(RequestBuilder.build(reqBean,"user/addFeedback.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleFeedbackResponse, error -> {
			ToastUtils.dismissLoading();
			showNoNetWorkToast();
		}));
	}

	private void handleFeedbackResponse(FeedBackResp resp) {
		ToastUtils.dismissLoading();
		if (resp != null) {
			// Only an outer result of "1" shows the server message and closes the screen. Any
			// other value keeps the user on the form and shows errorMsg.
			if("1".equalsIgnoreCase(resp.result)){
				if("1".equalsIgnoreCase(resp.data.result))
					showLongToast(resp.data.msg);
				else
					showLongToast(resp.data.msg);

				finish();
			}else {
				showLongToast(resp.errorMsg);
			}
			
		} else {
			showNoNetWorkToast();
		}
	}
}
