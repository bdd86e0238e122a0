/*
 * Collects a name and an ID-card number, checks their format locally, and submits them as a
 * real-name authentication request. The request carries the two values both as plain fields and
 * inside an otherInfo JSON string, where each entry holds a field key, a Chinese label and the
 * value. The response result then either closes the screen, shows the customer-service dialog, or
 * shows the server message. On success the screen opens RealNameSucceedActivity unless from_place
 * is "1".
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddRealnameAuthReq;
import com.telrenex.app.beans.response.AddRealnameAuthResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 */

public class RealNameAuthActivity extends BaseMXActivity {
    @ViewInject(R.id.et_name)
    private EditText nameEdit;//姓名
    @ViewInject(R.id.et_idcard)
    private EditText idCardEdit;//身份证号

    private String realName;
    private String idCardNumber;
    int authState = 0;
    /**
     * Read from the "from_place" extra. "1" makes a successful submit simply close this screen
     * instead of opening the success page.
     */
    private String fromPlace;
    private int sourceType = 0;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {
        // Extras are optional. Without them fromPlace stays null, and a successful submit opens
        // the success page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPlace = bundle.getString("from_place");
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.rname_auth_activity;
    }


    @Override
    @OnClick({R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit://提交
                notePointUmeng("gz_07_01_01_01");
                // These reads are repeated at the start of submitAuth, which is the code that uses
                // them.
                realName = nameEdit.getText().toString();
                idCardNumber = idCardEdit.getText().toString();
                submitAuth();
                break;
        }
    }

    private void submitAuth() {
        realName = nameEdit.getText().toString();
        idCardNumber = idCardEdit.getText().toString();
        // The name is checked before the ID number, so when both are wrong only the name toast
        // appears.
        if (!BankCardUtils.isValidName(realName)) {
            showShortToast("请输入正确格式的姓名");
            return;
        }
        if (!BankCardUtils.isValidIdCard(idCardNumber)) {
            showShortToast("请输入正确的身份证号");
            return;
        }
        // otherInfo is serialized with fastjson. The validity entry uses a fixed value rather than
        // anything the user typed.
        JSONObject otherObj = new JSONObject();
        Map<String, String> map1 = new HashMap<>();
        map1.put("name", "inName");
        map1.put("chinese", "姓名");
        map1.put("value", realName);
        Map<String, String> map2 = new HashMap<>();
        map2.put("name", "inId");
        map2.put("chinese", "证件号");
        map2.put("value", idCardNumber);
        Map<String, String> map3 = new HashMap<>();
        map3.put("name", "valid");
        map3.put("chinese", "有效期");
        map3.put("value", "2099-12-31");
        // A JSONException is only logged, and the request is still sent with whatever entries were
        // added.
        try {
            otherObj.put("realName", map1);
            otherObj.put("idCard", map2);
            otherObj.put("valid", map3);
        } catch (JSONException e) {
            AppLog.logException("", e);
        }

        AddRealnameAuthReq realnameAuthReq = new AddRealnameAuthReq();
        realnameAuthReq.userId = app.getUserId();
        realnameAuthReq.realname = realName + "";
        realnameAuthReq.idCard = idCardNumber + "";
        realnameAuthReq.otherInfo = otherObj.toJSONString();
        // Client type and source are fixed codes; ref and promation both take the app code from
        // AppContext.
        realnameAuthReq.clientType = "4";
        realnameAuthReq.ref = AppContext.getInstance().getAppCode();
        realnameAuthReq.promation = AppContext.getInstance().getAppCode();
        realnameAuthReq.source = "2";
        ToastUtils.showLoading(this);
        AppApi.getInstance().addRealnameAuth(realnameAuthReq, new JsonResponseHandler<AddRealnameAuthResp>(AddRealnameAuthResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AddRealnameAuthResp resp) {
                ToastUtils.dismissLoading();
                if (resp != null && resp.data != null) {
                    // Results "1" and "2" both count as success and record the tracking event. "3"
                    // shows the call-service dialog. Any other value shows data.msg and keeps the
                    // form open. A response without a data body is treated like a network failure.
                    switch (resp.data.result) {
                        case "1":
                        case "2":
                            showShortToast(resp.data.msg);
                            notePointUmeng("user_Real-name_count");
                            if ("1".equals(fromPlace)) {
                                finish();
                            } else {
                                startActivity(RealNameSucceedActivity.class);
                                finish();
                            }
                            break;
                        case "3":
                            showAuthFailedDialog();

                            break;
                        default:
                            showShortToast(resp.data.msg);
                            break;
                    }
                } else {
                    showNoNetWorkToast();
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String rawResponse, Throwable fault) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }


    /**
     * 弹出认证失败提示
     */
    private void showAuthFailedDialog() {
        DialogUtils.showCallServiceDialog(context,true);
    }

}
