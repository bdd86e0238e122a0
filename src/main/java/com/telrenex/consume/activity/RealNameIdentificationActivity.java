/*
 * Collects a name, an 18-character ID number and three uploaded ID photos, then submits in two
 * chained calls. The real-name check goes first, and only when it is accepted are the photos saved
 * as one JSON-encoded lnIdCardInfo. Each photo request code maps to one field and one preview. The
 * uploads only store URLs, so all three must finish before submit passes. The screen closes only
 * when the photo save succeeds.
 */
package com.telrenex.consume.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.lnIdCardInfoReq;
import com.telrenex.consume.beans.request.AddRealnameAuthReq;
import com.telrenex.consume.beans.request.lnIdCardInfo;
import com.telrenex.consume.beans.response.AddRealnameAuthResp;
import com.telrenex.consume.beans.response.UpLoadIdCardResp;
import com.telrenex.consume.utils.PhotoPicker;

import cz.msebera.android.httpclient.Header;

/**
 * 实名认证 for the loan: the borrower's name and ID number, checked through
 * auth/app/addRealnameAuth, and the three ID card photos (front, back, held in hand) saved to
 * ln/basicInfo/addOrUpdateIdCardInfo, the ones RealNameIdentificationShowActivity shows. Opened
 * from the basic-info hub while real-name is not done, from the show screen to change it, and from
 * the credit-card form's real-name prompt.
 */
public class RealNameIdentificationActivity extends BaseMXActivity {

    /**
     * The three codes are consecutive: onActivityResult accepts exactly the range 1001 to 1003 and
     * tells the photos apart by value.
     */
    private static final int REQUEST_FRONT_PHOTO = 1001;
    private static final int REQUEST_BACK_PHOTO = 1002;
    private static final int REQUEST_HAND_PHOTO = 1003;

    @ViewInject(R.id.et_real_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_real_id_number)
    private EditText idNumberEdit;
    @ViewInject(R.id.iv_real_front_photo)
    private ImageView frontPhotoView;
    @ViewInject(R.id.iv_real_back_photo)
    private ImageView backPhotoView;
    @ViewInject(R.id.iv_real_hand_photo)
    private ImageView handPhotoView;

    /**
     * Holds the three uploaded photo URLs until saveIdCardPhotos, which adds the user id just
     * before sending.
     */
    private lnIdCardInfo idCardInfo = new lnIdCardInfo();
    private PhotoPicker photoPicker;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_realnameidentification;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("实名认证");
        photoPicker = new PhotoPicker(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.iv_real_front_photo, R.id.iv_real_back_photo, R.id.iv_real_hand_photo, R.id.btn_real_name_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_real_front_photo:
                photoPicker.choose(REQUEST_FRONT_PHOTO);
                break;
            case R.id.iv_real_back_photo:
                photoPicker.choose(REQUEST_BACK_PHOTO);
                break;
            case R.id.iv_real_hand_photo:
                photoPicker.choose(REQUEST_HAND_PHOTO);
                break;
            case R.id.btn_real_name_submit:
                notePointUmeng("tx_01_01_02_1");
                submitRealName();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and foreign request codes stop here; for example, 1004, or
        // RESULT_CANCELED with 1002, starts no upload.
        if (resultCode != RESULT_OK || requestCode < REQUEST_FRONT_PHOTO || requestCode > REQUEST_HAND_PHOTO) {
            return;
        }
        // requestCode is final so the upload callback, which runs later, still knows which photo
        // it was uploading.
        photoPicker.upload(photoPicker.resultFile(data), new PhotoPicker.OnPhotoUploadedListener() {
            @Override
            public void onPhotoUploaded(String photoUrl, Bitmap bitmap) {
                if (requestCode == REQUEST_FRONT_PHOTO) {
                    idCardInfo.idCardPositivePhoto = photoUrl;
                    frontPhotoView.setImageBitmap(bitmap);
                } else if (requestCode == REQUEST_BACK_PHOTO) {
                    idCardInfo.idCardBackPhoto = photoUrl;
                    backPhotoView.setImageBitmap(bitmap);
                } else {
                    idCardInfo.holdIdCardPhoto = photoUrl;
                    handPhotoView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * 提交实名信息: the name and ID number first, then the photos.
     */
    private void submitRealName() {
        String realName = nameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        if (TextHelper.isBlank(realName)) {
            showShortToast("请输入真实姓名");
            return;
        }
        // Only the length is checked: 17 or 19 characters are refused, and any 18 characters pass.
        if (idNumber.length() != 18) {
            showShortToast("请输入18位身份证号");
            return;
        }
        // All three photos are required before anything is sent.
        if (TextHelper.isBlank(idCardInfo.idCardPositivePhoto) || TextHelper.isBlank(idCardInfo.idCardBackPhoto)
                || TextHelper.isBlank(idCardInfo.holdIdCardPhoto)) {
            showShortToast("请上传身份证照片");
            return;
        }
        AddRealnameAuthReq req = new AddRealnameAuthReq();
        req.userId = app.getUserId();
        req.realname = realName;
        req.idCard = idNumber;
        req.clientType = "4";
        // ref and promation both carry the app code.
        req.ref = AppContext.getInstance().getAppCode();
        req.promation = AppContext.getInstance().getAppCode();
        req.source = "2";
        ToastUtils.showLoading(this);
        LoanService.getInstance().addRealnameAuth(req, new JsonResponseHandler<AddRealnameAuthResp>(AddRealnameAuthResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AddRealnameAuthResp resp) {
                ToastUtils.dismissLoading();
                // A null reply or null data is treated like a network failure.
                if (resp != null && resp.data != null) {
                    // As in RealNameAuthActivity, "1" and "2" both mean the name was accepted.
                    if ("1".equals(resp.data.result) || "2".equals(resp.data.result)) {
                        // Only an accepted name leads on to saving the photos; the screen stays
                        // open until that second call succeeds.
                        saveIdCardPhotos();
                    } else {
                        // On a rejected name the server's message is shown and the photos are not
                        // sent.
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showNoNetWorkToast();
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 保存身份证照片
     */
    private void saveIdCardPhotos() {
        idCardInfo.userId = app.getUserId();
        lnIdCardInfoReq req = new lnIdCardInfoReq();
        // The photo set goes as one JSON string in the lnIdCardInfo field.
        req.lnIdCardInfo = new Gson().toJson(idCardInfo);
        ToastUtils.showLoading(this);
        LoanService.getInstance().saveIdCardInfo(req, new JsonResponseHandler<UpLoadIdCardResp>(UpLoadIdCardResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, UpLoadIdCardResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    showShortToast(resp.data.msg);
                    if ("1".equals(resp.data.result)) {
                        // The screen closes only on a successful save; otherwise the user can
                        // retry, which repeats the real-name check first.
                        finish();
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }
}
