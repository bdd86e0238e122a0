/*
 * Shows one active cash red packet passed in as the serialized couponInfo extra: its amount, its
 * creation and effective times formatted by TimeFormatter, and a status icon. Nothing is fetched,
 * since loadData is empty, so the screen shows only what the extra holds.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.response.TimingRedResp;

/**
 * 已生效红包详情
 */
public class EffectDetailActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_investment_amount)
    private TextView investmentAmountText;

    @ViewInject(R.id.tv_remaining_days)
    private TextView remainingDaysText;

    @ViewInject(R.id.tv_amount)
    private TextView amountText;

    @ViewInject(R.id.iv1)   //红包状态信息
    private ImageView statusIcon;

    /**
     * Null when there are no extras or no couponInfo entry. In that case the views keep their
     * layout defaults.
     */
    private TimingRedResp.Data.RedemptionVoList redemption;

    @Override
    public int setLayoutResId() {
        return R.layout.effect_detail_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("现金红包");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            redemption = (TimingRedResp.Data.RedemptionVoList) bundle.getSerializable("couponInfo");
        }
        if (redemption != null) {
            // Status "1" hides the icon. Any other value, null included, shows it, because the
            // constant is on the left of equals.
            if ("1".equals(redemption.status)) {
                statusIcon.setVisibility(View.GONE);
            } else {
                statusIcon.setVisibility(View.VISIBLE);
            }
            // Despite their names, investmentAmountText shows the creation-time line and
            // remainingDaysText the effective-time line. Both times pass through Long.valueOf
            // before formatting.
            amountText.setText(redemption.amount);
            investmentAmountText.setText("创建时间：" + TimeFormatter.formatDate(Long.valueOf(redemption.createTime)));
            remainingDaysText.setText("生效时间：" + TimeFormatter.formatDate(Long.valueOf(redemption.effectTime)));
        }
    }

    @Override
    public void loadData() {

    }
}
