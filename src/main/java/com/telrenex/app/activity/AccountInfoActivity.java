/*
 * Shows the signed-in user's profile screen and lets each row lead to where that value is viewed
 * or changed. Every onResume calls loadData, which sends two separate requests; their main-thread
 * callbacks fill the views and set the state fields that onClick later reads to pick a
 * destination. The two callbacks can arrive in either order, and both write nameView, so the later
 * one decides its text. The avatar flow is chained through request codes: gallery (2) or camera
 * (1) leads to the crop screen (3), whose file is decoded, shown and uploaded as Base64. The
 * debt-transfer row checks the deposit account, asks for signing data, opens a web page, and marks
 * the row as opened when a result code of 21 comes back.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.DebtCessionSingingReq;
import com.telrenex.app.beans.request.FindAccountMsgReq;
import com.telrenex.app.beans.request.FindAuthStatusAndCountReq;
import com.telrenex.app.beans.request.ProfileImageUploadReq;
import com.telrenex.app.beans.response.DebtCessionSingingResp;
import com.telrenex.app.beans.response.FindAccountMsgResp;
import com.telrenex.app.beans.response.FindAuthStatusAndCountResp;
import com.telrenex.app.beans.response.ProfileImageUploadResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.consume.utils.BitmapUtil;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.JxBoundCardActivity;
import com.telrenex.deposit.activity.JxPwdAuthActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import com.telrenex.reactive.permission.PermissionHelper;
import com.telrenex.zhy.clippic.CropImageActivity;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Function:   个人信息
 */
