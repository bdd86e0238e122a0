/*
 * Loads the picked picture in loadData, scaled down by decode, into a square ImageView as wide as
 * the screen. On the title's "确定" it cuts the centred square from that same bitmap and writes it
 * as PNG to the cache directory. The picture field is shared between the two steps: a failed
 * decode closes the screen at once, and saveAndReturn does nothing while picture is null.
 */
package com.telrenex.zhy.clippic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Cuts the avatar out of the picture AccountInfoActivity picked (camera or gallery; its Uri is the
 * intent data): the screen shows the picture's middle square, and "确定" saves that square to a
 * file and returns the file's path as the "data" extra. AccountInfoActivity decodes the file,
 * uploads it and deletes it.
 */
public class CropImageActivity extends BaseMXActivity {

    /**
     * Longest side the picture is decoded to; the avatar is shown and uploaded much smaller.
     */
    private static final int MAX_SIDE = 1024;

    @ViewInject(R.id.iv_crop_image)
    private ImageView cropImage;

    private Bitmap picture;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_crop_image;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("裁剪头像")
                .setTitleRightText("确定", () -> saveAndReturn());
        // The screen width in pixels is used for both sides, so the view is square at full width.
        int side = getResources().getDisplayMetrics().widthPixels;
        cropImage.setLayoutParams(new LinearLayout.LayoutParams(side, side));
    }

    @Override
    public void loadData() {
        picture = decode(getIntent().getData());
        if (picture == null) {
            showShortToast("图片读取失败");
            finish();
            return;
        }
        cropImage.setImageBitmap(picture);
    }

    /**
     * Decodes the picture, halving it while its longest side is over MAX_SIDE.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Powers of two: a 4000x3000 picture tries 4000, 2000, then 1000, stopping at
            // sampleSize 4 for about 1000x750.
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            // Fresh options, because the first ones still have inJustDecodeBounds set; the stream
            // is reopened because the first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            AppLog.logException("", e);
            // Any failure, a Uri that cannot be opened included, ends as null, which loadData
            // reports with a toast.
            return null;
        }
    }

    /**
     * Saves the middle square, the part the screen shows, and returns its path.
     */
    private void saveAndReturn() {
        if (picture == null) {
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        // Centre crop: a 1000x750 picture gives side 750 at x offset 125 and y offset 0.
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // The file name is fixed, so each save replaces the previous file.
        File file = new File(getCacheDir(), "crop_avatar.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            AppLog.logException("", e);
            showShortToast("图片保存失败");
            // On a write failure the screen stays open so the user can try again.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
