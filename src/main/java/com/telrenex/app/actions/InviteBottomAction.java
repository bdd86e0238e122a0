/*
 * On a tap it shows a loading indicator and asks the server for the user's auth info with auth
 * type "2". On the main thread the answer either opens the invite screen or shows the real-name
 * dialog.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrenex.app.actions.inter.BottomAction;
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
 * The "invite friends" button under an invite web page. Like InviteFriendsAction, it opens the
 * invite screen for a user whose real name is verified, and asks the others to verify it first.
 */
public class InviteBottomAction extends BottomAction {

    public InviteBottomAction(String bottomText) {
        super(bottomText);
    }

    @Override
    public void onClick(View view, final Activity activity) {
        final AuthInfoReq req = new AuthInfoReq();
        req.userId = AppContext.getInstance().getUserId();
        // The user id comes from the stored session, so a guest sends an empty id.
        req.authTypeId = "2";

        ToastUtils.showLoading(activity);
        ReactiveApiClient.getService()
                .findAuth(RequestBuilder.build(req, "auth/findAuth.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onAuthResult(activity, resp), e -> ToastUtils.dismissLoading());
    }

    private void onAuthResult(Activity activity, AuthInfoResp resp) {
        ToastUtils.dismissLoading();
        // A response without data ends here, with the indicator already dismissed.
        if (resp.data != null) {
            // Status "9" means the real name is verified.
            if ("9".equals(resp.data.status)) {
                activity.startActivity(new Intent(activity, SnsInviteFriendsActivity.class));
            } else {
                DialogUtils.showRealNameDialog(activity, false);
            }
        }
    }
}
