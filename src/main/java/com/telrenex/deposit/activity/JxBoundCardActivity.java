/*
 * Screen for binding a bank card. The user enters a card number, the reserved phone and an SMS
 * code, and the bank is either looked up from the card's leading digits or picked on a list
 * screen. Card-number edits and focus loss feed queryBankByCardNo, whose reply fills or clears the
 * bank row and the shared bankCode and bankName fields. Tapping the submit view checks the inputs
 * and verifies the SMS code with the server; only if that succeeds does it send the bind request,
 * and a successful bind closes the screen. A combined text stream keeps the submit view clickable
 * only while all four fields hold text.
 */
package com.telrenex.deposit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.FindAccountMsgReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.beans.response.JinDunBankListResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.beans.request.DepositRechargeExplainReq;
import com.telrenex.deposit.beans.request.JxBoundCardReq;
import com.telrenex.deposit.beans.response.DepositRechargeExplainResp;
import com.telrenex.deposit.beans.response.JxBoundCardResp;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class JxBoundCardActivity extends BaseMXActivity {

    @ViewInject(R.id.et_bank_card)
    private CustomEditText cardNumberEdit;

    @ViewInject(R.id.et_bank_phone)
    private CustomEditText phoneEdit;

    @ViewInject(R.id.et_verify_code)
    private CustomEditText verifyCodeEdit;

    @ViewInject(R.id.get_verify_code)
    private TextView getCodeView;

    @ViewInject(R.id.tv_auth)
    private TextView authView;

    @ViewInject(R.id.tv_bank)
    private TextView bankNameView;

    @ViewInject(R.id.rl_bank_name)
    private RelativeLayout bankNameLayout;

    @ViewInject(R.id.iv_bank)
    private ImageView bankIcon;

    @ViewInject(R.id.iv_arrow)
    private ImageView arrowIcon;

    @ViewInject(R.id.bank_name)
    private TextView bankNameHint;

    @ViewInject(R.id.tv_bank_name)
    private LinearLayout bankNameRow;


    @ViewInject(R.id.ll_bank_card)
    private LinearLayout cardLayout;

    @ViewInject(R.id.ll_bank_phone)
    private LinearLayout phoneLayout;

    @ViewInject(R.id.ll_verify_code)
    private LinearLayout verifyLayout;




    /**
     * Shared request state. phone is set both by the get-code click and by submitBinding. bankCode
     * and bankName come from whichever happened last: the list pick in onActivityResult or the
     * card lookup in handleBankInfoResp.
     */
    private String phone,verifyCode,cardNo,bankCode,bankName;
    /**
     * Bank chosen on the list screen; it is set only after a pick, not after an automatic lookup.
     */
    JinDunBankListResp.Data.JinDunBankInfo bankInfo;
    /**
     * First five digits of the card number last sent to the lookup, so a prefix already queried is
     * not queried again; it is null until the first lookup.
     */
    String lastCardPrefix;

    @Override
    public int setLayoutResId() {
        return R.layout.jx_bound_card;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的银行卡")
                .setTitleLeftDrawable(R.drawable.nav_back_white, () -> finish());
        loadAccountInfo();

        cardNumberEdit.setInputType(CustomEditText.InputType.BANK_CARD);
        // Losing focus on the card field triggers a lookup once it holds at least six digits with
        // spaces removed. An outside tap handled in dispatchTouchEvent moves focus away, which is
        // what usually fires this.
        addSubscription(com.jakewharton.rxbinding.view.RxView.focusChanges(cardNumberEdit).subscribe(hasFocus -> {
            hideSoftInput(cardNumberEdit);
            if (!hasFocus) {
                if (!cardNumberEdit.getText().toString().trim().isEmpty()) {
                    String cardNo = cardNumberEdit.getText().toString().trim();
                    if (cardNo.replace(" ", "").length() >= 6) {
                        queryBankByCardNo(cardNumberEdit.getText().toString().trim().replace(" ", ""));
                    }
                }
            }
        }));
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before counting, so a formatted "6228 48" counts as six
                // digits and triggers the lookup exactly when the sixth digit arrives. An emptied
                // field resets the bank row to its pick-a-bank state.
                String cardNo = s.toString().trim().replace(" ", "");
                if(cardNo.length()==6){
                    queryBankByCardNo(cardNumberEdit.getText().toString().trim().replace(" ",""));
                }else{
                    if(cardNo.length()==0){
                        bankNameView.setText("");
                        bankNameHint.setEnabled(true);
                        bankNameLayout.setVisibility(View.GONE);
                        bankNameHint.setHint("请选择银行");
                        bankNameRow.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
        // The clear action resets the bank row the same way emptying the text does, showing the
        // picker hint and arrow again.
        cardNumberEdit.setOnClearListener( () -> {
            bankNameView.setText("");
            bankNameHint.setEnabled(true);
            bankNameLayout.setVisibility(View.GONE);
            bankNameHint.setHint("请选择银行");
            bankNameRow.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        });
        // Recomputed on every change to any of the four views. bankNameView counts too, so the
        // submit view stays disabled until a bank name is shown, whether it came from a lookup or
        // from the picker.
        addSubscription(Observable.combineLatest(
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(cardNumberEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(phoneEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(verifyCodeEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(bankNameView),
                (cardNo, phone, verifyCode, bankName) -> {
                    return !TextHelper.isBlank(cardNo) &&
                            !TextHelper.isBlank(phone)&&
                            !TextHelper.isBlank(verifyCode)&&
                            !TextHelper.isBlank(bankName);
                })
                .subscribe(enabled -> {
                    updateAuthButton(enabled);
                }));

    }

    /**
     * Only toggles the look and clickability; submitBinding still validates the fields itself.
     */
    private void updateAuthButton(Boolean enabled){
        if(enabled){
            authView.setBackgroundResource(R.drawable.deposit_open_up);
            authView.setClickable(true);
        }else{
            authView.setBackgroundResource(R.drawable.bt_bound_green);
            authView.setClickable(false);
        }
    }

    @Override
    @OnClick({R.id.tv_auth,R.id.bank_name,R.id.get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_auth:
                submitBinding();
                break;
            case R.id.bank_name:
                // The list screen is started with request code 1, while onActivityResult checks
                // for a result code of 1 instead.
                Intent intent=new Intent(this, OpenAccountBankListActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.get_verify_code:
                // Only blankness is checked here; no phone format check happens before the
                // request.
                phone = phoneEdit.getText().toString().trim();
                if (TextHelper.isBlank(phone)) {
                    showShortToast("请输入正确的预留手机号");
                } else {
                    requestVerifyCode();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Only a result code of 1 carrying a serialized
        // bank under the "JinDunBankInfo" key updates the row; any other result leaves it
        // unchanged.
        switch (resultCode){
            case 1:
                bankInfo=(JinDunBankListResp.Data.JinDunBankInfo) data.getSerializableExtra("JinDunBankInfo");
                bankNameLayout.setVisibility(View.VISIBLE);
                bankNameHint.setHint("");
                bankNameRow.setVisibility(View.GONE);
                bankNameView.setText(bankInfo.bankName);
                ImageLoader.getInstance().displayImage(bankInfo.pictureUrl, bankIcon);
                // The picked bank overwrites any bankCode and bankName left by an earlier card
                // lookup.
                bankCode=bankInfo.bankCode;
                bankName=bankInfo.bankName;
                break;
        }


    }

    /**
     * Reads the phone again from the view rather than using the stored field, and encrypts it with
     * the public-key encryptor before sending. The loading indicator is dismissed either in the
     * response handler or in the error branch.
     */
    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(phone);
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findPhoneCaptcha(RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((GetIdenfiyCodeResp resp) -> {
                    handleVerifyCodeResp(resp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * There are two status layers: the outer result must be "1" for the call and data.result must
     * be "1" for the send, and only then does the resend countdown start. A null response or null
     * data just dismisses the loading indicator.
     */
    private void handleVerifyCodeResp(GetIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            if ("1".equals(resp.result)) {
                if ("1".equals(resp.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startCountdown();
                } else {
                    showLongToast(resp.data.Msg);
                }
            } else {
                showLongToast(resp.errorMsg);
            }
        }
    }


    /**
     * timer(0, 1, SECONDS) emits 0, 1, 2… at one-second steps, and take(120) keeps 120 ticks. The
     * label therefore reads 119s at tick 0 and 0s at tick 119, about two minutes in all. The view
     * stays unclickable meanwhile, and completion restores the resend label and clickability.
     */
    private void startCountdown() {
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(120)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                            getCodeView.setText((120 - time - 1) + "s");
                            getCodeView.setClickable(false);
                        },
                        throwable -> {
                        }, () -> {
                            getCodeView.setText("重新获取");
                            getCodeView.setClickable(true);
                        }));
    }

    /**
     * Uses the phone field that submitBinding assigned just before, not a fresh read of the view,
     * and sends the typed code for the server to check.
     */
    private void submitVerifyCode() {
        String code = verifyCodeEdit.getText().toString().trim();
        CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        req.mobilePhone = phone;
        req.content = code;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().provingCaptcha(RequestBuilder.build(req, "user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CheckIdenfiyCodeResp resp) -> {
                    handleCheckResp(resp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * Maps data.result codes: "1" continues to bindCard, "4" means a wrong code and clears the
     * code field, "0" and "2" show the server message, and "3" means the code timed out and shows
     * a dialog. Any other code only dismisses the loading indicator.
     */
    private void handleCheckResp(CheckIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            switch (resp.data.result) {
                case "1":
                    bindCard();
                    break;
                case "4":
                    showLongToast("短信验证码输入错误,请重新输入");
                    verifyCodeEdit.setText("");
                    break;
                case "0":
                case "2":
                    showShortToast(resp.data.Msg);
                    break;
                case "3":
                    showShortToast("验证码超时请获取");
                    DialogUtils.showDialogWithButtonsFlag(this, resp.data.Msg, "取消", "重新发送", false, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            showShortToast("验证码超时请获取");
                        }
                    });
                    break;
            }
        }
    }



    /**
     * Entry point from the submit view. It checks card, phone and code in that order and shows
     * only the first failure, then starts the code check; binding happens later from
     * handleCheckResp. The bank is not checked here; the combined text stream keeps the submit
     * view unclickable until a bank name is shown.
     */
    public void submitBinding() {
        cardNo = cardNumberEdit.getText().toString().trim().replaceAll(" ", "");
        phone = phoneEdit.getText().toString().trim();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        if (TextHelper.isBlank(cardNo)) {
            showShortToast("请输入正确的银行卡号");
        } else if (TextHelper.isBlank(phone)) {
            showShortToast("请输入正确的预留手机号");
        } else if (TextHelper.isBlank(verifyCode)) {
            showShortToast("请输入校验码");
        } else {
            submitVerifyCode();
        }

    }

    /**
     * Rebuilds the card number and phone from the views at call time, so the values present when
     * the code check returns are the ones bound. bankCode and bankName come from the shared
     * fields.
     */
    private void bindCard() {
        String cardNo = cardNumberEdit.getText().toString().trim().replaceAll(" ", "");
        String phone = phoneEdit.getText().toString().trim();
        JxBoundCardReq req = new JxBoundCardReq();
        req.userId=app.getUserId();
        req.obligatePhoneNo=phone;
        req.cardNo=cardNo;
        req.bankCode=bankCode;
        req.bankName=bankName;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().bindUserCard(RequestBuilder.build(req, "userBankCard/userBindingCard.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JxBoundCardResp resp) -> {
                    handleBindResp(resp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * Success is read only from data.result. On "1" the screen closes; otherwise the server
     * message is shown and the user can submit again.
     */
    private void handleBindResp(JxBoundCardResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            if ("1".equals(resp.data.result)){
                showShortToast("绑定成功");
                finish();
            }else{
                showShortToast(resp.data.msg);
            }

        }
    }

    /**
     * Called from initView. When the account already has a reserved phone, it fills the phone
     * field and disables it so that number is used. Errors are ignored, which leaves the field
     * editable.
     */
    public void loadAccountInfo() {
        FindAccountMsgReq req = new FindAccountMsgReq();
        req.userId=app.getUserId();
        addSubscription(ReactiveApiClient.getService().findAccountMsg(RequestBuilder.build(req, "personalInfo/findAccountMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp ->{
                    if (resp != null) {
                        if ("1".equals(resp.result)) {
                            if(!TextHelper.isBlank(resp.data.personalInfoVo.reservedPhoneNo)){
                                phoneEdit.setText(resp.data.personalInfoVo.reservedPhoneNo);
                                phoneEdit.setEnabled(false);
                            }else{
                                phoneEdit.setEnabled(true);
                            }
                        }
                    }
                }, throwable -> {
                }));
    }


    @Override
    public void loadData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Skips the request when the first five digits match the last queried prefix. For example,
     * typing 622848 queries with prefix 62284; losing focus later on 6228481234 has the same
     * prefix and sends nothing. The prefix is stored before the reply arrives, so a failed lookup
     * is not retried for that prefix, and errors are swallowed. Both callers pass at least six
     * digits, so substring(0,5) stays in range.
     */
    private void queryBankByCardNo(String cardNo) {
        DepositRechargeExplainReq req=new DepositRechargeExplainReq();
        if(!cardNo.substring(0,5).equals(lastCardPrefix)){
            req.cardNo=cardNo;
            lastCardPrefix=cardNo.substring(0,5);
            addSubscription(ReactiveApiClient.getService().findBankMsgByCardNo(RequestBuilder.build(req, "userAccount/findBankMsgByCardNo.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((DepositRechargeExplainResp resp) -> {
                        handleBankInfoResp(resp);
                    }, throwable -> {
                    }));
        }


    }

    /**
     * Sets bankCode and bankName whenever the server reports a bank, even when its name or picture
     * URL is empty. In that case, and on any failure, the row goes back to the pick-a-bank state;
     * a full match shows the name and icon instead.
     */
    private void handleBankInfoResp(DepositRechargeExplainResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            if("1".equals(resp.result)){
                if("1".equals(resp.data.result)&&resp.data.bank!=null){
                    bankCode=resp.data.bank.bankCode;
                    bankName= resp.data.bank.bankName;
                    if(TextUtils.isEmpty(resp.data.bank.bankName) || TextUtils.isEmpty(resp.data.bank.pictureUrl)){
                        bankNameView.setText("");
                        bankNameHint.setEnabled(true);
                        bankNameLayout.setVisibility(View.GONE);
                        bankNameHint.setHint("请选择银行");
                        bankNameRow.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.VISIBLE);
                    }else{
                        // Disabling the hint view stops its click from opening the bank list, and
                        // the arrow is hidden but keeps its space, so a recognized bank cannot be
                        // swapped by hand while it is shown.
                        bankNameHint.setEnabled(false);
                        bankNameLayout.setVisibility(View.VISIBLE);
                        bankNameHint.setHint("");
                        bankNameRow.setVisibility(View.GONE);
                        bankNameView.setText(resp.data.bank.bankName);
                        arrowIcon.setVisibility(View.INVISIBLE);
                        ImageLoader.getInstance().displayImage(resp.data.bank.pictureUrl, bankIcon);
                    }

                }else{
                    bankNameView.setText("");
                    bankNameHint.setEnabled(true);
                    bankNameLayout.setVisibility(View.GONE);
                    bankNameHint.setHint("请选择银行");
                    bankNameRow.setVisibility(View.VISIBLE);
                    arrowIcon.setVisibility(View.VISIBLE);
                }

            }else{
                bankNameView.setText("");
                bankNameHint.setEnabled(true);
                bankNameLayout.setVisibility(View.GONE);
                bankNameHint.setHint("请选择银行");
                bankNameRow.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
            }

        } else {
            bankNameView.setText("");
            bankNameHint.setEnabled(true);
            bankNameLayout.setVisibility(View.GONE);
            bankNameHint.setHint("请选择银行");
            bankNameRow.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On each touch-down outside the focused edit text, the keyboard is hidden and focus moves
        // to that field's row layout. The layout is made focusable on demand so requestFocus can
        // succeed. For the card field, this focus loss triggers the bank lookup.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                // isOutsideEditText returns false for null, so v is non-null here.
                assert v != null;
                hideKeyboard(v.getWindowToken());
                if (v.getId() == R.id.et_bank_card) {
                    cardLayout.setFocusable(true);
                    cardLayout.setFocusableInTouchMode(true);
                    cardLayout.requestFocus();
                }
                if (v.getId() == R.id.et_bank_phone) {
                    phoneLayout.setFocusable(true);
                    phoneLayout.setFocusableInTouchMode(true);
                    phoneLayout.requestFocus();
                }
                if (v.getId() == R.id.et_verify_code) {
                    verifyLayout.setFocusable(true);
                    verifyLayout.setFocusableInTouchMode(true);
                    verifyLayout.requestFocus();
                }

            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch coordinates with the view's position in the window, and the strict
     * comparisons count the edges as outside. For example, a field at left 40 and width 600 treats
     * x 40 and x 640 as outside and x 41 to 639 as inside when y is within range. A null or
     * non-EditText focus returns false.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly; a null token does
     * nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
