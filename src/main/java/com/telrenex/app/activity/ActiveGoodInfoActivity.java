/*
 * Shows the details of one investment passed in through the intent and lets the user go on to
 * redeem it. initView reads a RevenueManager from the extras and fills the text views from it.
 * loadData then asks the server whether redemption is allowed for that investment and enables or
 * disables the redemption button. A positive answer is kept in redemptionResult and forwarded,
 * together with the RevenueManager, to TimelyBenefitsRedemptionActivity when the button is tapped.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.RevenueManager;
import com.telrenex.app.beans.response.ApplyRedemptionResp;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * <P>类描述：活元佳详情</p>
 */
public class ActiveGoodInfoActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;
    @ViewInject(R.id.tv_topbar_right)
    private TextView rightTitleView;
    @ViewInject(R.id.iv_topbar_left)
    private ImageView backButton;
    @ViewInject(R.id.tv_buy_time)
    private TextView buyTimeView;
    @ViewInject(R.id.tv_expire_time)
    private TextView expireTimeView;
    @ViewInject(R.id.tv_year_percent)
    private TextView yearPercentView;
    @ViewInject(R.id.tv_buy_amount)
    private TextView buyAmountView;
    @ViewInject(R.id.tv_take_back_amount)
    private TextView takeBackAmountView;
    @ViewInject(R.id.tv_count_interest)
    private TextView interestView;
    @ViewInject(R.id.bt_redemption)
    private Button redemptionButton;
    @ViewInject(R.id.tv_day_earnings)
    private TextView dayEarningsView;
    @ViewInject(R.id.tv_total_earnings)
    private TextView totalEarningsView;

    /**
     * Set only from the "revenueReq" extra. loadRedemptionStatus reads its investId, so initView
     * must have run and found it before loadData.
     */
    private RevenueManager revenueManager;
    /**
     * Holds the last response whose data.results was "1". It stays null until such a response
     * arrives and is not cleared by a later negative one.
     */
    ApplyRedemptionResp redemptionResult;

    @Override
    public void initView() {
        initViews();
    }

    //加载赎回状态
    private void loadRedemptionStatus() {
        ToastUtils.showLoading(this);
        String userId = app.getUserId();
        // Concatenating with an empty string turns investId into text for the query string. For
        // example, userId "u1" and investId 42 give
        // "redemption/applyRedemption.mxd?userId=u1&investId=42".
        String investId = "" + revenueManager.investId;
        String params = "redemption/applyRedemption.mxd?"
                + "userId=" + userId
                + "&" + "investId=" + investId;
        AppApi.getInstance().applyRedemption(params, new JsonResponseHandler<ApplyRedemptionResp>(ApplyRedemptionResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, ApplyRedemptionResp resp) {
                ToastUtils.dismissLoading();

                // A null response or an outer result other than "1" returns without touching the
                // button, so the button keeps whatever enabled state it had.
                if (resp == null || !resp.result.equalsIgnoreCase("1")) {
                    return;
                }

                // The button is enabled only when the outer result and the inner data.results are
                // both "1", ignoring case. Any other inner answer disables it.
                if (resp.data != null && resp.data.results.equalsIgnoreCase("1")) {
                    redemptionResult = resp;
                    redemptionButton.setEnabled(true);
                } else {
                    redemptionButton.setEnabled(false);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                ToastUtils.dismissLoading();

                // A failed request or an unparseable body disables the button and shows the
                // no-network toast.
                redemptionButton.setEnabled(false);
                showNoNetWorkToast();
            }
        });
    }

    @Override
    public void loadData() {
        loadRedemptionStatus();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.active_good_info_activity;
    }

    public void initViews() {
        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true)
                .setTitleMiddleText("活元佳详情")
                .setTitleRightText("资金动态", new OnTitleRightClickListener() {
                    @Override
                    public void onTitleRightClick() {
                        startActivity(TransactionHistoryActivity.class);
                    }
                });

        // The top bar is restyled after setDefaultAccountCenterStyleTopBar, with white title text,
        // a white back icon and a colored background.
        rightTitleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextColor(getResources().getColor(R.color.white));
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.nav_back_white));
        setTopbarBackgroundColor(getResources().getColor(R.color.transaction_management_text_selected));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            revenueManager = (RevenueManager) bundle.getSerializable("revenueReq");
        }

        if (revenueManager != null) {
            if (!TextHelper.isBlank(revenueManager.investCreateTime)) {
                // investCreateTime and incomeDeadline are parsed with Long.valueOf, so a non-blank
                // value must be a decimal number or a NumberFormatException is thrown. The first
                // is shown with minutes and the second as a date only.
                buyTimeView.setText("" + TimeFormatter.formatDateTimeMinutes(Long.valueOf(revenueManager.investCreateTime)));
            }

            if (!TextHelper.isBlank(revenueManager.incomeDeadline)) {
                expireTimeView.setText("" + TimeFormatter.formatDate(Long.valueOf(revenueManager.incomeDeadline)));
            }

            if (revenueManager.annualRate != null) {
                yearPercentView.setText(NumberUtil.formatPercent(revenueManager.getAnnualRate().doubleValue()));
            }

            buyAmountView.setText("" + revenueManager.investAmount);
            takeBackAmountView.setText("" + revenueManager.redemptionAmount);
            interestView.setText("" + revenueManager.interestAmount);
            dayEarningsView.setText("" + revenueManager.dayIncome);
            totalEarningsView.setText("" + revenueManager.totalIncome);
        }
    }

    @Override
    @OnClick({R.id.bt_redemption, R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_redemption:
                Bundle bundle = new Bundle();
                // The RevenueManager goes out under the key "revenueManager" and the redemption
                // response under "t". The response may be null if no positive status check has
                // arrived.
                bundle.putSerializable("revenueManager", revenueManager);
                bundle.putSerializable("t", redemptionResult);
                startActivity(TimelyBenefitsRedemptionActivity.class, bundle);
                break;

            case R.id.iv_topbar_left:
                finish();
                break;

            default:
                break;
        }
    }
}
