/*
 * Carries one photo from source choice to upload for a host activity. choose starts the gallery or
 * camera activity. The activity's onActivityResult passes the returned Intent to resultFile, and
 * the resulting file goes to upload. Between those calls the instance remembers which source was
 * used and the camera's target Uri, so the same PhotoPicker must handle choose and resultFile, in
 * that order. upload rotates, compresses and encodes the image before sending it, and reports the
 * stored URL through the listener.
 */
package com.telrenex.consume.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.telrenex.R;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.app.base.AppContext;
import com.telrenex.consume.beans.request.UploadImgReq;
import com.telrenex.consume.beans.response.UploadImgResp;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * The loan forms' photo step, the way WorkMessageActivity does it: the bottom dialog offers the
 * gallery or the camera, the picked file is turned upright, compressed to JPEG and sent Base64
 * encoded to ln/applyLoan/photoUpload, which answers with the stored photo's URL.
 */
public class PhotoPicker {

    public interface OnPhotoUploadedListener {
        void onPhotoUploaded(String photoUrl, Bitmap bitmap);
    }

    private final Activity activity;
    /**
     * Where the camera writes its picture; reserved before the camera opens.
     */
    private Uri cameraUri;
    /**
     * Set on each choice and read by resultFile. A camera result is found at cameraUri, a gallery
     * result in the returned Intent's data.
     */
    private boolean fromCamera;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets the user choose gallery or camera; the answer comes to the activity's
     * onActivityResult under requestCode.
     */
    public void choose(final int requestCode) {
        DialogUtil.showBottomDialog(activity, new DialogUtil.BottomDialogListener() {
            @Override
            public void onViewCreated(final Dialog dialog, View v) {
                v.findViewById(R.id.select_img_gallery).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        fromCamera = false;
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        // Wrapped in a chooser so the user picks which gallery app handles the
                        // pick.
                        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
                    }
                });
                v.findViewById(R.id.select_img_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        fromCamera = true;
                        // Inserting an empty MediaStore row gives the camera a known Uri to write
                        // into, which resultFile later queries.
                        cameraUri = activity.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        // Asks for the picture only in the output Uri, not as a bitmap inside the
                        // result Intent.
                        intent.putExtra("return-data", false);
                        activity.startActivityForResult(intent, requestCode);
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

    /**
     * The file the user picked or took, from the result the activity received, or null when its
     * path can't be read.
     */
    public File resultFile(Intent data) {
        Uri uri = fromCamera ? cameraUri : data.getData();
        // The DATA column holds the image's file-system path.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A column index of -1 or an empty cursor both end in a null path, and so a null
            // result.
            String path = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
            return path == null ? null : new File(path);
        } finally {
            // Runs on every path out of the try, including both returns.
            cursor.close();
        }
    }

    /**
     * Uploads the photo and hands its URL and the bitmap that was sent to the listener.
     */
    public void upload(File file, final OnPhotoUploadedListener listener) {
        // A null from resultFile stops here with a toast, before any decoding or request.
        if (file == null) {
            ToastUtils.showLongToast(activity, "未选取图片");
            return;
        }
        ToastUtils.showLoading(activity);
        // EXIF rotation in degrees. The bitmap is turned by it so the uploaded image is upright.
        int degree = BitmapUtil.readExifRotation(file.getAbsolutePath());
        // Kept final because the same bitmap that is encoded is later handed to the listener, so
        // the caller can show exactly what was sent.
        final Bitmap bitmap = BitmapUtil.rotateBitmap(degree, BitmapUtil.decodeThumbnail(file.getAbsolutePath()));
        UploadImgReq req = new UploadImgReq();
        req.userId = AppContext.getInstance().getUserId();
        req.photoType = "jpg";
        // Base64.DEFAULT breaks the encoded text into lines, and that is the form the server
        // receives.
        req.photoCode = Base64.encodeToString(BitmapUtil.compressToJpegBytes(bitmap, true), Base64.DEFAULT);
        LoanService.getInstance().uploadImage(req, new JsonResponseHandler<UploadImgResp>(UploadImgResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, UploadImgResp resp) {
                ToastUtils.dismissLoading();
                // Both levels must report "1" before the URL is trusted; otherwise the failing
                // level's message is toasted and the listener is not called.
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        listener.onPhotoUploaded(resp.data.photoUrl, bitmap);
                    } else {
                        ToastUtils.showLongToast(activity, resp.data.msg);
                    }
                } else {
                    ToastUtils.showLongToast(activity, resp.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                ToastUtils.showNetworkError(activity);
            }
        });
    }
}
