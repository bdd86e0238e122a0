/*
 * Runs the top-up screen for a deposit account, with two submit flows chosen by a server switch.
 * When the user is logged in and the fragment is visible, onResume starts four independent
 * requests: account info (whose bankId then triggers the limit request that sets singleLimit),
 * bank card display, the limit caption, and the switch check that sets newRechargeEnabled and
 * shows or hides the phone and verification-code rows. With the switch off, validateAmount then
 * submitRecharge gets a URL and parameters and opens a web screen; with it on, validateForm then
 * doRecharge sends the amount with the SMS code and the smsSeq saved by requestVerifyCode. Every
 * response is observed on the main thread and registered through addSubscription.
 */
package com.telrenex.deposit.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.activity.DepositRechargeChannelExplainActivity;
import com.telrenex.deposit.activity.DepositRechargeManageActivity;
import com.telrenex.deposit.activity.DepositRechargeWebkitActivity;
import com.telrenex.deposit.activity.RechargeLimitActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.request.DepositRechargeInfoReq;
import com.telrenex.deposit.beans.request.DepositRechargeLimitReq;
import com.telrenex.deposit.beans.request.DepositWithdrawInfoReq;
import com.telrenex.deposit.beans.request.GetMessageCodeReq;
import com.telrenex.deposit.beans.request.NewRechargeReq;
import com.telrenex.deposit.beans.request.RechargeOffReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.deposit.beans.response.DepositRechargeInfoResp;
import com.telrenex.deposit.beans.response.DepositRechargeLimitResp;
import com.telrenex.deposit.beans.response.DepositWithdrawInfoResp;
import com.telrenex.deposit.beans.response.GetMessageCodeResp;
import com.telrenex.deposit.beans.response.NewRechargeResp;
import com.telrenex.deposit.beans.response.RechargeOffResp;
import com.telrenex.deposit.view.loading.LoadingDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 新存管充值
 */
public class DepositRechargeFragment extends BaseMinXinFragment {
    //充值限额说明
    @ViewInject(R.id.tv_propmt)
    private TextView tv_propmt;
    //银行卡图片
    @ViewInject(R.id.iv_bank_icon)
    private ImageView iv_bank_icon;
    //银行卡号
    @ViewInject(R.id.tv_bank_name)
    private TextView tv_bank_name;
    //银行卡绑定手机号码
    @ViewInject(R.id.tv_phonenum)
    private CustomEditText tv_phonenum;
    //验证码
    @ViewInject(R.id.et_verify_code)
    private CustomEditText et_verify_code;
    //获取验证码
    @ViewInject(R.id.get_verify_code)
    private TextView get_verify_code;
    //充值金额
    @ViewInject(R.id.recharge_money_amount_et)
    public EditText recharge_money_amount_et;
    //清除按钮
    @ViewInject(R.id.delete)
    private ImageView delete;
    //充值
    @ViewInject(R.id.recharge_btn)
    private Button recharge_btn;
    //充值说明
    @ViewInject(R.id.tv_recharge_explain)
    private TextView tv_recharge_explain;
    //充值布局
    @ViewInject(R.id.ll_recharge)
    private LinearLayout ll_recharge;
    //银行卡绑定的手机号码
    @ViewInject(R.id.ll_phone)
    private LinearLayout ll_phone;
    //银行卡信息
    @ViewInject(R.id.ll_bankcard)
    private LinearLayout ll_bankcard;
    //验证码
    @ViewInject(R.id.ll_verify_code)
    private LinearLayout ll_verify_code;

    /**
     * Rewritten by the text watcher and by both validators, always trimmed; submitRecharge sends
     * this field, while doRecharge reads the edit text again.
     */
    private String amount;//充值金额
    /**
     * Stays null until the account-info response sets it; while blank, the text watcher skips the
     * single-limit check, and it is sent as bankCode to the limit request.
     */
    private String bankId;
    /**
     * Stays 0 until a limit response with a non-empty bank name arrives; it is only compared when
     * bankId is set, so an early 0 cannot block input.
     */
    private double singleLimit = 0;
    private boolean newRechargeEnabled =false;   //是否开启存管开关
    /**
     * Filled from a successful code response and sent unchanged with doRecharge, pairing the typed
     * code with the request that sent it.
     */
    private String smsSeq = "";         //验证码序列号
    /**
     * Becomes true once a code request returns a non-empty smsSeq and is never set back to false
     * here; validateForm refuses the new flow while it is false.
     */
    private boolean verifyCodeCheck = false; //验证码是否校验

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflation and injection must come before initView, because initView adds the watcher to
        // injected views.
        rootView = inflater.inflate(R.layout.fragment_deposit_recharge, container, false);
        ViewUtils.inject(this, rootView);

