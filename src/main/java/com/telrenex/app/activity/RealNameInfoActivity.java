/*
 * Shows the current user's authenticated name and a masked ID-card number, both fetched from the
 * user-info service when the screen loads.
 */
package com.telrenex.app.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindUserInfoReq;
import com.telrenex.app.beans.response.FindUserInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 认证后信息查看
 */

public class RealNameInfoActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_name_auth)
    private TextView nameText;//姓名
    @ViewInject(R.id.tv_idcard_auth)
    private TextView idCardText;//身份证号
    /**
     * Last response received, kept for the name lookup in showUserInfo.
     */
    private FindUserInfoResp userInfo;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
    }

    @Override
    public void loadData() {
        loadUserInfo();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.rname_info_activity;
    }

    private void loadUserInfo() {
        FindUserInfoReq findUserInfoReq = new FindUserInfoReq();
        findUserInfoReq.userId = app.getUserId();
        ToastUtils.showLoading(this);

        addSubscription(ReactiveApiClient.getService()
                .findUserInfo(RequestBuilder.build(findUserInfoReq, "userInfo/findUserInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        findUserInfoResp -> {
                            showUserInfo(findUserInfoResp);
                        },
                        throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * Numbers longer than 7 characters keep their first 3 and last 4 characters around a fixed run
     * of 11 asterisks, so the shown text is always 18 characters long. An 18-character number
     * therefore hides its middle 11, an 8-character number gains 10 characters, and numbers of 7
     * or fewer show in full.
     */
    private void showUserInfo(FindUserInfoResp resp) {
        // Dismissed before any null check, so the indicator closes even when the response is
        // empty.
        ToastUtils.dismissLoading();
        userInfo = resp;
        if (resp != null && resp.data != null && resp.data.idCard != null) {
            if (resp.data.idCard.length() > 7) {
                String hiddedIdCard = new StringBuffer().append(resp.data.idCard.substring(0, 3)).append("***********")
                        .append(resp.data.idCard.substring(resp.data.idCard.length() - 4)).toString();
                idCardText.setText(hiddedIdCard);
            } else {
                idCardText.setText(resp.data.idCard);
            }

        }
        // The name is filled whenever data is present, even when idCard is null.
        if (userInfo != null && userInfo.data != null) {
            nameText.setText(userInfo.data.realName);
        }
    }

}
