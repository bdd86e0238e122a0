/*
 * Draws a fixed-size grey ring around a fixed label. All sizes are multiples of one dimension
 * resource, unit: the view asks for 7.5 units square, the ring's bounds run from 0.3 to 7 units
 * with a 0.45-unit stroke, and the label is centred at 3.8 units across with its baseline at 4.5
 * units. With unit 10px that is a 75px view and a 67px ring.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.app.mobile.base.util.AppLog;
import com.telrenex.R;

public class SmallCompleteArcView extends View {

    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcRect;
    private float unit;

    private String label = "";

    private int ringColor = 0xFFE0E0E0;

    public SmallCompleteArcView(Context context) {
        super(context, null);
        initPaints();
    }

    public SmallCompleteArcView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        // No attribute is read; the array is obtained and recycled at once.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallCompleteArcView);
        ta.recycle();
    }

    public SmallCompleteArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallCompleteArcView);
        ta.recycle();
    }

    public void initPaints() {
        unit = getResources().getDimension(R.dimen.historyscore_tb);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(ringColor);
        arcPaint.setStrokeWidth(unit * 0.45f);
        arcPaint.setStyle(Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ringColor);
        textPaint.setTextSize(1.9f * unit);
        textPaint.setStrokeWidth(0.1f * unit);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setStyle(Style.FILL);

        arcRect = new RectF();
        arcRect.set(unit * 0.3f, unit * 0.3f, unit * 7f, unit * 7f);

        setLayoutParams(new ViewGroup.LayoutParams((int) (unit * 7.5f), (int) (unit * 7.5f)));
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // The listener removes itself and returns false, which cancels one drawing
                        // pass after it is registered.
                        return false;
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLog.logDebug("content:" + label);
        // A start of -90 degrees is the top of the circle, and a 360-degree sweep closes the ring.
        canvas.drawArc(arcRect, -90, 360f * 1, false, arcPaint);
        canvas.drawText("完成", 3.8f * unit, 4.5f * unit, textPaint);
    }
}
