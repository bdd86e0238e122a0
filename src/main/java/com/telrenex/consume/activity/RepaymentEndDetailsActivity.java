/*
 * Shows the details of one repayment that has been paid off and opens that loan's agreement on
 * request. initView reads the Serializable "repaymentInfo" extra and starts loadRepaymentUser at
 * once. loadRepaymentUser fetches the full record through LoanService.findOneRepayment by
 * repaymentInfoId, and its handler copies each field into the String fields and writes formatted
 * text into the injected views. Tapping jie_deal calls requestAgreement, which asks queryAgreement
 * for the loan's agreement and hands its URL to an ACTION_VIEW intent. If no agreement text exists
 * yet, it shows a notice instead. loadData is empty, so the detail request runs once per initView.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.beans.request.AgreementReq;
import com.telrenex.consume.beans.request.RepaymentUserReq;
import com.telrenex.consume.beans.response.AgreementResp;
import com.telrenex.consume.beans.response.RepaymentResp;
import com.telrenex.consume.beans.response.RepaymentUserResp;
import com.telrenex.consume.api.LoanService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RepaymentEndDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;                  //还款详情title

    @ViewInject(R.id.tv_left_borrow_num)
    private TextView borrowAmountView;              //出借金额

    @ViewInject(R.id.tv_left_borrow_data)
    private TextView borrowTermView;          //出借期限

    @ViewInject(R.id.tv_left_expire_data)
    private TextView expireDateView;               //到期日期

    @ViewInject(R.id.tv_end_expire_data)
    private TextView endExpireDateView;               //还清时间

    @ViewInject(R.id.tv_left_overdue_data)
    private TextView overdueDaysView;          //逾期天数

    @ViewInject(R.id.tv_left_overdue_num)
    private TextView overdueAmountView;          //逾期金额

    @ViewInject(R.id.tv_left_jie_yong)
    private TextView loanUsageView;              //借款用途

    @ViewInject(R.id.tv_left_jie_data)
    private TextView loanDateView;                     //借款日期

    @ViewInject(R.id.tv_left_fang_data)
    private TextView releaseDateView;                   //放款日期

    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyView;              //还款总额

    @ViewInject(R.id.overdue_show)
    private RelativeLayout overdueShowLayout;             //逾期扣款判断显示隐藏

    @ViewInject(R.id.overdue_deduct)
    private RelativeLayout overdueDeductLayout;             //逾期扣款判断显示隐藏


    /**
     * Copied from the extra in initView, but requestAgreement here reads repaymentInfo.loanInfoId
     * directly.
     */
    private String loanInfoId;

    /**
     * Raw server strings from the latest findOneRepayment response. Each stays null until that
     * response arrives, and only non-blank ones reach the views.
     */
    private String loanAmount;
    private String loanTerm;
    private String deadlineTime;
    private String repayfinishTime;
    private String overdueDays;
    private String overDueAmount;

    private String loanApplication;
    private String applyTime;
    private String loanTime;
    private String repayTotalAmount;

    private List<RepaymentResp.Data.RepaymentInfo> repaymentInfoList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();

    /**
     * Starts as an empty instance and is replaced in initView by the extra. Both requests read
     * their ids from it, so they depend on initView having run.
     */
    private RepaymentResp.Data.RepaymentInfo repaymentInfo = new RepaymentResp.Data.RepaymentInfo();


    @Override
    public int setLayoutResId() {
        return R.layout.repayment_end_detail;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setIsListenNetwork(true)
                .setTitleMiddleText("还款详情");
        // getExtras() returns null when the intent has no extras, so the screen must be started
        // with a Bundle holding a RepaymentInfo under "repaymentInfo". The next line needs that
        // object to be non-null.
        repaymentInfo = (RepaymentResp.Data.RepaymentInfo) this.getIntent().getExtras().getSerializable("repaymentInfo");
        loanInfoId = repaymentInfo.loanInfoId;
        // The detail request starts here rather than in loadData, which is left empty.
        loadRepaymentUser();
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick(R.id.jie_deal)
    public void onClick(View v) {
        // Only jie_deal is bound by the OnClick annotation. Any other id falls through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.jie_deal:
                requestAgreement();
                break;
        }
    }

    //点击协议查看协议内容
    private void requestAgreement() {
        AgreementReq agreementReq = new AgreementReq();
        // Both templateType and type are sent as "1". The overdue screen sends the same pair for
        // its agreement.
        agreementReq.templateType = "1";
        agreementReq.type = "1";
        agreementReq.loanInfoId = repaymentInfo.loanInfoId;

        LoanService.getInstance().queryAgreement(agreementReq, new JsonResponseHandler<AgreementResp>(AgreementResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AgreementResp response) {
                ToastUtils.dismissLoading();
                // A result other than "1" toasts errorMsg. A data.result other than "1" toasts
                // data.msg. Only data.result "1" goes on to open or defer the agreement.
                if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                    if (response.data != null && "1".equalsIgnoreCase(response.data.result)) {
                        // The choice rests on agreementInfo, not on agreementUrl. A non-empty
                        // agreementInfo opens the page; an empty one shows a single OK-button
                        // notice whose confirm does nothing.
                        if (!response.data.agreementInfo.isEmpty()) {
                            // The URL is the webui_url string resource with agreementUrl appended
                            // as-is, with no separator added.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.webui_url) + response.data.agreementUrl));
                            startActivity(i);
                        } else {
                            DialogUtil.showDialog(RepaymentEndDetailsActivity.this, "", "协议生成中，请明天查看", "", "是", true,
                                    new DialogUtil.DialogCallback() {
                                        @Override
                                        public void onConfirm(Dialog dialog, View view) {
                                        }
                                    }, DialogUtil.ButtonMode.OK);
                        }

                    } else {
                        showShortToast(response.data.msg);
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                // A parse or network failure shows only the generic no-network toast, not any
                // server message.
                showNoNetWorkToast();
            }
        });
    }

    //获取还款详情信息
    private void loadRepaymentUser() {
        RepaymentUserReq repaymentUserReq = new RepaymentUserReq();
        // The detail record is keyed by repaymentInfoId, not by the loan id.
        repaymentUserReq.repaymentInfoId = repaymentInfo.repaymentInfoId;
        // 请求
        LoanService.getInstance().findOneRepayment(repaymentUserReq, new JsonResponseHandler<RepaymentUserResp>(RepaymentUserResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, RepaymentUserResp response) {
                ToastUtils.dismissLoading();
                if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                    // A result of "1" with null data changes nothing, so the views keep their
                    // layout text.
                    if (response.data != null) {

                        // response.data.repaymentInfo is dereferenced without a check, so the
                        // server must send it whenever data is present.
                        loanAmount = response.data.repaymentInfo.loanAmount;//出借金额
                        loanTerm = response.data.repaymentInfo.loanTerm;//出借期限
                        deadlineTime = response.data.repaymentInfo.deadlineTime;//到期日期
                        overdueDays = response.data.repaymentInfo.overdueDays;//逾期天数
                        overDueAmount = response.data.repaymentInfo.overDueAmount;//逾期金额扣款

                        loanApplication = response.data.repaymentInfo.loanApplication;//借款用途
                        applyTime = response.data.repaymentInfo.applyTime;//借款时间
                        loanTime = response.data.repaymentInfo.loanTime;//放款时间
                        repayfinishTime = response.data.repaymentInfo.repayfinishTime;//还清时间
                        repayTotalAmount = response.data.repaymentInfo.repayTotalAmount;//还款总额

                        //待还款没有逾期金额逾期天数需要扣款的逾期扣款区域不显示
                        if (!"0".equals(overdueDays) && !"0".equals(overDueAmount)) {
                            overdueShowLayout.setVisibility(View.VISIBLE);
                            overdueDeductLayout.setVisibility(View.VISIBLE);
                        }

                        // Each field is guarded by a blank check, so a blank server value leaves
                        // that view's text unchanged. Amounts get a ￥ prefix and go through
                        // NumberUtil.parseDecimal with 2 as its second argument.
                        if (!TextHelper.isBlank(loanAmount)) {
                            borrowAmountView.setText("￥" + NumberUtil.parseDecimal(loanAmount, 2));//本金
                        }

                        if (!TextHelper.isBlank(loanTerm)) {
                            // loanTermType "1" appends the day unit and "2" the month unit, so
                            // loanTerm "30" with type "1" shows "30天". Any other type leaves the
                            // term view untouched.
                            if ("1".equalsIgnoreCase(response.data.repaymentInfo.loanTermType)) {
                                borrowTermView.setText(loanTerm + "天");
                            } else if ("2".equalsIgnoreCase(response.data.repaymentInfo.loanTermType)) {
                                borrowTermView.setText(loanTerm + "月");
                            }
                        }
                        if (!TextHelper.isBlank(deadlineTime)) {
                            // Timestamps arrive as decimal strings. Long.valueOf throws
                            // NumberFormatException on anything non-numeric, so the server must
                            // send a plain number.
                            expireDateView.setText(TimeFormatter.formatDate(Long.valueOf(deadlineTime)));
                        }

                        if (!TextHelper.isBlank(overdueDays)) {
                            overdueDaysView.setText(overdueDays + "天");
                        }

                        if (!TextHelper.isBlank(loanApplication)) {
                            loanUsageView.setText(loanApplication);
                        }

                        if (!TextHelper.isBlank(applyTime)) {
                            loanDateView.setText(TimeFormatter.formatDate(Long.valueOf(applyTime)));
                            // The screen title shows the application date, the same text as
                            // loanDateView.
                            titleView.setText(TimeFormatter.formatDate(Long.valueOf(applyTime)));
                        }

                        if (!TextHelper.isBlank(loanTime)) {
                            releaseDateView.setText(TimeFormatter.formatDate(Long.valueOf(loanTime)));
                        }

                        if (!TextHelper.isBlank(repayfinishTime)) {
                            endExpireDateView.setText(TimeFormatter.formatDate(Long.valueOf(repayfinishTime)));
                        }

                        if (!TextHelper.isBlank(repayTotalAmount)) {
                            totalMoneyView.setText("￥" + NumberUtil.parseDecimal(repayTotalAmount, 2));
                        }

                        // This amount is written even when the overdue rows stayed hidden above.
                        if (!TextHelper.isBlank(overDueAmount)) {
                            overdueAmountView.setText("￥" + NumberUtil.parseDecimal(overDueAmount, 2));
                        }
                    }
                } else {
                    // Any result other than "1" shows the server's errorMsg, and no view is
                    // filled.
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable t) {
                showNoNetWorkToast();
            }
        });
    }

}
