/*
 * Collects a degree picked from a code list, plus the school and the graduation year and month
 * typed in, and sends them to the server as one JSON string. onClick routes the degree row to a
 * code picker, which fills the shared educData, and routes the submit button to submitEducation.
 * That method copies the text fields into educData, checks that a degree and a school are present,
 * serialises the object and posts it. On a confirmed save it broadcasts the school on the default
 * EventBus and closes; nothing is loaded on open, so the form always starts empty.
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
import com.telrenex.consume.beans.bean.EducData;
import com.telrenex.consume.beans.bean.EducInfo;
import com.telrenex.consume.beans.request.SubmitEducToServerReq;
import com.telrenex.consume.beans.response.SubmitEducToServerResp;
import com.telrenex.consume.utils.CodePicker;
import com.telrenex.consume.utils.DictionariesCodeListType;

import org.greenrobot.eventbus.EventBus;

import cz.msebera.android.httpclient.Header;

/**
 * 学历信息: the borrower's highest degree, school and graduation year and month, saved to
 * ln/educationInfo/updateEducationInfo. Step two of the loan application opens it ("fromType" 1)
 * and hears the school back as an EducInfo event once the save succeeded.
 */
public class EducationBackgroundEditActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_education_degree)
    private TextView degreeText;
    @ViewInject(R.id.et_education_school)
    private EditText schoolEdit;
    @ViewInject(R.id.et_education_year)
    private EditText yearEdit;
    @ViewInject(R.id.et_education_month)
    private EditText monthEdit;

    /**
     * Built up across the picker callback and submitEducation. The degree code and name exist only
     * here until submit.
     */
    private EducData educData = new EducData();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_education_background_edit;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("学历信息");
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.rl_education_degree, R.id.btn_education_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_education_degree:
                // Passes the current label so the picker can preselect it. The chosen id is what
                // gets sent; the value is only displayed.
                CodePicker.pickCode(this, DictionariesCodeListType.Education, v, degreeText.getText().toString().trim(),
                        new CodePicker.OnCodePickedListener() {
                            @Override
                            public void onCodePicked(String id, String value) {
                                educData.highestDegreeCode = id;
                                educData.highestDegreeName = value;
                                degreeText.setText(value);
                            }
                        });
                break;
            case R.id.btn_education_submit:
                // Called before validation, so it runs even when the submit stops at a missing
                // field.
                notePointUmeng("ts_03_02_01_1");
                submitEducation();
                break;
            default:
                break;
        }
    }

    /**
     * 提交学历信息
     */
    private void submitEducation() {
        // Copied again on every submit, so edits made after a refused save are picked up.
        educData.userId = app.getUserId();
        educData.graduationSchool = schoolEdit.getText().toString().trim();
        educData.graduationYear = yearEdit.getText().toString().trim();
        educData.graduationMonth = monthEdit.getText().toString().trim();
        // Only the degree and the school are required; year and month are sent as typed, empty
        // included.
        if (TextHelper.isBlank(educData.highestDegreeCode)) {
            showShortToast("请选择最高学历");
            return;
        }
        if (TextHelper.isBlank(educData.graduationSchool)) {
            showShortToast("请输入毕业院校");
            return;
        }
        SubmitEducToServerReq req = new SubmitEducToServerReq();
        // The whole object travels as a JSON string in a single request field.
        req.lnBorrowerEducationInfo = new Gson().toJson(educData);
        // Every branch of both callbacks dismisses this dialog.
        ToastUtils.showLoading(this);
        LoanService.getInstance().updateEducation(req, new JsonResponseHandler<SubmitEducToServerResp>(SubmitEducToServerResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, SubmitEducToServerResp resp) {
                ToastUtils.dismissLoading();
                // A save counts only when both the outer result and data.result are "1".
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        showShortToast(resp.data.msg);
                        // The application form counts education as filled in once it has the
                        // school.
                        EducInfo educInfo = new EducInfo();
                        educInfo.graduateSchool = educData.graduationSchool;
                        // Only the school is set on the event. It is posted before finish, so
                        // listeners get it as this screen closes.
                        EventBus.getDefault().post(educInfo);
                        finish();
                    } else {
                        // The server refused the save: its message is shown, and the screen stays
                        // open with the input intact.
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                // Whatever led here, no usable answer arrived, so the generic no-network toast is
                // shown.
                showNoNetWorkToast();
            }
        });
    }
}
