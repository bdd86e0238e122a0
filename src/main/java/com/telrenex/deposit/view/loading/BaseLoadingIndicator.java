/*
 * Runs a subclass's animation as a Drawable. start() builds the animators once through
 * createAnimators, attaches the update listeners registered with addUpdateListener and starts
 * them. draw(Canvas) shifts the canvas to the bounds and hands it, with the shared paint, to the
 * subclass. stop() ends the animators and strips their listeners, which is why start() attaches
 * them again each time. Alpha and colour filter act on the shared paint.
 */
package com.telrenex.deposit.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the loading animations: a Drawable that a subclass paints in draw(Canvas, Paint) from
 * values its animators (from createAnimators) keep changing. start() runs the animators, each
 * frame redraws the drawable, stop() ends them. Set it on an ImageView or as a background.
 */
public abstract class BaseLoadingIndicator extends Drawable implements Animatable {

    private Paint paint = new Paint();
    private ArrayList<ValueAnimator> animators;
    /**
     * One listener per animator, kept apart from the animators because stop() removes them all and
     * start() must put them back.
     */
    private Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * Kept here so getAlpha returns what was set, 255 until then.
     */
    private int alpha = 255;

    public BaseLoadingIndicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Paints one frame into the drawable's bounds, which start at (0, 0).
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * The animators that drive the frames; they are made once, on the first start().
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // save and restore undo the translate, so the caller's canvas is left as it was.
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        draw(canvas, paint);
        canvas.restore();
    }

    @Override
    public void start() {
        // Must come before isStarted, which walks animators and would fail on null;
        // createAnimators therefore must not return null.
        ensureAnimators();
        // A second start() while any animator is started does nothing, so listeners are not
        // attached twice.
        if (isStarted()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        // Draws the first frame at once rather than waiting for an update.
        invalidateSelf();
    }

    @Override
    public void stop() {
        // A stop() before any start() finds no animators and does nothing.
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                // Removes every update listener before end(), so the final value that end() jumps
                // to triggers no redraw through them.
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only called after ensureAnimators, since animators is null until the first start().
     */
    private boolean isStarted() {
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    private void ensureAnimators() {
        if (animators == null) {
            animators = createAnimators();
        }
    }

    /**
     * Registers the frame listener of an animator made in createAnimators; it is attached while
     * the animation runs.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        // Keyed by animator, so a second call for the same animator replaces the first; a listener
        // added while running is attached only at the next start after a stop.
        updateListeners.put(animator, updateListener);
    }

    /**
     * Asks for a redraw; the animators call this on every frame.
     */
    public void postInvalidate() {
        // invalidateSelf reaches a view only once the drawable has a callback, i.e. is set on an
        // ImageView or as a background; otherwise the call does nothing.
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever alpha is set.
        return PixelFormat.TRANSLUCENT;
    }
}
