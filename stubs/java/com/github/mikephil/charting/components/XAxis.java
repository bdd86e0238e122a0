// Replaces MPAndroidChart 2.x (com.github.mikephil.charting), not served here: the x axis.
package com.github.mikephil.charting.components;

import java.util.List;

public class XAxis extends AxisBase {

    /** Where the labels go; the chart draws them below the plot. */
    public enum XAxisPosition {
        /**
         * BOTTOM is the only position here, and it is also the default, unlike MPAndroidChart,
         * which offers TOP, BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE as well and defaults to TOP.
         */
        BOTTOM
    }

    /** The labels, one per x index; when null the chart shows its data's x values. */
    public List<String> mValues;

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private int mSpaceBetweenLabels = 4;
    private boolean mAvoidFirstLastClipping = false;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    /** The least room between two labels, in characters; labels that do not fit are skipped. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    /** Keeps the first and last labels inside the chart instead of centring them on their point. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
