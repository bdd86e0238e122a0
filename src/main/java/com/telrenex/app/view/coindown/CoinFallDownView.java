/*
 * Draws a short falling-coin animation entirely in onDraw, driven by one ValueAnimator. init gives
 * each coin, once per view, a random column, a stacking row and a staggered start.
 * onAttachedToWindow starts the animator a single time. Every update stores progress and redraws,
 * and onDraw turns that progress into each coin's height. The per-coin arrays and progress are the
 * only state shared between the animator callbacks and drawing, and the listener must be set
 * before the animator ends to be told.
 */
package com.telrenex.app.view.coindown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * The splash animation: gold coins drop from above the top edge, one after another, and come to
 * rest in a pile along the bottom. The animation starts when the view is attached to its window
 * and lasts about two seconds; when the last coin has landed the AnimListener is told.
 */
public class CoinFallDownView extends View {

    private static final int COIN_COUNT = 15;
    private static final long DURATION = 2000;
    /** Each coin falls during this fraction of the whole animation; the starts are staggered. */
    private static final float FALL_FRACTION = 0.4f;

    /**
     * Called once, from onAnimationEnd; while it is null nobody is told.
     */
    private AnimListener animListener;
    private ValueAnimator animator;
    /**
     * Animator value running from 0 to 1; onDraw derives every coin's position from it alone.
     */
    private float progress;
    /**
     * Stays true once the animation has started, so detaching and reattaching the view never
     * replays it.
     */
    private boolean started;

    /** Per coin: horizontal position (fraction of the width), start delay, resting row. */
    private float[] coinX = new float[COIN_COUNT];
    private float[] coinDelay = new float[COIN_COUNT];
    private int[] coinRow = new int[COIN_COUNT];

    private Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CoinFallDownView(Context context) {
        super(context);
        init();
    }

    public CoinFallDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoinFallDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        coinPaint.setColor(0xFFFFC83D);
        coinPaint.setStyle(Paint.Style.FILL);
        edgePaint.setColor(0xFFE39B12);
        edgePaint.setStyle(Paint.Style.STROKE);
        signPaint.setColor(0xFFE39B12);
        signPaint.setTextAlign(Paint.Align.CENTER);
        signPaint.setFakeBoldText(true);

        Random random = new Random();
        // Five columns centred at 0.1, 0.3, 0.5, 0.7 and 0.9 of the width. With a radius of at
        // most width/12, a coin is at most width/6 across, which is narrower than a width/5
        // column, so coins in neighbouring columns never touch.
        int columns = 5;
        int[] columnHeights = new int[columns];
        for (int i = 0; i < COIN_COUNT; i++) {
            int column = random.nextInt(columns);
            coinX[i] = (column + 0.5f) / columns;
            // A coin lands on the coins already in its column.
            coinRow[i] = columnHeights[column]++;
            // Starts are spread evenly from 0 to 0.6, so the last coin lands exactly at progress
            // 1. For example, coin 7 starts at 0.6*7/14 = 0.3 and falls until 0.7.
            coinDelay[i] = (1f - FALL_FRACTION) * i / (COIN_COUNT - 1);
        }
    }

    /**
     * Sets the listener told when the animation has finished.
     */
    public void setAnimLisener(AnimListener listener) {
        this.animListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            startAnimation();
        }
    }

    private void startAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Draws the final frame even if the last update stopped short of 1, so every coin
                // ends at rest.
                progress = 1f;
                invalidate();
                if (animListener != null) {
                    animListener.onAnimationFinished(CoinFallDownView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is zero and the radius would be zero, so nothing is
        // drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // For a 1080 by 1920 view the radius is 90, so coins rest with their centres at the height
        // minus 90, 198, 306 and so on as the rows rise.
        float radius = Math.min(width / 12f, height / 12f);
        edgePaint.setStrokeWidth(radius * 0.15f);
        signPaint.setTextSize(radius * 1.1f);
        for (int i = 0; i < COIN_COUNT; i++) {
            // The coin's own progress is negative before its start, so it is skipped, and above 1
            // after it has landed, which is clamped next. For example, coin 7 at progress 0.5 gets
            // (0.5-0.3)/0.4 = 0.5.
            float local = (progress - coinDelay[i]) / FALL_FRACTION;
            if (local <= 0f) {
                continue;
            }
            local = Math.min(1f, local);
            float cx = coinX[i] * width;
            // Coins stack from the bottom edge, slightly overlapping.
            float restY = height - radius - coinRow[i] * radius * 1.2f;
            // Starts one radius above the top, so the coin enters fully hidden. At a local value
            // of 0.5 it has covered a quarter of the way down.
            float startY = -radius;
            // Falls with constant acceleration: the distance grows with the square of the time.
            float cy = startY + (restY - startY) * local * local;
            canvas.drawCircle(cx, cy, radius, coinPaint);
            canvas.drawCircle(cx, cy, radius * 0.85f, edgePaint);
            // Subtracting half of descent plus ascent puts the sign's vertical middle at cy,
            // because ascent is negative.
            canvas.drawText("¥", cx, cy - (signPaint.descent() + signPaint.ascent()) / 2f, signPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Only the redraws stop; the animation runs on and still tells the listener.
            animator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    public interface AnimListener {
        /**
         * Receives this view as its argument.
         */
        void onAnimationFinished(View view);
    }
}
