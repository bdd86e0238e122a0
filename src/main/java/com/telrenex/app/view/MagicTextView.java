/*
 * Holds a start value, an end value and a formatting mode, and writes formatted figures into the
 * text. showValue writes the end value once, while start runs a float animator from 0 to 1 whose
 * updates write the interpolated value. setValue and setRange only store values, so nothing
 * changes on screen until showValue or one of the start methods is called.
 */
package com.telrenex.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * TextView that counts up to a figure. setValue(double) gives an amount shown with two decimals;
 * setRange(int,int) gives a whole-number count from its start to its end. showValue shows the
 * figure at once; start, startAnimation and animateValue count up to it over one second.
 */
public class MagicTextView extends TextView {

    private static final long DURATION = 1000;

    private double fromValue;
    private double toValue;
    /** True after setRange: the figures are whole numbers. */
    private boolean integerMode;

    /**
     * The running count, if any. It is cancelled before another count starts and when the view
     * leaves its window, so only one animator writes the text at a time.
     */
    private ValueAnimator animator;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets an amount; the count starts from 0.
     */
    public void setValue(double value) {
        integerMode = false;
        fromValue = 0;
        toValue = value;
    }

    /**
     * Sets a whole-number count from start to end.
     */
    public void setRange(int start, int end) {
        integerMode = true;
        fromValue = start;
        toValue = end;
    }

    /**
     * Shows the figure at once, without counting.
     */
    public void showValue() {
        cancelAnimation();
        setText(format(toValue));
    }

    /**
     * Counts from the start to the figure.
     */
    public void start() {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The decelerating interpolator shapes the fraction, so the figure climbs fast at
                // first. With setValue(100), a fraction of 0.5 shows 50.00.
                float fraction = (Float) animation.getAnimatedValue();
                // The last frame shows the exact figure rather than an interpolated one.
                double current = fraction >= 1f ? toValue : fromValue + (toValue - fromValue) * fraction;
                setText(format(current));
            }
        });
        // The start figure is shown at once, before the first animation frame.
        setText(format(fromValue));
        animator.start();
    }

    public void startAnimation() {
        start();
    }

    public void animateValue() {
        start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private String format(double value) {
        if (integerMode) {
            // The cast truncates toward zero, so 2.7 shows as 2.
            return String.valueOf((long) value);
        }
        // Rounds the exact binary value half up to two places, so 1234.5 shows as 1234.50. NaN or
        // infinite values make the BigDecimal constructor throw.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
