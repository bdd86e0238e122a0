/*
 * Draws a grey track ring with a coloured progress arc that counts up from 0 to a target
 * percentage. setPercent picks the colour from a finance-type key and resets progress; each onDraw
 * paints the current progress and, while below target, advances it by one and posts a delayed
 * message whose handler invalidates the view, so drawing and the handler form the animation loop.
 * Geometry uses one dimension resource, unit, as the other ring views do.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.telrenex.R;

public class SmallTextPercentArcView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint valuePaint;
    private Paint titlePaint;
    private RectF arcRect;
    private float unit;

    /**
     * Divided by target to give the per-step delay, so unclamped steps together take about 60ms.
     */
    long frameDelay = 60;

    int progress = 0;

    /**
     * Bound to the Looper of the thread that builds the view, so each invalidate runs there.
     */
    Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    private int trackColor = 0xFFE0E0E0;
    private int preferenceColor = 0xFFFE6D2C;
    private int noviciateColor = 0xFF00CB9E;
    private int commonColor = 0xFF2E8CFE;
    private int worryfreeColor = 0xFF0ABD63;

    private int target;
    private String financeType;

    public SmallTextPercentArcView(Context context) {
        super(context, null);
        initPaints();
    }

    public SmallTextPercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallTextPercentArcView);
        // target is styleable attribute 0 and financeType is attribute 1. Colours are not applied
        // from financeType here, only in setPercent.
        target = ta.getInt(0, target);
        financeType = ta.getString(1);
        ta.recycle();
    }

    public SmallTextPercentArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallTextPercentArcView);
        target = ta.getInt(0, target);
        financeType = ta.getString(1);
        ta.recycle();
    }

    /**
     * Progress restarts at 0 and the colours change on every call, but target and financeType are
     * stored and a redraw requested only when target differs.
     */
    public void setPercent(int target, String financeType) {
        this.progress = 0;
        // A key matching none of the four leaves all three paints with their previous colours,
        // black before any match.
        if ("commonFinance".equals(financeType)) {
            progressPaint.setColor(commonColor);
            valuePaint.setColor(commonColor);
            titlePaint.setColor(commonColor);
        } else if ("preferenceFinance".equals(financeType)) {
            progressPaint.setColor(preferenceColor);
            valuePaint.setColor(preferenceColor);
            titlePaint.setColor(preferenceColor);
        } else if ("noviciateFinance".equals(financeType)) {
            progressPaint.setColor(noviciateColor);
            valuePaint.setColor(noviciateColor);
            titlePaint.setColor(noviciateColor);
        } else if ("worryfreeFinance".equals(financeType)) {
            progressPaint.setColor(worryfreeColor);
            valuePaint.setColor(worryfreeColor);
            titlePaint.setColor(worryfreeColor);
        }
        if (this.target != target) {
            this.target = target;
            this.financeType = financeType;
            invalidate();
            requestLayout();
        }
    }

    public void initPaints() {
        unit = getResources().getDimension(R.dimen.historyscore_tb);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(unit * 0.45f);
        trackPaint.setStyle(Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(unit * 0.45f);
        progressPaint.setTextAlign(Align.CENTER);
        progressPaint.setStyle(Style.STROKE);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(1.5f * unit);
        valuePaint.setStrokeWidth(0.1f * unit);
        valuePaint.setTextAlign(Align.CENTER);
        valuePaint.setStyle(Style.FILL);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(2.1f * unit);
        titlePaint.setStrokeWidth(0.1f * unit);
        titlePaint.setTextAlign(Align.CENTER);
        titlePaint.setStyle(Style.FILL);

        arcRect = new RectF();
        arcRect.set(unit * 0.3f, unit * 0.3f, unit * 7f, unit * 7f);

        setLayoutParams(new ViewGroup.LayoutParams((int) (unit * 7.5f), (int) (unit * 7.5f)));
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, -90, 360f * 1, false, trackPaint);
        // The sweep is progress × 3.6 degrees from the top, so 25 gives 90 degrees, a quarter
        // ring, and 100 a full one.
        canvas.drawArc(arcRect, 270, Float.parseFloat((progress * 3.6) + ""), false, progressPaint);
        canvas.drawText("抢", 3.7f * unit, 4.0f * unit, titlePaint);
        // The percent text is centred at 3.8 units with its baseline at 6.3, below the title at
        // 4.0.
        canvas.drawText(progress + "%", 3.8f * unit, 6.3f * unit, valuePaint);

        // step the progress animation until the target is reached
        if (progress < target) {
            // target is at least 1 here because progress starts at 0, so the division cannot be by
            // zero; the delay is clamped to 16ms, e.g. target 3 gives 60 / 3 = 20ms, target 50
            // gives 1ms raised to 16ms.
            long delay = frameDelay / target;
            redrawHandler.sendEmptyMessageDelayed(0, delay < 16 ? 16 : delay);
            // Incremented after posting, so the next draw shows the new value; the loop stops once
            // progress equals target.
            progress++;
        }
    }
}
