/*
 * Draws a thin horizontal bar that shows progress out of a maximum, with the percentage optionally
 * placed between the two segments. Setters store a value and call invalidate, or also
 * requestLayout when the value changes the measured height. onMeasure takes the full offered width
 * and a height that fits the taller of the text and the bars. onDraw splits the padded width by
 * progress / max and places the text right after the reached segment, clamped so it stays inside
 * the bar.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: the reached part on the left, the unreached part on the right and,
 * when visible, the percentage text between them.
 */
public class NumberProgressBar extends View {

    public enum ProgressTextVisibility {
        Visible, Invisible
    }

    /**
     * Always positive, because setMax ignores zero and negative values, so the divisions by max in
     * onDraw never divide by zero.
     */
    private int max = 100;
    /**
     * Kept within 0..max by setProgress.
     */
    private int progress;

    private float reachedBarHeight;
    private float unreachedBarHeight;
    private int reachedBarColor = 0xFFFF3D00;
    private int unreachedBarColor = 0xFFCCCCCC;
    private int textColor = 0xFFFF3D00;
    private float textSize;
    private float textOffset;
    private boolean textVisible = true;

    private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public NumberProgressBar(Context context) {
        super(context);
        init();
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sizes are given in dp or sp and turned into pixels here. For example, at density 2 the
     * reached bar is 3 px tall and the text offset is 6 px. The text size is set on textPaint now
     * so that onMeasure can read its font metrics.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        reachedBarHeight = 1.5f * density;
        unreachedBarHeight = 1.0f * density;
        textSize = 10 * scaledDensity;
        textOffset = 3 * density;
        textPaint.setTextSize(textSize);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Out-of-range values are dropped silently: the progress stays as it was, and nothing is
     * redrawn.
     */
    public void setProgress(int progress) {
        if (progress <= max && progress >= 0) {
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Adds to the progress; a sum past the maximum leaves the progress as it was.
     */
    public void incrementProgressBy(int by) {
        if (by > 0) {
            setProgress(progress + by);
        }
    }

    /**
     * requestLayout is needed as well as invalidate, because the bar heights take part in the
     * height computed by onMeasure.
     */
    public void setReachedBarHeight(float height) {
        reachedBarHeight = height;
        requestLayout();
        invalidate();
    }

    public void setUnreachedBarHeight(float height) {
        unreachedBarHeight = height;
        requestLayout();
        invalidate();
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the text is hidden it adds no height, so the view can shrink to the bar height.
        // ascent is negative, so descent - ascent is the full height of a line.
        float textHeight = textVisible ? textPaint.descent() - textPaint.ascent() : 0;
        int desired = (int) Math.ceil(Math.max(textHeight, Math.max(reachedBarHeight, unreachedBarHeight)));
        // The width is the spec's size in every mode, so the bar takes all the width it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the desired height under AT_MOST or UNSPECIFIED, capped by the spec's
        // limit, and gives way to an EXACTLY height.
        int height = resolveSize(desired + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float barWidth = right - left;
        float centerY = getHeight() / 2f;
        // The x where progress ends. For example, with a width of 200, no padding, progress 25 and
        // max 100, reachedEnd is 0 + 200 * 25 / 100 = 50. The multiplication is done on a float,
        // so it is not truncated.
        float reachedEnd = left + barWidth * progress / max;

        if (textVisible) {
            // Integer division truncates: progress 1 of max 3 shows "33%".
            String text = (progress * 100 / max) + "%";
            float textWidth = textPaint.measureText(text);
            float textStart = reachedEnd;
            // Near the end, the text would run past the right edge, so it is pulled back to end
            // exactly at right.
            if (textStart + textWidth > right) {
                textStart = right - textWidth;
            }
            if (progress > 0) {
                reachedPaint.setColor(reachedBarColor);
                // The reached segment stops textOffset short of the text. Math.max keeps its right
                // edge from falling left of its start when the text sits near the beginning.
                rect.set(left, centerY - reachedBarHeight / 2f, Math.max(left, textStart - textOffset),
                        centerY + reachedBarHeight / 2f);
                canvas.drawRect(rect, reachedPaint);
            }
            textPaint.setColor(textColor);
            // Subtracting half of (descent + ascent) from centerY puts the middle of the glyph box
            // on the bar's center line.
            canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            // The unreached segment starts after the text plus a gap. It is skipped when the text
            // already reaches the right edge, such as at 100%.
            float unreachedStart = textStart + textWidth + textOffset;
            if (unreachedStart < right) {
                unreachedPaint.setColor(unreachedBarColor);
                rect.set(unreachedStart, centerY - unreachedBarHeight / 2f, right, centerY + unreachedBarHeight / 2f);
                canvas.drawRect(rect, unreachedPaint);
            }
        } else {
            // With no text, the two segments meet exactly at reachedEnd.
            reachedPaint.setColor(reachedBarColor);
            rect.set(left, centerY - reachedBarHeight / 2f, reachedEnd, centerY + reachedBarHeight / 2f);
            canvas.drawRect(rect, reachedPaint);
            unreachedPaint.setColor(unreachedBarColor);
            rect.set(reachedEnd, centerY - unreachedBarHeight / 2f, right, centerY + unreachedBarHeight / 2f);
            canvas.drawRect(rect, unreachedPaint);
        }
    }
}
