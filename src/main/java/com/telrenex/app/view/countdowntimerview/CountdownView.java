/*
 * Draws a countdown as text and keeps it current with a self-reposting Runnable. start fixes an
 * end instant on the elapsed-realtime clock, and each tick recomputes the time left from that
 * instant rather than subtracting the delay, so late ticks never add up to drift. onMeasure,
 * onDraw and the relayout check all format the same remaining value. Ticks stop at zero, on
 * detach, or when a new start replaces them, and resume on reattach while the countdown is
 * unfinished.
 */
package com.telrenex.app.view.countdowntimerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Shows the time left before an event as "HH:MM:SS" ("N天HH:MM:SS" from one day up) and counts
 * it down by itself until it reaches 00:00:00. Starting it again, as the list adapters do every
 * second with their own remaining time, simply restarts it from the new value.
 */
public class CountdownView extends View {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An instant on SystemClock.elapsedRealtime, which keeps counting through sleep and ignores
     * wall-clock changes.
     */
    private long endTime;
    private long remaining;
    private boolean showMillisecond;
    /**
     * True while ticks should run. It stays true across a detach so onAttachedToWindow can resume
     * the ticks.
     */
    private boolean running;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero so a tick that runs late never shows a negative time.
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            requestLayoutIfWider();
            invalidate();
            if (remaining > 0) {
                // Tenths change every 100 ms, so that mode ticks ten times as often.
                postDelayed(this, showMillisecond ? 100 : 1000);
            } else {
                running = false;
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFFFE6D2C);
    }

    /**
     * Counts down from millis.
     *
     * @param showMillisecond also show tenths of a second ("HH:MM:SS.s")
     */
    public void start(long millis, boolean showMillisecond) {
        // Drops any pending tick first, so repeated calls never leave two chains of ticks running.
        removeCallbacks(tickTask);
        this.showMillisecond = showMillisecond;
        endTime = SystemClock.elapsedRealtime() + millis;
        // Zero or negative input shows 00:00:00 at once and posts no tick.
        remaining = Math.max(0, millis);
        running = remaining > 0;
        requestLayoutIfWider();
        invalidate();
        if (running) {
            postDelayed(tickTask, showMillisecond ? 100 : 1000);
        }
    }

    public void startCountdown(long millis, boolean showMillisecond) {
        start(millis, showMillisecond);
    }

    private String formatTime() {
        // For example, 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s, drawn as "1天01:01:01". Hours
        // take the remainder after whole days, so they stay below 24.
        long days = remaining / DAY;
        long hours = remaining % DAY / (60 * 60 * 1000L);
        long minutes = remaining % (60 * 60 * 1000L) / (60 * 1000L);
        long seconds = remaining % (60 * 1000L) / 1000L;
        String text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        if (showMillisecond) {
            // The tenth is the hundreds digit of the millisecond part, so 1,234 ms shows
            // "00:00:01.2".
            text += "." + (remaining % 1000L / 100L);
        }
        return days > 0 ? days + "天" + text : text;
    }

    private int measuredTextWidth() {
        // Width of the current text plus horizontal padding. It serves both as the desired
        // measured width and as the threshold for a relayout.
        return (int) Math.ceil(textPaint.measureText(formatTime())) + getPaddingLeft() + getPaddingRight();
    }

    /**
     * Only ever asks for more room: a shorter text keeps the wider size until something else
     * triggers a layout.
     */
    private void requestLayoutIfWider() {
        // Only the day prefix changes the width, so a relayout is rarely needed.
        if (getLayoutParams() != null && getWidth() > 0 && measuredTextWidth() > getWidth()) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // One line of text from ascent to descent, plus vertical padding.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(measuredTextWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Places the baseline so the text's ascent-to-descent box is centred in the content area.
        float baseline = getPaddingTop() + contentHeight / 2f - (metrics.descent + metrics.ascent) / 2f;
        canvas.drawText(formatTime(), getPaddingLeft(), baseline, textPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tick recomputes from endTime, so time spent detached is counted. If the end passed
        // meanwhile, the first tick shows zero and clears running.
        if (running) {
            removeCallbacks(tickTask);
            post(tickTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking while off screen; running is left unchanged for the reattach.
        removeCallbacks(tickTask);
        super.onDetachedFromWindow();
    }
}
