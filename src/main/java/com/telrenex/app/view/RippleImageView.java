/*
 * Plays a tap ripple over the image. startRipple works out a radius that reaches the farthest
 * corner. A 500 ms ValueAnimator then grows rippleRadius from 0 to that radius and lowers the
 * paint alpha, invalidating on each frame. onDraw reads those fields and draws the circle over the
 * image while rippling is true. A new ripple or detaching from the window cancels the running
 * animator, and its end listener clears rippling.
 */
package com.telrenex.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * ImageView that can play a ripple: a filled circle spreading from a point until it covers the
 * view, fading out as it goes. Without a ripple running it is a plain ImageView.
 */
public class RippleImageView extends ImageView {

    private static final long RIPPLE_DURATION = 500;

    private Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleColor = 0xFFCCCCCC;
    /**
     * Opacity at the start of a ripple; by the end it has fallen linearly to half this value.
     */
    private int rippleAlpha = 255;

    /**
     * Centre and current radius, written by startRipple and the update listener and read by
     * onDraw.
     */
    private float rippleX;
    private float rippleY;
    private float rippleRadius;
    /**
     * True from startRipple until the animator's end listener runs, which also happens on cancel.
     */
    private boolean rippling;
    private ValueAnimator rippleAnimator;

    public RippleImageView(Context context) {
        super(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param color the ripple colour
     * @param alpha the ripple's starting opacity, 0 to 255
     */
    public void setRippleColor(int color, int alpha) {
        this.rippleColor = color;
        this.rippleAlpha = alpha;
    }

    /**
     * Starts a ripple centred at (x, y) in this view's coordinates.
     */
    public void startRipple(int x, int y) {
        if (rippleAnimator != null) {
            // This must come before rippling is set below: cancelling fires the old animator's end
            // listener, which sets rippling to false and would hide the new ripple.
            rippleAnimator.cancel();
        }
        rippleX = x;
        rippleY = y;
        // The radius that reaches the farthest corner from the centre.
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        // Example: a 200 x 100 view tapped at (50, 20) gives dx = 150, dy = 80 and maxRadius =
        // sqrt(22500 + 6400) = 170.
        final float maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
        rippling = true;
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.setInterpolator(new DecelerateInterpolator());
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Already passed through the interpolator, so the radius grows fast at first and
                // slows near the corners.
                float fraction = (Float) animation.getAnimatedValue();
                rippleRadius = maxRadius * fraction;
                // The colour is set each frame so setRippleColor takes effect mid-ripple; setColor
                // also replaces the alpha, so setAlpha must follow it.
                ripplePaint.setColor(rippleColor);
                // Example: rippleAlpha 255 gives 255 at fraction 0 and (int) 127.5 = 127 at
                // fraction 1.
                ripplePaint.setAlpha((int) (rippleAlpha * (1f - fraction * 0.5f)));
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rippling = false;
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the ripple covers it.
        super.onDraw(canvas);
        if (rippling) {
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rippleAnimator != null) {
            // Stops callbacks from invalidating a detached view; the end listener still runs and
            // clears rippling.
            rippleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
