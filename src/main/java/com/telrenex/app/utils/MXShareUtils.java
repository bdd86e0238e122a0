/*
 * Shows a full-screen share panel and sends a ShareContent to QQ, a WeChat chat, WeChat Moments or
 * Weibo. Each share method clears AppConfig.shareAnswered and stops with a toast when no content
 * is set. It then records in shareType and pendingShare how the outcome will be reported. QQ
 * reports straight to the ShareCallback through the SDK listener. WeChat and Weibo outcomes are
 * read later from AppConfig.shareResult or AppConfig.sinaResult by dispatchShareResult, which the
 * host must call once the user is back. That method maps the stored code to onSuccess, onCancel or
 * onError and then resets all of this state.
 */
package com.telrenex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.wxapi.SinaEntryActivity;

import java.io.Serializable;

/**
 * 分享工具：弹出分享面板，支持QQ、微信好友、微信朋友圈和微博分享。
 */
public class MXShareUtils {

    /**
     * Only the two-argument constructor assigns this. After the one-argument constructor it stays
     * null, so every share method shows the missing-content toast and stops.
     */
    private ShareContent shareContent;    /**
     * 自定义的弹出分享页面PopupWindow
     */
    private PopupWindow popupWindow;
    /**
     * Public and also settable through setShareListener; when null, every result is dropped,
     * because each call site checks for null.
     */
    public ShareCallback shareListener;
    public String defaultUrl = "http://www.baidu.com";
    public String placeholderTitle = "dddd";
    public String placeholderText = "dddd";

    public int shareType = 0;//0：无分享 1：微信好友  2:朋友圈  3：微博
    int shareFlag = 0; //QQ分享的cflag参数
    /**
     * Read only by shareHandler's message 1, where it becomes the WXImageObject payload.
     */
    public byte[] imageData; //微信分享的图片数据
    /**
     * Set to true only by the two WeChat methods; dispatchShareResult reports WeChat outcomes only
     * while it is true.
     */
    boolean pendingShare = false;//分享任务尚未完结（用户未返回消息）

    /**
     * Creates the QQ SDK instance and the WeChat API object and registers the app with WeChat, so
     * the share methods can use both right away.
     */
    public MXShareUtils(Activity activity, ShareContent shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
        // 创建QQ分享的实例
        qqShare = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // 创建微信分享的实例
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

    }

    /**
     * Same SDK setup as the other constructor, but with no share content.
     */
    public MXShareUtils(Activity activity) {
        this.activity = activity;
        // 创建QQ分享的实例
        qqShare = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        // 创建微信分享的实例
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    Activity activity;
    private Tencent qqShare;
    private IWXAPI wxApi;

    /**
     * Each call inflates a new panel with the application context and replaces popupWindow. A tap
     * on the panel background or on cancel dismisses it, and the four share entries go through one
     * PopupClickListener.
     */
    public void showPopup(View view) {
        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.one_key_share_popupwindow, null);
        // 设置弹出窗，四个参数分别为：视图、宽度、高度、是否可获取焦点
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        PopupClickListener listener = new PopupClickListener();
        TextView shareQq = (TextView) contentView.findViewById(R.id.share_qq);
        TextView shareWeixin = (TextView) contentView.findViewById(R.id.share_weixin);
        TextView shareWeixinMoments = (TextView) contentView.findViewById(R.id.share_weixin_moments);
        TextView shareSina = (TextView) contentView.findViewById(R.id.share_sina);
        Button shareCancel = (Button) contentView.findViewById(R.id.share_cancel);
        shareQq.setOnClickListener(listener);
        shareWeixin.setOnClickListener(listener);
        shareWeixinMoments.setOnClickListener(listener);
        shareSina.setOnClickListener(listener);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        // A non-null background lets the popup react to the back key and outside touches and
        // dismiss itself.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
    }

