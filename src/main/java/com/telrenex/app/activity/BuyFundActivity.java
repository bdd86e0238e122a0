/*
 * Handles a fund purchase form. initView binds a numeric keyboard to the trade-password field and
 * reads the fund detail and minimum amount from the Intent to fill the hint, fee rate and fund
 * name. loadData, which onResume also calls, checks the real-name status and loads the bank card
 * display. The commit button leads to submitPurchase, which validates the inputs, encrypts the
 * password and sends the order. The canSubmit flag blocks repeat submissions until a response
 * arrives.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.FindUserAccountInfoReq;
import com.telrenex.app.beans.request.FundPurchaseReq;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.FindUserAccountInfoResp;
import com.telrenex.app.beans.response.FundDetailResp;
import com.telrenex.app.beans.response.FundPurchaseResp;
import com.telrenex.app.callback.LifecycleCallback;
import com.telrenex.app.utils.AuthUtil;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.FundDialog;
import com.telrenex.app.view.FundResultDialog;
import com.telrenex.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

public class BuyFundActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_fund_name)
    TextView fundNameText;

    @ViewInject(R.id.tv_bank_card_number)
    TextView bankCardNumberText;

    @ViewInject(R.id.et_buy_fund_money)
    EditText buyMoneyEdit;

    @ViewInject(R.id.tv_fei_lv)
    TextView feeRateText;

    @ViewInject(R.id.et_deal_password)
    EditText dealPasswordEdit;

    @ViewInject(R.id.im_bank)
    ImageView bankImage;

    private FundDetailResp fundDetail;
    /**
     * Set to false when an order is sent. It is restored on a non-"1" result or a failure, and
     * stays false after a "1" result because the screen then finishes.
     */
    private boolean canSubmit = true;
    /**
     * Filled from the "showMinSubscript" extra; Bundle.getDouble returns 0.0 when the key is
     * absent, and the value is used only for the input hint.
     */
    private Double minSubscript = 0.0;

    @Override
    public void initView() {
        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        // Ties the custom keyboard to the password field in NUM mode.
        keyboard.bindEditText(dealPasswordEdit, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("申购申请");

        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            fundDetail = (FundDetailResp) bundle.getSerializable("fundDetailResp");
            minSubscript = bundle.getDouble("showMinSubscript");
            buyMoneyEdit.setHint(minSubscript + "元起购");

            if(null!=fundDetail && null!=fundDetail.data) {
                // When fundType equals "FUND_MONEY" (case ignored), the fee text is shown as
                // received. Otherwise "%" is appended, so "1.5" shows "1.5%".
                feeRateText.setText("FUND_MONEY".equalsIgnoreCase(fundDetail.data.fundType) ? fundDetail.data.purchaseDiscountFee : (fundDetail.data.purchaseDiscountFee + "%"));
                fundNameText.setText(fundDetail.data.fundAbbrev);
            }
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.buy_fund_activity;
    }

    @Override
    public void loadData() {
        checkRealNameAuth(this);    // 检测是否实名认证
        requestBankCard();  // 获取银行卡信息
    }

    private void requestBankCard() {
        FindUserAccountInfoReq req = new FindUserAccountInfoReq();
        req.userId = app.getUserId();

        AppApi.getInstance().findUserAccountInfo(req, new JsonResponseHandler<FindUserAccountInfoResp>(FindUserAccountInfoResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, FindUserAccountInfoResp resp) {
                if (resp != null && "1".equals(resp.result)) {
                    // The first three characters are followed by 13 asterisks and then the last
                    // four, so "123456789012345678" shows "123*************5678". banknum needs at
                    // least four characters for both substrings to succeed.
                    String preNum = resp.data.banknum.substring(0, 3) + "*************";//卡号前三位加掩码
                    String endNum = resp.data.banknum.substring(resp.data.banknum.length() - 4);//卡号后四位
                    bankCardNumberText.setText(preNum + endNum);
                    AppContext.getImageLoader().displayImage(resp.data.bankImg, bankImage);

                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A request or parse failure only shows the no-network toast; the card views keep
                // their previous content.
                showNoNetWorkToast();
            }
        });
    }

    @OnClick(R.id.bt_commit)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                notePointUmeng("gz_01_02_01_01");
                // This outer check also skips the empty-field toasts while an order is still in
                // flight.
                if(canSubmit){
                    submitPurchase();
                }
                break;
        }
    }

    private void submitPurchase(){

        String buyMoney = buyMoneyEdit.getText().toString().trim();
        String dealPassword = dealPasswordEdit.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty. The amount
        // is then sent as the typed string.
        if (buyMoney.isEmpty()) {
            showShortToast("申购金额为空");
            return;
        }

        if (dealPassword.isEmpty()) {
            showShortToast("请输入交易密码");
            return;
        }

        FundPurchaseReq req = new FundPurchaseReq();
        // Dereferences fundDetail.data, so this relies on the Intent having carried
        // "fundDetailResp".
        req.fnFundId = fundDetail.data.fnFundId;
        req.userId = app.getUserId() + "";
        req.purchaseAmount = buyMoney;
        req.isEncode = 2;
        req.password = CryptoUtil.encryptDefault(dealPassword);

        if(canSubmit){
            // The flag is cleared before the loading indicator appears and the request is sent, so
            // a second tap while waiting does nothing.
            canSubmit = false;
            ToastUtils.showLoading(this);
            AppApi.getInstance().fundPurchase(req, new JsonResponseHandler<FundPurchaseResp>(FundPurchaseResp.class) {
                @Override
                public void onParsed(int statusCode, Header[] headers, FundPurchaseResp resp) {
                    ToastUtils.dismissLoading();
                    // On "1", a success dialog is shown and the activity finishes when it is
                    // dismissed. Any other result shows errorMsg in a failure notice and
                    // re-enables submission.
                    if ("1".equals(resp.result)) {
                        new FundResultDialog(BuyFundActivity.this).showPurchaseSuccess(new FundResultDialog.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                BuyFundActivity.this.finish();
                            }
                        });
                    } else {
                        new FundDialog(BuyFundActivity.this).showFailureNotice(resp.errorMsg);
                        canSubmit = true;
                    }

                }



                @Override
                public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A request or parse failure re-enables submission and removes the loading
                    // indicator before showing the toast.
                    canSubmit = true;
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }

    /**
     * 判断是否实名认证
     */
    public void checkRealNameAuth(final Context context) {
        // Queries the user's authentication record with authTypeId "2". A null response or null
        // data does nothing. A status other than "9" shows the real-name dialog. Status "9" goes
        // on to AuthUtil.checkAccountStatus, where onEnter and onError finish the screen and
        // onExit does nothing.
        AuthInfoReq req = new AuthInfoReq();
        req.userId = app.getUserId();
        req.authTypeId = "2";

        AppApi.getInstance().findAuth(req, new JsonResponseHandler<AuthInfoResp>(AuthInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AuthInfoResp
                    resp) {
                if (resp == null || resp.data == null) {
                } else {
                    if (!"9".equals(resp.data.status)) {
                        DialogUtil.showRealNameAuthDialog(BuyFundActivity.this.context, true);
                        return;
                    }else{
                        AuthUtil.checkAccountStatus(BuyFundActivity.this, new LifecycleCallback() {
                            @Override
                            public void onEnter() {
                                finish();
                            }

                            @Override
                            public void onExit() {
                            }

                            @Override
                            public void onError() {
                                finish();
                            }
                        });

                    }

                }

            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls loadData on every resume, so each return to this screen repeats the authentication
        // check and the bank-card request.
        loadData();
    }
}
