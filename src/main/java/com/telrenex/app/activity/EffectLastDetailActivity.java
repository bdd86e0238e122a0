/*
 * Shows one expired cash red packet from the serialized couponInfo extra: its amount, its
 * creation, effective and expiry times formatted by TimeFormatter, and the expiry reason taken
 * from remark. Everything comes from the extra, since loadData is empty.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.response.TimingRedResp;

/**
 * 已失效红包详情
 */
public class EffectLastDetailActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_time_days1)
    private TextView createTimeText;

    @ViewInject(R.id.tv_time_days2)
    private TextView effectTimeText;

    @ViewInject(R.id.tv_time_days3)
    private TextView loseEffectTimeText;

    @ViewInject(R.id.tv_time_days4)
    private TextView reasonText;

    @ViewInject(R.id.tv_amount)
    private TextView amountText;

    /**
     * Null when there are no extras or no couponInfo entry. In that case every view keeps its
     * layout text.
     */
    private TimingRedResp.Data.RedemptionVoList redemption;

    @Override
    public int setLayoutResId() {
        return R.layout.effect_last_detail_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("现金红包");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            redemption = (TimingRedResp.Data.RedemptionVoList) bundle.getSerializable("couponInfo");
        }
        if (redemption != null) {
            // Each time passes through Long.valueOf before TimeFormatter.formatDate. The four
            // tv_time_days views hold, in order, the creation time, effective time, expiry time
            // and reason.
            amountText.setText(redemption.amount);
            createTimeText.setText("创建时间：" + TimeFormatter.formatDate(Long.valueOf(redemption.createTime)));
            effectTimeText.setText("生效时间：" + TimeFormatter.formatDate(Long.valueOf(redemption.effectTime)));
            loseEffectTimeText.setText("失效时间：" + TimeFormatter.formatDate(Long.valueOf(redemption.loseEffectTime)));
            // remark is joined straight onto the label, so a null remark shows as the text null
            // after it.
            reasonText.setText("失效原因：" + redemption.remark);
        }
    }

    @Override
    public void loadData() {

    }
}
