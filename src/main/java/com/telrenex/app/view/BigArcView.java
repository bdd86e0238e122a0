/*
 * Draws a circular percentage gauge. A grey full ring, an orange arc sweeping clockwise from the
 * top in proportion to score, and the score with a percent sign are drawn over it. Every size is a
 * multiple of one dimension resource read in initPaints, which also fixes the view's layout size.
 * setScore redraws with a new value, and XML attributes may set the starting score.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.telrenex.R;

/**
 * 大的弧形显示框
 */

public class BigArcView extends View {
    private RectF arcRect;
    private Paint arcPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private float unitSize;
    private int score;
    private int trackColor = 0xFFDBDBDB;
    private int progressColor = 0xFFFE6F06;
    private int textColor = 0xFF333536;

    public BigArcView(Context context) {
        super(context, null);
        initPaints();
    }

    public BigArcView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BigArcView);
        // Reads the first styleable attribute, keeping 0 when absent; the context-only constructor
        // skips this step.
        score = a.getInt(0, score);
        a.recycle();
    }

    public BigArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BigArcView);
        score = a.getInt(0, score);
        a.recycle();
    }

    public void initPaints() {
        // Single scale unit; stroke widths, text size, arc bounds and view size all derive from
        // it.
        unitSize = getResources().getDimension(R.dimen.historyscore_tb);
        //背景线画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(trackColor);
        arcPaint.setStrokeWidth(unitSize * 0.4f);
        arcPaint.setStyle(Paint.Style.STROKE);
        //进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(unitSize * 0.4f);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setStyle(Paint.Style.STROKE);
        //字体画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(unitSize * 2);
        textPaint.setStrokeWidth(unitSize * 0.2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        arcRect = new RectF();
        // Ring path runs from 0.4 to 8.0 units; with a 0.4-unit stroke centered on the path, the
        // drawn edges span 0.2 to 8.2 units.
        arcRect.set(unitSize * 0.4f, unitSize * 0.4f, unitSize * 8.0f, unitSize * 8.0f);

        // Square of 8.3 units, large enough to hold the ring's outer stroke edge at 8.2 units.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (unitSize * 8.3f), (int) (unitSize * 8.3f));
        setLayoutParams(layoutParams);
        // Removes itself on the first pre-draw and returns false, which cancels that one drawing
        // pass.
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    public void setScore(int score) {
        this.score = score;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grey track as a full 360-degree circle starting at the top (-90 degrees).
        canvas.drawArc(arcRect, -90.0f, 360f, false, arcPaint);
        // Sweep is 3.6 degrees per point: score 25 gives 90 degrees, score 100 gives a full
        // circle; 270 degrees is also the top.
        canvas.drawArc(arcRect, 270.0f, Float.parseFloat((3.6 * score) + ""), false, progressPaint);
        // Text is centered horizontally at 4.5 units with its baseline at 5 units.
        canvas.drawText(score + "%", unitSize * 4.5f, unitSize * 5.0f, textPaint);
    }
}
