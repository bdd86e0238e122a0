// Replaces MPAndroidChart 2.x (com.github.mikephil.charting), not served here: one line's entries and look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    private final List<Entry> mYVals;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidthDp = 1f;
    private float mCircleSizeDp = 4f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleColorHole = Color.WHITE;
    private int mHighLightColor = Color.rgb(255, 187, 115);

    /** label names the line in a legend, which this chart does not draw. */
    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /** Width in dp, 0.2 to 10. */
    public void setLineWidth(float width) {
        mLineWidthDp = Math.max(0.2f, Math.min(10f, width));
    }

    public float getLineWidth() {
        return mLineWidthDp;
    }

    /** Radius of the circle on each value, in dp. */
    public void setCircleSize(float size) {
        mCircleSizeDp = size;
    }

    public float getCircleSize() {
        return mCircleSizeDp;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    /** The colour of the dot inside each circle. */
    public void setCircleColorHole(int color) {
        mCircleColorHole = color;
    }

    public int getCircleHoleColor() {
        return mCircleColorHole;
    }

    /** The colour of the cross drawn on the touched value. */
    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }
}
