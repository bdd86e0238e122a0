/*
 * Draws a percentage ring that counts up. setPercent sets target, resets progress to 0 and posts
 * stepTask on the view's message queue. stepTask adds one percent per FRAME_DELAY and reposts
 * itself until progress reaches target, invalidating each time. onDraw paints the grey track, the
 * coloured arc from the top and the number inside, all from progress alone. progress and target
 * are shared by setPercent, stepTask and onDraw, and onDetachedFromWindow removes any pending step
 * so nothing runs after the view leaves the window.
 */
package com.telrenex.consume.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills from 0% up to the given percentage, one percent per frame, with the current
 * percentage written inside. The colour follows the finance type, as in the app module's
 * SmallTextPercentArcView.
 */
public class TextPercentArcView extends View {

    private static final int DEFAULT_SIZE_DP = 50;
    /**
     * Milliseconds between steps, about one frame at 60 Hz, so a climb to 75% takes 75 steps,
     * roughly 1.2 s.
     */
    private static final long FRAME_DELAY = 16;

    private int trackColor = 0xFFE0E0E0;
    private int preferenceColor = 0xFFFE6D2C;
    private int noviciateColor = 0xFF00CB9E;
    private int commonColor = 0xFF2E8CFE;
    private int worryfreeColor = 0xFF0ABD63;

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRect = new RectF();

    private int progress;
    private int target;

    /**
     * Stops itself once progress equals target, so with a target of 0 it runs once and posts
     * nothing more.
     */
    private Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            if (progress < target) {
                progress++;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public TextPercentArcView(Context context) {
        super(context);
        init();
    }

    public TextPercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextPercentArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        trackPaint.setStyle(Style.STROKE);
        trackPaint.setColor(trackColor);
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(preferenceColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setColor(preferenceColor);
    }

    /**
     * Animates the ring from 0 up to percent, coloured for the finance type ("commonFinance",
     * "preferenceFinance", "noviciateFinance" or "worryfreeFinance"; any other keeps the colour it
     * has).
     */
    public void setPercent(int percent, String financeType) {
        // -1 marks no match; it is also opaque white, which none of the four type colours is, so
        // the check cannot misfire.
        int color = -1;
        if ("commonFinance".equals(financeType)) {
            color = commonColor;
        } else if ("preferenceFinance".equals(financeType)) {
            color = preferenceColor;
        } else if ("noviciateFinance".equals(financeType)) {
            color = noviciateColor;
        } else if ("worryfreeFinance".equals(financeType)) {
            color = worryfreeColor;
        }
        if (color != -1) {
            progressPaint.setColor(color);
            textPaint.setColor(color);
        }
        // Removes a climb still in flight first; otherwise two chains would each add one per frame
        // and the ring would rise twice as fast.
        removeCallbacks(stepTask);
        // Clamped to 0..100 so the arc never passes a full turn: 150 gives 100, -5 gives 0.
        target = Math.max(0, Math.min(100, percent));
        progress = 0;
        // Redraws at once so the ring shows 0% before the first step runs.
        invalidate();
        post(stepTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 dp in pixels, e.g. 150 px at density 3; resolveSize keeps an exact size from the
        // parent and caps this default at an at-most limit.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side of the padded content box, and a view with no room left
        // draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Stroke and text scale with size: at 150 px the stroke is 10.5 px and the text 39 px.
        float stroke = size * 0.07f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Inset by half the stroke so the stroke's outer edge touches the content box: a size of
        // 150 gives radius 69.75.
        float radius = size / 2f - stroke / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The full track circle is drawn first, so the progress arc is painted over it.
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // From the top, clockwise: 25% is a quarter turn.
        canvas.drawArc(arcRect, -90, progress * 3.6f, false, progressPaint);

        textPaint.setTextSize(size * 0.26f);
        // ascent is negative, so this moves the baseline down by half the text height and centres
        // the digits on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so the chain stops with the view; a later setPercent starts it
        // again.
        removeCallbacks(stepTask);
        super.onDetachedFromWindow();
    }
}