public class AccountInfoActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_real_name_auth)
    private TextView realNameAuthView;                                              //实名认证
    @ViewInject(R.id.tv_phone_auth)
    private TextView phoneAuthView;                                                 //手机认证
    @ViewInject(R.id.tv_email_auth)
    private TextView emailAuthView;                                                 //邮箱认证

    @ViewInject(R.id.civ_portrait)
    private ImageView portraitView;                                                 //头像
    @ViewInject(R.id.tv_name)
    private TextView nameView;                                                      //姓名
    @ViewInject(R.id.tv_nickname)
    private TextView nicknameView;                                                  //昵称
    @ViewInject(R.id.rl_gender)
    private RelativeLayout genderLayout;                                            //性别布局
    @ViewInject(R.id.tv_gender)
    private TextView genderView;                                                    //性别
    @ViewInject(R.id.iv_nickname_line)
    private ImageView nicknameLineView;                                             //昵称下面的线条
    @ViewInject(R.id.tv_signature)
    private TextView signatureView;                                                 //个性签名
    @ViewInject(R.id.tv_electronic_accounts)
    private TextView electronicAccountsView;                                        //电子账户

    @ViewInject(R.id.tv_bank_phone)
    private TextView bankPhoneView;                                                 //银行卡预留手机号码
    @ViewInject(R.id.iv_arrow0)
    private ImageView arrow0View;                                                   //电子账户右箭头
    @ViewInject(R.id.iv_arrow5)
    private ImageView arrow5View;                                                   //转让箭头的显示与否标识
    @ViewInject(R.id.tv_transfer)
    private TextView transferView;                                                  //债权转让显示字段

    /**
     * Set by takePhoto before the camera starts; the camera writes its picture to this URI, so a
     * successful request-1 result crops this URI instead of reading the returned intent.
     */
    private Uri imageUri;                                                           //拍照图片的uri
    private File tempImageFile;                                                     //裁剪后的图片文件
    private Bitmap avatarBitmap;                                                    //头像位图

    /**
     * Set by onAccountMsgLoaded from whether cardNbr is blank; the electronic-account row only
     * opens registration while this is false.
     */
    private boolean hasAccount = false;                                    //是否拥有电子账户
    /**
     * Null until the auth-status request returns; "0" and "2" are the values shown as under review
     * and review failed, and onClick then shows the service dialog instead of navigating.
     */
    private String authRealStatus;                                                  //实名认证审核状态
    /**
     * Set only in onAccountMsgLoaded; when true, the bank-phone row opens the update screen with
     * the unmasked reservedPhone.
     */
    private boolean hasReservedPhone = false;                              //是否有银行预留手机号码
    /**
     * Assigned only when the server value is not blank, so a later blank response leaves the old
     * number here while hasReservedPhone turns false.
     */
    private String reservedPhone;                                                   //银行预留手机号码
    /**
     * Only "0" makes the transfer row start signing; null (not yet loaded) and "1" do nothing. It
     * is also set to "1" locally when the signing page returns.
     */
    private String bondTransSignStatus;                                             //债权转让状态 0 未开通 1 已开通

    @Override
    public int setLayoutResId() {
        return R.layout.account_info_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("个人信息");

    }

    @Override
    public void loadData() {
        // The two loads are independent; each shows the loading indicator and dismisses it in its
        // own callback.
        loadAccountMsg();
        loadAuthStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset to true on every resume; the avatar dialog sets it false when a source is picked,
        // so it stays false only until this screen resumes again.
        AppConfig.isAvatarPicking = true;
        // Reloading on each resume makes edits made in the screens opened from onClick show up on
        // return. It also runs after returning from the crop screen, alongside the avatar upload.
        loadData();
    }

    /**
     * Several cases choose a screen by comparing the shown text with the placeholder strings set
     * by the loaders, so those strings must stay identical in both places.
     */
    @OnClick({R.id.rl_transfer, R.id.rl_portrait, R.id.rl_email_auth, R.id.tv_bank_phone, R.id.rl_name, R.id.rl_nickname, R.id.rl_signature, R.id.tv_electronic_accounts,
            R.id.rl_real_name_auth, 2131558627, 2131558626, R.id.rl_phone_auth})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_portrait:                                                  //头像
                showAvatarDialog();
                break;
            case R.id.rl_name:                                                      //姓名
                // Under review ("0") or failed ("2") shows the customer-service dialog, and return
                // skips the rest of the method.
                if ("0".equals(authRealStatus) || "2".equals(authRealStatus)) {
                    DialogUtils.showCallServiceDialog(context, false);
                    return;
                }
                // Only the unverified placeholder opens registration; a name or a review label
                // does nothing here.
                if (nameView.getText().toString().equals("未认证")) {
                    startActivity(DepositAppRegistAuthActivity.class);
                }
                break;
            case R.id.rl_nickname:                                                  //昵称
                // Both placeholders count as no nickname; a real nickname is passed under
                // "nickname" so the edit screen can start from it.
                if (nicknameView.getText().toString().equals("未设置") || (nicknameView.getText().toString().equals("还没有昵称,快来起一个高逼格的..."))) {
                    startActivity(NicknameActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", nicknameView.getText().toString());
                    startActivity(NicknameActivity.class, bundle);
                }
                break;
            case R.id.rl_signature:                                                 //个性签名
                // Matches the placeholder set for a blank signature; a real one is passed under
                // "signature".
                if (signatureView.getText().toString().equals("未设置")) {
                    startActivity(PersonalizedSignatureActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("signature", signatureView.getText().toString());
                    startActivity(PersonalizedSignatureActivity.class, bundle);
                }
                break;
            case R.id.tv_electronic_accounts:                                       //电子账户
                // With an account the arrow is hidden and a tap does nothing.
                if (!hasAccount) {
                    startActivity(DepositAppRegistAuthActivity.class);
                }
                break;
            case R.id.rl_real_name_auth:                                            //实名认证
                notePointUmeng("gz_06_01_01_01");
                if ("0".equals(authRealStatus) || "2".equals(authRealStatus)) {
                    DialogUtils.showCallServiceDialog(context, false);
                    return;
                }
                // Any label other than the unverified one, such as "已认证", opens the info screen.
                if (!realNameAuthView.getText().toString().equals("未认证")) {
                    startActivity(RealNameInfoActivity.class);
                } else {
                    startActivity(DepositAppRegistAuthActivity.class);
                }
                break;
            case R.id.rl_transfer:                                                  //债权转让
                // Starts the check-then-sign chain only when the transfer is not opened.
                if ("0".equals(bondTransSignStatus)) {
                    requestDebtCessionSign();
                }
                break;
            case R.id.rl_phone_auth:                                                //手机认证
                notePointUmeng("gz_06_02_01_01");
                // The red "未认证" placeholder is set when mobilePhone is empty; any masked number
                // opens the info screen.
                if (!phoneAuthView.getText().toString().equals("未认证")) {
                    startActivity(PhoneAuthInfoActivity.class);
                } else {
                    startActivity(PhoneAuthActivity.class);
                }
                break;
            case R.id.rl_email_auth:                                                //邮箱认证
                notePointUmeng("gz_06_03_01_01");
                // "未绑定" is what onAccountMsgLoaded shows for a blank email, so any other text
                // counts as a bound email.
                if (!emailAuthView.getText().toString().equals("未绑定")) {
                    startActivity(EmailAuthActivity.class);
                } else {
                    startActivity(EmailAuthActivity2.class);
                }
                break;
            case R.id.tv_bank_phone:                                                //银行卡预留手机号码
                // The update screen gets the full reserved number, not the masked text in the
                // view.
                if (!hasReservedPhone) {
                    startActivity(DepositAppRegistAuthActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", reservedPhone);
                    startActivity(UpdatePhoneNumberOneActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 请求网络个人详细信息
     */
    public void loadAccountMsg() {
        // On error the indicator is dismissed and a no-network toast is shown; results are handled
        // on the main thread.
        ToastUtils.showLoading(this);

        FindAccountMsgReq req = new FindAccountMsgReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService().findAccountMsg(RequestBuilder.build(req, "personalInfo/findAccountMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> onAccountMsgLoaded(resp), error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 加载处理信息
     */
    private void onAccountMsgLoaded(FindAccountMsgResp resp) {
        ToastUtils.dismissLoading();
        // Two result levels: the outer "1" means the call worked, the inner "1" means the data is
        // valid; a failure at either level toasts that level's message.
        if ("1".equals(resp.result)) {
            if ("1".equals(resp.data.result)) {
                //债权转让状态
                bondTransSignStatus = resp.data.personalInfoVo.bondTransSignStatus;
                //头像
                if (TextHelper.isBlank(resp.data.personalInfoVo.profileImageUrl)) {
                    portraitView.setImageResource(R.drawable.tx);
                } else {
                    AppContext.getImageLoader().displayImage(resp.data.personalInfoVo.profileImageUrl, portraitView);
                }
                FindAccountMsgResp.Data.PersonalInfoVo vo = resp.data.personalInfoVo;
                //姓名
                setAuthText(nameView, vo.realname, "未认证");
                //性别
                setAuthText(genderView, vo.sex, "未认证");
                // The gender row and the line under the nickname are hidden together when
                // realNameState is 0.
                genderLayout.setVisibility(vo.realNameState == 0 ? View.GONE : View.VISIBLE);
                nicknameLineView.setVisibility(vo.realNameState == 0 ? View.GONE : View.VISIBLE);
                //昵称
                if (TextHelper.isBlank(resp.data.personalInfoVo.nickName))
                    nicknameView.setText("还没有昵称,快来起一个高逼格的...");
                else
                    nicknameView.setText(resp.data.personalInfoVo.nickName);
                //个性签名
                if (TextHelper.isBlank(resp.data.personalInfoVo.personalSign))
                    signatureView.setText("未设置");
                else
                    signatureView.setText(resp.data.personalInfoVo.personalSign);
                //邮箱
                if (TextHelper.isBlank(resp.data.personalInfoVo.email))
                    emailAuthView.setText("未绑定");
                else
                    emailAuthView.setText(resp.data.personalInfoVo.email);
                //手机号
                if (resp.data.personalInfoVo.mobilePhone.isEmpty()) {
                    phoneAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                    phoneAuthView.setText("未认证");
                } else {
                    phoneAuthView.setTextColor(Color.parseColor("#919191"));
                    showMaskedPhone(resp.data.personalInfoVo.mobilePhone);
                }
                //电子账户
                if (!TextHelper.isBlank(resp.data.personalInfoVo.cardNbr)) {
                    electronicAccountsView.setText(resp.data.personalInfoVo.cardNbr);
                    // Once an account exists the arrow is hidden, since a tap no longer leads
                    // anywhere.
                    arrow0View.setVisibility(View.GONE);
                    hasAccount = true;
                } else {
                    electronicAccountsView.setText("未开户");
                    hasAccount = false;
                }
                //债权转让
                if ("1".equals(resp.data.personalInfoVo.bondTransSignStatus)) {
                    transferView.setText("已开通");
                    arrow5View.setVisibility(View.GONE);
                } else {
                    arrow5View.setVisibility(View.VISIBLE);
                    transferView.setText("未开通");
                }
                //银行预留手机号码
                if (!TextHelper.isBlank(resp.data.personalInfoVo.reservedPhoneNo)) {
                    reservedPhone = resp.data.personalInfoVo.reservedPhoneNo;
                    showMaskedBankPhone(resp.data.personalInfoVo.reservedPhoneNo);
                    hasReservedPhone = true;
                } else {
                    hasReservedPhone = false;
                    bankPhoneView.setText("未认证");
                    // The row stays clickable so a tap can lead to registration.
                    bankPhoneView.setEnabled(true);
                }
            } else {
                showShortToast(resp.data.msg);
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }


    /**
     * 请求页面初始化数据
     */
    public void loadAuthStatus() {
        FindAuthStatusAndCountReq req = new FindAuthStatusAndCountReq();
        req.userId = app.getUserId();
        req.authTypeId = "2";
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findAuthStatusAndCount(RequestBuilder.build(req, "authApp/findAuthStatusAndCount.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> onAuthStatusLoaded(resp), error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 请求页面初始化数据回调
     */
    private void onAuthStatusLoaded(FindAuthStatusAndCountResp resp) {
        ToastUtils.dismissLoading();
        if ("1".equals(resp.result)) {
            // Stored whatever authStatus is, so onClick can block navigation during review or
            // after a failed review.
            authRealStatus = resp.data.authRealStatus;
            // authStatus "1" wins and shows userName in nameView; otherwise authRealStatus picks
            // the red label: "0" under review, "2" failed, anything else unverified. A non-"1"
            // outer result changes nothing and shows no toast.
            if ("1".equals(resp.data.authStatus)) {
                realNameAuthView.setTextColor(Color.parseColor("#919191"));
                realNameAuthView.setText("已认证");

                nameView.setTextColor(Color.parseColor("#919191"));
                nameView.setText(resp.data.userName);

            } else {
                if ("0".equals(resp.data.authRealStatus)) {
                    realNameAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                    realNameAuthView.setText("审核中");

                    nameView.setTextColor(Color.parseColor("#ec1d1d"));
                    nameView.setText("审核中");

                } else if ("2".equals(resp.data.authRealStatus)) {
                    realNameAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                    realNameAuthView.setText("审核失败");

                    nameView.setTextColor(Color.parseColor("#ec1d1d"));
                    nameView.setText("审核失败");

                } else {
                    realNameAuthView.setTextColor(Color.parseColor("#ec1d1d"));
                    realNameAuthView.setText("未认证");

                    nameView.setTextColor(Color.parseColor("#ec1d1d"));
                    nameView.setText("未认证");

                }
            }
        }
    }

    /**
     * 红色和灰色切换
     */
    public void setAuthText(TextView tv, String text, String type) {
        // Red #ec1d1d marks a missing value shown as the placeholder type; grey #919191 marks a
        // real value. The same pair of colours is used across this screen.
        if (text.isEmpty()) {
            tv.setTextColor(Color.parseColor("#ec1d1d"));
            tv.setText(type);
        } else {
            tv.setTextColor(Color.parseColor("#919191"));
            tv.setText(text);
        }
    }

    /**
     * 脱敏展示手机号
     */
    private void showMaskedPhone(final String phone) {
        String newPhone = phone;
        // Keeps the first 3 and the characters from index 7 on; for example "12345678901" (11
        // chars) becomes "123" + "****" + "8901". Strings of 7 characters or fewer are shown
        // unchanged.
        if (phone.length() > 7)
            newPhone = new StringBuffer().append(newPhone.substring(0, 3)).append("****").append(newPhone.substring(7)).toString();
        phoneAuthView.setText(newPhone);
    }

    /**
     * 脱敏展示银行卡手机号
     */
    private void showMaskedBankPhone(final String phone) {
        String newPhone = phone;
        // Same masking rule as showMaskedPhone, written to the bank-phone view instead.
        if (phone.length() > 7)
            newPhone = new StringBuffer().append(newPhone.substring(0, 3)).append("****").append(newPhone.substring(7)).toString();
        bankPhoneView.setText(newPhone);
    }

    /**
     * 选择头像对话框显示
     */
    private void showAvatarDialog() {
        // The callback gets the sheet's dialog and its view, and wires the gallery, camera and
        // cancel entries.
        DialogUtils.showAccountInfoSheet(this, (dialog, v1) -> {
            TextView selectGallery = (TextView) v1.findViewById(R.id.select_img_gallery);
            TextView selectCamera = (TextView) v1.findViewById(R.id.select_img_camera);
            TextView selectCancel = (TextView) v1.findViewById(R.id.select_img_cancel);

            selectGallery.setOnClickListener(view -> {
                dialog.dismiss();
                AccountInfoActivity.this.pickImageFromGallery();
                AppConfig.isAvatarPicking = false;
            });
            selectCamera.setOnClickListener(view -> {
                // On M and later this listener does not start the camera itself; the photo is
                // taken from requestPermissionsSuccess once permission is granted.
                needPermissions();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    takePhoto();
                }
                dialog.dismiss();
                AppConfig.isAvatarPicking = false;
            });
            selectCancel.setOnClickListener(view -> dialog.dismiss());
        });
    }

    /**
     * 从相册选取图片
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 sends the picked image's URI to cropImage in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 调用相机拍照
     */
    public void takePhoto() {
        // Inserts an empty MediaStore row, on external storage if it is mounted and internal
        // storage otherwise, only to get a URI the camera can write its full image into.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1; the photo is read back from imageUri, not from the result intent.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Runs on every camera return, whatever the result, and only toasts when CAMERA is not
            // granted.
            checkCameraPermission();
        }
        if (requestCode == 2) {
            // A cancelled pick or a missing intent does nothing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data != null) {
                        cropImage(data.getData());
                    } else {
                        showLongToast("未选取图片");
                    }
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The camera result carries no image, so the stored imageUri is cropped.
            cropImage(imageUri);
        } else if (requestCode == 3) {
            // The crop screen returns a file path under "data"; it is decoded with 200x200
            // sampling, then the file is deleted because the bitmap now holds the image. Any
            // exception here, including a null intent, is logged and ignored.
            try {
                String path = data.getStringExtra("data");
                avatarBitmap = BitmapUtil.decodeSampledFile(path, 200, 200);
                tempImageFile = new File(path);
                if (tempImageFile != null && tempImageFile.exists()) {
                    tempImageFile.delete();
                }
                if (avatarBitmap != null) {
                    portraitView.setImageBitmap(avatarBitmap);
                    // The local bitmap is shown at once, before the upload answers.
                    uploadAvatar(avatarBitmap);
                }

            } catch (Exception e) {
                AppLog.logException("", e);
            }
        }
        //债权转让
        if (resultCode == 21 && data.getExtras().getString("signingProtocol").contains("autobidauth/lender.example")) {
            transferView.setText("已开通");
            arrow5View.setVisibility(View.GONE);
            bondTransSignStatus = "1";
            showLongToast("您已签约成功，请继续投资！");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkCameraPermission() {
        PackageManager pm = getPackageManager();
        // Asks PackageManager about CAMERA for this package; no new request is made from here.
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", getPackageName()));
        if (!permission) {
            showShortToast("没有访问相机权限");
        }
    }

    /**
     * 上传头像的请求
     */
    private void uploadAvatar(Bitmap bitmap) {
        ToastUtils.showLoading(this);

        ProfileImageUploadReq req = new ProfileImageUploadReq();
        req.userId = app.getUserId();
        // The bitmap is sent as a Base64 string in the request body, labelled with photoType
        // "png".
        req.photoCode = BitmapUtil.toBase64(bitmap);
        req.photoType = "png";

        addSubscription(ReactiveApiClient.getService().profileImageUpload(RequestBuilder.build(req, "personalInfo/profileImageUpload.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> onAvatarUploaded(resp), error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 上传头像的请求回调
     */
    private void onAvatarUploaded(ProfileImageUploadResp resp) {
        ToastUtils.dismissLoading();
        if ("1".equals(resp.result)) {
            // On success the preview is replaced by the server's image URL; on failure the local
            // bitmap stays shown with a failure toast.
            AppContext.getImageLoader().displayImage(resp.data.profileImageUrl, portraitView);
            showShortToast("上传头像成功");
        } else {
            showShortToast("上传头像失败");
        }
    }

    private void cropImage(Uri originalUri) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(originalUri);
        // Request code 3; the crop screen gets the source image as its intent data.
        startActivityForResult(intent, 3);
    }

    @Override
    public void requestPermissions() {
        prepareAuthorization = true;
        // Permission request code 2 matches the annotated success and fail methods below. It is
        // separate from the activity request codes used in onActivityResult.
        PermissionHelper.requestPermissions(this, 2, PermissionHelper.CAMERA_STORAGE_PERMS);
    }

    @PermissionSuccess(requestCode = 2)
    public void requestPermissionsSuccess() {
        prepareAuthorization = false;
        authorizationSuccess = true;
        // This is the path that takes the photo on M and later.
        onCameraPermissionGranted();
    }

    @PermissionFail(requestCode = 2)
    public void requestPermissionsFail() {
        // The dialog names both camera and storage permissions; its callback only shows a toast,
        // and the photo is not taken.
        showCustomRequestPermissionDialog(new String[]{"拍照权限", "存储权限"}, new PermissionHelper.Callback() {
            @Override
            public void run() {
                showLongToast("请授权，否则无法使用相机进行拍照");
            }
        });
    }

    private void onCameraPermissionGranted() {
        takePhoto();
    }

    //债权转让：请求查询开通债权签署开始
    private void requestDebtCessionSign() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getUserId();
        ToastUtils.showLoading(this);
        // Queries the deposit account; filter ends the chain when checkDepositAccount rejects it,
        // otherwise flatMap sends the signing-data request, and its result reaches
        // onDebtCessionSigned. An error in either request reaches the no-network handler.
        this.addSubscription(ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<DepositAccountInfoResp, Boolean>() {
                    @Override
                    public Boolean call(DepositAccountInfoResp resp) {
                        if (checkDepositAccount(resp)) {
                            return true;
                        }
                        // A rejected item never reaches subscribe, so the indicator is dismissed
                        // here.
                        ToastUtils.dismissLoading();
                        return false;
                    }
                })
                .flatMap(new Func1<DepositAccountInfoResp, Observable<DebtCessionSingingResp>>() {
                    @Override
                    public Observable<DebtCessionSingingResp> call(DepositAccountInfoResp resp) {
                        DebtCessionSingingReq req = new DebtCessionSingingReq();
                        req.userId = app.getUserId();
                        req.retUrl = "lender.example";
                        return ReactiveApiClient.getService()
                                .packageJinDunDate(RequestBuilder.build(req, "assignmentAutoSign/packageJinDunDate.mxd"))
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(resp -> onDebtCessionSigned(resp), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }
                }));
    }

    //验证是否开户、是否绑卡、是否设置交易密码
    private boolean checkDepositAccount(DepositAccountInfoResp resp) {
        // A missing or unsuccessful response returns true, so the signing request is still sent.
        // Only a successful response with a "0" flag stops the chain.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)
                || resp.data == null || !"1".equalsIgnoreCase(resp.data.result)) {
            return true;
        } else {
            // Checked in order: account opened, card bound, transaction password set. The first
            // "0" shows a dialog whose button opens the matching screen and returns false. For
            // example, isOpenedAccount "1" and isOnCard "0" gives the bind-card dialog. A null
            // flag is not equal to "0", so it passes.
            if ("0".equalsIgnoreCase(resp.data.isOpenedAccount)) {
                DialogUtils.showDialogSimple(this, "请先进行开户", "立即开户", true, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        startActivity(DepositAppRegistAuthActivity.class);
                    }
                });
                return false;
            } else if ("0".equalsIgnoreCase(resp.data.isOnCard)) {
                DialogUtils.showDialogSimple(this, "请先完成绑卡", "立即绑卡", true, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        startActivity(JxBoundCardActivity.class);
                    }
                });
                return false;
            } else if ("0".equalsIgnoreCase(resp.data.isTransPwd)) {
                DialogUtils.showDialogSimple(this, "请先设置存管账户交易密码", "立即设置", true, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("source", 4);
                        startActivity(JxPwdAuthActivity.class, bundle);
                    }
                });
                return false;
            }
        }

        return true;
    }

    //债权转让：开通债权签署开始
    private void onDebtCessionSigned(DebtCessionSingingResp resp) {
        ToastUtils.dismissLoading();
        // A null response returns without a message.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            if (resp != null) {
                showLongToast(resp.errorMsg);
            }
            return;
        }
        if (resp.data != null) {
            // Only "success" with a non-blank TARGET_URL opens the page; a blank URL or null data
            // does nothing, and any other result asks the user to retry.
            if ("success".equalsIgnoreCase(resp.data.result)) {
                String redirectUrl = resp.data.TARGET_URL;
                if (!TextHelper.isBlank(redirectUrl)) {
                    Intent intent = new Intent(this, DebtCessionSingingProtocolWebkitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(redirectUrl));
                    // The web screen gets the URL wrapped in WebViewData under "data" and the
                    // server's parameters under "params".
                    bundle.putString("params", resp.data.parameters);
                    intent.putExtras(bundle);
                    // Opened for a result; the outcome is read in onActivityResult through result
                    // code 21.
                    startActivityForResult(intent, 2);
                }
            } else {
                showLongToast("签约失败，请重试！");
            }
        }
    }
}
