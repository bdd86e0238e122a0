/*
 * Measures itself around the picture and draws, in order, the scaled picture, the full background
 * circle and the progress arc, all centred in the padded content area. Setters that change the
 * size (picture, ring width) request a new layout as well as a redraw; progress and colour setters
 * only redraw.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A picture inside a progress ring. The ring's background circle is drawn in full, and the
 * progress arc over it runs clockwise from the top, progress / maxProgress of the way round.
 */
public class ImageProgress extends View {

    private Bitmap bitmap;
    private int maxProgress = 100;
    private int progress;
    private int ringWidth;
    private int mRingBgColor = 0xFFCCCCCC;
    private int mRingColor = 0xFFFFBA25;

    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private RectF ringRect = new RectF();
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();

    public ImageProgress(Context context) {
        super(context);
        init();
    }

    public ImageProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 4 dp converted to pixels and truncated, for example 8 px at a density of 2.
        ringWidth = (int) (4 * getResources().getDisplayMetrics().density);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets the picture in the middle from a drawable resource holding a bitmap.
     */
    public void setBitmap(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        requestLayout();
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        requestLayout();
        invalidate();
    }

    public void setmRingBgColor(int color) {
        this.mRingBgColor = color;
        invalidate();
    }

    public void setmRingColor(int color) {
        this.mRingColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the view is the picture plus the ring on each side.
        int bitmapSize = bitmap == null ? (int) (60 * getResources().getDisplayMetrics().density)
                : Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A 100 x 80 picture with an 8 px ring asks for 116 px plus padding on each axis.
        // resolveSize then keeps this within an at-most limit or takes an exact size as given.
        int desired = bitmapSize + 2 * ringWidth;
        int width = resolveSize(desired + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(desired + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side is used so the ring stays circular in a view that is not square.
        float size = Math.min(contentWidth, contentHeight);
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The stroke is centred on the rect's edge, so insetting by half the ring width keeps the
        // whole stroke inside the size. With size 116 and ring 8, the rect's half side is 54 and
        // the stroke spans 50 to 58 from the centre.
        float half = size / 2f - ringWidth / 2f;
        ringRect.set(cx - half, cy - half, cx + half, cy + half);

        if (bitmap != null) {
            // The picture fills the circle inside the ring, keeping its aspect ratio.
            float inner = size - 2 * ringWidth;
            // With inner 100 and a 100 x 80 picture, scale is min(1, 1.25) = 1, so the picture is
            // drawn at 100 x 80.
            float scale = Math.min(inner / bitmap.getWidth(), inner / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        }

        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(mRingBgColor);
        // The ring is drawn after the picture, so it covers any part of the picture that reaches
        // under it.
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        if (maxProgress > 0 && progress > 0) {
            // Progress above maxProgress is capped to a full circle; progress 30 of 100 gives a
            // sweep of 108 degrees. Zero or negative values draw only the background circle.
            float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
            ringPaint.setColor(mRingColor);
            canvas.drawArc(ringRect, -90, sweep, false, ringPaint);
        }
    }
}
