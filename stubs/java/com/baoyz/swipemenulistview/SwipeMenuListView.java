// Replaces SwipeMenuListView (com.baoyz.swipemenulistview, a customised fork with pull-to-refresh and load-more), not served here: the list view.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView whose rows show a menu when swiped to the left (the menu comes from the
 * SwipeMenuCreator, a tap on an item calls the OnMenuItemClickListener with the row's adapter
 * position). A pull down past the header at the top calls the OnRefreshListener until
 * onRefreshComplete(); reaching the last row calls the OnLoadListener until onLoadComplete(),
 * unless setResultSize said the last page was shorter than a full page.
 */
public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /** A tap that only closed an open menu: the rest of the gesture is eaten. */
    private static final int TOUCH_STATE_CLOSING = 3;

    private static final int HEADER_NONE = 0;
    private static final int HEADER_PULL = 1;
    private static final int HEADER_RELEASE = 2;
    private static final int HEADER_REFRESHING = 3;

    /** The header moves half as far as the finger. */
    private static final float RATIO = 2f;

    /** A page holds this many rows; a shorter page is the last one. */
    private static final int PAGE_SIZE = 10;

    private final int swipeSlopX;
    private final int swipeSlopY;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadListener mOnLoadListener;

    private int mTouchState = TOUCH_STATE_NONE;
    private int mTouchPosition = INVALID_POSITION;
    private SwipeMenuLayout mTouchView;
    private float mDownX;
    private float mDownY;

    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    private final int mHeaderHeight;
    private int mHeaderState = HEADER_NONE;
    private boolean mHeaderRecorded;
    private float mHeaderStartY;

    private final TextView mFooterText;
    private final ProgressBar mFooterProgress;
    private boolean mLoading;
    private boolean mLoadFull;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeSlopX = dp(3);
        swipeSlopY = dp(5);
        mHeaderHeight = dp(50);

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setIndeterminate(true);
        mHeaderProgress.setVisibility(View.GONE);
        mHeader.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setPadding(dp(8), 0, 0, 0);
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderHeight));
        addHeaderView(mHeader, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setIndeterminate(true);
        mFooterProgress.setVisibility(View.GONE);
        footer.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterText.setPadding(dp(8), 0, 0, 0);
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(44)));
        addFooterView(footer, null, false);

        refreshHeader();
        refreshFooter();
        setOnScrollListener(this);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter, this));
    }

    void createMenu(SwipeMenu menu) {
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
    }

    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), menu, index);
        }
        row.smoothCloseMenu();
    }

    /** Ends the refresh: the header goes back out of sight. */
    public void onRefreshComplete() {
        mHeaderState = HEADER_NONE;
        refreshHeader();
    }

    /** Ends the load: reaching the last row may load again. */
    public void onLoadComplete() {
        mLoading = false;
        refreshFooter();
    }

    /**
     * The number of rows the last page brought. Fewer than a full page (none included) means
     * there is nothing more to load.
     */
    public void setResultSize(int resultSize) {
        mLoadFull = resultSize < PAGE_SIZE;
        refreshFooter();
    }

    private void refreshHeader() {
        switch (mHeaderState) {
            case HEADER_NONE:
                mHeader.setPadding(0, -mHeaderHeight, 0, 0);
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("下拉刷新");
                break;
            case HEADER_PULL:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("下拉刷新");
                break;
            case HEADER_RELEASE:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText("松开刷新");
                break;
            case HEADER_REFRESHING:
                mHeader.setPadding(0, 0, 0, 0);
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderText.setText("正在刷新...");
                break;
        }
    }

    private void refreshFooter() {
        if (mLoadFull) {
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("已加载全部");
        } else if (mLoading) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("加载更多");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            loadIfAtEnd();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void loadIfAtEnd() {
        if (mOnLoadListener != null && !mLoading && !mLoadFull && mHeaderState != HEADER_REFRESHING
                && getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            mLoading = true;
            refreshFooter();
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean handled = super.onInterceptTouchEvent(ev);
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
                View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
                if (mTouchView != null && mTouchView.isOpen()
                        && (view != mTouchView || !mTouchView.isInMenu(mDownX))) {
                    // A touch anywhere but on the open menu closes it and does nothing else.
                    mTouchView.smoothCloseMenu();
                    mTouchView = null;
                    mTouchState = TOUCH_STATE_CLOSING;
                    return true;
                }
                mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                if (mTouchView != null) {
                    mTouchView.onSwipe(ev);
                }
                return handled;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE && isHorizontalSwipe(ev)) {
                    mTouchState = TOUCH_STATE_X;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return mTouchView != null && dx > swipeSlopX && dx > dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_STATE_CLOSING) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0 && mHeaderState != HEADER_REFRESHING) {
                    mHeaderRecorded = true;
                    mHeaderStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE) {
                    if (isHorizontalSwipe(ev)) {
                        mTouchState = TOUCH_STATE_X;
                        cancelListTouch(ev);
                    } else if (Math.abs(ev.getY() - mDownY) > swipeSlopY) {
                        mTouchState = TOUCH_STATE_Y;
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.onSwipe(ev);
                    return true;
                }
                if (mHeaderRecorded) {
                    pullHeader(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchView.onSwipe(ev);
                    mTouchState = TOUCH_STATE_NONE;
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                if (mHeaderRecorded) {
                    mHeaderRecorded = false;
                    releaseHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Stops the list's own tap and scroll tracking once a swipe takes over. */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void pullHeader(float y) {
        if (mHeaderState == HEADER_REFRESHING) {
            return;
        }
        float space = (y - mHeaderStartY) / RATIO;
        int state = mHeaderState;
        if (space <= 0) {
            state = HEADER_NONE;
        } else if (space > mHeaderHeight) {
            state = HEADER_RELEASE;
        } else {
            state = HEADER_PULL;
        }
        mHeader.setPadding(0, (int) (Math.max(space, 0) - mHeaderHeight), 0, 0);
        if (state != mHeaderState) {
            mHeaderState = state;
            refreshHeader();
        }
    }

    private void releaseHeader() {
        if (mHeaderState == HEADER_RELEASE) {
            mHeaderState = HEADER_REFRESHING;
            refreshHeader();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        } else if (mHeaderState == HEADER_PULL) {
            mHeaderState = HEADER_NONE;
            refreshHeader();
        }
    }
}
