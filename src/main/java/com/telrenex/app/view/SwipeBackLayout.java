/*
 * Closes the whole screen with a swipe to the right. onInterceptTouchEvent watches each gesture on
 * the content and takes it over once the finger has gone right past the touch slop more than it
 * has gone vertically. onTouchEvent then scrolls this layout by the finger's movement, keeping
 * scrollX at or below 0 so the content only moves right. On release, slideOut or slideBack starts
 * an android.widget.Scroller, and computeScroll moves the layout one step per frame. When a
 * slide-out ends, the activity is finished. Raw screen coordinates are used throughout because
 * scrolling moves the view under the finger.
 */
package com.telrenex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Swipe-to-close for a whole screen. attachToActivity puts the activity's window content inside
 * this layout; a mainly horizontal drag to the right then moves the screen with the finger, and
 * letting go past half the width slides it out and finishes the activity, otherwise it slides
 * back. disableSlidingFinish turns the gesture off.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Length of the slide-out and slide-back animations in milliseconds.
     */
    private static final int SCROLL_DURATION = 300;

    /**
     * Null until attachToActivity; while it is null both touch methods pass events on unchanged.
     */
    private Activity activity;
    private boolean slidingEnabled = true;
    /**
     * Platform distance in pixels that a finger must travel before a move counts as a swipe.
     */
    private int touchSlop;
    /**
     * This is android.widget.Scroller, not the Scroller class in this package.
     */
    private Scroller scroller;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Set only by slideOut, so computeScroll finishes the activity after a slide-out and never
     * after a slide-back.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Moves the activity's window content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        slidingEnabled = true;
        // Already in a view tree: only the activity binding and the enabled flag are renewed, and
        // nothing is moved a second time.
        if (getParent() != null) {
            return;
        }
        // The content gets the window background, so the screen below shows through only where
        // the content has been swiped away.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // 0 when the theme gives no window background; the content then keeps its own.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the whole window content; it must be removed from
        // the decor before addView, because a view can have only one parent.
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        decor.addView(this);
    }

    /**
     * Turns the swipe-to-close gesture off.
     */
    public void disableSlidingFinish() {
        slidingEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || activity == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The start of every gesture resets dragging, so each new touch is judged on its
                // own.
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // A rightward drag that is more sideways than vertical becomes a swipe.
                if (dx > touchSlop && Math.abs(dy) < dx) {
                    // Example with a touch slop of 16: dx 30 and dy 10 start a swipe, while dx 30
                    // and dy 40 leave the gesture to the children.
                    dragging = true;
                    lastX = ev.getRawX();
                    // Returning true takes over the gesture: the children get ACTION_CANCEL and
                    // the rest of the moves come to onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled || activity == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the rest of the
                // gesture coming here.
                downX = lastX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float dx = x - downX;
                // The same swipe test as in onInterceptTouchEvent, for gestures that come here
                // directly.
                if (!dragging && dx > touchSlop && Math.abs(event.getRawY() - downY) < dx) {
                    dragging = true;
                }
                if (dragging) {
                    // The content follows the finger but never moves left of its place.
                    int newScroll = (int) Math.min(0, getScrollX() - (x - lastX));
                    // Example: with scrollX -100, a 20 px move right gives min(0, -120) = -120; a
                    // 150 px move left gives min(0, 50) = 0, the content's own place.
                    scrollTo(newScroll, 0);
                }
                // Updated on every move, so each drag step is only the distance since the previous
                // event.
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: with a width of 1080, a release at scrollX -540 or further slides
                    // out; a release at -539 slides back.
                    if (-getScrollX() >= getWidth() / 2) {
                        slideOut();
                    } else {
                        slideBack();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void slideOut() {
        finishing = true;
        // The part of the width still on screen. Example: width 1080 and scrollX -300 give delta
        // 780, and the slide ends at -300 - 779 = -1079.
        int delta = getWidth() + getScrollX();
        scroller.startScroll(getScrollX(), 0, -delta + 1, 0, SCROLL_DURATION);
        // The invalidate leads to a draw, and the draw calls computeScroll, which keeps the
        // animation going.
        postInvalidate();
    }

    private void slideBack() {
        // Scrolls from the current offset back to 0, the content's own place.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, SCROLL_DURATION);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // On its last step computeScrollOffset still returns true and marks the scroller finished,
        // so the finish check below sees it exactly once.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && finishing) {
                finishing = false;
                activity.finish();
                // No window animation, since the content has already slid off screen.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