        initView();
        return rootView;
    }


    /**
     * The injection library routes clicks on each listed id to this method, and the switch picks
     * the action by view id.
     */
    @OnClick({2131560160, R.id.delete, R.id.tv_explain, R.id.rl_zfb, R.id.rl_bank, R.id.recharge_btn, 2131560159, R.id.get_verify_code})
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.get_verify_code:
                requestVerifyCode();
                break;
            case R.id.delete:
                //删除
                clearAmount();
                break;

            case R.id.tv_explain:
                openActivity(RechargeLimitActivity.class);
                break;
            case R.id.recharge_btn:
                // newRechargeEnabled selects the flow. It starts false, so the old web recharge runs
                // until the switch response turns it on; a failed switch request leaves the current
                // value as it is.
                if (! newRechargeEnabled){
                    //如果开关关闭，做老版本充值流程
                    if (validateAmount()){
                        submitRecharge();
                    }
                }else{
                    //存管充值做提交校验
                    if (validateForm()){
                        //调用新存管充值
                        doRecharge();
                    }
                }

                break;

            // Both channel rows open the same explanation screen; only the "type" extra ("zfb" or
            // "bank") differs.
            case R.id.rl_zfb:
                Bundle bundle = new Bundle();
                bundle.putString("type", "zfb");
                openActivity(DepositRechargeChannelExplainActivity.class, bundle);

                break;

            case R.id.rl_bank:
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "bank");
                openActivity(DepositRechargeChannelExplainActivity.class, bundle2);
                break;
        }
    }

    @Override
    public void initView() {
        // The watcher runs after every edit, including the programmatic clear in clearAmount, so
        // the clear icon and the submit button always follow the current text.
        recharge_money_amount_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                amount = s.toString().trim();
                if (amount.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                    // Checked only when bankId is known and the text is numeric. For example, with
                    // singleLimit 5000, typing 6000 shows the toast and disables submit, while
                    // 4000 enables it.
                    if (! TextHelper.isBlank(bankId) && BankCardUtils.isNumeric(amount) && Double.valueOf(amount) > singleLimit){
                        showShortToast("充值金额不能大于单笔限额");
                        setSubmitEnabled(false);
                    }else{
                        setSubmitEnabled(true);
                    }
                }else{
                    // Empty text hides the clear icon and disables submit, so an empty amount
                    // cannot be sent from either flow.
                    delete.setVisibility(View.INVISIBLE);
                    setSubmitEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        tv_phonenum.setFocusable(true);
        tv_phonenum.setFocusableInTouchMode(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four requests run again on each resume, which refreshes the card, limit and switch
        // after returning from another screen. The limit request is not started here because it
        // needs the bankId that onAccountInfoResp sets.
        if (userSession.isLogin() && isVisibleToUser()) {

            //获取绑卡信息及充值限额
            loadAccountInfo();

            //获取银行卡信息接口
            loadBankCard();
            //获取充值说明
            loadWithdrawBalance();

            //获取存管充值开关状态
            checkNewRechargeSwitch();
        }

    }


    /**
     * 获取充值对应银行卡的限额提示接口
     */
    private void loadRechargeLimit(){



        DepositRechargeLimitReq depositRechargeLimitReq = new DepositRechargeLimitReq();
        // Only called from onAccountInfoResp after bankId is assigned, so bankCode is the card
        // just reported.
        depositRechargeLimitReq.bankCode = bankId;
        addSubscription(

                ReactiveApiClient.getService().limitMessage(RequestBuilder.build(depositRechargeLimitReq, "topupLimit/limitMessage.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onRechargeLimitResp(response),
                                error -> {
                                    // The error is shown as its string form, prefixed with an
                                    // empty string to force the conversion.
                                    showShortToast("" + error);

                                }));

    }

    /**
     * Applies only when the outer result is "1" and data is present. A non-empty bank name shows
     * the explanation and updates singleLimit. An empty one hides the explanation and leaves
     * singleLimit unchanged.
     */
    private void onRechargeLimitResp(DepositRechargeLimitResp response){
        if (null != response && null != response.data && "1".equalsIgnoreCase(response.result)){
            if (! "".equalsIgnoreCase(response.data.BankName)){
                tv_recharge_explain.setVisibility(View.VISIBLE);
                ll_recharge.setBackgroundResource(R.drawable.recharge_bg_white);
                singleLimit = Double.valueOf(response.data.SingleLimit);
                tv_recharge_explain.setText(response.data.description);
            }else{
                ll_recharge.setBackgroundColor(getResources().getColor(R.color.white_me));
                tv_recharge_explain.setVisibility(View.GONE);
            }

        }
    }


    public void loadAccountInfo() {

        DepositAccountInfoReq depositAccountInfoReq = new DepositAccountInfoReq();
        depositAccountInfoReq.userId = userSession.getUserId();
        addSubscription(

                ReactiveApiClient.getService().findAccountCartMsg(RequestBuilder.build(depositAccountInfoReq, "app/accountCard/findAccountCartMsg.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onAccountInfoResp(response),
                                error -> {
                                    showNetworkError();
                                }));
    }

    /**
     * 获取绑卡信息接口响应数据处理
     * @param response response
     */
    private void onAccountInfoResp(DepositAccountInfoResp response){
        // Both the outer and inner result must be "1". Otherwise bankId keeps its previous value
        // and no limit request is made.
        if (null != response && "1".equalsIgnoreCase(response.result)){
            if (null != response.data && "1".equalsIgnoreCase(response.data.result)){
                bankId = response.data.bankId;
                loadRechargeLimit();
            }
        }
    }

    /**
     * 获取可提现金额说明接口
     */
    private void loadWithdrawBalance(){
        DepositWithdrawInfoReq depositWithdrawInfoReq = new DepositWithdrawInfoReq();
        depositWithdrawInfoReq.userId = userSession.getUserId();
        // Type "1" asks this endpoint for the caption; loadBankCard calls the same endpoint with
        // type "2" to get card details.
        depositWithdrawInfoReq.type = "1";
        addSubscription(

                ReactiveApiClient.getService().findBalanceCaption(RequestBuilder.build(depositWithdrawInfoReq, "app/withdraw/findBalanceCaption.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onWithdrawBalanceResp(response),
                                error -> {
                                    // Failures are only logged, so the caption keeps whatever text
                                    // it had.
                                    error.printStackTrace();
                                }));

    }

    /**
     * 获取可提现金额说明接口响应处理
     * @param response response
     */
    private void onWithdrawBalanceResp(DepositWithdrawInfoResp response){
        if (null != response && "1".equalsIgnoreCase(response.result)){
            if (null != response.data && "1".equalsIgnoreCase(response.data.result)){
                // The caption arrives as HTML and is rendered with Html.fromHtml rather than shown
                // as raw markup.
                tv_propmt.setText(Html.fromHtml(response.data.caption));
            }
        }
    }

    public void clearAmount() {
        // Setting empty text fires the watcher, which hides the clear icon and disables submit.
        recharge_money_amount_et.setText("");
    }

    /**
     * 提交充值
     */
    private void submitRecharge() {

        DepositRechargeInfoReq depositRechargeInfoReq = new DepositRechargeInfoReq();
        depositRechargeInfoReq.userId = userSession.getUserId();
        depositRechargeInfoReq.amount = amount;
        // Fixed values sent with every request of the old flow, alongside the user id and the
        // validated amount.
        depositRechargeInfoReq.source = "1";
        depositRechargeInfoReq.transactionUrl = "rechargeSuccessCallBack";

        addSubscription(

                ReactiveApiClient.getService().appToRechargeNew(RequestBuilder.build(depositRechargeInfoReq, "app/depositRecharge/appToRechargeNew.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onRechargeInfoResp(response),
                                error -> {
                                    showNetworkError();
                                }));

    }

    /**
     * The success path needs outer result "1" and data.result "success" in any case. If both the
     * action URL and the parameters are non-blank, a LoadingDialog is shown. When it is dismissed,
     * the web recharge screen opens with WebViewData under "data" and the raw parameters under
     * "params".
     */
    private void onRechargeInfoResp(DepositRechargeInfoResp response){
        if (null != response && "1".equalsIgnoreCase(response.result)){
            if (null != response.data && "success".equalsIgnoreCase(response.data.result)){

                final String actionUrl = response.data.jdRechargeRes.actionUrl;
                final String parameters = response.data.jdRechargeRes.parameters;
                AppLog.i("url："+actionUrl+ "      接口下发---param："+parameters);
                if (! TextHelper.isBlank(actionUrl) && ! TextHelper.isBlank(parameters)){
                    new LoadingDialog(getActivity(), new LoadingDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(getActivity(), DepositRechargeWebkitActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", new WebViewData(actionUrl));

                            bundle.putString("params", parameters);
                            intent.putExtras(bundle);
                            // Started on the host activity with request code 1, so the result is
                            // delivered to that activity's onActivityResult, not to this fragment.
                            getActivity().startActivityForResult(intent, 1);
                        }
                    });
                }else{
                    // The server reported success but gave no usable URL or parameters, so its own
                    // message is shown instead.
                    showLongToast(response.data.msg);
                }

            }else{
                showLongToast(response.errorMsg);
            }
        }else{
            showLongToast(response.errorMsg);
        }
    }


    /**
     * Accepts only numeric text with no leading zero and fewer than nine characters. For example,
     * "0100" and "0" fail the zero check, "100000000" fails the length check, and "500" passes.
     * The first failing rule shows its toast and the result stays false.
     */
    protected boolean validateAmount() {
        amount = recharge_money_amount_et
                .getText().toString().trim();

        boolean noError = false;

        if (TextHelper.isBlank(amount)) {
            showShortToast("充值金额不能为空");
        } else if (BankCardUtils.isNumeric(amount)) {
            if (amount.startsWith("0")) {
                showShortToast("请输入正整数");
            } else if (amount.length() >= 9) {
                showShortToast("充值金额不能超过交易限额");
            } else {
                int l = Integer.valueOf(amount);
                if (l < 0) {
                    showShortToast("充值金额不能小于0元");
                } else if (l < 1) {
                    showShortToast("起投金额不能小于1元");
                } else {
                    noError = true;
                }
            }
        } else {
            showShortToast("请输入正整数");
        }

        return noError;
    }

    private void setSubmitEnabled(Boolean isEnabled) {

        // Enabling changes both the background and the clickable flag, so the button looks and
        // acts the same.
        if (isEnabled) {
            recharge_btn.setBackgroundResource(R.drawable.bt_register);
            recharge_btn.setClickable(true);
        } else {
            recharge_btn.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            recharge_btn.setClickable(false);
        }
    }

    /**
     * 设置银行卡绑定手机号码等信息
     * @param isVisible 是否显示银行卡绑定手机号码等信息
     */
    private void setBankInfoVisible(boolean isVisible){

        if (isVisible){
            //显示银行卡绑定手机号码等信息
            ll_bankcard.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            ll_verify_code.setVisibility(View.VISIBLE);

        }else{
            //隐藏银行卡绑定手机号码等信息
            ll_bankcard.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
            ll_verify_code.setVisibility(View.GONE);
        }
    }

    /**
     * 开启充值，校验表单数据
     * @return 校验是否通过
     */
    protected boolean validateForm(){
        amount = recharge_money_amount_et
                .getText().toString().trim();

        boolean noError = false;

        // Checks run in order (phone present, phone format, code present, code requested, then the
        // same amount rules as validateAmount), and only the first failure is reported.
        if (TextHelper.isBlank(tv_phonenum.getText().toString().trim())) {
            showShortToast("银行预留手机号不能为空");
        }else if (! BankCardUtils.isMobilePhone(tv_phonenum.getText().toString().trim())){
            showShortToast("请输入正确的手机号");
        }else if (TextHelper.isBlank(et_verify_code.getText().toString().trim())){
            showShortToast("请输入验证码");
        }else if (! verifyCodeCheck){
            showShortToast("请重新获取验证码");
        }else if (TextHelper.isBlank(amount)){
            showShortToast("充值金额不能为空");
        }else if (BankCardUtils.isNumeric(amount)) {
            if (amount.startsWith("0")) {
                showShortToast("请输入正整数");
            } else if (amount.length() >= 9) {
                showShortToast("充值金额不能超过交易限额");
            } else {
                int l = Integer.valueOf(amount);
                if (l < 0) {
                    showShortToast("充值金额不能小于0元");
                } else if (l < 1) {
                    showShortToast("起投金额不能小于1元");
                } else {
                    noError = true;
                }
            }
        } else {
            showShortToast("请输入正整数");
        }

        return noError;
    }

    /**
     * 检查存管充值开关是否开启状态
     */
    private void checkNewRechargeSwitch() {
        // The request carries no fields; the switch is global rather than per user.
        RechargeOffReq rechargeOffReq = new RechargeOffReq();
        addSubscription(

                ReactiveApiClient.getService().toCheckNewRechargeSwitch(RequestBuilder.build(rechargeOffReq, "depositSwitch/toCheckNewRechargeSwitch.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onRechargeSwitchResp(response),
                                error -> {

                                }));
    }

    private void onRechargeSwitchResp(RechargeOffResp response){
        if (null != response && "1".equalsIgnoreCase(response.result)){
            // Only "1" turns the new flow on; any other value turns it off and hides the bank,
            // phone and code rows.
            if ("1".equalsIgnoreCase(response.data.newRechargeSwitch)){
                //充值存管开关开启
                newRechargeEnabled = true;
                setBankInfoVisible(newRechargeEnabled);
            }else{
                //充值存管开关为关闭状态
                newRechargeEnabled = false;
                setBankInfoVisible(newRechargeEnabled);
            }
        }else{
            showShortToast(response.errorMsg);
        }

    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode(){
        // Uses the same phone checks as validateForm, so a code is only requested for a number
        // that would also pass submission.
        if (TextHelper.isBlank(tv_phonenum.getText().toString().trim())) {
            showShortToast("银行预留手机号不能为空");
        }else if (! BankCardUtils.isMobilePhone(tv_phonenum.getText().toString().trim())){
            showShortToast("请输入正确的手机号");
        }else{
            GetMessageCodeReq getMessageCodeReq = new GetMessageCodeReq();
            getMessageCodeReq.function = "7601";
            getMessageCodeReq.mobilePhone = tv_phonenum.getText().toString().trim();
            getMessageCodeReq.userId = userSession.getUserId();
            // The button is disabled before the request so the code cannot be requested twice. It
            // is enabled again on a network error or any refusal; on success the countdown
            // keeps it disabled.
            get_verify_code.setClickable(false);
            // The loading overlay is dismissed in both the error handler and onVerifyCodeResp.
            ToastUtils.showLoading(getActivity());
            addSubscription(
                    ReactiveApiClient.getService().sendSortMessageOnOne(RequestBuilder.build(getMessageCodeReq, "message/app/sendSortMessageOnOne.mxd"))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> onVerifyCodeResp(response),
                                    error -> {
                                        ToastUtils.dismissLoading();
                                        get_verify_code.setClickable(true);
                                        showNetworkError();
                                    }));
        }
    }

    /**
     * 获取验证码响应解析
     * @param response response
     */
    private void onVerifyCodeResp(GetMessageCodeResp response){
        // Dismissed first so the overlay is gone on every branch below.
        ToastUtils.dismissLoading();
        if (null != response && "1".equalsIgnoreCase(response.result)){
            if (null != response.data) {
                if (! "".equalsIgnoreCase(response.data.smsSeq)) {
                    // The flag and sequence are stored before the countdown starts; every failure
                    // branch instead makes the button clickable again so the user can retry.
                    verifyCodeCheck = true;
                    smsSeq = response.data.smsSeq;
                    startCountdown();
                } else {
                    get_verify_code.setClickable(true);
                    showShortToast(response.data.msg);
                }
            } else {
                get_verify_code.setClickable(true);
                showShortToast(response.errorMsg);
            }
        } else {
            get_verify_code.setClickable(true);
            if (null != response) {
                showShortToast(response.errorMsg);
            } else {
                showNetworkError();
            }
        }

    }

    /**
     * 调用新版存管充值
     */
    private void doRecharge(){
        // The amount is read again from the edit text; after validateForm this matches the trimmed
        // amount field.
        NewRechargeReq newRechargeReq = new NewRechargeReq();
        newRechargeReq.userId = userSession.getUserId();
        newRechargeReq.amount = recharge_money_amount_et.getText().toString().trim();
        newRechargeReq.smsCode = et_verify_code.getText().toString().trim();
        newRechargeReq.smsSeq = smsSeq;
        ToastUtils.showLoading(getActivity());
        addSubscription(
                ReactiveApiClient.getService().toNewVersionRecharge(RequestBuilder.build(newRechargeReq, "app/depositRecharge/toNewVersionRecharge.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onRechargeResp(response),
                                error -> {
                                    ToastUtils.dismissLoading();
                                    showNetworkError();
                                }));
    }

    /**
     * 调用存管充值接口响应处理
     * @param response response
     */
    private void onRechargeResp(NewRechargeResp response){
        // Success shows a two-button dialog: one button switches to tab 1, the other opens the
        // recharge management screen with "rechargeDialog" set to 1 and finishes the host
        // activity.
        ToastUtils.dismissLoading();
        if (null != response && "1".equalsIgnoreCase(response.result)){

            DialogUtils.showDialogWithTwoTexts(getActivity(), "尊敬的用户您好，", "您的本次充值操作已成功", "查看充值记录", "前去投资", true, false, new DialogUtils.ButtonListener() {
                                                @Override
                                                public void onPositiveClick(Dialog dialog, View view) {
                                                    TabSwitchUtils.switchTab(1);
                                                }

                                                @Override
                                                public void onNegativeClick(Dialog dialog, View view) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("rechargeDialog",1);
                                                    openActivity(DepositRechargeManageActivity.class, bundle);
                                                    getActivity().finish();
                                                }
                                            }

                    );
                    }else if (null == response){
                    showNetworkError();
                    }else{
                    // A failure message comes from data.msg when data is present, otherwise from
                    // errorMsg.
                    showShortToast(null != response.data ? response.data.msg : response.errorMsg);
                    }
    }
    /**
     * 获取银行卡信息
     */
    private void loadBankCard(){
        DepositWithdrawInfoReq depositWithdrawInfoReq = new DepositWithdrawInfoReq();
        depositWithdrawInfoReq.userId = userSession.getUserId();
        // Type "2" makes the caption endpoint return bank card details (image, name, number)
        // instead of a caption.
        depositWithdrawInfoReq.type = "2";
        addSubscription(

                ReactiveApiClient.getService().findBalanceCaption(RequestBuilder.build(depositWithdrawInfoReq, "app/withdraw/findBalanceCaption.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onBankCardResp(response),
                                error -> {

                                }));
    }

    /**
     * 银行卡信息接口响应处理
     * @param response response
     */
    private void onBankCardResp(DepositWithdrawInfoResp response){
        if (null != response && "1".equalsIgnoreCase(response.result)) {
            if (null != response.data && "1".equalsIgnoreCase(response.data.result)) {
                //设置银行卡图标
                if (! TextHelper.isBlank(response.data.bankImageUrl)){
                    // The icon is only loaded when a URL is given, so a blank URL leaves the
                    // previous image.
                    ImageLoader.getInstance().displayImage(response.data.bankImageUrl,iv_bank_icon);
                }

                //银行卡号后四位
                String cardNo = "";
                // Keeps the last four characters. For example, "6222000012345678" becomes "5678",
                // shown as "<bank name> (5678)"; a number of four characters or fewer shows empty
                // parentheses.
                if (response.data.cardNo.length() > 4){
                    cardNo = response.data.cardNo.substring(response.data.cardNo.length() - 4, response.data.cardNo.length());
                }
                tv_bank_name.setText(response.data.bankName + " ("+cardNo+")");
            }else{
                showShortToast("获取银行卡信息失败");
            }
        }
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Ticks at once and then every second, and take(90) stops after ticks 0 to 89. The label
        // therefore counts 89s down to 0s, and on completion it resets to the retry text and
        // becomes clickable. Registering the subscription ties the timer to the fragment's
        // subscriptions.
        addSubscription(Observable.timer(0L, 1L, TimeUnit.SECONDS)
                .take(90).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tick -> {
                            get_verify_code.setText(90L - tick - 1L+"s");
                            get_verify_code.setClickable(false);
                        },
                        error -> {

                        },

                        () -> {
                            get_verify_code.setText("重新获取");
                            get_verify_code.setClickable(true);
                        }));
    }

}
