/*
 * Edits one MarriageInfoReq that three steps fill in. A loaded record copies its status code and
 * name into it and the other values straight into the fields. The status picker overwrites the
 * code and name, and submit copies the text fields in, serialises the object as JSON and sends it.
 * The status is the only required value, and a successful save closes the screen.
 */
package com.telrenex.consume.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.GetMarriageInfoReq;
import com.telrenex.consume.beans.request.MarriageInfoReq;
import com.telrenex.consume.beans.request.UpdateMarriageReq;
import com.telrenex.consume.beans.response.GetMarrigeInfoResp;
import com.telrenex.consume.beans.response.MarriageInfoResp;
import com.telrenex.consume.utils.CodePicker;
import com.telrenex.consume.utils.DictionariesCodeListType;

import cz.msebera.android.httpclient.Header;

/**
 * 婚姻信息 of the basic-info hub (BasicUserDataActivity): marital status, number of children and
 * the spouse's name, ID number and contact. The "is_marriage_verification" extra tells whether it
 * was filled in before; then the saved record is loaded from ln/basicInfo/findMaritalInfoByUserId.
 * Submitting saves through ln/basicInfo/updateMaritalInfo and closes the screen.
 */
public class MarriageInformationActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_marriage_status)
    private TextView statusText;
    @ViewInject(R.id.et_marriage_children)
    private EditText childrenEdit;
    @ViewInject(R.id.et_marriage_spouse_name)
    private EditText spouseNameEdit;
    @ViewInject(R.id.et_marriage_spouse_id)
    private EditText spouseIdEdit;
    @ViewInject(R.id.et_marriage_spouse_contact)
    private EditText spouseContactEdit;

    /**
     * Holds the status code and name between load, picker and submit; every other field is copied
     * in from the edit texts only at submit.
     */
    private MarriageInfoReq marriageInfo = new MarriageInfoReq();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_marriage_information;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("婚姻信息");
    }

    @Override
    public void loadData() {
        // The extra defaults to false, so a first visit starts with an empty form and sends no
        // request.
        if (getIntent().getBooleanExtra("is_marriage_verification", false)) {
            loadMarriageInfo();
        }
    }

    /**
     * 获取已填写的婚姻信息
     */
    private void loadMarriageInfo() {
        GetMarriageInfoReq req = new GetMarriageInfoReq();
        req.userId = app.getUserId();
        ToastUtils.showLoading(this);
        LoanService.getInstance().getMarriageInfo(req, new JsonResponseHandler<GetMarrigeInfoResp>(GetMarrigeInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, GetMarrigeInfoResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // A positive reply without a record leaves the form empty and shows no
                    // message.
                    if ("1".equals(resp.data.result) && resp.data.lnMaritalInfo != null) {
                        GetMarrigeInfoResp.LnMaritalInfo info = resp.data.lnMaritalInfo;
                        // Both code and name are copied, so submitting without picking the status
                        // again still passes the status check.
                        marriageInfo.marriageInfo = info.marriageInfo;
                        marriageInfo.marriageInfoCode = info.marriageInfoCode;
                        statusText.setText(info.marriageInfo);
                        childrenEdit.setText(info.childrenCount);
                        spouseNameEdit.setText(info.spouseName);
                        spouseIdEdit.setText(info.spouseIdentityNo);
                        spouseContactEdit.setText(info.contantInfo);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    @Override
    @OnClick({R.id.rl_marriage_status, R.id.btn_marriage_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_marriage_status:
                // The status text now on screen is passed as the current choice, so the picker can
                // start at it.
                CodePicker.pickCode(this, DictionariesCodeListType.MARRIAGE, v, statusText.getText().toString().trim(),
                        new CodePicker.OnCodePickedListener() {
                            @Override
                            public void onCodePicked(String id, String value) {
                                // id is the dictionary code the server stores, and value is the
                                // label shown on screen.
                                marriageInfo.marriageInfoCode = id;
                                marriageInfo.marriageInfo = value;
                                statusText.setText(value);
                            }
                        });
                break;
            case R.id.btn_marriage_submit:
                // Logged before validation, so it counts taps, not saves.
                notePointUmeng("tx_02_01_02_1");
                submitMarriageInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 提交婚姻信息
     */
    private void submitMarriageInfo() {
        // Only the code is checked; it is set only by a loaded record or by the picker.
        if (TextHelper.isBlank(marriageInfo.marriageInfoCode)) {
            showShortToast("请选择婚姻状况");
            return;
        }
        marriageInfo.userId = app.getUserId();
        // The same text goes into both the count and its code, so typing 2 sends "2" in both
        // fields.
        marriageInfo.childrenCount = childrenEdit.getText().toString().trim();
        marriageInfo.childrenCountCode = marriageInfo.childrenCount;
        // The spouse fields are not validated and may be sent empty.
        marriageInfo.spouseName = spouseNameEdit.getText().toString().trim();
        marriageInfo.spouseIdentityNo = spouseIdEdit.getText().toString().trim();
        marriageInfo.contantInfo = spouseContactEdit.getText().toString().trim();
        UpdateMarriageReq req = new UpdateMarriageReq();
        // The record is sent as one JSON string in the lnMaritalInfo field.
        req.lnMaritalInfo = new Gson().toJson(marriageInfo);
        ToastUtils.showLoading(this);
        LoanService.getInstance().updateMarriage(req, new JsonResponseHandler<MarriageInfoResp>(MarriageInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, MarriageInfoResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // The server's message is shown whether or not the save succeeded.
                    showShortToast(resp.data.msg);
                    if ("1".equals(resp.data.result)) {
                        // The screen closes only on a successful save; otherwise the form stays
                        // open for a retry.
                        finish();
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
