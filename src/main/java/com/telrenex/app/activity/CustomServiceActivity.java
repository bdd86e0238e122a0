/*
 * Shows the customer-service entry screen: an orange top bar with a phone icon on the right, an
 * icon that changes when AppConfig.unreadMessageCount is above zero, and today's date. Tapping the
 * rl_chat row opens ServiceDialogueActivity. The icon and date are set in onResume rather than
 * initView, so they refresh every time the screen comes back to the front.
 */
package com.telrenex.app.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.BaseMXLoginCheckActivity;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomServiceActivity extends BaseMXLoginCheckActivity {

    @ViewInject(R.id.iv_icon)
    private ImageView iconImage;

    @ViewInject(R.id.tv_date)
    private TextView dateText;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_custom_service;
    }

    @Override
    public void initView() {
        // Builder-style calls on the top bar. The right icon's listener records an event key and
        // then shows the hotline dialog.
        setTopbarBackgroundColor(getResources().getColor(R.color.account_center_bg_orange))
                .setTitleLeftDrawable(R.drawable.nav_back_white)
                .setTitleMiddleText("咨询客服").setTitleMiddleTextColor(Color.WHITE)
                .setTitleRightDrawable(R.drawable.custom_service_phone, new BaseMXActivity.OnTitleRightClickListener() {

                    @Override
                    public void onTitleRightClick() {
                        notePointUmeng("kf_01_02_02_01");
                        callService();
                    }

                });
        needPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeRequestPermissions();
        // A count of zero or below shows the no-message icon.
        if (AppConfig.unreadMessageCount > 0) {
            iconImage.setImageResource(R.drawable.custom_service_logo_has_msg);
        } else {
            iconImage.setImageResource(R.drawable.custom_service_logo_no_msg);
        }
        // Two-digit year, month and day joined by hyphens. A new formatter is built on each
        // resume.
        String date = new SimpleDateFormat("yy-MM-dd").format(new Date());
        dateText.setText(date);
    }

    /**
     * Bound to rl_chat by the OnClick annotation. The view argument is not checked, so any click
     * routed here opens the chat.
     */
    @Override
    @OnClick(R.id.rl_chat)
    public void onClick(View v) {
        //咨询客服
        startActivity(ServiceDialogueActivity.class);
    }

    @Override
    public void loadData() {

    }

    /**
     * 拨打客服电话
     */
    private void callService() {
        DialogUtils.showHotlineDialog(context, false);
    }
}
