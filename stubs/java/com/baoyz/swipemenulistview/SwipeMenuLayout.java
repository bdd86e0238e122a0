// Replaces SwipeMenuListView (com.baoyz.swipemenulistview, a customised fork), not served here: one row, its content and the menu beside it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * The content view fills the row; the menu lies just past its right edge. A swipe to the left
 * slides both by up to the menu's width, showing the menu.
 */
class SwipeMenuLayout extends FrameLayout {

    private static final int SMOOTH_DURATION_MS = 350;

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final Scroller mScroller;
    private int mPosition;
    private boolean mOpen;
    /** How far the content is slid left, 0 to the menu's width. */
    private int mOffset;
    private float mDownX;
    private int mDownOffset;

    SwipeMenuLayout(View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        Context context = getContext();
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mScroller = new Scroller(context);
        mContentView = contentView;
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int contentHeight = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
        addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mMenuView.setGravity(Gravity.CENTER_VERTICAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int index = 0; index < items.size(); index++) {
            SwipeMenuItem item = items.get(index);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            Drawable background = item.getBackground();
            if (background != null) {
                itemView.setBackgroundDrawable(background);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                if (item.getTitleSize() > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                title.setTextColor(item.getTitleColor());
                itemView.addView(title);
            }
            final int itemIndex = index;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, menu, itemIndex);
                }
            });
            int height = item.getHeight() > 0 ? item.getHeight() : LayoutParams.MATCH_PARENT;
            mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), height));
        }
        addView(mMenuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return mContentView;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    boolean isOpen() {
        return mOpen;
    }

    /** True when x (in this row) falls on the visible part of the menu. */
    boolean isInMenu(float x) {
        return x >= getWidth() - mOffset;
    }

    /** Follows a horizontal drag handed on by the list; on release, opens or closes. */
    void onSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mDownX = event.getX();
                mDownOffset = mOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                swipe((int) (mDownX - event.getX()) + mDownOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset > mMenuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
    }

    private void swipe(int offset) {
        mOffset = Math.max(0, Math.min(offset, mMenuView.getWidth()));
        layoutChildren();
    }

    void smoothOpenMenu() {
        mOpen = true;
        mScroller.startScroll(mOffset, 0, mMenuView.getWidth() - mOffset, 0, SMOOTH_DURATION_MS);
        postInvalidate();
    }

    void smoothCloseMenu() {
        mOpen = false;
        mScroller.startScroll(mOffset, 0, -mOffset, 0, SMOOTH_DURATION_MS);
        postInvalidate();
    }

    /** Closes at once, for a row view that is being reused. */
    void closeMenu() {
        mScroller.abortAnimation();
        mOpen = false;
        swipe(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            swipe(mScroller.getCurrX());
            postInvalidate();
        }
    }

    /** The row is as tall as its content; the menu gets that height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = mContentView.getLayoutParams().height;
        int contentHeightSpec;
        if (contentHeight >= 0) {
            contentHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        } else if (contentHeight == LayoutParams.MATCH_PARENT
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            contentHeightSpec = heightMeasureSpec;
        } else {
            contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        mContentView.layout(-mOffset, 0, width - mOffset, mContentView.getMeasuredHeight());
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), getMeasuredHeight());
    }
}
