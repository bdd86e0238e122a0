// Replaces MPAndroidChart 2.x (com.github.mikephil.charting), not served here: the chart's pan and zoom.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

/**
 * Holds the touch matrix: the chart draws its plot through it, so a touch listener that scales
 * or translates the matrix and invalidates the chart zooms or pans the plot.
 */
public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private float mMinScaleX = 1f;
    private float mMinScaleY = 1f;

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = xScale;
    }

    public void setMinimumScaleY(float yScale) {
        mMinScaleY = yScale;
    }

    /** Raises the matrix's scale to the minima where it is below them. */
    public void limitScale() {
        // Only the scale minima are applied, unlike MPAndroidChart's handler, which also bounds
        // the translation so the plot cannot be panned past its edges.
        float[] values = new float[9];
        mMatrixTouch.getValues(values);
        if (values[Matrix.MSCALE_X] < mMinScaleX) {
            values[Matrix.MSCALE_X] = mMinScaleX;
        }
        if (values[Matrix.MSCALE_Y] < mMinScaleY) {
            values[Matrix.MSCALE_Y] = mMinScaleY;
        }
        mMatrixTouch.setValues(values);
    }
}
