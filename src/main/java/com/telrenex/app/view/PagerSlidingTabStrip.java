/*
 * Keeps a row of TextView tabs in a horizontal LinearLayout in step with a ViewPager. setViewPager
 * registers an inner listener and rebuilds the tabs from the adapter. That listener then updates
 * two positions: the page being scrolled, with its fraction, which drives the sliding line and the
 * strip's scroll, and the selected page, which drives the tab text colors. onMeasure chooses
 * between equal-weight tabs and natural-width tabs, and onDraw paints a full-width base line plus
 * the line under the current tab.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles for a ViewPager: one tab per page, titled by the adapter's page titles, with a line
 * under the current one that follows the pages as they are swiped. A tapped tab selects its page.
 * Tabs share the width when they fit, and scroll sideways when they do not. The strip listens to
 * the pager itself and passes the pager's events on to the listener given to
 * setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFFFE6D2C;
    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int UNDERLINE_COLOR = 0x1A000000;

    /**
     * The only direct child of the scroll view; holds one TextView per page, in page order, so
     * child i is the tab for page i.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Receives every pager event after the strip has handled it; may be null.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final PageListener pageListener = new PageListener();

    private int tabCount;
    /**
     * The leftmost page shown while scrolling, from onPageScrolled; it can differ from
     * selectedPosition mid-swipe.
     */
    private int currentPosition;
    /**
     * Fraction 0..1 of the way from currentPosition to the next page.
     */
    private float currentPositionOffset;
    /**
     * The page last reported as selected; its tab gets the selected text color.
     */
    private int selectedPosition;

    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Fill-viewport makes the tab container at least as wide as the strip, so weighted tabs
        // can spread across it. setWillNotDraw(false) is needed because this ViewGroup draws its
        // own lines in onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Sizes in px from dp. The base line is at least 1 px, so it stays visible on low-density
        // screens.
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) Math.max(1, density);
        tabPadding = (int) (16 * density);
    }

    /**
     * Sets who also hears the pager's page events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Builds the tabs for the pager's pages and starts following it.
     */
    public void setViewPager(ViewPager pager) {
        // The listener is taken off any earlier pager first, so that an old pager no longer moves
        // this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Tabs are built only here, from the adapter as it is at this moment.
        notifyDataSetChanged();
    }

    /**
     * Removes all tabs and builds one per adapter page, or none without an adapter. A null title
     * becomes an empty tab. Both positions are reset to the pager's current item, so the line and
     * the colors start on the same tab.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    /**
     * position is final, so the click listener keeps this tab's own page index.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        // The tab only asks the pager to change page. The colors and the line update later, when
        // the pager reports the change through PageListener.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only colors are set here, so calling it repeatedly is cheap.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selectedPosition ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width gives nothing to fill, so the tabs keep the layout params they
        // already have.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || tabCount == 0) {
            return;
        }
        // When the tabs' natural widths fit, they share the whole width equally.
        int myWidth = getMeasuredWidth();
        int childWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each tab is measured at its natural width, ignoring its current weight, to decide
            // whether all the tabs fit side by side.
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            childWidth += tab.getMeasuredWidth();
        }
        // For example, a 1080 px strip with three tabs of natural width 200 sums to 600, which is
        // at most 1080, so each tab gets weight 1 and width 0, and ends up 360 px wide. If they
        // don't fit, each tab keeps its natural width and the strip scrolls.
        boolean expand = childWidth <= myWidth;
        boolean changed = false;
        for (int i = 0; i < tabCount; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            float weight = expand ? 1f : 0f;
            int width = expand ? 0 : LayoutParams.WRAP_CONTENT;
            // Layout params are changed only when they differ, so repeated measuring settles
            // instead of flipping back and forth.
            if (params.weight != weight || params.width != width) {
                params.weight = weight;
                params.width = width;
                changed = true;
            }
        }
        if (changed) {
            // The first super.onMeasure used the old params, so the container is measured again
            // with the new weights.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        // offset is how far, in pixels, the scroll has moved past the start of this tab.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Keeps the current tab a little in from the left edge.
        if (position > 0 || offset > 0) {
            // For example, with tabPadding 32 px at density 2, the current tab settles 96 px from
            // the left edge. The first tab at rest is left at scroll 0.
            newScrollX -= tabPadding * 3;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        rectPaint.setColor(UNDERLINE_COLOR);
        // The faint base line spans the whole tab container, which can be wider than the strip
        // when the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // The line sits under the current tab, and slides towards the next one as the page moves.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // A linear blend between the current tab's edges and the next tab's. For example, at
        // offset 0.25, with the current tab at 0..200 and the next at 200..400, the line spans
        // 50..250. The last tab has no next one, so it is never blended.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(SELECTED_COLOR);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    /**
     * The strip's own pager listener. It updates this view's state first and then forwards each
     * event unchanged to delegatePageListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (tabCount > 0) {
                // The scroll offset is the page fraction times the current tab's width, so the
                // strip scrolls at the same pace as the line slides, even when the tabs differ in
                // width.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager comes to rest, the strip snaps to the current tab with no partial
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the colors change here. The line follows onPageScrolled instead.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
