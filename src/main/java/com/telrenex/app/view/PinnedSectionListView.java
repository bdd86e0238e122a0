/*
 * Draws, after the list's own children, a copy of the section row that the top visible row belongs
 * to, laid over the top of the list. On every dispatchDraw, updatePinnedView walks back from the
 * first visible adapter row to the nearest row whose view type the adapter marks as pinned. It
 * gets that row's view from the adapter, reusing the last one when the view type matches, measures
 * it to the list's inner width and lays it out at the origin. It then pulls the copy upward by how
 * far the next visible section row intrudes into its height. dispatchDraw translates and clips the
 * canvas to draw the copy, plus a shadow while it sits fully in place.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * XListView whose section rows stay pinned: the section row of the rows at the top is drawn over
 * them at the top edge, and the next section row pushes it up as it arrives. Which rows are
 * sections the adapter says through PinnedSectionListAdapter.isItemViewTypePinned. A thin shadow
 * under the pinned row can be turned off with setShadowVisible(false).
 */
public class PinnedSectionListView extends XListView {

    private boolean shadowVisible = true;
    private GradientDrawable shadowDrawable;
    private int shadowHeight;

    /** The section row drawn at the top, its position in the adapter, and its vertical offset. */
    private View pinnedView;
    /**
     * -1 means no row has been pinned yet, so the first section found always builds a view.
     */
    private int pinnedPosition = -1;
    /**
     * The view type that pinnedView was built for; -1 until a view has been built.
     */
    private int pinnedViewType = -1;
    /**
     * Zero when the pinned row sits fully at the top. It is negative, down to minus the row's
     * height, while the next section pushes it up.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A vertical gradient that fades from a translucent shade to fully transparent, drawn just
        // under the pinned row.
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x50000000, 0x00000000});
        // 5 dp, in pixels.
        shadowHeight = (int) (5 * getResources().getDisplayMetrics().density);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    /**
     * The adapter given to setAdapter, without the header and footer wrapper.
     */
    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Any other adapter type yields null, which turns pinning off entirely.
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        // Positions outside the adapter, such as footer rows past its end, never count as section
        // rows.
        return position >= 0 && position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pinned copy is drawn after the list's children, so it covers the rows underneath it.
        super.dispatchDraw(canvas);
        // The pinned state is recomputed on every draw, so it follows scrolling and adapter
        // changes without any scroll listener.
        updatePinnedView();
        if (pinnedView == null) {
            return;
        }
        int left = getListPaddingLeft();
        int top = getListPaddingTop();
        canvas.save();
        // The clip starts at the list's top padding, so the part of a pushed-up copy above the
        // list's content area, moved there by a negative pinnedOffset, is cut off. The clip also
        // extends by the shadow's height when the shadow is on.
        canvas.clipRect(left, top, left + pinnedView.getWidth(),
                top + pinnedView.getHeight() + (shadowVisible ? shadowHeight : 0));
        // pinnedView is laid out at 0,0, so translating the canvas places it at the padded top,
        // shifted by pinnedOffset.
        canvas.translate(left, top + pinnedOffset);
        drawChild(canvas, pinnedView, getDrawingTime());
        // The shadow is drawn only while the row is fully pinned, not while the next section is
        // pushing it away.
        if (shadowVisible && pinnedOffset == 0) {
            shadowDrawable.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(),
                    pinnedView.getHeight() + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Finds the section of the top row and lays out its row view for drawing, or clears the
     * pinned view when there is nothing to pin.
     */
    private void updatePinnedView() {
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        int headers = getHeaderViewsCount();
        int firstVisible = getFirstVisiblePosition();
        View firstChild = getChildAt(0);
        if (adapter == null || firstChild == null) {
            pinnedView = null;
            return;
        }
        // Converts the list position into an adapter position by skipping the header views. A
        // negative value means a header is still the top row.
        int position = firstVisible - headers;
        // While a list header is on screen, the first section row is shown in place.
        if (position < 0 || (position == 0 && firstChild.getTop() >= getListPaddingTop())) {
            pinnedView = null;
            return;
        }
        int section = position;
        // Walks back to the section the top row belongs to. For example, if rows 0 and 6 are
        // sections and row 3 is at the top, this stops at 0.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        if (section < 0) {
            pinnedView = null;
            return;
        }
        // A section row exactly at the top needs no copy over it.
        if (section == position && firstChild.getTop() >= getListPaddingTop()) {
            pinnedView = null;
            return;
        }

        int viewType = adapter.getItemViewType(section);
        // The view is rebuilt only when the section, the view type or the existing view changes,
        // so a row that stays pinned is not inflated again on every frame.
        if (pinnedView == null || pinnedPosition != section || pinnedViewType != viewType) {
            // The old view is offered to the adapter for reuse only when the view type matches, as
            // ListView's recycling also requires.
            View recycled = pinnedViewType == viewType ? pinnedView : null;
            pinnedView = adapter.getView(section, recycled, this);
            pinnedPosition = section;
            pinnedViewType = viewType;
            ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
            int heightSpec;
            // A fixed positive height in the row's layout params is used exactly. Otherwise,
            // including for MATCH_PARENT and WRAP_CONTENT, the row is measured at its natural
            // height.
            if (params != null && params.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            // The row is as wide as the list's content area, minus the list padding on both sides.
            int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }

        // The next section row on screen pushes the pinned one up.
        pinnedOffset = 0;
        int childCount = getChildCount();
        // Starts at the second child, because the first is the row already covered by the pinned
        // copy. Only the first section row after it matters.
        for (int i = 1; i < childCount; i++) {
            int childPosition = firstVisible + i - headers;
            if (isPinned(adapter, childPosition)) {
                View next = getChildAt(i);
                int distance = next.getTop() - getListPaddingTop();
                // For example, with a pinned row 40 px tall and the next section 25 px below the
                // padded top, pinnedOffset = 25 - 40 = -15, so the copy's bottom touches the next
                // section. At 40 px or more there is no push.
                if (distance < pinnedView.getHeight()) {
                    pinnedOffset = distance - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    /**
     * An adapter for PinnedSectionListView says which of its view types are section rows.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
