/*
 * Draws an image through a matrix made of two parts: baseMatrix fits the drawable into the padded
 * view, and suppMatrix holds the pinch, double-tap and drag changes made on top of it. Every
 * change to suppMatrix goes through applyMatrix, which combines the two, pulls the image back to
 * the view's edges or centres it, and sets the result as the image matrix. A change of size or
 * image rebuilds baseMatrix and clears suppMatrix in resetMatrix, so the zoom is lost then. Each
 * touch event goes to a ScaleGestureDetector and a GestureDetector, and the zoom level decides
 * whether the parent may intercept.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed. The image starts fitted into the view and centred; a pinch zooms
 * it between 1x and 4x, a double tap switches between 1x and 2x, and a zoomed image can be dragged
 * up to its edges. While the image can still move sideways the parent (a ViewPager) is kept from
 * taking the drag. A single tap is a click.
 */
public class ZoomImageView extends ImageView {

    /**
     * Zoom is read from suppMatrix alone, so 4 means four times the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the drawable into the view. */
    private Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of baseMatrix. */
    private Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix, rebuilt in each applyMatrix.
     */
    private Matrix drawMatrix = new Matrix();
    /**
     * Scratch storage for getScale and for the mapped bounds, reused on every gesture frame.
     */
    private float[] values = new float[9];
    private RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super because this class's override ignores every scale type; only MATRIX makes
        // ImageView draw through setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Keeps the total zoom within 1x to MAX_SCALE.
                if (scale * factor > MAX_SCALE) {
                    // For example, at 3.5x a factor of 1.5 would reach 5.25, so it is cut to 4 /
                    // 3.5, about 1.14.
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                // Scaling around the fingers' focus keeps the point between them in place;
                // applyMatrix then corrects the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view receives the
                // rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the scale detector moves the image, so drags are ignored.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distance is the previous position minus the current one, so it is negated to
                // follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1.5x the target is 2 and the factor is about 1.33; at 3x the target is 1 and
                // the factor about 0.33, back to the fitted size, which applyMatrix centres.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap wait has passed, so a double tap never also
                // clicks.
                return performClick();
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws through its own matrix.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // A new image is refitted at once.
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of frame refits, so a layout pass with the same bounds keeps the
        // zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    /**
     * Fits the drawable into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out size or an intrinsic size there is nothing to fit, and
        // both matrices stay at identity.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio: it scales until one side fits and centres along the
        // other.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only uniform scales and translations go into suppMatrix, so its x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image from being dragged away from the view's edges, then draws it.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // rect becomes the image's bounds in the view under the combined matrix.
            drawMatrix.mapRect(rect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = boundDelta(rect.left, rect.right, viewWidth);
            float dy = boundDelta(rect.top, rect.bottom, viewHeight);
            if (dx != 0 || dy != 0) {
                // The correction goes into suppMatrix so it persists into the next gesture, and
                // drawMatrix is rebuilt to include it.
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(suppMatrix);
            }
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * The shift that centres an image smaller than the view, or closes a gap at an edge of a
     * larger one.
     */
    private float boundDelta(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // A 600-pixel image from 100 to 700 in a 1000-pixel view gets 200 - 100 = 100, moving
            // it to 200..800.
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            // A gap before the start of a larger image closes: a start of 50 gives -50.
            return -start;
        }
        if (end < size) {
            // A gap after the end closes: an end of 900 in 1000 gives 100.
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            // A zoomed image takes the drag; at 1x the parent may page.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector comes first in the expression so that || never skips it; both
        // detectors see every event.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled;
    }
}
