/*
 * Drives step one of the loan application. The form's values live partly in the widgets and partly
 * in the BorrowReq field: picker callbacks and photo uploads fill the request directly, while
 * readForm copies the typed text in just before saving or submitting. A photo tap opens a
 * gallery-or-camera dialog, onActivityResult turns the picked image into a file path, and
 * uploadPhoto sends it and stores the returned address. Submitting is a strict chain: local checks
 * in submitStep1, then pushAddressBook, and only on its success submitPageOne, each request
 * showing and dismissing its own loading toast. The hosting ApplyBorrowActivity is shared state
 * throughout, holding the saved form, the camera Uri, the borrower info id and the step switcher.
 */
package com.telrenex.consume.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.activity.ApplyBorrowActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.bean.RestoreData;
import com.telrenex.consume.beans.request.AddressBookPushReq;
import com.telrenex.consume.beans.request.BorrowInfoReq;
import com.telrenex.consume.beans.request.BorrowReq;
import com.telrenex.consume.beans.request.UploadImgReq;
import com.telrenex.consume.beans.response.AddressBookPushResp;
import com.telrenex.consume.beans.response.BorrowStep1Resp;
import com.telrenex.consume.beans.response.GetInfoFilledInResp;
import com.telrenex.consume.beans.response.UploadImgResp;
import com.telrenex.consume.utils.BitmapUtil;
import com.telrenex.consume.utils.CodePicker;
import com.telrenex.consume.utils.DictionariesCodeListType;
import com.telrenex.consume.utils.PhoneValidator;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;

/**
 * 申请借款-步骤一, the required information: mobile number, ID number and the three ID card
 * photos, the withdrawal bank card, the home address, the highest degree and the emergency
 * contact. The contact is pushed as the address book first (its batch id goes with the form), then
 * the form is sent to ln/submitApply/pageOneSubmit, and step two opens with the borrower info id,
 * the ID and mobile numbers, the batch id and the contact's number as its arguments.
 * <p>
 * While the activity saves its state the typed values go to its RestoreData (cacheFormData) and
 * the request bean is saved too (readBorrowReq); a recreated activity passes its saved bundle back
 * as this fragment's arguments.
 */
public class BorrowMoneyStep1Fragment extends BaseMXFragment {

    /**
     * The three codes are consecutive, so onActivityResult can accept a photo result with one
     * range check (2001 to 2003). uploadPhoto then uses the code to choose which request field and
     * which ImageView get the picture.
     */
    private static final int REQUEST_FRONT_PHOTO = 2001;
    private static final int REQUEST_BACK_PHOTO = 2002;
    private static final int REQUEST_HAND_PHOTO = 2003;

    @ViewInject(R.id.et_step1_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_step1_real_name)
    private EditText realNameEdit;
    @ViewInject(R.id.et_step1_id_card)
    private EditText idCardEdit;
    @ViewInject(R.id.iv_step1_front_photo)
    private ImageView frontPhotoView;
    @ViewInject(R.id.iv_step1_back_photo)
    private ImageView backPhotoView;
    @ViewInject(R.id.iv_step1_hand_photo)
    private ImageView handPhotoView;
    @ViewInject(R.id.et_step1_account_name)
    private EditText accountNameEdit;
    @ViewInject(R.id.tv_step1_account_bank)
    private TextView accountBankText;
    @ViewInject(R.id.et_step1_bank_num)
    private EditText bankNumEdit;
    @ViewInject(R.id.tv_step1_address)
    private TextView addressText;
    @ViewInject(R.id.et_step1_address_detail)
    private EditText addressDetailEdit;
    @ViewInject(R.id.tv_step1_education)
    private TextView educationText;
    @ViewInject(R.id.et_step1_link_name)
    private EditText linkNameEdit;
    @ViewInject(R.id.tv_step1_link_relation)
    private TextView linkRelationText;
    @ViewInject(R.id.et_step1_link_num)
    private EditText linkNumEdit;

