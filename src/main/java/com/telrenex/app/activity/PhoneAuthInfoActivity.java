/*
 * Shows the screen reached after phone authentication: fixed notice texts, the user's phone number
 * fetched from the server and masked, and two support contacts. loadData requests the user by id,
 * and the reply's number is shown as its first three digits, four stars and the rest, which is
 * also stored in the static AppConfig.maskedPhone. Tapping the email copies the address to the
 * clipboard, and tapping the service number tries a direct call and falls back to the dialer.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindUserReq;
import com.telrenex.app.beans.response.FindUserResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 手机认证 点击信息完善完成界面
 */
public class PhoneAuthInfoActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_phone_namber_auth)
    private TextView tvAuthPhoneNumber;
    @ViewInject(R.id.authPhone1)
    private TextView authPhone1;
    @ViewInject(R.id.authPhone2)
    private TextView authPhone2;
    @ViewInject(R.id.authPhone3)
    private TextView authPhone3;
    @ViewInject(R.id.authPhone4)
    private TextView authPhone4;
    @ViewInject(R.id.authPhone5)
    private TextView authPhone5;
    @ViewInject(R.id.text_email)
    private TextView mEmail;

    @Override
    public int setLayoutResId() {
        return R.layout.phone_auth_info_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("手机认证");

        // Each label is a string resource passed through NumberUtil.toFullWidth before display.
        authPhone1.setText(NumberUtil.toFullWidth(getString(R.string.auth_phone2)));
        authPhone2.setText(NumberUtil.toFullWidth(getString(R.string.auth_phone3)));
        authPhone3.setText(NumberUtil.toFullWidth(getString(R.string.auth_phone6)));
        authPhone4.setText(NumberUtil.toFullWidth(getString(R.string.auth_phone4)));
        authPhone5.setText(NumberUtil.toFullWidth(getString(R.string.auth_phone5)));

        mEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void loadData() {
       //从后台获取用户手机号
        loadUserPhone();
    }

    @Override
    @OnClick({R.id.text_email, R.id.text_service_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_email:
                NumberUtil.copyToClipboard("service@company.example", PhoneAuthInfoActivity.this);
                // The toast reads the clipboard back, so it shows what was actually copied.
                showShortToast("已复制" + NumberUtil.readClipboard(this));
                break;
            case R.id.text_service_phone:
                Intent intent = new Intent();
                // ACTION_CALL dials straight away without a dialer screen, so it needs the
                // call-phone permission; without it ACTION_DIAL opens the dialer.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "400-000-0000"));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction(Intent.ACTION_DIAL);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 获取用户手机号
     */
    private void loadUserPhone() {
        FindUserReq request = new FindUserReq();
        // Only the user id is sent. The number shown comes from this reply, not from the "number"
        // extra passed by the previous screen.
        request.userId = (app.getUserId());
        Map<String, String> jsonStr = RequestBuilder.build(request, "user/findUser.mxd");

        addSubscription(ReactiveApiClient.getService()
                .findUser(jsonStr).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    onUserPhoneLoaded(response);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 用户手机号请求返回
     *
     * @param response FindUserResp
     */
    private void onUserPhoneLoaded(FindUserResp response) {
        if (response.data != null) {
            String info = "";
            // Only numbers longer than 7 chars are masked: "13812345678" becomes "138" + "****" +
            // "5678", with the stars covering indexes 3 to 6. A null or shorter number leaves info
            // empty.
            if (response.data.mobilePhone != null && response.data.mobilePhone.length() > 7) {
                info = new StringBuffer()
                        .append(response.data.mobilePhone.substring(0, 3))
                        .append("****")
                        .append(response.data.mobilePhone.substring(7)).toString();
                // Static value that other screens can read. It is written only when masking
                // happened, so any earlier value survives otherwise.
                AppConfig.maskedPhone = info;
            }
            // Set to an empty string when nothing was masked.
            tvAuthPhoneNumber.setText(info);
        } else {
            // A missing data object gets the same toast as a network failure.
            showNoNetWorkToast();
        }
    }

}
