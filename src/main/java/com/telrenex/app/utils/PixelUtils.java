package com.telrenex.app.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * <p/>
 * 用于处理像素的类
 */
public class PixelUtils {
    public static float dipToPixels(Resources resources, float dipValue) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adds 0.5 but returns a float without truncating, so the result is 0.5 px larger than the
        // exact value.
        return dipValue * metrics.density + 0.5f;
    }
}
