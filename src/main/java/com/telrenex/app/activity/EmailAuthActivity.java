/*
 * Shows the signed-in user's email for email verification and offers a way to change it. loadData
 * fetches the user record through AppApi and writes the email both to the on-screen field and to
 * the shared AppConfig.userEmail, so other code reading that field sees the latest value. Tapping
 * the change row opens a two-button dialog that points the user to a support line, and both
 * buttons end by closing this screen.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.FindUserReq;
import com.telrenex.app.beans.response.FindUserResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

public class EmailAuthActivity extends BaseMXActivity {
	@ViewInject(R.id.tv_email_auth)
	private TextView emailView;
	
	private FindUserResp findUserResp;

	@Override
	public int setLayoutResId() {
		return R.layout.email_auth_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邮箱认证");
	}

	@Override
	public void loadData() {
		loadUserEmail();
	}

	@Override
	@OnClick({R.id.iv_topbar_left,R.id.rl_change_auth_email})
	public void onClick(View v) {
		// Both ids are bound through the @OnClick annotation, not through listeners set in code,
		// so a new clickable view needs its id added there as well.
		switch (v.getId()) {
		case R.id.iv_topbar_left:
			finish();
			break;
		case R.id.rl_change_auth_email:
			showChangeEmailDialog();
			break;
		default:
			break;
		}
	}
	
	private void showChangeEmailDialog() {
		DialogUtils.showDialogWithTwoTexts(context, "如果需要变更邮箱","请联系客服进行人工修改\n400-000-0000", "取消", "确定", true, true, new DialogUtils.ButtonListener() {
			@Override
			public void onPositiveClick(Dialog dialog, View button) {
				Intent intent = new Intent();  
		        intent.setAction(Intent.ACTION_CALL);  
		        intent.setData(Uri.parse("tel:"+"400-000-0000"));  
		          
		        //	检查权限
		        try{  
		            // ACTION_CALL places the call at once but needs the call permission; without
		            // it Android throws SecurityException, which is caught below.
		            context.startActivity(intent);  
		        }  
		        catch (SecurityException e){  
		            //	没有打电话权限，只能启动拨号界面  
		            intent.setAction(Intent.ACTION_DIAL);  
		            // ACTION_DIAL only opens the dialer with the number filled in, so it works
		            // without the call permission.
		            context.startActivity(intent);  
		        }
		        // The activity closes whether the call or the dialer was started.
		        EmailAuthActivity.this.finish();
			}
			
			@Override
			public void onNegativeClick(Dialog dialog, View button) {
				super.onNegativeClick(dialog, button);
				EmailAuthActivity.this.finish();
			}
		});
    }
	
	protected void loadUserEmail() {
		FindUserReq request = new FindUserReq();
		request.userId = app.getUserId();
		
		AppApi.getInstance().findUser(request, new JsonResponseHandler<FindUserResp>(FindUserResp.class) {

			@Override
			public void onParsed(int statusCode, Header[] headers, FindUserResp t) {
				findUserResp = t;
				String email = "";
				// Emails of three characters or fewer are treated as absent, e.g. "a@b" (length 3)
				// both shows and stores an empty string.
				if (null != t.data.email && t.data.email.length() > 3) {
					email = t.data.email;
				}
				AppConfig.userEmail = email;
				emailView.setText(email);
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String throwable, Throwable extra) {
				showNoNetWorkToast();
			}
		});
	}
}
