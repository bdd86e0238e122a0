/*
 * Draws a toggle switch entirely in onDraw from isChecked. CompoundButton supplies the checked
 * state, the toggle on click and the listener call. onMeasure asks for 51 x 31 dp plus padding
 * unless the parent fixes the size. The track fills the padded area with ends rounded by half its
 * height, and the thumb sits in the end that matches the state.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Toggle switch drawn as a rounded track with a round thumb: green with the thumb on the right
 * when checked, grey with the thumb on the left when not. A tap toggles it and reports the new
 * state through the CompoundButton.OnCheckedChangeListener.
 */
public class Switch extends CompoundButton {

    private static final int TRACK_ON_COLOR = 0xFF4CD964;
    private static final int TRACK_OFF_COLOR = 0xFFE5E5E5;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF trackRect = new RectF();
    /**
     * Pixels per dp, read once in init and used for the size, the thumb inset and the outline
     * width.
     */
    private float density;

    public Switch(Context context) {
        super(context);
        init();
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        // CompoundButton draws its button drawable and text; this view draws everything itself.
        setButtonDrawable(null);
        // The background is removed too, so only what onDraw paints shows.
        setBackground(null);
        // CompoundButton toggles in performClick, which a tap triggers only on a clickable view.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 51 x 31 dp by default, the usual switch size.
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Example at density 2: 102 x 62 px plus padding. resolveSize keeps this unless the spec
        // is exact or its limit is smaller.
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Half the height makes both track ends full semicircles.
        float radius = height / 2;
        trackRect.set(left, top, right, bottom);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        float border = 1.5f * density;
        // The thumb is inset by 1.5 dp so a rim of track shows around it. Example: density 2 and
        // height 62 give radius 31 and thumb radius 28.
        float thumbRadius = radius - border;
        // One radius in from an end, so the thumb shares its centre with that rounded track end.
        float cx = isChecked() ? right - radius : left + radius;
        float cy = top + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * density);
        // A thin translucent dark outline that keeps the white thumb visible on the light grey
        // track.
        paint.setColor(0x33000000);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }
}
