package com.telrenex.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static float getDensity(Context context) {
        // Starts at DENSITY_DEFAULT, a dpi value rather than a scale factor, so if the lookup
        // below throws, callers get that dpi number back as the density.
        float density = DisplayMetrics.DENSITY_DEFAULT;
        try{
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        }catch (Exception ex){

        }
        return density;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dpVal) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28. Negative input is not rounded
        // symmetrically.
        return (int) (dpVal * getDensity(context) + 0.5f);
    }

}
