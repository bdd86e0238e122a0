/*
 * Lets the user enter or edit a credit card's number, limit, email and email passwords, in one of
 * two modes picked by the "fromType" intent extra. In mode 1 it prefills the form from the server,
 * checks the entries locally, asks the server to verify them and, if that passes, saves them. In
 * mode 2 it only checks the entries locally, then posts them as a CreditCardInfo event and returns
 * result code 10. Each time the screen resumes it queries real-name authentication status: a
 * status of "9" fills the holder name from the user's profile, and any other status shows the
 * real-name dialog. A sticky EventBus subscription can refill the form from a posted
 * CreditCardInfo.
 */
package com.telrenex.consume.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.CreditCardData;
import com.telrenex.consume.beans.bean.CreditCardInfo;
import com.telrenex.consume.beans.request.CreditCardReq;
import com.telrenex.consume.beans.request.SubCreditCardReq;
import com.telrenex.consume.beans.request.VerifyCreditCardReq;
import com.telrenex.consume.beans.response.CreditCardResp;
import com.telrenex.consume.beans.response.SubCreditCardResp;
import com.telrenex.consume.beans.response.VerifyCreditCardResp;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 编辑信用卡信息
 */
public class CreditCardInfoEditActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_card_name)
    private TextView tvCardName;
    @ViewInject(R.id.et_card_num)
    private CustomEditText etCardNum;
    @ViewInject(R.id.et_card_limit)
    private EditText etCardLimit;
    @ViewInject(R.id.et_card_email)
    private EditText etCardEmail;
    @ViewInject(R.id.et_cridetcard_email_pwd)
    private EditText etEmailPassword;
    @ViewInject(R.id.et_increaseinfo_creditcard_email_pwd)
    private EditText etSinglePassword;
    @ViewInject(R.id.iv_creditcard_email_is_showpwd)
    private ImageView ivEmailShowPwd;
    @ViewInject(R.id.iv_increaseinfo_creditcard_email_is_showpwd)
    private ImageView ivSinglePwdShowPwd;
    @ViewInject(R.id.btn_submit)
    private TextView btnSubmit;
    @ViewInject(R.id.rl_single_pwd)
    private RelativeLayout rlSinglePwd;
    @ViewInject(R.id.buttom_hint)
    private TextView tvBottomHint;
    @ViewInject(R.id.ll_edit)
    private LinearLayout llEdit;
    @ViewInject(R.id.rl_failure)
    private RelativeLayout rlFailure;
    @ViewInject(R.id.line_pwd)
    private View linePwd;

    /**
     * Whether the email password is shown in plain text; flipped on each tap of its eye icon after
     * togglePasswordVisibility has applied the new state.
     */
    private boolean showEmailPwd = false;
    /**
     * Same as showEmailPwd, for the separate (independent) email password field.
     */
    private boolean showSinglePwd = false;
    /**
     * 是否已查询实名认证状态
     */
    private boolean authChecked = false;
    /**
     * 1 验证并提交信用卡信息；2 编辑信用卡信息并回传；
     */
    int fromType;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_creditcard_info_edit;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("信用卡信息");
        String msgBtnHint = getResources().getString(R.string.buttom_hint);
        // The hint string is converted to half-width characters and its symbols are normalized
        // before display; the colour span applied further down is then set on this converted text.
        tvBottomHint.setText(NumberUtil.normalizeChineseSymbols(NumberUtil.toHalfWidth(msgBtnHint)));
        // Switches the card number field into CustomEditText's bank card mode; the length checks
        // below read getTextWithoutSpace, so spaces in the field are not counted as digits.
        etCardNum.setInputType(CustomEditText.InputType.BANK_CARD);

        // The independent password row starts hidden and is only shown once the email field
        // contains "@qq", "@163" or "@126".
        rlSinglePwd.setVisibility(View.GONE);
        etEmailPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etSinglePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // This watcher is added before the mode-specific one, so on each email change the
        // independent password row is shown or hidden first, and the button state is refreshed
        // after that.
        etCardEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String email = s.toString();
                if (email.contains("@qq") || email.contains("@163") || email.contains("@126")) {
                    setSinglePwdVisible(true);
                } else {
                    setSinglePwdVisible(false);
                }
                refreshSubmitButton();
            }
        });

        TextWatcher textWatcher = null;
        // Defaults to 2 (edit and return) when the caller passes no "fromType" extra.
        fromType = getIntent().getIntExtra("fromType", 2);
        if (fromType == 1) {
            // Mode 1 enables the button only when every required field is filled (see
            // allFieldsFilled).
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshSubmitButton();
                }
            };

            // Mode 1 prefills the form from the saved card; the setText calls in that response
            // fire the watchers attached below and so refresh the button.
            loadCreditCardInfo();
        } else if (fromType == 2) {
            // Mode 2 hides the bottom hint, relabels the button, and enables it once any single
            // field has text (see hasAnyInput).
            tvBottomHint.setVisibility(View.GONE);
            btnSubmit.setText("完成");
            refreshSubmitButtonForEdit();
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshSubmitButtonForEdit();
                }
            };
        }

        // The same watcher instance is shared by all five inputs, so typing in any of them
        // re-evaluates the submit button for the current mode.
        etCardNum.addTextChangedListener(textWatcher);
        etCardLimit.addTextChangedListener(textWatcher);
        etCardEmail.addTextChangedListener(textWatcher);
        etEmailPassword.addTextChangedListener(textWatcher);
        etSinglePassword.addTextChangedListener(textWatcher);

        SpannableStringBuilder style = new SpannableStringBuilder(tvBottomHint.getText().toString());
        // 设置文字的前景色
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.credit_card_hintred)), 23, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBottomHint.setText(style);


    }

    @Override
    public void loadData() {
    }

    /**
     * Mode 1 submit path: checks the entries locally, then asks the server to verify the card and
     * email; only a verification result of "1" leads on to submitCreditCardInfo.
     */
    private void verifyCreditCard() {
        // Counts digits without spaces, so "6222 0200 1234 567" gives 15 and is rejected, while 16
        // or more digits pass this check.
        if (etCardNum.getTextWithoutSpace().length() < 16) {
            showShortToast("您输入的信用卡号少于16位");
            return;
        } else if (!BankCardUtils.isValidEmail(etCardEmail.getText().toString())) {
            showShortToast("您输入的邮箱格式不正确");
            return;
        }

        VerifyCreditCardReq verifyCreditCardReq = new VerifyCreditCardReq();
        verifyCreditCardReq.name = tvCardName.getText().toString();
        verifyCreditCardReq.creditCardNum = etCardNum.getTextWithoutSpace();
        verifyCreditCardReq.email = etCardEmail.getText().toString();
        verifyCreditCardReq.emailPassword = etEmailPassword.getText().toString();
        verifyCreditCardReq.emailIndepPassword = etSinglePassword.getText().toString();
        verifyCreditCardReq.userId = app.getUserId();
        ToastUtils.showLoading(this);
        LoanService.getInstance().verifyCreditCard(verifyCreditCardReq,
                new JsonResponseHandler<VerifyCreditCardResp>(VerifyCreditCardResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers, VerifyCreditCardResp resp) {
                        ToastUtils.dismissLoading();
                        // Success is read from resp.data.result here. Any other value, or a
                        // missing data object, swaps the form for the failure layout, from which
                        // btn_reset returns.
                        if (resp.data != null && "1".equals(resp.data.result)) {
                            submitCreditCardInfo();
                        } else {
                            showFailureLayout();
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String errMsg, Throwable error) {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }
                });
    }

    /**
     * Mode 2 rule: the button is active if at least one of the number, limit, email or email
     * password fields is non-empty; the independent password is not counted.
     */
    private void refreshSubmitButtonForEdit() {
        if (hasAnyInput()) {
            btnSubmit.setClickable(true);
            btnSubmit.setBackgroundResource(R.drawable.bt_selectable_load);
        } else {
            btnSubmit.setClickable(false);
            btnSubmit.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
        }
    }

    private boolean hasAnyInput() {
        return !TextUtils.isEmpty(etCardNum.getText().toString())
            || !TextUtils.isEmpty(etCardLimit.getText().toString())
            || !TextUtils.isEmpty(etCardEmail.getText().toString())
            || !TextUtils.isEmpty(etEmailPassword.getText().toString());
    }

    /**
     * Mode 1 rule: the holder name, number, limit, email and email password must all be non-empty.
     * tvCardName has no watcher, so a name filled in by loadRealName only affects the button at
     * the next edit in a watched field.
     */
    private void refreshSubmitButton() {
        if (allFieldsFilled()) {
            btnSubmit.setClickable(true);
            btnSubmit.setBackgroundResource(R.drawable.bt_selectable_load);
        } else {
            btnSubmit.setClickable(false);
            btnSubmit.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
        }
    }

    private boolean allFieldsFilled() {
        return !TextUtils.isEmpty(tvCardName.getText().toString())
                && !TextUtils.isEmpty(etCardNum.getText().toString())
                && !TextUtils.isEmpty(etCardLimit.getText().toString())
                && !TextUtils.isEmpty(etCardEmail.getText().toString())
                && !TextUtils.isEmpty(etEmailPassword.getText().toString());
    }

    /**
     * Hiding the row also clears the independent password, so a value typed for one email provider
     * is not sent with a different address.
     */
    private void setSinglePwdVisible(boolean visible) {
        if (visible) {
            rlSinglePwd.setVisibility(View.VISIBLE);
            linePwd.setVisibility(View.VISIBLE);
        } else {
            linePwd.setVisibility(View.GONE);
            rlSinglePwd.setVisibility(View.GONE);
            etSinglePassword.setText("");
        }
    }

    @Override
    @OnClick({R.id.iv_creditcard_email_is_showpwd,
            R.id.iv_increaseinfo_creditcard_email_is_showpwd,
            R.id.btn_submit, R.id.btn_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_creditcard_email_is_showpwd:
                // Passes the negated current flag so the field switches to the opposite state,
                // then stores that new state.
                togglePasswordVisibility(ivEmailShowPwd, etEmailPassword, !showEmailPwd);
                showEmailPwd = !showEmailPwd;
                break;
            case R.id.iv_increaseinfo_creditcard_email_is_showpwd:
                togglePasswordVisibility(ivSinglePwdShowPwd, etSinglePassword, !showSinglePwd);
                showSinglePwd = !showSinglePwd;
                break;
            case R.id.btn_submit:
                // Mode 1 records an analytics point and hands off to the server verification path.
                if (fromType == 1) {
                    notePointUmeng("ts_06_02_01_1");
                    verifyCreditCard();
                } else {
                    notePointUmeng("jx_01_02_01_1");
                    CreditCardInfo creditCardInfo = new CreditCardInfo();
                    creditCardInfo.name = tvCardName.getText().toString();
                    creditCardInfo.num = etCardNum.getTextWithoutSpace();
                    creditCardInfo.limit = etCardLimit.getText().toString();
                    creditCardInfo.email = etCardEmail.getText().toString();
                    creditCardInfo.emailpwd = etEmailPassword.getText().toString();
                    creditCardInfo.emailSinglepwd = etSinglePassword.getText().toString();
                    // In mode 2 the fields may be left blank, so the number and email are only
                    // checked when non-empty; for example, a blank number passes while a 12-digit
                    // number is rejected.
                    if (!TextUtils.isEmpty(creditCardInfo.num) && creditCardInfo.num.length() < 16) {
                        showShortToast("您输入的信用卡号少于16位");
                        return;
                    }
                    if (!TextUtils.isEmpty(creditCardInfo.email) && !BankCardUtils.isValidEmail(creditCardInfo.email)) {
                        showShortToast("您输入的邮箱格式不正确");
                        return;
                    }

                    // Tags the event with this class before posting; because this activity is
                    // still registered, it also receives its own event and refills its fields just
                    // before finishing.
                    creditCardInfo.clazz = CreditCardInfoEditActivity.class;
                    EventBus.getDefault().post(creditCardInfo);
                    setResult(10);
                    finish();
                }
                break;
            // Leaves the failure layout for the form and clears both passwords, so the user must
            // enter them again before another attempt.
            case R.id.btn_reset:
                notePointUmeng("ts_06_02_02_1");
                llEdit.setVisibility(View.VISIBLE);
                rlFailure.setVisibility(View.GONE);
                etEmailPassword.setText("");
                etSinglePassword.setText("");
                break;
        }
    }

    private void showFailureLayout() {
        llEdit.setVisibility(View.GONE);
        rlFailure.setVisibility(View.VISIBLE);
    }

    /**
     * Plain mode sets TYPE_TEXT_VARIATION_VISIBLE_PASSWORD on its own, and hidden mode restores
     * the same class-plus-password flags that initView sets.
     */
    private void togglePasswordVisibility(ImageView iv, EditText et, boolean showPlain) {
        if (showPlain) {
            iv.setImageResource(R.drawable.pwd_xian);
            et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            iv.setImageResource(R.drawable.pwd_yin);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the sticky subscriber below; it is removed in onDestroy so
        // the bus holds no reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, it also receives the last CreditCardInfo posted before registration. Null
     * fields become empty text, and a password equal to "**" (compared ignoring case) is also left
     * blank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(CreditCardInfo creditCardInfo)
    {
        AppLog.logInfo("onEventMainThread------------------------");
        etCardNum.setText(creditCardInfo.num == null ? "" : creditCardInfo.num);
        etCardLimit.setText(creditCardInfo.limit == null ? "" : creditCardInfo.limit);
        etCardEmail.setText(creditCardInfo.email == null ? "" : creditCardInfo.email);
        etEmailPassword.setText(creditCardInfo.emailpwd == null || "**".equalsIgnoreCase(creditCardInfo.emailpwd) ? "" : creditCardInfo.emailpwd);
        etSinglePassword.setText(creditCardInfo.emailSinglepwd == null || "**".equalsIgnoreCase(creditCardInfo.emailSinglepwd) ? "" : creditCardInfo.emailSinglepwd);

        // Repeats the email-domain rule from initView, so the independent password row matches the
        // restored address even when the email is null.
        setSinglePwdVisible(creditCardInfo.email != null && (creditCardInfo.email.contains("@qq")
                || creditCardInfo.email.contains("@163") || creditCardInfo.email.contains("@126")));
    }

    /**
     * Packs the form into CreditCardData, serializes it to a JSON string inside SubCreditCardReq,
     * and saves it.
     */
    private void submitCreditCardInfo() {
        SubCreditCardReq subCreditCardReq = new SubCreditCardReq();

        CreditCardData creditCardData = new CreditCardData();
        creditCardData.userId = app.getUserId();
        creditCardData.creditHolderName = tvCardName.getText().toString();
        creditCardData.creditNo = etCardNum.getTextWithoutSpace();
        creditCardData.creditAmount = etCardLimit.getText().toString();
        creditCardData.creditEmail = etCardEmail.getText().toString();
        creditCardData.emailPwd = etEmailPassword.getText().toString();
        creditCardData.emailIndependentPwd = etSinglePassword.getText().toString();

        subCreditCardReq.lnCreditCardInfo = JSON.toJSONString(creditCardData);
        ToastUtils.showLoading(this);
        LoanService.getInstance().saveCreditCard(subCreditCardReq, new JsonResponseHandler<SubCreditCardResp>(SubCreditCardResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, SubCreditCardResp resp) {
                ToastUtils.dismissLoading();
                // Success here is the top-level resp.result equal to "1" with a non-null data
                // object, not data.result as in the verify and load calls.
                if (resp.data != null && "1".equals(resp.result)) {
                    showShortToast(resp.data.msg);
                    // When the caller sets the "fill" extra to 1, the screen simply closes;
                    // otherwise it opens CreditCardInfoActivity in mode 1 and then closes.
                    if (getIntent().getIntExtra("fill", 0) == 1) {
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("fromType", 1);
                        intent.setClass(CreditCardInfoEditActivity.this, CreditCardInfoActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    llEdit.setVisibility(View.GONE);
                    rlFailure.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errMsg, Throwable error) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just the first, so authentication status is checked again
        // after returning from the real-name dialog's screen.
        queryAuthInfo(this);
        super.onResume();
    }

    /**
     * 查询用户验证信息
     */
    public void queryAuthInfo(Context context) {
        AuthInfoReq req = new AuthInfoReq();
        req.userId = app.getUserId();
        req.authTypeId = "2";
        ToastUtils.showLoading(this);

        // The subscription is handed to addSubscription, and the result is observed on the main
        // thread because handleAuthResponse updates views and shows a dialog.
        addSubscription(ReactiveApiClient.getService()
            .findAuth(RequestBuilder.build(req, "auth/findAuth.mxd"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(resp -> handleAuthResponse(resp),
                error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * When the response or its data is null, it only dismisses the loading indicator and leaves
     * authChecked unchanged.
     */
    private void handleAuthResponse(AuthInfoResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            // Any status other than "9" prompts for real-name submission; "9" fetches the user's
            // real name for the holder field.
            if (!resp.data.status.equals("9")) {
                //弹提交实名信息
                DialogUtil.showRealNameAuthDialog(context, true, RealNameIdentificationActivity.class);
            } else {
                loadRealName();
            }
            authChecked = true;
        }
    }

    /**
     * Mode 1 prefill: when data.result is "1", copies the saved holder name, number, email and
     * limit into the form, using empty text for missing values.
     */
    public void loadCreditCardInfo() {

        CreditCardReq creditCardReq = new CreditCardReq();
        creditCardReq.userId = app.getUserId();
        ToastUtils.showLoading(this);
        LoanService.getInstance().getCreditCard(creditCardReq,
                new JsonResponseHandler<CreditCardResp>(CreditCardResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers, CreditCardResp resp) {
                        ToastUtils.dismissLoading();
                        if (resp.data != null && "1".equals(resp.data.result)) {
                            tvCardName.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditHolderName) ? "" : resp.data.lnCreditCardInfo.creditHolderName);
                            etCardNum.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditNo) ? "" : resp.data.lnCreditCardInfo.creditNo);
                            // The limit string is parsed as a Double and passed through
                            // NumberUtil.scaleValue with 2 before being shown.
                            etCardLimit.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditAmount) ? "" : NumberUtil.scaleValue(Double.valueOf(resp.data.lnCreditCardInfo.creditAmount), 2).toString());
                            etCardEmail.setText(TextUtils.isEmpty(resp.data.lnCreditCardInfo.creditEmail) ? "" : resp.data.lnCreditCardInfo.creditEmail);
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String errMsg, Throwable error) {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }
                });
    }

    /**
     * Fills the holder name from the user profile's realName; a response without data leaves the
     * name unchanged.
     */
    private void loadRealName() {
        FindUserInfoReq req = new FindUserInfoReq();
        req.userId = app.getUserId();
        ToastUtils.showLoading(this);
        AppApi.getInstance().findUserInfo(req, new JsonResponseHandler<FindUserInfoResp>(FindUserInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindUserInfoResp resp) {
                ToastUtils.dismissLoading();
                if (resp.data != null) {
                    tvCardName.setText(resp.data.realName);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errMsg, Throwable error) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