    /**
     * The request being filled in; picked codes and uploaded photo addresses go straight into it.
     */
    private BorrowReq borrowReq = new BorrowReq();
    /**
     * Whether the last photo request went to the camera (else the gallery).
     */
    private boolean fromCamera;

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_borrow_money_step1;
    }

    @Override
    public void initView() {
        // The cast requires the host to be ApplyBorrowActivity; any other host throws
        // ClassCastException here.
        ApplyBorrowActivity activity = (ApplyBorrowActivity) getActivity();
        Bundle arguments = getArguments();
        // Saved state wins over the earlier application's data. With neither source, the form
        // stays empty and borrowReq keeps its fresh instance.
        if (arguments != null && arguments.getSerializable("borrowReq") instanceof BorrowReq) {
            // The activity was recreated: the request saved by readBorrowReq and the typed values
            // saved by cacheFormData come back.
            borrowReq = (BorrowReq) arguments.getSerializable("borrowReq");
            // restoreData is null if cacheFormData never created it. Then only the codes and photo
            // addresses in borrowReq come back, and the widgets stay empty.
            if (activity.restoreData != null) {
                restoreForm(activity.restoreData);
            }
        } else if (activity.borrowerInfo != null && activity.borrowerInfo.data != null) {
            fillFromBorrowerInfo(activity.borrowerInfo.data);
        }
    }

    /**
     * Fills the form from what the borrower entered in an earlier application.
     */
    private void fillFromBorrowerInfo(GetInfoFilledInResp.Data data) {
        // Codes, names and photo addresses go into the request because the widgets only show
        // names. submitStep1 checks these request fields, not the widgets, so a prefilled form can
        // pass without re-picking anything or re-uploading the photos.
        borrowReq.borrowerInfoId = data.lnBorrowerInfoId;
        borrowReq.bankCode = data.bankCode;
        borrowReq.liveProvinceCode = data.liveProvinceCode;
        borrowReq.liveProvinceName = data.liveProvinceName;
        borrowReq.liveCityCode = data.liveCityCode;
        borrowReq.liveCityName = data.liveCityName;
        borrowReq.liveCountyCode = data.liveCountyCode;
        borrowReq.liveCountyName = data.liveCountyName;
        borrowReq.highestDegreeCode = data.highestDegreeCode;
        borrowReq.highestDegreeName = data.highestDegreeName;
        borrowReq.emergencyRelationCode = data.emergencyRelationCode;
        borrowReq.emergencyRelationName = data.emergencyRelationName;
        borrowReq.emergencyBatchId = data.emergencyBatchId;
        borrowReq.holdIdCardPhoto = data.holdIdCardPhoto;
        borrowReq.idCardPositivePhoto = data.idCardPositivePhoto;
        borrowReq.idCardBackPhoto = data.idCardBackPhoto;
        // Typed values are set only on the widgets; readForm copies them into borrowReq at submit
        // time.
        phoneEdit.setText(data.mobilePhone);
        idCardEdit.setText(data.idCard);
        bankNumEdit.setText(data.bankCardNo);
        // Guarded because string concatenation turns null names into the text "null". With no
        // province name, the address label keeps whatever it showed.
        if (!TextHelper.isBlank(data.liveProvinceName)) {
            addressText.setText(data.liveProvinceName + " " + data.liveCityName + " " + data.liveCountyName);
        }
        addressDetailEdit.setText(data.liveDetailedAddress);
        educationText.setText(data.highestDegreeName);
        linkNameEdit.setText(data.emergencyContactName);
        linkRelationText.setText(data.emergencyRelationName);
        linkNumEdit.setText(data.emergencyContactPhone);
    }

    /**
     * Puts back the widget text that cacheFormData saved, including which fields were enabled.
     * Codes and photo addresses are not in RestoreData; they come from the restored borrowReq.
     */
    private void restoreForm(RestoreData data) {
        phoneEdit.setText(data.phone_num);
        realNameEdit.setText(data.real_name);
        idCardEdit.setText(data.card_num);
        accountNameEdit.setText(data.account_name);
        accountBankText.setText(data.account_bank);
        bankNumEdit.setText(data.bank_num);
        addressText.setText(data.address);
        addressDetailEdit.setText(data.address_detail);
        educationText.setText(data.educationName);
        linkNameEdit.setText(data.link_name);
        linkNumEdit.setText(data.link_num);
        linkRelationText.setText(data.link_relation);
        // The enabled flags are restored too, so fields that were locked before recreation stay
        // locked.
        phoneEdit.setEnabled(data.phone_num_edit);
        accountBankText.setEnabled(data.account_bank_edit);
        bankNumEdit.setEnabled(data.bank_num_edit);
        showLocalPhoto(frontPhotoView, data.photo_front_local);
        showLocalPhoto(backPhotoView, data.photo_reverse_local);
        showLocalPhoto(handPhotoView, data.photo_person_local);
    }

    private void showLocalPhoto(ImageView view, String path) {
        // The picture is shown only if the local file still exists. Otherwise the view keeps its
        // current image and no path tag, so a later cacheFormData saves null for it, while the
        // uploaded address in borrowReq is unaffected.
        if (!TextHelper.isBlank(path) && new File(path).exists()) {
            view.setImageBitmap(BitmapUtil.decodeThumbnail(path));
            view.setTag(path);
        }
    }

    /**
     * Keeps what is typed in the activity's RestoreData, which the activity saves with its state.
     */
    public void cacheFormData() {
        // Called by the activity. It creates RestoreData on first use and otherwise overwrites
        // every field of the existing instance.
        ApplyBorrowActivity activity = (ApplyBorrowActivity) getActivity();
        if (activity.restoreData == null) {
            activity.restoreData = new RestoreData();
        }
        RestoreData data = activity.restoreData;
        // All text is trimmed, so a field holding only spaces is saved as an empty string.
        data.phone_num = phoneEdit.getText().toString().trim();
        data.real_name = realNameEdit.getText().toString().trim();
        data.card_num = idCardEdit.getText().toString().trim();
        data.account_name = accountNameEdit.getText().toString().trim();
        data.account_bank = accountBankText.getText().toString().trim();
        data.bank_num = bankNumEdit.getText().toString().trim();
        data.address = addressText.getText().toString().trim();
        data.address_detail = addressDetailEdit.getText().toString().trim();
        data.educationName = educationText.getText().toString().trim();
        data.link_name = linkNameEdit.getText().toString().trim();
        data.link_num = linkNumEdit.getText().toString().trim();
        data.link_relation = linkRelationText.getText().toString().trim();
        data.phone_num_edit = phoneEdit.isEnabled();
        data.account_bank_edit = accountBankText.isEnabled();
        data.bank_num_edit = bankNumEdit.isEnabled();
        // The tags hold local file paths set by showLocalPhoto or by a successful upload; a photo
        // that was never uploaded gives null.
        data.photo_front_local = (String) frontPhotoView.getTag();
        data.photo_reverse_local = (String) backPhotoView.getTag();
        data.photo_person_local = (String) handPhotoView.getTag();
    }

    /**
     * The request bean as filled in so far, saved by the activity with its state.
     */
    public BorrowReq readBorrowReq() {
        // readForm runs first, so the saved request includes text typed since the last submit and
        // not just picker results.
        readForm();
        return borrowReq;
    }

    /**
     * Copies the typed fields into the request.
     */
    private void readForm() {
        // Only these seven fields are typed in. Codes, names and photo addresses are already in
        // borrowReq, and the real name and account name are kept only through RestoreData, never
        // in the request.
        borrowReq.mobilePhone = phoneEdit.getText().toString().trim();
        borrowReq.idCard = idCardEdit.getText().toString().trim();
        borrowReq.bankName = accountBankText.getText().toString().trim();
        // Spaces are removed after trimming, so " 6222 0212 3456 " becomes "622202123456".
        borrowReq.bankCardNo = bankNumEdit.getText().toString().trim().replace(" ", "");
        borrowReq.liveDetailedAddress = addressDetailEdit.getText().toString().trim();
        borrowReq.emergencyContactName = linkNameEdit.getText().toString().trim();
        borrowReq.emergencyContactPhone = linkNumEdit.getText().toString().trim();
    }

    @Override
    @OnClick({R.id.iv_step1_front_photo, R.id.iv_step1_back_photo, R.id.iv_step1_hand_photo,
            R.id.rl_step1_account_bank, R.id.rl_step1_address, R.id.rl_step1_education,
            R.id.rl_step1_link_relation, R.id.btn_step1_submit})
    public void onClick(View v) {
        // The three code pickers follow one pattern. The label's current text is passed as the
        // preselected value, and the callback writes the code and name into borrowReq before
        // updating the label; submitStep1 later checks those request fields.
        switch (v.getId()) {
            case R.id.iv_step1_front_photo:
                choosePhoto(REQUEST_FRONT_PHOTO);
                break;
            case R.id.iv_step1_back_photo:
                choosePhoto(REQUEST_BACK_PHOTO);
                break;
            case R.id.iv_step1_hand_photo:
                choosePhoto(REQUEST_HAND_PHOTO);
                break;
            case R.id.rl_step1_account_bank:
                CodePicker.pickCode(getActivity(), DictionariesCodeListType.ACCOUNT_BANK, v,
                        accountBankText.getText().toString().trim(), new CodePicker.OnCodePickedListener() {
                            @Override
                            public void onCodePicked(String id, String value) {
                                borrowReq.bankCode = id;
                                borrowReq.bankName = value;
                                accountBankText.setText(value);
                            }
                        });
                break;
            case R.id.rl_step1_address:
                // The address picker is preselected from the names held in borrowReq rather than
                // from the label. The label is rebuilt as "province city county".
                CodePicker.pickAddress(getActivity(), v, borrowReq.liveProvinceName, borrowReq.liveCityName,
                        borrowReq.liveCountyName, new CodePicker.OnAddressPickedListener() {
                            @Override
                            public void onAddressPicked(String provinceCode, String provinceName, String cityCode,
                                                        String cityName, String countyCode, String countyName) {
                                borrowReq.liveProvinceCode = provinceCode;
                                borrowReq.liveProvinceName = provinceName;
                                borrowReq.liveCityCode = cityCode;
                                borrowReq.liveCityName = cityName;
                                borrowReq.liveCountyCode = countyCode;
                                borrowReq.liveCountyName = countyName;
                                addressText.setText(provinceName + " " + cityName + " " + countyName);
                            }
                        });
                break;
            case R.id.rl_step1_education:
                CodePicker.pickCode(getActivity(), DictionariesCodeListType.Education, v,
                        educationText.getText().toString().trim(), new CodePicker.OnCodePickedListener() {
                            @Override
                            public void onCodePicked(String id, String value) {
                                borrowReq.highestDegreeCode = id;
                                borrowReq.highestDegreeName = value;
                                educationText.setText(value);
                            }
                        });
                break;
            case R.id.rl_step1_link_relation:
                CodePicker.pickCode(getActivity(), DictionariesCodeListType.CONTACT, v,
                        linkRelationText.getText().toString().trim(), new CodePicker.OnCodePickedListener() {
                            @Override
                            public void onCodePicked(String id, String value) {
                                borrowReq.emergencyRelationCode = id;
                                borrowReq.emergencyRelationName = value;
                                linkRelationText.setText(value);
                            }
                        });
                break;
            case R.id.btn_step1_submit:
                // The event is reported on every tap before validation, so taps that submitStep1
                // rejects are counted too.
                reportEvent("jk_02_03_01_1", new HashMap[]{});
                submitStep1();
                break;
            default:
                break;
        }
    }

    /**
     * Gallery or camera; the camera writes to a Uri the activity keeps across recreation.
     */
    private void choosePhoto(final int requestCode) {
        // Each button dismisses the dialog first. The chosen source is recorded in fromCamera
        // before the picker or camera starts, and onActivityResult reads it to know where to find
        // the image.
        DialogUtil.showBottomDialog(getActivity(), new DialogUtil.BottomDialogListener() {
            @Override
            public void onViewCreated(final Dialog dialog, View v) {
                v.findViewById(R.id.select_img_gallery).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        fromCamera = false;
                        // A gallery pick returns the chosen image's content Uri as the data of the
                        // result Intent.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
                    }
                });
                v.findViewById(R.id.select_img_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        fromCamera = true;
                        // An empty MediaStore row is inserted to get a Uri for the camera to write
                        // into. With EXTRA_OUTPUT the result Intent may carry no data, so
                        // onActivityResult reads this Uri back from the activity.
                        Uri uri = getActivity().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        ((ApplyBorrowActivity) getActivity()).setCapturedImageUri(uri);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, requestCode);
                    }
                });
                v.findViewById(R.id.select_img_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other requests are ignored, so nothing is uploaded
        // unless a photo actually came back.
        if (resultCode != Activity.RESULT_OK || requestCode < REQUEST_FRONT_PHOTO || requestCode > REQUEST_HAND_PHOTO) {
            return;
        }
        ApplyBorrowActivity activity = (ApplyBorrowActivity) getActivity();
        // The captured Uri is used for camera results and also whenever the returned Intent is
        // null, even after a gallery pick.
        Uri uri = fromCamera || data == null ? activity.getCapturedImageUri() : data.getData();
        // The content Uri is resolved to a file path through the DATA column, because the
        // thumbnail decoding, the EXIF read and showLocalPhoto all work on paths.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return;
        }
        String path = null;
        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // A missing column or an empty cursor leaves path null. The cursor is still closed, and
        // the result is dropped at the blank check below.
        if (column >= 0 && cursor.moveToFirst()) {
            path = cursor.getString(column);
        }
        cursor.close();
        if (TextHelper.isBlank(path)) {
            return;
        }
        // The path is handed to the activity before the upload starts, so it is recorded even if
        // the upload later fails.
        activity.setCurrentPhotoPath(path);
        uploadPhoto(requestCode, path);
    }

    /**
     * Uploads the ID card photo and keeps its server address in the request.
     */
    private void uploadPhoto(final int requestCode, final String path) {
        ToastUtils.showLoading(getActivity());
        // The uploaded image is the thumbnail turned upright by its EXIF rotation, compressed to
        // JPEG and sent as Base64 text. On success the view shows this same Bitmap.
        int degree = BitmapUtil.readExifRotation(path);
        final Bitmap bitmap = BitmapUtil.rotateBitmap(degree, BitmapUtil.decodeThumbnail(path));
        UploadImgReq req = new UploadImgReq();
        req.userId = UserSession.getUserId();
        req.photoType = "jpg";
        req.photoCode = Base64.encodeToString(BitmapUtil.compressToJpegBytes(bitmap, true), Base64.DEFAULT);
        LoanService.getInstance().uploadImage(req, new JsonResponseHandler<UploadImgResp>(UploadImgResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, UploadImgResp resp) {
                ToastUtils.dismissLoading();
                // There are two levels of success: result "1" means the call was handled, and
                // data.result "1" means the photo was accepted. Either failure shows its own
                // message and leaves both the request and the view unchanged.
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        ImageView view;
                        if (requestCode == REQUEST_FRONT_PHOTO) {
                            borrowReq.idCardPositivePhoto = resp.data.photoUrl;
                            view = frontPhotoView;
                        } else if (requestCode == REQUEST_BACK_PHOTO) {
                            borrowReq.idCardBackPhoto = resp.data.photoUrl;
                            view = backPhotoView;
                        } else {
                            borrowReq.holdIdCardPhoto = resp.data.photoUrl;
                            view = handPhotoView;
                        }
                        view.setImageBitmap(bitmap);
                        // The local path lets cacheFormData bring the picture back after a
                        // recreation.
                        view.setTag(path);
                    } else {
                        showLongToast(resp.data.msg);
                    }
                } else {
                    showLongToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed or unparseable response also dismisses the loading toast, so it does
                // not stay up.
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }

    /**
     * Checks the form, pushes the emergency contact, then submits page one.
     */
    private void submitStep1() {
        // Validation reads the request, not the widgets, so readForm must run first. The checks
        // follow the form's order and stop at the first failure with a single toast.
        readForm();
        if (!PhoneValidator.isPhoneNumber(borrowReq.mobilePhone)) {
            showShortToast("请输入正确的手机号");
            return;
        }
        // Only the length is checked: an 18-character value passes and a 15-character one fails,
        // whatever its characters.
        if (borrowReq.idCard.length() != 18) {
            showShortToast("请输入18位身份证号");
            return;
        }
        // All three photos need upload addresses. These are set only by a successful upload or by
        // the earlier application's data.
        if (TextHelper.isBlank(borrowReq.idCardPositivePhoto) || TextHelper.isBlank(borrowReq.idCardBackPhoto)
                || TextHelper.isBlank(borrowReq.holdIdCardPhoto)) {
            showShortToast("请上传身份证照片");
            return;
        }
        if (TextHelper.isBlank(borrowReq.bankCode) || TextHelper.isBlank(borrowReq.bankCardNo)) {
            showShortToast("请填写银行卡信息");
            return;
        }
        // The county code stands for the whole picked address, because the picker sets province,
        // city and county together.
        if (TextHelper.isBlank(borrowReq.liveCountyCode) || TextHelper.isBlank(borrowReq.liveDetailedAddress)) {
            showShortToast("请填写居住地址");
            return;
        }
        if (TextHelper.isBlank(borrowReq.highestDegreeCode)) {
            showShortToast("请选择最高学历");
            return;
        }
        // The emergency contact's phone must pass the same check as the applicant's, since
        // pushAddressBook sends it.
        if (TextHelper.isBlank(borrowReq.emergencyContactName) || TextHelper.isBlank(borrowReq.emergencyRelationCode)
                || !PhoneValidator.isPhoneNumber(borrowReq.emergencyContactPhone)) {
            showShortToast("请填写紧急联系人");
            return;
        }
        // Nothing is submitted directly from here; page one is sent only from pushAddressBook's
        // success callback.
        pushAddressBook();
    }

    /**
     * 推送通讯录: the emergency contact, whose batch id the page-one form must carry.
     */
    private void pushAddressBook() {
        AddressBookPushReq req = new AddressBookPushReq();
        req.userId = UserSession.getUserId();
        // The list holds only the emergency contact. It is sent both as the list and as its JSON
        // text in mobileAddressList.
        req.mobileAddresses.add(req.new AddressBookItem(borrowReq.emergencyContactName, borrowReq.emergencyContactPhone));
        req.mobileAddressList = new Gson().toJson(req.mobileAddresses);
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().pushAddressBook(req, new JsonResponseHandler<AddressBookPushResp>(AddressBookPushResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, AddressBookPushResp resp) {
                ToastUtils.dismissLoading();
                if ("1".equals(resp.result)) {
                    // data.result is compared as an int here, while the other responses carry it
                    // as a string.
                    if (resp.data.result == 1) {
                        // The batch id is stored before submitting, so it goes into the page-one
                        // JSON and into step two's arguments. If the push fails, page one is never
                        // sent.
                        borrowReq.emergencyBatchId = resp.data.batchId;
                        submitPageOne();
                    } else {
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }

    /**
     * 提交借款第一页
     */
    private void submitPageOne() {
        final ApplyBorrowActivity activity = (ApplyBorrowActivity) getActivity();
        borrowReq.userId = UserSession.getUserId();
        // An id from the earlier application or from an earlier submit is kept; only a blank id is
        // taken from the activity.
        if (TextHelper.isBlank(borrowReq.borrowerInfoId)) {
            borrowReq.borrowerInfoId = activity.borrowerInfoId;
        }
        BorrowInfoReq req = new BorrowInfoReq();
        // As on page two, the whole request bean travels as one JSON string.
        req.lnBorrowerInfo = new Gson().toJson(borrowReq);
        ToastUtils.showLoading(activity);
        LoanService.getInstance().submitPageOne(req, new JsonResponseHandler<BorrowStep1Resp>(BorrowStep1Resp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, BorrowStep1Resp resp) {
                ToastUtils.dismissLoading();
                if ("1".equalsIgnoreCase(resp.result)) {
                    if ("1".equalsIgnoreCase(resp.data.result)) {
                        // The returned id is written to both the activity and the request, so a
                        // later resubmit from this page sends the id returned here.
                        activity.borrowerInfoId = resp.data.borrowerInfoId;
                        borrowReq.borrowerInfoId = resp.data.borrowerInfoId;
                        // The estimated limit is shown only when the server returns one.
                        if (!TextHelper.isBlank(resp.data.firstEstimatedAmount)) {
                            activity.setLimitText(resp.data.firstEstimatedAmount);
                        }
                        // The keys step two reads in initData and onHiddenChanged.
                        Bundle bundle = new Bundle();
                        bundle.putString("borrowerInfoId", resp.data.borrowerInfoId);
                        bundle.putString("card_num", borrowReq.idCard);
                        bundle.putString("phone_num", borrowReq.mobilePhone);
                        bundle.putString("emergencyBatchId", borrowReq.emergencyBatchId);
                        bundle.putString("linkNum", borrowReq.emergencyContactPhone);
                        // Step two opens only after both requests have succeeded. Any failure
                        // leaves the user on this page with a toast.
                        activity.showStep(1, bundle);
                    } else {
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }
}
