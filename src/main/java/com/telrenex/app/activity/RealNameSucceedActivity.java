/*
 * Static page shown after a successful real-name submission; the back arrow and the confirm button
 * both just close it.
 */
package com.telrenex.app.activity;

import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

/**
 * 认证成功介绍页
 */

public class RealNameSucceedActivity extends BaseMXActivity {
    @Override
    public int setLayoutResId() {
        return R.layout.rname_succeed_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.iv_topbar_left,R.id.bt_succeed})
    public void onClick(View view) {
        // RealNameAuthActivity finishes itself after opening this page, so closing here returns
        // past the form.
        switch (view.getId()){
            case R.id.iv_topbar_left://finish
                finish();
                break;
            case R.id.bt_succeed://finish
                finish();
                break;
        }
    }
}
