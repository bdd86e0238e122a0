/*
 * Draws a full ring with a fixed label, coloured by a content key. The key comes from styleable
 * attribute 0 or setContent; onDraw matches it against four finance-type strings and sets both
 * paints to a partly transparent colour before drawing. Geometry follows one dimension resource,
 * unit: a 7.5-unit square view, ring bounds from 0.3 to 7 units, a 0.45-unit stroke and a label
 * baseline at 4.5 units.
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

public class SmallNowFullArcView extends View {

    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcRect;
    private float unit;

    /**
     * The alpha byte 0x76 makes each of these colours partly transparent.
     */
    private int preferenceColor = 0x76FE6D2C;
    private int noviciateColor = 0x7600CB9E;
    private int commonColor = 0x762E8CFE;
    private int worryfreeColor = 0x760ABD63;

    private String content;

    public SmallNowFullArcView(Context context) {
        super(context, null);
        initPaints();
    }

    public SmallNowFullArcView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallNowFullArcView);
        // Null when the attribute is absent; the equals checks in onDraw accept null.
        content = ta.getString(0);
        ta.recycle();
    }

    public SmallNowFullArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmallNowFullArcView);
        content = ta.getString(0);
        ta.recycle();
    }

    public void setContent(String content) {
        this.content = content;
        invalidate();
        // requestLayout is sent along with invalidate so the view is remeasured as well as redrawn
        // with the new colour.
        requestLayout();
    }

    public void initPaints() {
        unit = getResources().getDimension(R.dimen.historyscore_tb);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(unit * 0.45f);
        arcPaint.setStyle(Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(1.9f * unit);
        textPaint.setStrokeWidth(0.1f * unit);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setStyle(Style.FILL);

        arcRect = new RectF();
        arcRect.set(unit * 0.3f, unit * 0.3f, unit * 7f, unit * 7f);

        setLayoutParams(new ViewGroup.LayoutParams((int) (unit * 7.5f), (int) (unit * 7.5f)));
        // Returning false cancels one drawing pass; the listener removes itself first so only that
        // pass is skipped.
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
        // A key matching none of the four leaves both paints as they were: black, the Paint
        // default, before any match, or the last matched colour after one.
        if ("commonFinance".equals(content)) {
            arcPaint.setColor(commonColor);
            textPaint.setColor(commonColor);
        } else if ("preferenceFinance".equals(content)) {
            arcPaint.setColor(preferenceColor);
            textPaint.setColor(preferenceColor);
        } else if ("noviciateFinance".equals(content)) {
            arcPaint.setColor(noviciateColor);
            textPaint.setColor(noviciateColor);
        } else if ("worryfreeFinance".equals(content)) {
            arcPaint.setColor(worryfreeColor);
            textPaint.setColor(worryfreeColor);
        }
        canvas.drawArc(arcRect, -90, 360f * 1, false, arcPaint);
        // The text is centred on its x because textPaint uses Align.CENTER.
        canvas.drawText("已满", 3.8f * unit, 4.5f * unit, textPaint);
    }
}
