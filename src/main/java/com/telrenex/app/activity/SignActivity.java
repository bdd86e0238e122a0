/*
 * Transparent overlay that shows the sign-in result passed as a SignInResp.Data under "signInfo".
 * It fills today's hint, with its symbols normalized and made half-width, and three strategy lines
 * rendered from HTML. The overlay closes on the finish button, on a touch of the root layout, or
 * on any touch-up that reaches the activity.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.response.SignInResp;

public class SignActivity extends BaseMXActivity {
    // 今日签到提示
    @ViewInject(R.id.tv_sign_score_today_hint)
    private TextView strategyTodayHint;

    // 签到策略Info1
    @ViewInject(R.id.tv_sign_info1)
    private TextView strategyInfo1;
    // 签到策略Info2
    @ViewInject(R.id.tv_sign_info2)
    private TextView strategyInfo2;
    // 签到策略Info3
    @ViewInject(R.id.tv_sign_info3)
    private TextView strategyInfo3;

    @OnClick({R.id.btn_finish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        setActivityTransparent();

        fillSignInfo();

        // Any touch on the root layout, not only a tap, finishes the screen. Returning false
        // leaves the event unconsumed.
        layout.setOnTouchListener((v, event) -> {
            finish();
            return false;
        });
    }

    /**
     * 填充签到信息
     */
    private void fillSignInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist, signInData is dereferenced without a null check, so the caller
            // must put a value under "signInfo".
            SignInResp.Data signInData = (SignInResp.Data) bundle.getSerializable("signInfo");

            // 今日签到提示
            strategyTodayHint.setText(NumberUtil.toHalfWidth(NumberUtil.normalizeChineseSymbols(signInData.signInStrategy)));
            // 签到策略1
            strategyInfo1.setText(Html.fromHtml(signInData.signInStrategyOne));
            // 签到策略2
            strategyInfo2.setText(Html.fromHtml(signInData.signInStrategyTwo));
            // 签到策略3
            strategyInfo3.setText(Html.fromHtml(signInData.signInStrategyThree));
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-up not consumed by a child view closes the overlay; every event is reported as
        // handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                finish();
                break;
        }

        return true;
    }
}
