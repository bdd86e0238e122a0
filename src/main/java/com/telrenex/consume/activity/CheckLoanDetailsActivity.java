/*
 * Shows a read-only summary of one loan. The id comes from the intent, and loadDetails runs on
 * each resume. It fills dates, amounts, term and status message from the response, while the
 * status image is always the same drawable whatever loanState says. The displayed amount is
 * actualArrivalAmount, not loanAmount.
 */
package com.telrenex.consume.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.CheckDetailsReq;
import com.telrenex.consume.beans.response.CheckDetailsResp;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckLoanDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_jie_num)
    private TextView amountText;
    @ViewInject(R.id.tv_jie_dataNum)
    private TextView termText;
    @ViewInject(R.id.tv_jie_yong)
    private TextView applicationNameText;
    @ViewInject(R.id.tv_jie_data)
    private TextView bidDateText;
    @ViewInject(R.id.tv_jie_manbiao)
    private TextView fullBidDateText;
    @ViewInject(R.id.tv_jie_fangkuan)
    private TextView loanDateText;
    @ViewInject(R.id.imageView5)
    private ImageView statusImage;
    @ViewInject(R.id.tv_bottom)
    private TextView approveMsgText;
    @ViewInject(R.id.tv_huan_datanum)
    private TextView repayDateText;
    @ViewInject(R.id.tv_huan_num)
    private TextView repaymentSumText;
    @ViewInject(R.id.tv_small_data)
    private TextView applyDateText;

    /**
     * Read in initView from the "investRecordId" extra and sent by loadDetails as lnApplyInfoId.
     */
    private String applyInfoId;
    /**
     * Scratch value overwritten by each timestamp parse, then formatted at once.
     */
    private Date selectedDate;

    /**
     * Uses year-month-day in the device's default time zone; epoch milliseconds 0 show as
     * "1970-01-01" in UTC.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int setLayoutResId() {
        return R.layout.check_loan_detail_activity;
    }

    @Override
    public void initView() {
        Bundle bundle = new Bundle();
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("借款详情");

        applyInfoId = getIntent().getExtras().getString("investRecordId");
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the summary current after returning from another screen.
        loadDetails();
    }

    /**
     * Requests the loan info and fills each view whose field passes its guard. Views are not
     * cleared first, so a skipped field keeps its earlier text.
     */
    private void loadDetails() {
        CheckDetailsReq req = new CheckDetailsReq();

        req.lnApplyInfoId = applyInfoId;

        ToastUtils.showLoading(this);

        LoanService.getInstance().findLoanInfo(req, new JsonResponseHandler<CheckDetailsResp>(CheckDetailsResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, CheckDetailsResp resp) {
                ToastUtils.dismissLoading();
                if (null != resp && resp.result.equalsIgnoreCase("1")) {
                    if (resp.data != null) {

                        //申请资料
                        statusImage.setBackgroundResource(R.drawable.yifangkuan);
                        // The image is fixed here rather than chosen by loanState. Each timestamp
                        // below is epoch milliseconds and is shown only when non-blank.
                        if (!TextHelper.isBlank(resp.data.bidTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.bidTime));
                            bidDateText.setText(TextHelper.isBlank(resp.data.bidTime) ? "" : dateFormat.format(selectedDate));
                        }
                        if (!TextHelper.isBlank(resp.data.fullBidTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.fullBidTime));
                            fullBidDateText.setText(TextHelper.isBlank(resp.data.fullBidTime) ? "" : dateFormat.format(selectedDate));
                        }
                        if (!TextHelper.isBlank(resp.data.loanTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.loanTime));
                            loanDateText.setText(TextHelper.isBlank(resp.data.loanTime) ? "" : dateFormat.format(selectedDate));
                        }
                        // This check and the amount, name and sum checks below skip only the exact
                        // empty string, while the timestamp checks above use isBlank.
                        if (!"".equals(resp.data.loanApplyDate)) {
                            selectedDate = new Date(Long.parseLong(resp.data.loanApplyDate));
                            applyDateText.setText(TextHelper.isBlank(resp.data.loanApplyDate) ? "" : dateFormat.format(selectedDate));
                        }

                        if (!TextHelper.isBlank(resp.data.repayTime)) {
                            selectedDate = new Date(Long.parseLong(resp.data.repayTime));
                            repayDateText.setText(TextHelper.isBlank(resp.data.repayTime) ? "" : dateFormat.format(selectedDate));
                        }

                        if (!"".equals(resp.data.actualArrivalAmount)) {
                            // "500" is shown as "￥500.00", and "0.5" as "￥0.50".
                            amountText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.actualArrivalAmount)));
                        }

                        if (!"".equals(resp.data.loanApplicationName)) {
                            applicationNameText.setText(resp.data.loanApplicationName);
                        }

                        // Only loanTermType "1" appends 天; any other value appends 月.
                        if ("1".equals(resp.data.loanTermType)) {
                            termText.setText(resp.data.loanTerm + "天");
                        } else {
                            termText.setText(resp.data.loanTerm + "月");
                        }

                        if (!TextHelper.isBlank(resp.data.approveStateMsg)) {
                            approveMsgText.setText(resp.data.approveStateMsg);
                        }

                        if (!"".equals(resp.data.repaymentAmountSum)) {
                            repaymentSumText.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(resp.data.repaymentAmountSum)));
                        }
                    } else {
                        // A "1" envelope without data shows the envelope's errorMsg.
                        showShortToast(resp.errorMsg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {
                // Any parse failure shows the generic no-network toast.
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    @OnClick({R.id.btn_jieshou, R.id.btn_fangqi})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jieshou:
                break;
            case R.id.btn_fangqi:
                break;
        }
    }
}
