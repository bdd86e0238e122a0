/*
 * Lays out a fixed-height header TextView above a full-size content child, both shifted down by
 * pullDistance, which is the only value the layout reads. dispatchTouchEvent turns downward finger
 * moves into pullDistance while the content is at its top, cancelling the child's gesture once a
 * pull starts. On release it either animates pullDistance back to 0 or holds it at the header
 * height and calls the refresh listener. A small state machine gates touches. INIT and
 * RELEASE_TO_REFRESH follow the finger during a pull. REFRESHING and DONE ignore pulls until
 * finishRefresh has animated the header shut, when the animation returns the state to INIT.
 */
package com.telrenex.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Pull-down refresh around one scrolling child (a ListView). When the child is at its top, pulling
 * down opens a header above it; while it is pulled, sideways finger moves are reported to the
 * OnHorizontalDragListener with the finger's x. Let go past the header's height, the header stays
 * open showing "正在刷新..." and the OnRefreshListener's onRefresh and then onLoadMore are called;
 * finishRefresh closes it again and hides the ripple view set with setRippleView. Let go earlier,
 * it just closes.
 */
public class PullToRefreshLayout extends ViewGroup {

    private static final int STATE_INIT = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    /**
     * Set by finishRefresh. It blocks pulls until the closing animation reaches 0.
     */
    private static final int STATE_DONE = 3;

    /** The finger moves this many times further than the header opens. */
    private static final float PULL_RATIO = 2f;
    /**
     * Duration in milliseconds of every open or close animation.
     */
    private static final long SCROLL_BACK_DURATION = 250;

    private TextView headerView;
    private int headerHeight;
    /**
     * How far the header is open, in pixels. onLayout shifts every child down by this amount.
     */
    private float pullDistance;
    private int state = STATE_INIT;

    /**
     * The y of the previous touch event, so each move adds only its own step.
     */
    private float lastY;
    /**
     * True from the first move that opens the header until the finger lifts; while true, the child
     * has been sent a cancel.
     */
    private boolean pulling;

    private OnRefreshListener refreshListener;
    private OnHorizontalDragListener horizontalDragListener;
    private View rippleView;
    private ValueAnimator scrollAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerView.setTextColor(Color.GRAY);
        headerView.setText("下拉刷新");
        // The header is added at index 0, so children added afterwards come after it and the last
        // one is taken as the content.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnHorizontalDragListener(OnHorizontalDragListener listener) {
        this.horizontalDragListener = listener;
    }

    /**
     * The view that plays the refresh ripple; it is hidden again when the refresh finishes.
     */
    public void setRippleView(View rippleView) {
        this.rippleView = rippleView;
    }

    /**
     * Ends a refresh: the header says how it went and closes.
     *
     * @param result 0 for success, anything else for failure
     */
    public void finishRefresh(int result) {
        // The text is set before the close animation starts, so it stays visible while the header
        // closes, and is reset when the header reaches 0.
        headerView.setText(result == 0 ? "刷新成功" : "刷新失败");
        state = STATE_DONE;
        if (rippleView != null) {
            rippleView.setVisibility(View.GONE);
        }
        scrollTo(0);
    }

    /** The child that scrolls: the last child, after the header. */
    private View getContentView() {
        // With only the header present there is no content, and null makes canContentScrollUp
        // false, so pulls are allowed.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private boolean canContentScrollUp() {
        View content = getContentView();
        // canScrollVertically(-1) is true when the content can still scroll toward its top, so a
        // pull starts only once it is at the very top.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // Every child, header and content alike, is forced to the full width. The header
                // gets its fixed height, and the content gets the layout's whole height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For example, with headerHeight 120 px at density 2 and pullDistance 30, the header sits
        // at -90..30 and the content starts at 30. At 0 the header is entirely above the top edge.
        int offset = (int) pullDistance;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                child.layout(0, offset - headerHeight, width, offset);
            } else {
                child.layout(0, offset, width, offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                // A running close animation stops when the finger lands, so the finger takes over
                // from the current position. During a refresh or a finish the animation is left
                // running.
                if (scrollAnimator != null && state != STATE_REFRESHING && state != STATE_DONE) {
                    scrollAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is updated even when the move is ignored below, so a pull that starts
                // later does not jump by the distance already moved.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state == STATE_REFRESHING || state == STATE_DONE) {
                    break;
                }
                // A pull continues while the header is open in either direction, but starts only
                // with a downward move when the content cannot scroll up.
                if (pullDistance > 0 || (dy > 0 && !canContentScrollUp())) {
                    // Each move adds half the finger's step. For example, 40 px down opens the
                    // header 20 px. Moving back up closes it, but never below 0.
                    pullDistance = Math.max(0, pullDistance + dy / PULL_RATIO);
                    if (!pulling) {
                        pulling = true;
                        // The list stops handling this gesture; it would scroll along otherwise.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The cancel is sent through super, so it reaches the children without
                        // coming back into this method's pull logic.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The threshold is the full header height. For example, at 120 px, a pull of
                    // 119 px closes on release, while 120 px refreshes.
                    state = pullDistance >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_INIT;
                    headerView.setText(state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                    if (horizontalDragListener != null && pullDistance > 0) {
                        horizontalDragListener.onHorizontalDrag(ev.getX());
                    }
                    requestLayout();
                    // Returning true keeps the move from the child, so the list does not scroll
                    // while the header opens.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a pull is handled here. Ordinary taps and scrolls
                // fall through to the children.
                if (pulling) {
                    pulling = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        state = STATE_REFRESHING;
                        headerView.setText("正在刷新...");
                        // The header animates to exactly its own height and stays open there until
                        // finishRefresh.
                        scrollTo(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                            // Both callbacks are always called together, in this order, on the
                            // same release.
                            refreshListener.onLoadMore();
                        }
                    } else {
                        scrollTo(0);
                    }
                    return true;
                }
                break;
        }
        // Moves that are not part of a pull, and all other actions, go to the children as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Animates the header open to the given height.
     */
    private void scrollTo(final float target) {
        if (scrollAnimator != null) {
            // Cancelling first means only the newest target animates, so two animations never
            // write pullDistance at once.
            scrollAnimator.cancel();
        }
        // The animation starts from the current pullDistance, so it continues from wherever the
        // finger or a cancelled animation left the header.
        scrollAnimator = ValueAnimator.ofFloat(pullDistance, target);
        scrollAnimator.setDuration(SCROLL_BACK_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                // Only a close that follows finishRefresh returns the state to INIT and resets the
                // text. A plain close after an early release leaves them unchanged.
                if (target == 0 && pullDistance <= 0 && state == STATE_DONE) {
                    state = STATE_INIT;
                    headerView.setText("下拉刷新");
                }
                requestLayout();
            }
        });
        scrollAnimator.start();
    }

    /**
     * Hears the pull. onRefresh comes first when a pull is let go past the header, then
     * onLoadMore.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Hears sideways finger moves while the layout is pulled down.
     */
    public interface OnHorizontalDragListener {
        /**
         * @param offsetLeft the finger's distance from the layout's left edge, in pixels
         */
        void onHorizontalDrag(float offsetLeft);
    }
}
