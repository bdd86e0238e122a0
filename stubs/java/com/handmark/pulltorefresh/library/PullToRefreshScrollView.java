// Replaces Android-PullToRefresh (com.handmark.pulltorefresh.library, a customised fork), not served here: the pull-to-refresh ScrollView, with the fork's getScrollView and setScrolllistener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /**
     * Told of every scroll step of the inner ScrollView, by touch or by fling, with the arguments
     * of View.overScrollBy: the step, the scroll position before it, the scroll ranges, the
     * allowed over-scroll and whether a finger moved it.
     */
    public interface ScrollListener {
        void onScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                      int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    private ScrollListener scrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new InternalScrollView(context, attrs);
        // The library gives the inner ScrollView the id R.id.scrollview, whereas this stub leaves
        // it with no id, so a lookup by that id finds nothing.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    public ScrollView getScrollView() {
        return getRefreshableView();
    }

    public void setScrolllistener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (scrollViewChild != null) {
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    class InternalScrollView extends ScrollView {

        InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            if (scrollListener != null) {
                scrollListener.onScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                        maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
            onRefreshableViewOverScrolled(deltaY, scrollY, scrollRangeY, isTouchEvent);
            return returnValue;
        }
    }
}
