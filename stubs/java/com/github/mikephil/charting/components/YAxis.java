// Replaces MPAndroidChart 2.x (com.github.mikephil.charting), not served here: a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The span from the axis minimum to its maximum; the chart sets it when it draws. */
    public float mAxisRange;

    private boolean mStartAtZero = true;
    private float mCustomAxisMax = Float.NaN;
    private float mCustomAxisMin = Float.NaN;
    private int mLabelCount = 6;

    /** Whether the axis starts at zero when the data lies above it (and no minimum is set). */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public float getAxisMinValue() {
        return mCustomAxisMin;
    }

    /** count labels, evenly spaced from the minimum to the maximum (2 to 25); they are always spread evenly, so force changes nothing. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
