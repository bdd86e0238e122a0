/*
 * Shows the details of one overdue repayment and lets the user start paying it or view the loan
 * agreement. initView stores the Serializable "repaymentInfo" extra. loadData then calls
 * loadRepaymentUser, which shows a loading indicator, fetches the record by repaymentInfoId and
 * fills the views. The repay button runs verifyThenRepay: for a logged-in user it goes through
 * AuthUtil.checkAuth and then queryBalance. A sufficient balance leads, after a confirm dialog, to
 * RepaymentAcknowledgementActivity; an insufficient one offers RechargeManageActivity. Both
 * buttons record a tracker event whose id is built from notePage before doing their work.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.RechargeManageActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.callback.LifecycleCallback;
import com.telrenex.app.utils.AuthUtil;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.beans.request.AgreementReq;
import com.telrenex.consume.beans.request.BalanceReq;
import com.telrenex.consume.beans.request.RepaymentUserReq;
import com.telrenex.consume.beans.response.AgreementResp;
import com.telrenex.consume.beans.response.BalanceResp;
import com.telrenex.consume.beans.response.RepaymentResp;
import com.telrenex.consume.beans.response.RepaymentUserResp;
import com.telrenex.consume.api.LoanService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RepaymentOverdueDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;                  //还款详情title

    @ViewInject(R.id.tv_left_borrow_num)
    private TextView borrowAmountView;              //出借金额

    @ViewInject(R.id.tv_left_borrow_data)
    private TextView borrowTermView;          //出借期限

    @ViewInject(R.id.tv_left_expire_data)
    private TextView expireDateView;               //到期日期

    @ViewInject(R.id.tv_left_overdue_data)
    private TextView overdueDateView;          //逾期天数

    @ViewInject(R.id.tv_left_deduct_num)
    private TextView deductAmountView;          //逾期金额扣款

    @ViewInject(R.id.tv_left_jie_yong)
    private TextView loanUsageView;              //借款用途

    @ViewInject(R.id.tv_left_jie_data)
    private TextView loanDateView;                     //借款日期

    @ViewInject(R.id.tv_left_fang_data)
    private TextView releaseDateView;                   //放款日期

    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyView;              //还款总额

    /**
     * Set in initView and used as the loan id in this screen's agreement request.
     */
    private String loanInfoId;

    /**
     * Raw server strings from the latest findOneRepayment response. They are null until it
     * arrives, and repayTotalAmount is later forwarded to the acknowledgement screen.
     */
    private String loanAmount;
    private String loanTerm;
    private String deadlineTime;
    private String overdueDays;
    /**
     * Holds the overdue deduction. This screen reads debitAmount where the paid-off screen reads
     * overDueAmount.
     */
    private String debitAmount;

    private String loanApplication;
    private String applyTime;
    private String loanTime;
    private String repayTotalAmount;

    private List<RepaymentResp.Data.RepaymentInfo> repaymentInfoList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();

    /**
     * Starts empty and is replaced by the extra in initView. Every request here reads its
     * repaymentInfoId.
     */
    private RepaymentResp.Data.RepaymentInfo repaymentInfo = new RepaymentResp.Data.RepaymentInfo();

    /** The tracker page of the event ids and the "classes" tag; the in-repayment screen has its own. */
    protected String notePage = "xq_04";
    /**
     * Both are protected and non-final, so a subclass can reassign them to change the event ids
     * and the tag it passes onward.
     */
    protected String classesTag = "repaymentOverdue";


    @Override
    public int setLayoutResId() {
        return R.layout.repayment_overdue_detail;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("还款详情");
        // The intent must carry a Bundle with a RepaymentInfo under "repaymentInfo"; getExtras()
        // is null without one, and the next line needs a non-null object.
        repaymentInfo = (RepaymentResp.Data.RepaymentInfo) this.getIntent().getExtras().getSerializable("repaymentInfo");
        loanInfoId = repaymentInfo.loanInfoId;

    }

    @Override
    public void loadData() {
        // loadRepaymentUser reads repaymentInfo, so it relies on initView having run before
        // loadData.
        loadRepaymentUser();
    }

    @Override
    @OnClick({R.id.immediate_repayment, R.id.jie_deal})
    public void onClick(View v) {
        switch (v.getId()) {
            //立即还款
            case R.id.immediate_repayment:
                // The event id is notePage plus a suffix, so "xq_04" gives "xq_04_03_01_1". It is
                // recorded before any check, so it fires even when the user is not logged in.
                notePointUmeng(notePage + "_03_01_1");
                verifyThenRepay();
                break;
            //协议预览
            case R.id.jie_deal:
                // With the default notePage this records "xq_04_02_01_1".
                notePointUmeng(notePage + "_02_01_1");
                requestAgreement();
                break;
        }
    }


    //校验后进行还款
    private void verifyThenRepay() {
        // When isLoggedIn is false, the click does nothing beyond the tracker event.
        if (app.isLoggedIn()) {
            // queryBalance runs from both onAttach and onExit. onEnter and onError do nothing, so
            // only those two callbacks lead on to the balance check.
            AuthUtil.checkAuth(this, new LifecycleCallback() {
                @Override
                public void onAttach() {
                    //判断可用余额
                    queryBalance();
                }

                @Override
                public void onEnter() {

                }

                @Override
                public void onExit() {
                    //判断可用余额
                    queryBalance();
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    //点击判断可用余额是否充足
    private void queryBalance() {
        BalanceReq balanceReq = new BalanceReq();
        // The balance request carries both the user id and this repayment's id.
        balanceReq.userId = app.getUserId();
        balanceReq.repaymentInfoId = repaymentInfo.repaymentInfoId;

        //请求
        LoanService.getInstance().judgeBalance(balanceReq, new JsonResponseHandler<BalanceResp>(BalanceResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, BalanceResp response) {
                // The outer result must be "1". Then data.result "1" asks the user to confirm the
                // repayment, "0" offers a recharge, and any other value or null data shows
                // nothing.
                if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                    if (response.data != null && "1".equalsIgnoreCase(response.data.result)) {

                        DialogUtil.showDialog(RepaymentOverdueDetailsActivity.this, "", "是否确定还款", "否", "立即还款", false, new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog, View view) {
                                Bundle bundle = new Bundle();
                                // This is the value stored by the last detail response. If the
                                // user confirms before that response arrives, null goes into the
                                // bundle.
                                bundle.putString("repayTotalAmount", repayTotalAmount);
                                bundle.putString("repaymentInfoId", repaymentInfo.repaymentInfoId);
                                // The "classes" tag tells the acknowledgement screen which
                                // detail screen opened it.
                                bundle.putString("classes", classesTag);
                                startActivity(RepaymentAcknowledgementActivity.class, bundle);
                            }

                            @Override
                            public void onCancel(Dialog dialog, View view) {
                                super.onCancel(dialog, view);

                            }
                        });
                    } else if (response.data != null && "0".equalsIgnoreCase(response.data.result)) {
                        DialogUtil.showDialog(RepaymentOverdueDetailsActivity.this, "", "可用余额不足，请进行充值", "否", "立即充值", false, new DialogUtil.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog, View view) {
                                // The recharge screen opens with no extras.
                                startActivity(RechargeManageActivity.class);
                            }

                            @Override
                            public void onCancel(Dialog dialog, View view) {
                                super.onCancel(dialog, view);
                            }
                        });
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                showNoNetWorkToast();
            }
        });
    }

    //点击协议查看协议内容
    private void requestAgreement() {
        AgreementReq agreementReq = new AgreementReq();
        agreementReq.templateType = "1";
        agreementReq.type = "1";
        // Uses the loanInfoId field copied in initView, with the same "1"/"1" template and type
        // pair as the paid-off screen.
        agreementReq.loanInfoId = loanInfoId;

        LoanService.getInstance().queryAgreement(agreementReq, new JsonResponseHandler<AgreementResp>(AgreementResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AgreementResp response) {
                ToastUtils.dismissLoading();
                // Only a result of "1" gets past this check. Any other result toasts errorMsg.
                if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                    if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                        if (response.data != null && "1".equalsIgnoreCase(response.data.result)) {
                            // A non-empty agreementInfo opens the page; an empty one shows a
                            // single OK-button notice whose confirm does nothing.
                            if (!response.data.agreementInfo.isEmpty()) {
                                // The URL is the webui_url string resource with agreementUrl
                                // appended unchanged.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webui_url) + response.data.agreementUrl));
                                startActivity(i);
                            } else {
                                DialogUtil.showDialog(RepaymentOverdueDetailsActivity.this, "", "协议生成中，请明天查看", "", "是", true,
                                        new DialogUtil.DialogCallback() {
                                            @Override
                                            public void onConfirm(Dialog dialog, View view) {
                                            }
                                        }, DialogUtil.ButtonMode.OK);
                            }

                        } else {
                            // This is reached when data is null or data.result is not "1". A null
                            // data shows the response errorMsg instead.
                            showShortToast(response.data != null ? response.data.msg : response.errorMsg);
                        }
                    } else {
                        showShortToast(response.errorMsg);
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                // On failure the loading indicator is dismissed before the no-network toast.
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    //获取还款详情信息
    private void loadRepaymentUser() {
        RepaymentUserReq repaymentUserReq = new RepaymentUserReq();
        repaymentUserReq.repaymentInfoId = repaymentInfo.repaymentInfoId;
        // 请求
        ToastUtils.showLoading(this);
        LoanService.getInstance().findOneRepayment(repaymentUserReq, new JsonResponseHandler<RepaymentUserResp>(RepaymentUserResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, RepaymentUserResp response) {
                ToastUtils.dismissLoading();
                if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                    // A result of "1" with null data leaves every view at its layout text.
                    if (response.data != null) {

                        // response.data.repaymentInfo is dereferenced unchecked, so the server
                        // must include it whenever data is present.
                        loanAmount = response.data.repaymentInfo.loanAmount;//出借金额
                        loanTerm = response.data.repaymentInfo.loanTerm;//出借期限
                        deadlineTime = response.data.repaymentInfo.deadlineTime;//到期日期
                        overdueDays = response.data.repaymentInfo.overdueDays;//逾期天数
                        debitAmount = response.data.repaymentInfo.debitAmount;//逾期金额扣款

                        loanApplication = response.data.repaymentInfo.loanApplication;//借款用途
                        applyTime = response.data.repaymentInfo.applyTime;//借款时间
                        loanTime = response.data.repaymentInfo.loanTime;//放款时间
                        repayTotalAmount = response.data.repaymentInfo.repayTotalAmount;//还款总额

                        // Blank values are skipped field by field. Amounts get a ￥ prefix and pass
                        // through NumberUtil.parseDecimal with 2 as its second argument.
                        if (!TextHelper.isBlank(loanAmount)) {
                            borrowAmountView.setText("￥" + NumberUtil.parseDecimal(loanAmount, 2));//本金
                        }

                        if (!TextHelper.isBlank(loanTerm)) {
                            // Type "1" appends the day unit and "2" the month unit, so "6" with
                            // type "2" shows "6月". Other types leave the view as it was.
                            if ("1".equalsIgnoreCase(response.data.repaymentInfo.loanTermType)) {
                                borrowTermView.setText(loanTerm + "天");
                            } else if ("2".equalsIgnoreCase(response.data.repaymentInfo.loanTermType)) {
                                borrowTermView.setText(loanTerm + "月");
                            }
                        }
                        if (!TextHelper.isBlank(deadlineTime)) {
                            // Long.valueOf throws NumberFormatException on a non-numeric timestamp
                            // string, so the server must send plain digits.
                            expireDateView.setText(TimeFormatter.formatDate(Long.valueOf(deadlineTime)));
                        }

                        if (!TextHelper.isBlank(overdueDays)) {
                            overdueDateView.setText(overdueDays + "天");
                        }
                        if (!TextHelper.isBlank(debitAmount)) {
                            // The deduction row is filled whenever debitAmount is non-blank; this
                            // screen has no visibility toggle like the paid-off screen's.
                            deductAmountView.setText("￥" + NumberUtil.parseDecimal(debitAmount, 2));
                        }

                        if (!TextHelper.isBlank(loanApplication)) {
                            loanUsageView.setText(loanApplication);
                        }

                        if (!TextHelper.isBlank(applyTime)) {
                            loanDateView.setText(TimeFormatter.formatDate(Long.valueOf(applyTime)));
                            // The title repeats the formatted application date.
                            titleView.setText(TimeFormatter.formatDate(Long.valueOf(applyTime)));
                        }

                        if (!TextHelper.isBlank(loanTime)) {
                            releaseDateView.setText(TimeFormatter.formatDate(Long.valueOf(loanTime)));
                        }

                        if (!TextHelper.isBlank(repayTotalAmount)) {
                            // A non-blank total is shown here, and the same raw string is later
                            // forwarded on confirmation.
                            totalMoneyView.setText("￥" + NumberUtil.parseDecimal(repayTotalAmount, 2));
                        }

                    }
                } else {
                    // Any result other than "1" toasts the server's errorMsg and leaves the views
                    // unchanged.
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

}
