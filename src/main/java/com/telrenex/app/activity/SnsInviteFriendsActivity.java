/*
 * Fetches the user's invite link when the screen loads, draws it as a QR code with tracking
 * parameters, and builds share content from the same response. Each share button rebuilds shareUrl
 * from inviteUrl with platform, operate and channel parameters, writes it into shareContent and
 * calls the matching MXShareUtils method. The contacts button opens InviteShowContactActivity
 * instead. Share outcomes arrive through the callback set in initShareUtils, onResume asks
 * MXShareUtils to dispatch any pending result, and QQ activity results are passed to the Tencent
 * instance.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.GetUserEncryptionUrlReq;
import com.telrenex.app.beans.response.GetUserEncryptionUrlResp;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.utils.MXShareUtils;
import com.telrenex.app.utils.QrCodeHelper;
import com.telrenex.app.utils.ShareConstants;

import cz.msebera.android.httpclient.Header;

public class SnsInviteFriendsActivity extends BaseMXActivity {
    private String inviteUrl = "";

    /**
     * Each of the tags below is added after this parameter for its own share target; needsCharekey
     * skips this when inviteUrl already has one.
     */
    static String charekeyParam = "&charekey=";
    static String wechatTag = "App-wx";
    static String momentsTag = "App-pyq";
    static String weiboTag = "App-tsina";
    static String qqTag = "App-qq";
    static String qrcodeTag = "App-qrcode";

    com.tencent.tauth.Tencent tencentApi;
    private MXShareUtils shareUtils;
    /**
     * 分享渠道
     */
    ShareConstants.SHARE_CHANNEL shareChannel;
    MXShareUtils.ShareContent shareContent;
    public String shareTitle;
    public String shareImageUrl;
    String shareUrl;
    private String resultMessage = "";

    @ViewInject(R.id.two_dimension_code)
    private ImageView qrCodeView;

    /**
     * what == 1 shows resultMessage; any other value shows the success toast.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                showShortToast(resultMessage);
            else
                showShortToast("分享成功");
        }
    };

    @Override
    public int setLayoutResId() {
        return R.layout.activity_sns_invite_friends;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("邀请好友")
                .setIsListenNetwork(true)
        ;
        // Within this activity the QQ SDK instance is used only to take results in
        // onActivityResult.
        tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // Gives clicks and onResume an instance before the invite response arrives; initShareUtils
        // later replaces it with one that carries shareContent.
        shareUtils = new MXShareUtils(this);
    }

    @Override
    public void loadData() {
        requestInviteUrl();
    }

    private void requestInviteUrl() {
        GetUserEncryptionUrlReq req = new GetUserEncryptionUrlReq();
        req.userId = app.getUserId();
        AppApi.getInstance().getUserEncryptionUrl(req, new JsonResponseHandler<GetUserEncryptionUrlResp>(GetUserEncryptionUrlResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, GetUserEncryptionUrlResp resp) {
                if (resp != null && resp.data != null) {
                    inviteUrl = resp.data.url;
                    if (!TextUtils.isEmpty(inviteUrl)) {
                        // The QR link always gets the QR channel value and the "App-qrcode" tag,
                        // with no needsCharekey check, e.g. inviteUrl +
                        // "&SC_PLATFORM=…&SC_CHANNEL=…&SC_OPERATE=…&charekey=App-qrcode".
                        String periodUrl = inviteUrl + "&SC_PLATFORM=" + ShareConstants.SHARE_PLATFORM.ANDROID.getValue() + "&SC_CHANNEL=" + ShareConstants.SHARE_CHANNEL.QRCODE.getValue() + "&SC_OPERATE=" + ShareConstants.SHARE_OPERATE.INVITE.getValue();
                        QrCodeHelper.createQrCode(qrCodeView, periodUrl + charekeyParam + qrcodeTag);
                    }
                    // Share content is built even when the URL is empty, in which case no QR code
                    // is drawn.
                    shareTitle = resp.data.shareTile;
                    shareImageUrl = resp.data.logUrl;
                    shareContent = new MXShareUtils.ShareContent();
                    shareContent.title = shareTitle;
                    shareContent.text = shareTitle;
                    shareContent.imageUrl = shareImageUrl;
                    // Starts as the bare inviteUrl; each share click overwrites it with that
                    // channel's URL.
                    shareContent.connectUrl = inviteUrl;
                    initShareUtils();
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showShortToast(R.string.network_connect_fail);
            }
        });
    }

    /**
     * Replaces the early instance so that later shares carry shareContent; success, error and
     * cancel each show their own toast.
     */
    private void initShareUtils() {
        shareUtils = new MXShareUtils(this, shareContent);
        shareUtils.setShareListener(new MXShareUtils.ShareCallback() {
            @Override
            public void onSuccess() {
                showShortToast("分享成功");
            }

            @Override
            public void onError() {
                showShortToast("分享失败");
            }

            @Override
            public void onCancel() {
                showShortToast("分享取消");
            }
        });
    }


    @Override
    @OnClick({R.id.iv_topbar_left,
            2131561153,
            R.id.sns_wechat,
            R.id.sns_wechatmoments,
            R.id.sns_qq,
            R.id.sns_sinaweibo,
            R.id.sns_address_list
    })
    public void onClick(View v) {
        // shareUrl is rebuilt from inviteUrl on every click, so channel parameters never pile up
        // across clicks.
        shareUrl = inviteUrl + "&SC_PLATFORM=" + ShareConstants.SHARE_PLATFORM.ANDROID.getValue() + "&SC_OPERATE=" + ShareConstants.SHARE_OPERATE.INVITE.getValue();
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.sns_address_list:
                notePointUmeng("user_F_telephone");
                shareChannel = ShareConstants.SHARE_CHANNEL.CONTACT;
                startActivity(InviteShowContactActivity.class);
                break;
            case R.id.sns_wechat:
                shareChannel = ShareConstants.SHARE_CHANNEL.WECHAT;
                shareUrl += ("&SC_CHANNEL=" + shareChannel.getValue());
                // Set to false before each of the four external shares.
                AppConfig.shareFlag = false;
                // For example, an inviteUrl with no charekey ends up as
                // "…&SC_OPERATE=…&SC_CHANNEL=<wechat>&charekey=App-wx".
                if (needsCharekey()) {
                    shareUrl += (charekeyParam + wechatTag);
                }
                // shareContent stays null until the invite response arrives; until then the share
                // runs on the instance made in initView.
                if (shareContent != null) {
                    shareContent.connectUrl = shareUrl;
                }
                shareUtils.shareToWeixin();
                break;
            case R.id.sns_wechatmoments:
                shareChannel = ShareConstants.SHARE_CHANNEL.WECHAT_MOMENT;
                shareUrl += ("&SC_CHANNEL=" + shareChannel.getValue());
                AppConfig.shareFlag = false;
                if (needsCharekey()) {
                    shareUrl += (charekeyParam + momentsTag);
                }
                if (shareContent != null) {
                    shareContent.connectUrl = shareUrl;
                }
                shareUtils.shareToWeixinMoments();
                break;
            case R.id.sns_qq:
                shareChannel = ShareConstants.SHARE_CHANNEL.QQ;
                shareUrl += ("&SC_CHANNEL=" + shareChannel.getValue());
                AppConfig.shareFlag = false;
                if (needsCharekey()) {
                    shareUrl += (charekeyParam + qqTag);
                }
                if (shareContent != null) {
                    shareContent.connectUrl = shareUrl;
                }
                shareUtils.shareToQq();
                break;
            case R.id.sns_sinaweibo:
                shareChannel = ShareConstants.SHARE_CHANNEL.WEIBO;
                shareUrl += ("&SC_CHANNEL=" + shareChannel.getValue());
                AppConfig.shareFlag = false;
                if (needsCharekey()) {
                    shareUrl += (charekeyParam + weiboTag);
                }
                if (shareContent != null) {
                    shareContent.connectUrl = shareUrl;
                }
                shareUtils.shareToSina();
                break;
            default:
                break;

        }
    }

    /**
     * True only when inviteUrl is non-empty and does not already contain "&charekey=".
     */
    private boolean needsCharekey() {
        return !TextUtils.isEmpty(inviteUrl) && !inviteUrl.contains(charekeyParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets MXShareUtils deliver a share result that is still pending when the user returns to
        // this screen.
        if (shareUtils != null) {
            shareUtils.dispatchShareResult();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the QQ SDK so that QQ share callbacks can be delivered.
        tencentApi.onActivityResult(requestCode, resultCode, data);
    }
}
