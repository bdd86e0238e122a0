/*
 * Shows the invite-friends screen with two rows that each record an analytics point and open
 * another screen. The invite row opens WebViewActivity on the invite URL, passing a WebViewData
 * with an invite bottom action as the "data" extra; the contribution row opens
 * FindFriendIncomeActivity.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.actions.InviteBottomAction;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.consume.beans.bean.WebViewData;

import java.io.Serializable;

public class AddFriendActivity extends BaseMXActivity implements Serializable {

    @ViewInject(R.id.rl_invite)
    private RelativeLayout rl_invite;

    @ViewInject(R.id.rl_friend_contribution)
    private RelativeLayout rl_friend_contribution;

    @Override
    public int setLayoutResId() {
        return R.layout.add_friend_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邀请好友");
    }

    @Override
    public void loadData() {

    }

    public void init() {
    }

    @Override
    @OnClick({R.id.rl_invite, R.id.rl_friend_contribution})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_invite:
                notePointUmeng("yq_01_01_01_01");
                // The WebViewData, with its bottom action attached, travels inside the Intent as
                // the "data" extra, so it has to be serializable into the Intent.
                Intent intent = new Intent(AppContext.getContext(), WebViewActivity.class);
                WebViewData data = new WebViewData(AppConfig.INVITE_URL);
                data.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
                intent.putExtra("data", data);
                // The Intent is built on the application context, and NEW_TASK lets the web screen
                // start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rl_friend_contribution:
                notePointUmeng("yq_01_02_01_01");
                startActivity(FindFriendIncomeActivity.class);
                break;
            default:
                break;
        }
    }
}
