/*
 * Lets the user request redemption of fund shares. The fund detail and the available share count
 * come from the intent extras, and the masked bank card and bank icon are fetched once the view is
 * ready. The submit button sends the share amount together with the encrypted trade password.
 * canSubmit is shared by the click handler, submitRedemption and the response callbacks, so at
 * most one request is pending: it is cleared when a request starts and set again on any failure.
 * On success a dialog shows the expected arrival days, and closing it finishes FundDetailActivity
 * and this screen.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindUserAccountInfoReq;
import com.telrenex.app.beans.request.FundRedemptionReq;
import com.telrenex.app.beans.response.FindUserAccountInfoResp;
import com.telrenex.app.beans.response.FundDetailResp;
import com.telrenex.app.beans.response.FundRedemptionResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.FundDialog;
import com.telrenex.app.view.FundResultDialog;
import com.telrenex.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

public class RedemptionFundActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_fund__redemption_name) TextView fundNameView;     // 基金名字
    @ViewInject(R.id.tv_bank_card_number_redemption) TextView bankCardView;  // 银行卡号
    @ViewInject(R.id.et_redemption_fund_money) EditText moneyInput;// 赎回数量
    @ViewInject(R.id.tv_have_num) TextView availableNumView;  // 可赎回份数
    @ViewInject(R.id.tv_have_num_min) TextView minHoldView;      // 最小持有数量
    @ViewInject(R.id.im_bank_redemption) ImageView bankImageView; // 银行图标
    @ViewInject(R.id.et_deal_password_redemption) EditText passwordInput; // 交易密码

    /**
     * Read from the "fundDetailResp" extra; submitRedemption takes fnFundId from it.
     */
    private FundDetailResp fundDetail; // 基金详情
    private String fundShares; // 可赎回份数
    /**
     * Working days until the money arrives, copied from fundDetail and shown in the success
     * message.
     */
    private String redemptionDays;
    /**
     * False while a redemption request is pending, which blocks repeated taps on submit.
     */
    private boolean canSubmit = true;

    public void initView() {
        // The trade password is typed through MinXinKeyboard in numeric mode.
        new MinXinKeyboard(this).bindEditText(passwordInput, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("赎回申请");

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("fundDetailResp")){
                fundDetail = (FundDetailResp) getIntent().getExtras().getSerializable("fundDetailResp");
            }

            if (getIntent().getExtras().containsKey("fundShares")){
                fundShares = getIntent().getExtras().getString("fundShares");
                availableNumView.setText(fundShares);
            }

            if (fundDetail != null) {
                fundNameView.setText(fundDetail.data.fundAbbrev);
                minHoldView.setText(fundDetail.data.minHold+"");
                redemptionDays = fundDetail.data.redempDays;
            }
        }
    }

    public int setLayoutResId() {
        return R.layout.activity_redemption_fund;
    }

    public void loadData() {
        loadBankInfo();
    }

    private void loadBankInfo() {
        FindUserAccountInfoReq req = new FindUserAccountInfoReq();
        req.userId = app.getUserId();
        AppApi.getInstance().findUserAccountInfo(req, new JsonResponseHandler<FindUserAccountInfoResp>(FindUserAccountInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindUserAccountInfoResp resp) {
                if ("1".equals(resp.result)) {
                    // Masks the card number, keeping the first three and last four characters:
                    // "6222021234567890" becomes "622*************7890". The number of stars is
                    // fixed at 13 whatever the card number's length.
                    String bankNumTail = resp.data.banknum.substring(0,3) + "*************" + resp.data.banknum.substring(resp.data.banknum.length() - 4);
                    bankCardView.setText(bankNumTail);
                    AppContext.getImageLoader().displayImage(resp.data.bankImg, bankImageView);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable e) {}
        });
    }

    @OnClick({R.id.bt_redemption_all, R.id.bt_commit, R.id.tv_forgit_pwd}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_redemption_all: // 全部赎回
                notePointUmeng("jx_03_01_01_01");
                // Fills in every available share and places the cursor after the text.
                moneyInput.setText(fundShares);
                moneyInput.setSelection(fundShares.length());
                break;
            case R.id.bt_commit: // 提交赎回申请
                notePointUmeng("jx_03_01_02_01");
                if (canSubmit)
                    submitRedemption();
                break;
            case R.id.tv_forgit_pwd: // 忘记交易密码
                startActivity(AuthStatusActivity.class);
                break;
        }
    }

    private void submitRedemption() {
        String inputFund = moneyInput.getText().toString().trim();
        String inputPwd = passwordInput.getText().toString().trim();

        // Before sending, the share amount and the password are only checked for being empty.
        if (inputFund.isEmpty()) {
            showShortToast("赎回份额为空");
            return;
        } else if (inputPwd.isEmpty()) {
            showShortToast("请输入交易密码");
            return;
        }

        FundRedemptionReq req = new FundRedemptionReq();
        req.fnFundId = fundDetail.data.fnFundId;
        req.userId = "" + app.getUserId();
        req.redemptionShare = inputFund;
        // The password is sent only after CryptoUtil.encryptDefault, and isEncode is sent as 2
        // along with it.
        req.password = CryptoUtil.encryptDefault(inputPwd);
        req.isEncode = 2;

        // canSubmit is cleared before the call, so further taps are ignored until a failed
        // response sets it again.
        if (canSubmit) {
            canSubmit = false;
            ToastUtils.showLoading(RedemptionFundActivity.this);

            AppApi.getInstance().fundRedeem(req, new JsonResponseHandler<FundRedemptionResp>(FundRedemptionResp.class) {
                @Override
                public void onParsed(int statusCode, Header[] headers, FundRedemptionResp resp) {
                    ToastUtils.dismissLoading();
                    if ("1".equals(resp.result)) {
                        new FundResultDialog(RedemptionFundActivity.this).showRedeemSuccess("预计" + redemptionDays + "个工作日到账", new FundResultDialog.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                ActivityStack.getInstance().finishActivity(FundDetailActivity.class);
                                finish();
                            }
                        });
                    } else {
                        // When the server refuses, its error message is shown and submitting is
                        // allowed again.
                        new FundDialog(RedemptionFundActivity.this).showFailureMessage(resp.errorMsg);
                        canSubmit = true;
                    }
                }

                @Override
                public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                    canSubmit = true;
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }
}
