/*
 * Receives WeChat SDK callbacks and records the result of an authorization in AppConfig.wxResult.
 * The launch intent and every later intent go to handleIntent, which dispatches to onReq or
 * onResp; onResp maps the error code and closes the activity.
 */
package com.telrenex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telrenex.app.utils.AppConfig;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the latest one after reuse.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests of any type are ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {   
    	// ERR_OK gives 0 and user cancel gives -1; auth denied and any other code give 1.
    	switch (resp.errCode) {
/*
ERR_OK = 0(用户同意)
ERR_AUTH_DENIED = -4（用户拒绝授权）
ERR_USER_CANCEL = -2（用户取消）
*/ 
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                AppConfig.wxResult = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	AppConfig.wxResult = -1;
                break;
            case BaseResp.ErrCode.ERR_OK:
            	AppConfig.wxResult = 0;
                break;
                default:
                	AppConfig.wxResult = 1;
        }

        // Runs after every response, whatever its code, so this screen never stays open.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
