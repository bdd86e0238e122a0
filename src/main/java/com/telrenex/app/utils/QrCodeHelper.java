/*
 * Encodes the text with ZXing's QRCodeWriter as UTF-8 with a one-module margin, turns the bit
 * matrix into a black-and-white ARGB bitmap pixel by pixel, and sets it on the view. The square
 * size is the smaller of the view's width and height, so a 300×500 view gets a 300-pixel code. An
 * encoding failure is only logged and leaves the view's current image in place.
 */
package com.telrenex.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.app.mobile.base.util.AppLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of a text into an image view.
 */
public class QrCodeHelper {

    /**
     * Size of the code when the view is not laid out yet.
     */
    private static final int DEFAULT_SIZE = 400;

    public static void createQrCode(ImageView imageView, String content) {
        int size = Math.min(imageView.getWidth(), imageView.getHeight());
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills the array row by row at index y*width+x, which matches setPixels with
                    // a stride of width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            AppLog.logException("", e);
        }
    }
}
