// Replaces Android-PullToRefresh (com.handmark.pulltorefresh.library, a customised fork), not served here: the pull-to-refresh container.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.CoinLoadingLayout;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Wraps a scrollable view T. A header sits above it and a footer below it, both out of sight.
 * When T is at its start (or end) a drag in that direction pulls the header (footer) into view;
 * letting go past the header's height starts the refresh and calls the listener, letting go
 * earlier springs back. onRefreshComplete() hides the header again.
 *
 * The header is CoinLoadingLayout (the coin animation), the footer FlipLoadingLayout (the flipping arrow).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** A pull moves the content half as far as the finger. */
    static final float FRICTION = 2.0f;

    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, so pulling cannot be switched
     * off or left to code alone in this stub.
     */
    public enum Mode {
        /** Pull down at the top to refresh. */
        PULL_FROM_START,
        /** Pull up at the bottom to refresh (load more). */
        PULL_FROM_END,
        /** Both ends. */
        BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * The library also has MANUAL_REFRESHING and OVERSCROLLING states, which this stub lacks.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate calls for a pull at the start and a pull at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;

    private Mode mMode = Mode.PULL_FROM_START;
    /** The end being pulled (PULL_FROM_START or PULL_FROM_END). */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private boolean mShowViewWhileRefreshing = true;
    private boolean mOverScrollEnabled = true;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;
    private float mLastMotionX;

    private SmoothScrollRunnable mCurrentSmoothScroll;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mRefreshableView = createRefreshableView(context, attrs);
        // The inner view is built from the same attributes; it keeps neither the outer view's id
        // nor its visibility.
        mRefreshableView.setVisibility(View.VISIBLE);

        // With an empty attribute list nothing from the layout XML is read, so ptrMode and the
        // other ptr attributes have no effect here, whereas the library reads them from its
        // PullToRefresh styleable and applies them in the constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        mHeaderLayout = new CoinLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
        mFooterLayout = new FlipLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
        a.recycle();

        addViewInternal(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mHeaderLayout.getContentSize()));
        addViewInternal(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addViewInternal(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mFooterLayout.getContentSize()));
        updateUIForMode();
    }

    /** Creates the view that scrolls inside this one. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very start, so a pull may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end, so a pull may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Children given in a layout file go into the refreshable view (a ScrollView takes its
     * content that way).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    private void updateUIForMode() {
        mHeaderLayout.setVisibility(mMode.showHeader() ? View.VISIBLE : View.GONE);
        mFooterLayout.setVisibility(mMode.showFooter() ? View.VISIBLE : View.GONE);
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Whether the header (footer) stays in view while the refresh runs. */
    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    /** Whether a fling past the end of the content shows a glimpse of the header (footer). */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    /** The labels of the header and the footer, set together. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeaderLayout.setPullLabel(pullLabel);
                mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeaderLayout.setRefreshingLabel(refreshingLabel);
                mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeaderLayout.setReleaseLabel(releaseLabel);
                mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    private boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Ends the refresh: the header (footer) goes back out of sight. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            mRefreshableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            mRefreshableView.measure(widthMeasureSpec, heightMeasureSpec);
            width = mRefreshableView.getMeasuredWidth();
        }
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            mRefreshableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            height = mRefreshableView.getMeasuredHeight();
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeaderLayout.measure(exactWidth, MeasureSpec.makeMeasureSpec(mHeaderLayout.getContentSize(), MeasureSpec.EXACTLY));
        mFooterLayout.measure(exactWidth, MeasureSpec.makeMeasureSpec(mFooterLayout.getContentSize(), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /** The header lies just above the top edge, the footer just below the bottom edge. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mHeaderLayout.layout(0, -mHeaderLayout.getContentSize(), width, 0);
        mRefreshableView.layout(0, 0, width, height);
        mFooterLayout.layout(0, height, width, height + mFooterLayout.getContentSize());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, the content does not scroll.
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    float y = event.getY();
                    float diff = y - mLastMotionY;
                    float absDiff = Math.abs(diff);
                    if (absDiff > mTouchSlop && absDiff > Math.abs(event.getX() - mLastMotionX)) {
                        if (mMode.showHeader() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_START;
                        } else if (mMode.showFooter() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mCurrentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are always eaten while refreshing, whereas the library does so only while
        // scrolling during a refresh is off, which is its default, and offers
        // setScrollingWhileRefreshingEnabled to change it.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isReadyForPull() {
        return (mMode.showHeader() && isReadyForPullStart()) || (mMode.showFooter() && isReadyForPullEnd());
    }

    /** Moves the header (footer) with the finger and switches between pull and release. */
    private void pullEvent() {
        int newScrollValue;
        int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mFooterLayout.getContentSize();
        } else {
            newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = mHeaderLayout.getContentSize();
        }
        setHeaderScroll(newScrollValue);

        if (newScrollValue != 0) {
            float scale = Math.abs(newScrollValue) / (float) itemDimension;
            currentLayout().onPull(scale);
            if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                mFooterLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
                // Only the layout at the pulled end shows the refreshing look, whereas the library
                // calls refreshing() on every layout the mode shows.
                currentLayout().refreshing();
                if (mShowViewWhileRefreshing) {
                    smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize()
                            : -mHeaderLayout.getContentSize());
                } else {
                    smoothScrollTo(0);
                }
                // The listener is called at once, while the scroll is only posted, whereas the
                // library, when the view stays shown, calls it only after the smooth scroll has
                // finished.
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * Called by the refreshable view when it scrolls past its edge. A fling (not a touch) past
     * the start or end shows that much of the header or footer, which then springs back.
     */
    final void onRefreshableViewOverScrolled(int deltaY, int scrollY, int scrollRange, boolean isTouchEvent) {
        // The library's over-scroll helper also needs the inner view's over-scroll mode to allow
        // it, ignores small overshoots and holds the glimpse in an OVERSCROLLING state until the
        // view is back in range, whereas this stub shows any overshoot and starts the spring-back
        // at once.
        if (!mOverScrollEnabled || isTouchEvent || mState != State.RESET) {
            return;
        }
        int newScrollY = scrollY + deltaY;
        if (newScrollY < 0 && mMode.showHeader()) {
            setHeaderScroll(newScrollY);
            smoothScrollTo(0);
        } else if (newScrollY > scrollRange && mMode.showFooter()) {
            setHeaderScroll(newScrollY - scrollRange);
            smoothScrollTo(0);
        }
    }

    private void setHeaderScroll(int value) {
        int maximumPullScroll = Math.round(getHeight() / FRICTION);
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        scrollTo(0, value);
    }

    private void smoothScrollTo(int newScrollValue) {
        if (mCurrentSmoothScroll != null) {
            mCurrentSmoothScroll.stop();
            mCurrentSmoothScroll = null;
        }
        if (getScrollY() != newScrollValue) {
            mCurrentSmoothScroll = new SmoothScrollRunnable(getScrollY(), newScrollValue);
            post(mCurrentSmoothScroll);
        }
    }

    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator interpolator = new DecelerateInterpolator();
        private final int scrollFromY;
        private final int scrollToY;
        private boolean continueRunning = true;
        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY) {
            scrollFromY = fromY;
            scrollToY = toY;
        }

        @Override
        public void run() {
            int currentY;
            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
                currentY = scrollFromY;
            } else {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float progress = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
                currentY = scrollFromY - Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(progress));
            }
            setHeaderScroll(currentY);
            if (continueRunning && currentY != scrollToY) {
                // Frames here are spaced by a 16 ms postDelayed, whereas the library posts each
                // step for the next animation frame.
                postDelayed(this, 16);
            }
        }

        void stop() {
            continueRunning = false;
            removeCallbacks(this);
        }
    }
}
