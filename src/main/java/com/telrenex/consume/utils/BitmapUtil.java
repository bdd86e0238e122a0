/*
 * Decodes image files into smaller bitmaps, turns them upright from their EXIF orientation, and
 * converts bitmaps to JPEG bytes, JPEG files and Base64 strings and back. Each sampled decode runs
 * in two passes. readBounds reads only the dimensions, a calc method turns them into an
 * inSampleSize, and a second decodeFile loads the pixels at that reduced scale. readExifRotation
 * and rotateBitmap then rotate the result, and the unrotated bitmap is recycled.
 */
package com.telrenex.consume.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.app.mobile.base.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理类
 */
public class BitmapUtil {

    /**
     * Returns null when the file cannot be decoded. Otherwise the bitmap is sampled with
     * calcSampleSizeRound and rotated by its EXIF degrees.
     */
    public static Bitmap decodeSampledFile(String filePath, int reqWidth,
                                           int reqHeight) {
        BitmapFactory.Options options = readBounds(filePath);

        options.inSampleSize = calcSampleSizeRound(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        int degrees = readExifRotation(filePath);

        // Rotation produces a new bitmap, so the source is recycled to free its pixels. With no
        // rotation the decoded bitmap is returned as is.
        if (bitmap != null && degrees != 0) {
            Bitmap rotated = rotateBitmap(degrees, bitmap);
            bitmap.recycle();
            return rotated;
        } else {
            return bitmap;
        }
    }

    /**
     * Runs the same pipeline as decodeSampledFile, but the sample size is rounded up, so the
     * requested sample keeps both sides within reqWidth and reqHeight.
     */
    public static Bitmap decodeSampledFileCeil(String filePath, int reqWidth,
                                               int reqHeight) {
        BitmapFactory.Options options = readBounds(filePath);

        options.inSampleSize = calcSampleSizeCeil(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        int degrees = readExifRotation(filePath);

        if (bitmap != null && degrees != 0) {
            Bitmap rotated = rotateBitmap(degrees, bitmap);
            bitmap.recycle();
            return rotated;
        } else {
            return bitmap;
        }
    }

    public static int calcSampleSizeRound(BitmapFactory.Options options,
                                          int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // height / reqHeight is int division, so the ratio is already truncated before
            // Math.round. For example, 3000x4000 against 1080x1920 gives 2 and 2, so the sample is
            // 2. Both requested sizes must be nonzero.
            int sampleh = Math.round(height / reqHeight);
            int samplew = Math.round(width / reqWidth);
            inSampleSize = sampleh > samplew ? sampleh : samplew;
        }
        return inSampleSize;
    }

    public static int calcSampleSizeCeil(BitmapFactory.Options options,
                                         int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Dividing by 1.0 forces floating-point division so the ratio rounds up. For example,
            // 3000x4000 against 1080x1920 gives ceil(2.08)=3 and ceil(2.78)=3, so the sample is 3.
            inSampleSize = (int) Math.ceil(height / 1.0 / reqHeight);
            inSampleSize = Math.max(inSampleSize, (int) Math.ceil(width / 1.0 / reqWidth));
        }
        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. Mirrored orientations, a missing tag
     * and an unreadable file all give 0.
     */
    public static int readExifRotation(String filePath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filePath);
        } catch (IOException e) {
            AppLog.logException("", e);
        }
        int orientation = ei == null ? ExifInterface.ORIENTATION_NORMAL
                : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int rotatedDegree;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedDegree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedDegree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedDegree = 270;
                break;
            default:
                rotatedDegree = 0;
                break;
        }
        return rotatedDegree;
    }

    /**
     * The degrees argument is a degree value as returned by readExifRotation, not an EXIF
     * constant.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // postRotate takes degrees clockwise. createBitmap computes the rotated bounds and smooths
        // the pixels because filter is true. The caller must recycle the input.
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
     * pixels. Callers reuse these options for the real decode after clearing the flag.
     */
    public static BitmapFactory.Options readBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * With compress false the result is one JPEG at quality 90. With compress true, the loop
     * re-encodes at 90, 80 and so on down to 10 while the size exceeds 30 whole kilobytes; 31743
     * bytes already counts as 30. After quality 10 the quality becomes 0 and the loop stops, so
     * the result may still exceed the target.
     */
    public static byte[] compressToJpegBytes(Bitmap bitmap, boolean compress) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        if (compress) {
            AppLog.logInfo("开始压缩" + stream.toByteArray().length);
            int quality = 90;
            while (stream.toByteArray().length / 1024 > 30 && quality != 0) {
                AppLog.logInfo("开始压缩" + stream.toByteArray().length + "op--" + quality);
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                quality -= 10;
            }
            AppLog.logInfo("压缩结果" + stream.toByteArray().length);
        }
        return stream.toByteArray();
    }

    /**
     * Samples for a 450 by 450 target with calcSampleSizeRound. Unlike decodeSampledFile, it
     * applies no EXIF rotation.
     */
    public static Bitmap decodeThumbnail(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);

        int width = 450;
        int height = 450;
        opts.inSampleSize = calcSampleSizeRound(opts, width, height);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(srcPath, opts);
        return bitmap;
    }

    public static String saveJpeg(Bitmap bitmap, String path, String fileName) {
        File cf = new File(path, fileName);
        if (cf.exists())
            cf.delete();

        try {
            FileOutputStream fos = new FileOutputStream(cf);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            AppLog.logException("", e);
        } catch (IOException e) {
            AppLog.logException("", e);
        }
        // The path is returned whether or not the write succeeded; failures are only logged.
        return cf.getAbsolutePath();
    }

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Base64.DEFAULT inserts a line break every 76 characters of output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String fileToBase64(File file) {
        String base64 = "";
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read. On any exception
            // the method logs it and returns the empty string.
            byte[] data = new byte[in.available()];

            if (data.length < 100 * 1024) {
                AppLog.logDebug("len" + data.length);
            }
            in.read(data);
            base64 = Base64.encodeToString(data, Base64.DEFAULT);

            in.close();
        } catch (Exception e) {
            AppLog.logException("", e);
        }
        return base64;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
