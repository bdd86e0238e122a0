/*
 * Opens the invite-friends screen only after an auth check. For any link it shows a loading
 * indicator and queries "auth/findAuth.mxd" through ReactiveApiClient for the current user with
 * auth type "2". On the reply, status "9" opens SnsInviteFriendsActivity and any other status
 * shows the real-name dialog.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.activity.SnsInviteFriendsActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 邀请好友
 */
public class InviteFriendsAction extends BaseWebAction {

	public InviteFriendsAction(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		checkAuth(activity);
	}
	
	private void checkAuth(Activity activity) {
		final AuthInfoReq req = new AuthInfoReq();
		req.userId = AppContext.getInstance().getUserId();
		req.authTypeId = "2";

		ToastUtils.showLoading(activity);
		ReactiveApiClient.getService()
				.findAuth(RequestBuilder.build(req, "auth/findAuth.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resp -> onAuthResult(resp), e -> ToastUtils.dismissLoading());
	}
	
	private void onAuthResult(@NonNull AuthInfoResp resp){
		ToastUtils.dismissLoading();
		// A reply with null data dismisses the loading indicator and does nothing else.
		if (resp.data != null) {
			if (resp.data.status.equals("9")) {
				startActivity(SnsInviteFriendsActivity.class);
			} else {
				DialogUtils.showRealNameDialog(activity, false);
			}
		}
	}

}
