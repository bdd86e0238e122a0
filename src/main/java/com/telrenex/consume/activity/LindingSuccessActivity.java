/*
 * Confirmation screen. It shows an optional message taken from the intent extras, and its one
 * button closes it.
 */
package com.telrenex.consume.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

/**
 * Shown once step three of the loan application (LindingThirdFragment) was accepted, which closes
 * the apply screen behind it. It shows the server's "message" extra.
 */
public class LindingSuccessActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_linding_success_msg)
    private TextView messageText;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_linding_success;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("申请借款");
        // getExtras() returns null when the intent carries no extras, hence the null check before
        // reading "message".
        Bundle bundle = getIntent().getExtras();
        // Without a message from the server the layout's own text stays.
        if (bundle != null && !TextHelper.isBlank(bundle.getString("message"))) {
            messageText.setText(bundle.getString("message"));
        }
    }

    /**
     * Nothing is fetched; everything shown comes from the intent.
     */
    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.btn_linding_success_done})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_linding_success_done:
                // Closes only this screen.
                finish();
                break;
            default:
                break;
        }
    }
}
