/*
 * Shows the signed-in user's real-name verification details. loadData asks the server for the auth
 * status, and only when both the response result and the auth status are "1" does it fill in the
 * name and a masked ID card number and start fetching the card photos. The photo request returns
 * three file names. Each file is then downloaded as a Base64 thumbnail sized to its ImageView and
 * decoded into a bitmap. Every request shows the loading indicator and each of its callbacks
 * dismisses it; the "修改" title action opens RealNameIdentificationActivity for editing.
 */
package com.telrenex.consume.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindAuthStatusAndCountReq;
import com.telrenex.app.beans.request.GetUserIdCardResp;
import com.telrenex.app.beans.response.FindAuthStatusAndCountResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.DownLoadPtoReq;
import com.telrenex.consume.beans.request.GetUserIdDatareq;
import com.telrenex.consume.beans.response.DownLoadPtoResp;
import com.telrenex.consume.utils.BitmapUtil;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 模块名称：实名认证展示 类全路径：com.telrenex.consume.activity.RealNameIdentificationShowActivity
 */
public class RealNameIdentificationShowActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_user_name)
    private TextView userNameView; // 用户名

    @ViewInject(R.id.tv_userid_number)
    private TextView userIdView;// 用户身份证号

    @ViewInject(R.id.iv_front_photo)
    private ImageView frontPhotoView;// 身份证正面照

    @ViewInject(R.id.iv_behind_photo)
    private ImageView backPhotoView;// 身份证反面照

    @ViewInject(R.id.iv_hand_photo)
    private ImageView handPhotoView;// 手持身份证照

    @Override
    public int setLayoutResId() {
        return R.layout.activity_realnameidentification_show;
    }

    @Override
    public void loadData() {
        // 查询实名认证的状态和内容
        requestAuthStatus();
    }

    @Override
    public void initView() {
        // The middle title gets an empty listener array, so it has no click handling; the right
        // "修改" text opens the edit screen without passing data or finishing this one.
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("实名认证", new OnTitleMiddleClickListener[0])
                .setTitleRightText("修改", new OnTitleRightClickListener() {
                    @Override
                    public void onTitleRightClick() {
                        // 修改个人信息
                        startActivity(RealNameIdentificationActivity.class);
                    }
                });
    }

    /**
     * 查询用户实名认证的状态和内容
     */
    public void requestAuthStatus() {
        FindAuthStatusAndCountReq req = new FindAuthStatusAndCountReq();
        // The query is scoped to the logged-in user id, and authTypeId is always sent as the fixed
        // value "2".
        req.userId = app.getUserId();
        req.authTypeId = "2";
        ToastUtils.showLoading(context);
        // observeOn main thread moves both callbacks onto the UI thread so showAuthStatus can
        // touch views. The error branch dismisses the loader itself because showAuthStatus is
        // never reached on failure.
        addSubscription(ReactiveApiClient.getService().findAuthStatusAndCount(RequestBuilder.build(req,
                "authApp/findAuthStatusAndCount.mxd")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    showAuthStatus(resp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 显示用户的实名认证信息
     */
    private void showAuthStatus(FindAuthStatusAndCountResp resp) {
        // Dismissed before any check, so a non-"1" result or an unverified status still closes the
        // loader but leaves the views empty with no message.
        ToastUtils.dismissLoading();
        if ("1".equals(resp.result)) {
            if ("1".equals(resp.data.authStatus)) {// 已经实名认证了
                // 获取用户身份证的照片
                loadIdCardPhotos();
                // 输入用户名
                userNameView.setText(resp.data.userName);
                // 输入用户身份证号
                String cardNo = resp.data.cardNo.substring(0, 3) + "***********"
                        + resp.data.cardNo.substring(14, resp.data.cardNo.length());
                userIdView.setText(cardNo);
            }
        }
    }

    /**
     * 查询用户的身份证照片
     */
    public void loadIdCardPhotos() {
        GetUserIdDatareq getUserIdDatareq = new GetUserIdDatareq();
        getUserIdDatareq.userId = app.getUserId();
        // Shown again for this second request and dismissed in either callback below.
        ToastUtils.showLoading(context);
        LoanService.getInstance().findIdCardPhoto(
                getUserIdDatareq,
                new JsonResponseHandler<GetUserIdCardResp>(
                        GetUserIdCardResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers,
                            GetUserIdCardResp resp) {
                        ToastUtils.dismissLoading();
                        if ("1".equals(resp.result)) {
                            // Photos load only when both the outer result and data.result are "1".
                            // The three downloads then run side by side, each with its own loader
                            // show and dismiss.
                            if ("1".equals(resp.data.result)) {
                                // 身份证正面
                                loadPhoto(frontPhotoView,
                                        resp.data.lnIdCardInfo.idCardPositivePhoto);
                                // 身份证反面
                                loadPhoto(backPhotoView, resp.data.lnIdCardInfo.idCardBackPhoto);
                                // 手持身份证
                                loadPhoto(handPhotoView, resp.data.lnIdCardInfo.holdIdCardPhoto);
                            }
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers,
                            String errorResponse, Throwable throwable) {
                        ToastUtils.dismissLoading();
                    }
                });
    }

    /**
     * 获取缩略图：服务端返回Base64图片，转换后显示
     * 
     * @param targetView
     */
    public void loadPhoto(final ImageView targetView, String fileName) {
        DownLoadPtoReq downLoadPtoReq = new DownLoadPtoReq();
        downLoadPtoReq.userId = app.getUserId();
        downLoadPtoReq.fileName = fileName;
        // The requested size is the view's current height (sizeLong) and width (sizewide); before
        // the view has been laid out, both read as 0.
        downLoadPtoReq.sizeLong = targetView.getHeight();
        downLoadPtoReq.sizewide = targetView.getWidth();
        ToastUtils.showLoading(context);
        LoanService.getInstance().downloadThumbnail(
                downLoadPtoReq,
                new JsonResponseHandler<DownLoadPtoResp>(DownLoadPtoResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers,
                            DownLoadPtoResp downLoadPtoResp) {
                        ToastUtils.dismissLoading();
                        if ("1".equals(downLoadPtoResp.result)) {
                            if ("1".equals(downLoadPtoResp.data.result)) {
                                // 格式转换
                                Bitmap bitmap = BitmapUtil.base64ToBitmap(downLoadPtoResp.data.base64Code);
                                // 增加缩略图
                                targetView.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers,
                            String errorResponse, Throwable throwable) {
                        // On a failed or unparsable download the view keeps its previous image and
                        // no message is shown.
                        ToastUtils.dismissLoading();
                    }
                });
    }

}
