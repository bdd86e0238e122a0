/*
 * Draws a closed grey ring and a fixed grey label, sized from one dimension resource, unit: a
 * 7.5-unit square view, ring bounds 0.3 to 7 units with a 0.45-unit stroke, and the label centred
 * at 3.8 units with its baseline at 4.5. Nothing changes after construction, so every draw is
 * identical.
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

import com.telrenex.R;

public class SmallRepaymentArcView extends View {

    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcRect;
    private float unit;

    private int ringColor = 0xFFE0E0E0;

    public SmallRepaymentArcView(Context context) {
        super(context, null);
        initPaints();
    }

    public SmallRepaymentArcView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        // The styleable array is obtained and recycled without reading a value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallRepaymentArcView);
        ta.recycle();
    }

    public SmallRepaymentArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallRepaymentArcView);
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
        // The stroke is centred on these bounds, half of 0.45 units each way, so its outer edge
        // lies between 0.075 and 7.225 units, inside the 7.5-unit view.
        arcRect.set(unit * 0.3f, unit * 0.3f, unit * 7f, unit * 7f);

        setLayoutParams(new ViewGroup.LayoutParams((int) (unit * 7.5f), (int) (unit * 7.5f)));
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels one drawing pass after registration; removing
                        // the listener first keeps it to a single pass.
                        return false;
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 degrees starts at the top; 360 degrees closes the ring.
        canvas.drawArc(arcRect, -90, 360f * 1, false, arcPaint);
        canvas.drawText("还款", 3.8f * unit, 4.5f * unit, textPaint);
    }
}
