/*
 * Shows the user's account money summary: loan total, interest or repayment total, overdue fee,
 * outstanding repayment, loan and overdue counts, and next repayment date. Both initView and
 * loadData call loadAccountInfo, which builds a request from the app's user id, shows a loading
 * indicator and asks LoanService for the data. The response handler dismisses the indicator on
 * both paths, then either fills the ViewInject-bound TextViews or shows a toast.
 */
package com.telrenex.consume.activity;

import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.FindAccountInfoReq;
import com.telrenex.consume.beans.response.FindAccountInfoResp;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

/**
 * 资金明细
 */
public class AccountConsumeInfoActivity extends BaseMXActivity {

    @ViewInject(R.id.jie_zonge)
    private TextView totalLoanView;
    @ViewInject(R.id.lixi_zonge)
    private TextView interestView;
    @ViewInject(R.id.jie_cishu)
    private TextView loanCountView;
    @ViewInject(R.id.yuqi_cishu)
    private TextView overdueCountView;
    @ViewInject(R.id.yuqi_feiyong)
    private TextView overdueFeeView;
    @ViewInject(R.id.daihuan_zonge)
    private TextView repaymentTotalView;
    @ViewInject(R.id.next_huankuanri)
    private TextView nextRepayDateView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void initView() {
        // The top bar listens for network changes, and the first fetch starts as soon as the view
        // is set up.
        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("资金明细");
        loadAccountInfo();
    }

    @Override
    public void loadData() {
        // Repeats the same request as initView, so each call issues a fresh fetch and shows a new
        // loading indicator.
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        FindAccountInfoReq param = new FindAccountInfoReq();
        // The user id is stored as a string and must parse as an int, or Integer.parseInt throws
        // NumberFormatException before any request is sent.
        param.userId = Integer.parseInt(app.getUserId());
        ToastUtils.showLoading(this);
        LoanService.getInstance().findAccountInfo(param, new JsonResponseHandler<FindAccountInfoResp>(FindAccountInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindAccountInfoResp response) {
                // Dismissed first, so the indicator goes away whatever the response holds.
                ToastUtils.dismissLoading();
                // Success needs a non-null response whose result equals "1" in any case and whose
                // data is present. A null response shows nothing, and any other failure shows the
                // server's errorMsg.
                if (response == null || !response.result.equalsIgnoreCase("1") || response.data == null) {
                    if (response != null) {
                        showShortToast(response.errorMsg);
                    }
                } else {

                    // An empty string leaves the view as it was. Otherwise the amount is shown
                    // with two decimals, e.g. "1234.5" becomes "￥1234.50".
                    if (!"".equals(response.data.totalLoanAmount)) {
                        totalLoanView.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.totalLoanAmount)));
                    }

                    // This view shows the total owed by repayment when present, and falls back to
                    // total interest when that is present.
                    if (!TextHelper.isBlank(response.data.totalAmountByRepayment)){
                        interestView.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.totalAmountByRepayment)));
                    }else if (!TextHelper.isBlank(response.data.totalInterest)) {
                        interestView.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.totalInterest)));

                    }

                    // Same two-decimal formatting as the loan total, skipped when the string is
                    // empty.
                    if (!"".equals(response.data.overdueTotaiAmount)) {
                        overdueFeeView.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.overdueTotaiAmount)));
                    }
                    if (!"".equals(response.data.repaymentTotalAmount)) {
                        repaymentTotalView.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.repaymentTotalAmount)));
                    }

                    // Counts are shown as received with the unit 次 appended, e.g. 3 becomes "3次".
                    loanCountView.setText(response.data.loanCount + "次");
                    overdueCountView.setText(response.data.overdueCount + "次");

                    // The next repayment date is shown exactly as the server sends it, with no
                    // date formatting.
                    if (!"".equals(response.data.nextRepayTime)) {
                        nextRepayDateView.setText(response.data.nextRepayTime);
                    }

                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String throwable, Throwable error) {
                ToastUtils.dismissLoading();
                // A parse or request failure dismisses the indicator and shows the base class's
                // no-network toast. The views keep whatever they showed before.
                showNoNetWorkToast();
            }
        });
    }
}