    /**
     * Does nothing before showPopup has created a window.
     */
    public void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /* =================================分享任务===================================== */
    public Handler shareHandler = new Handler() {
        // The no-argument Handler runs on the looper of the thread that built this object. Only
        // message 1 is handled: it sends imageData as an image to a WeChat chat, with the title
        // and description from shareContent, which must be set by then. The image object replaces
        // the web page first passed to the message, and any other message code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {//分享图片到微信好友
                    AppLog.logInfo("share_weixin");
                    // 初始化一个WXWebpageObject，填写url
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.baidu.com";
                    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg1 = new WXMediaMessage(webpage);
                    if (shareContent.title != null)
                        msg1.title = shareContent.title;
                    if (shareContent.text != null)
                        msg1.description = shareContent.text;
                    msg1.mediaObject = new WXImageObject(imageData);

                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
                    req.message = msg1;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // 调用api接口，发送数据到微信
                    wxApi.sendReq(req);

                    break;
                }
            }
        }
    };

    /* =================================分享内容===================================== */
    public static class ShareContent implements Serializable{
        public String imageUrl;
        public String connectUrl;
        public String text;
        public String title;
    }

    /* =================================分享监听===================================== */
    public interface ShareCallback {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public void setShareListener(ShareCallback shareCallback) {
        shareListener = shareCallback;
    }

    /* =================================分享实现===================================== */
    class PopupClickListener implements OnClickListener {

        /**
         * Resets shareAnswered and pendingShare, closes the panel, then starts the share that
         * matches the clicked view's id; each share method then sets shareType and pendingShare
         * itself.
         */
        @Override
        public void onClick(View v) {
            AppConfig.shareAnswered = false;
            pendingShare = false;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.share_sina:
                    dismissPopup();
                    shareToSina();
                    AppLog.logDebug("share_sina");
                    break;
                case R.id.share_qq:
                    dismissPopup();
                    shareToQq();
                    break;
                case R.id.share_weixin:
                    dismissPopup();
                    shareToWeixin();
                    break;
                case R.id.share_weixin_moments:
                    dismissPopup();
                    shareToWeixinMoments();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks only that the content object exists; a ShareContent with all fields null passes, and
     * each share method fills in its own defaults.
     */
    private boolean isContentMissing() {
        boolean result = false;

        if (shareContent == null) {
            AppLog.logVerbose("未设置分享内容");
            ToastUtils.showLongToast(AppContext.getContext(), "由于网络原因，未获取到分享内容，请返回上个页面重新分享");
            result = true;

        }
        return result;
    }

    /**
     * pendingShare stays false and shareType 0 because the QQ outcome comes through the
     * IUiListener below, so dispatchShareResult reports nothing for QQ and only resets state.
     * Title and targetUrl are first set to defaults and then overwritten when the content has
     * them; summary and imageUrl are left out when null.
     */
    public void shareToQq() {
        AppConfig.shareAnswered = false;
        if (!isContentMissing()) {
            pendingShare = false;
            shareType = 0;
            final Bundle params = new Bundle();
            params.putString("title", "示例应用");
            if (shareContent.title != null) params.putString("title", shareContent.title);
            params.putString("targetUrl", "http://www.baidu.com");
            if (shareContent.connectUrl != null) params.putString("targetUrl", shareContent.connectUrl);
            params.putInt("req_type", 1);
            if (shareContent.text != null) params.putString("summary", shareContent.text);
            if (shareContent.imageUrl != null) params.putString("imageUrl", shareContent.imageUrl);
            params.putString("appName", "示例应用");
            params.putInt("cflag", shareFlag);
            ToastUtils.showShortToast(AppContext.getContext(), "正在启动QQ...");
            // The share call is posted to the SDK's main-thread handler, so shareToQQ runs on the
            // UI thread whichever thread called this method.
            com.tencent.open.utils.ThreadManager.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (qqShare != null) {
                        // Maps the SDK outcomes one to one: cancel to onCancel, complete to
                        // onSuccess and error to onError.
                        qqShare.shareToQQ(activity, params, new IUiListener() {
                            // 分享的结果监听器
                            @Override
                            public void onCancel() {
                                if (shareListener != null)
                                    shareListener.onCancel();
                            }

                            @Override
                            public void onComplete(Object arg0) {
                                if (shareListener != null)
                                    shareListener.onSuccess();
                            }

                            @Override
                            public void onError(UiError arg0) {
                                if (shareListener != null)
                                    shareListener.onError();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * pendingShare and shareType are set before the install check, so they stay set even when
     * WeChat is missing, until dispatchShareResult resets them.
     */
    public void shareToWeixin() {
        AppConfig.shareAnswered = false;
        if (!isContentMissing()) {
            pendingShare = true;
            shareType = 1;
            if (wxApi.isWXAppInstalled()) {
                ToastUtils.showShortToast(AppContext.getContext(), "正在启动微信...");
                // loadImageSync blocks until the image is loaded, so the message is built and sent
                // on a new thread instead of the caller's.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 初始化一个WXWebpageObject对象
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareContent.connectUrl != null ? shareContent.connectUrl : "www.app.example";
                        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);

                        Bitmap bmp = ImageLoader.getInstance().loadImageSync(shareContent.imageUrl);
                        // The loaded image is scaled to 150x150 whatever its aspect ratio; when it
                        // can't be loaded, the launcher icon scaled the same way is used as the
                        // thumbnail instead.
                        if (bmp != null) {
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                        } else {
                            BitmapFactory.Options options_thumb = new BitmapFactory.Options();
                            options_thumb.inJustDecodeBounds = true;
                            bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), 150, 150, true);
                            msg.setThumbImage(bmp);
                        }

                        if (shareContent.title != null)
                            msg.title = shareContent.title;
                        if (shareContent.text != null)
                            msg.description = shareContent.text;

                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                        // 调用api接口，发送数据到微信
                        wxApi.sendReq(req);

                        // The source or fallback bitmap is recycled once the request has been
                        // handed to the API.
                        if (bmp != null)
                            bmp.recycle();
                    }
                }.start();

            } else {
                ToastUtils.showShortToast(AppContext.getContext(), "未安装微信");
            }
        }
    }

    /**
     * Same flow as shareToWeixin, but the scene is Moments, both thumbnail paths use
     * setThumbImage, and the scaled thumbnail is the bitmap recycled at the end.
     */
    public void shareToWeixinMoments() {
        AppConfig.shareAnswered = false;
        if (!isContentMissing()) {
            pendingShare = true;
            shareType = 2;
            if (wxApi.isWXAppInstalled()) {
                ToastUtils.showShortToast(AppContext.getContext(), "正在启动微信...");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 初始化一个WXWebpageObject对象
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareContent.connectUrl != null ? shareContent.connectUrl : "www.app.example";
                        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(webpage);

                        Bitmap bmp = ImageLoader.getInstance().loadImageSync(shareContent.imageUrl);
                        Bitmap thumbBmp;
                        if (bmp != null) {
                            thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            msg.setThumbImage(thumbBmp);
                        } else {

                            BitmapFactory.Options options_thumb = new BitmapFactory.Options();
                            options_thumb.inJustDecodeBounds = true;
                            bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                            thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                            msg.setThumbImage(thumbBmp);
                        }
                        if (shareContent.title != null)
                            msg.title = shareContent.title;
                        if (shareContent.text != null)
                            msg.description = shareContent.text;

                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;

                        // 调用api接口，发送数据到微信
                        wxApi.sendReq(req);

                        if (thumbBmp != null)
                            thumbBmp.recycle();
                    }
                }.start();

            } else {
                ToastUtils.showShortToast(AppContext.getContext(), "未安装微信");
            }
        }

    }

    /**
     * Passes the whole ShareContent as the serialized "share_info" extra, with "from_share" set to
     * 1. shareType 3 is what dispatchShareResult checks for Weibo, and that path does not need
     * pendingShare.
     */
    public void shareToSina() {
        AppConfig.shareAnswered = false;
        if (!isContentMissing()) {
            ToastUtils.showShortToast(AppContext.getContext(), "正在启动微博...");
            pendingShare = false;
            shareType = 3;
            Intent intent = new Intent(activity, SinaEntryActivity.class);
            intent.putExtra("from_share", 1);
            intent.putExtra("share_info", shareContent);
            activity.startActivity(intent);
        }
    }

    /**
     * For a pending WeChat share, code 0 maps to onSuccess, -1 to onCancel and any other value to
     * onError; Weibo maps 1 to success, 2 to error and 3 to cancel, and reports nothing for other
     * codes. State is reset at the end. Because shareResult is reset to -1, which is the cancel
     * code, a pending WeChat share that is dispatched before anything writes a new code reports
     * onCancel.
     */
    public void dispatchShareResult() {
        AppConfig.shareAnswered = true;
        if (pendingShare && shareType == 1) {
            if (AppConfig.shareResult == 0) {
                if (shareListener != null)
                    shareListener.onSuccess();
            } else if (AppConfig.shareResult == -1) {
                if (shareListener != null)
                    shareListener.onCancel();
            } else {
                if (shareListener != null)
                    shareListener.onError();
            }
            AppConfig.shareResult = 1;
        } else if (pendingShare && shareType == 2) {
            if (AppConfig.shareResult == 0) {
                if (shareListener != null)
                    shareListener.onSuccess();
            } else if (AppConfig.shareResult == -1) {
                if (shareListener != null)
                    shareListener.onCancel();
            } else {
                if (shareListener != null)
                    shareListener.onError();
            }
            AppConfig.shareResult = 1;
        } else if (shareType == 3) {
            switch (AppConfig.sinaResult) {
                case 1:
                    if (shareListener != null)
                        shareListener.onSuccess();
                    break;
                case 2:
                    if (shareListener != null)
                        shareListener.onError();
                    break;
                case 3:
                    if (shareListener != null)
                        shareListener.onCancel();
                    break;
                default:
                    break;
            }
        }
        // This reset runs on every call, including when no branch matched, so a second call
        // without a new share reports nothing.
        shareType = 0;
        AppConfig.sinaResult = -1;
        pendingShare = false;
        AppConfig.shareResult = -1;
    }

}
