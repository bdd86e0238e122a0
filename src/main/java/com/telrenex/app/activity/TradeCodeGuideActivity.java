/*
 * Shows a transparent guide screen that prompts the user to update the payment password. Opening
 * it appends "#" plus the current user id to a string stored under a key prefixed with the app
 * version name, so every visit adds an entry, repeats included. The OK button logs an event,
 * clears AppConfig.payPwdGuideFlag and opens UpdatePayPwdActivity; the close button logs a
 * different event and just finishes.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.ImageView;

import com.app.mobile.base.util.SettingsStore;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.AppConfig;

public class TradeCodeGuideActivity extends BaseMXActivity{
    @ViewInject(R.id.iv_close)
    private ImageView closeIcon;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_trade_code_guide;
    }

    @Override
    public void initView() {
        setActivityTransparent();
        closeIcon.setVisibility(View.VISIBLE);
        String modifiedUserIds = SettingsStore.get(context, AppContext.getInstance().getVersionName() + "_payPwdModifiedUserIds", "");
        // Appends without checking for duplicates; starting empty, two visits by user 7 store
        // "#7#7".
        SettingsStore.put(context, AppContext.getInstance().getVersionName() + "_payPwdModifiedUserIds", modifiedUserIds + "#" + app.getUserId());
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.iv_close, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                AnalyticsTracker.onEvent(TradeCodeGuideActivity.this, "yd_01_02_01_01");
                finish();
                break;
            case R.id.btn_ok:
                AnalyticsTracker.onEvent(TradeCodeGuideActivity.this, "yd_01_01_01_01");
                // Cleared before UpdatePayPwdActivity opens; the close button leaves it unchanged.
                AppConfig.payPwdGuideFlag=false;
                startActivity(UpdatePayPwdActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
