/*
 * Confirms a repayment with the trade password. initView reads the amount, the repayment record id
 * and the calling-screen type from the Intent extras and shows the amount; the confirm button
 * sends them with the typed password through saveRepayment. On success it closes the detail screen
 * named by the "classes" extra and then itself. After any parsed response or failure the password
 * field is cleared. finish is overridden so every exit hides the no-data layout and plays the
 * close animation.
 */
package com.telrenex.consume.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.AuthStatusActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.RepaymentOKReq;
import com.telrenex.consume.beans.response.RepaymentOKResp;

import cz.msebera.android.httpclient.Header;

/**
 * 还款确认界面   类全路径：com.telrenex.consume.activity.RepaymentAcknowledgementActivity
 */
public class RepaymentAcknowledgementActivity extends BaseMXActivity {

    @ViewInject(R.id.et_password)
    private EditText  passwordInput;// 密码

    @ViewInject(R.id.tv_total_repayment)
    private TextView totalRepaymentView;//还款总金额

    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;


    private String repaymentType;
    /**
     * The "0" defaults survive only when there is no extras bundle; with a bundle, a missing key
     * makes getString return null.
     */
    private String  repayAmount="0";
    private String  repaymentInfoId="0";

    @Override
    @OnClick(value = { R.id.iv_close,R.id.tv_forget_password,R.id.btn_repayment_ok,R.id.tv_ok_repayment
           })
    public void onClick(View v) {
        // tv_ok_repayment is bound but has no case, so taps on it do nothing here.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_forget_password:
                // Forgot-password opens AuthStatusActivity and closes this screen through the
                // overridden finish.
                startActivity(AuthStatusActivity.class);
                finish();
                break;
            case R.id.btn_repayment_ok:
                submitRepayment();
                break;
        }
    }
    private void submitRepayment() {
        String password = passwordInput.getText().toString().trim();
        // The input is trimmed first, so a password of only spaces counts as empty and no request
        // is sent.
        if (password.isEmpty()) {
            showShortToast("请您输入交易密码！");
        } else {
            // 请求网络
            RepaymentOKReq req = new RepaymentOKReq();
            req.userId = app.getUserId();
            req.repaymentInfoId = repaymentInfoId;//还款确认申请编号
            req.payAmount = repayAmount;
            req.payPassword = password;//交易密码
            // No loading indicator is shown around this request, unlike the other screens.
            LoanService.getInstance().saveRepayment(req, new JsonResponseHandler<RepaymentOKResp>(RepaymentOKResp.class) {
                @Override
                public void onParsed(int statusCode, Header[] headers, RepaymentOKResp response) {
                    if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                        if (response.data != null && "1".equalsIgnoreCase(response.data.result)) {
                            showShortToast("还款成功");
                            // "inTheRepayment" closes InTheRepaymentDetailsActivity, and any other
                            // value closes RepaymentOverdueDetailsActivity; equals is called on
                            // repaymentType, so it must be non-null here.
                            if(repaymentType.equals("inTheRepayment")){
                                ActivityStack.getInstance().finishActivity(InTheRepaymentDetailsActivity.class);
                            }else{
                                ActivityStack.getInstance().finishActivity(RepaymentOverdueDetailsActivity.class);
                            }
                            finish();
                        } else{
                            showShortToast(response.data.msg);
                        }
                    } else {
                        showShortToast(response.errorMsg);
                    }
                    // Cleared after every parsed response, success or not, so a retry needs the
                    // password typed again.
                    passwordInput.setText("");
                }

                @Override
                public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                    showNoNetWorkToast();
                    passwordInput.setText("");
                }
            });
        }
    }
    @Override
    public int setLayoutResId() {
        return R.layout.fragment_repayment_acknowledgement;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        // The password field is driven by MinXinKeyboard in NUM mode.
        new MinXinKeyboard(this).bindEditText(passwordInput, MinXinKeyboard.TYPE.NUM);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            repayAmount = bundle.getString("repayTotalAmount");
            repaymentInfoId = bundle.getString("repaymentInfoId");
            repaymentType = bundle.getString("classes");
        }
        // The raw extra string is shown after "￥" without decimal formatting, so "100" shows
        // "￥100".
        totalRepaymentView.setText("￥" + repayAmount);//总还款金额

    }
    @Override
    public void finish() {
        // Runs on every exit path, including success. Enter animation 0 with activity_close as the
        // exit animation replaces the default transition.
        noDataLayout.setVisibility(View.INVISIBLE);
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

}
