/*
 * Shows the details of one coupon passed in the "couponInfo" extra, with the layout and amount
 * format chosen by its type. Type "1" gets the cash-coupon title and icon and a plain number.
 * Every other type gets the interest-coupon title and icon, a scope colour and a percent-style
 * amount. The period, date range, scope and source text are filled the same way for both types.
 */
package com.telrenex.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.response.FindAllCouponTicketResp;

import java.text.DecimalFormat;

/**
 * Description: 我的礼券详情
 */

public class MyArchDetailActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_investment_amount)
    private TextView investmentAmountView;

    @ViewInject(R.id.tv_remaining_days)
    private TextView remainingDaysView;

    @ViewInject(R.id.tv_investment_horizon)
    private TextView investmentHorizonView;

    @ViewInject(R.id.tv_scope_application)
    private TextView scopeView;

    @ViewInject(R.id.tv_arch_stem_from)
    private TextView stemFromView;

    @ViewInject(R.id.tv_amount)
    private TextView amountView;

    @ViewInject(R.id.tv_coupons_1)
    private TextView coupon1View;

    @ViewInject(R.id.tv_coupons_2)
    private TextView coupon2View;

    @ViewInject(R.id.fl_icon)
    private LinearLayout iconLayout;

    @ViewInject(R.id.tv_arch)
    private TextView archTitleView;

    private FindAllCouponTicketResp.Data.CouponInfo couponInfo;
    /**
     * Reused for the cash-coupon amount once initView applies its pattern.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();


    @Override
    public int setLayoutResId() {
        return R.layout.my_arch_detail_activity;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            couponInfo = (FindAllCouponTicketResp.Data.CouponInfo) bundle.getSerializable("couponInfo");
        }

        // A missing extra or a null couponInfo leaves every view with its layout default.
        if (couponInfo!=null){//1为现金卷
            if("1".equals(couponInfo.type)) {
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("现金券");
                archTitleView.setText("现金券");
                iconLayout.setBackgroundResource(R.drawable.details_cash);
                coupon1View.setVisibility(View.VISIBLE);
                coupon2View.setVisibility(View.GONE);
                // The pattern "##.##" keeps at most two decimals and drops trailing zeros: 10.50
                // shows as "10.5", 20.0 as "20" and 3.456 as "3.46".
                decimalFormat.applyPattern("##.##");
                amountView.setText(decimalFormat.format(couponInfo.amount));
                investmentAmountView.setText(couponInfo.investmentAmount+"元以上");
            }else {
                coupon1View.setVisibility(View.GONE);
                coupon2View.setVisibility(View.VISIBLE);
                iconLayout.setBackgroundResource(R.drawable.details_interest);
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("加息券");
                archTitleView.setText("加息券");
                scopeView.setTextColor(Color.parseColor("#fba367"));
                amountView.setText(NumberUtil.formatNumberOneDecimal(NumberUtil.toPercentDouble(couponInfo.amount)));
                investmentAmountView.setText(couponInfo.investAmountString);
            }

            investmentHorizonView.setText(couponInfo.borrowPeriodSuffix);
            // The start and end dates are joined by 至, giving the range as "start至end".
            remainingDaysView.setText(TimeFormatter.formatDate(couponInfo.startTime)+"至"+ TimeFormatter.formatDate(couponInfo.endTime));

            // The pipe is escaped because replaceAll takes a regex, where a bare | would match the
            // empty string; "A|B|C" becomes "A B C".
            scopeView.setText(couponInfo.borrowTypeName.replaceAll("\\|", " "));
            stemFromView.setText(couponInfo.actionDesc);

        }
    }

    @Override
    public void loadData() {

    }
}
