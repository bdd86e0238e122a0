/*
 * Turns touch drags and flings into a vertical offset of a column of labels and keeps the current
 * index in step with it. Gesture callbacks and the Scroller's animation frames both end in
 * doScroll, which turns whole row heights of offset into changes of currentItem, clamps at both
 * ends and notifies listeners. onDraw then paints the labels around currentItem, shifted by
 * scrollOffset. When a fling ends, computeScroll hands over to justify, whose own animation brings
 * the offset back to zero; the justifying flag tells the two animations apart. A finger going down
 * cancels either one.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.telrenex.app.adapter.ListSource;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel: the labels of its ListSource in a column, the current one in the middle
 * between two lines. Dragging or flinging turns the wheel; when it stops it settles on the label
 * nearest the middle. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * How many label rows the measured height holds until setVisibleItems changes it.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Row height in dp; init turns it into pixels in itemHeight.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    /**
     * Length in milliseconds of the settle animation that justify starts.
     */
    private static final int SCROLL_DURATION = 400;

    private ListSource adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight;
    /** How far the labels are shifted from their resting place; positive is downwards. */
    private float scrollOffset;

    /**
     * Called in the order they were added; a listener added twice is called twice.
     */
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The Scroller's y at the previous frame. computeScroll passes on only the difference, so this
     * is zeroed before each fling or settle, since both start the Scroller at 0.
     */
    private int lastScrollY;
    /**
     * True while the running animation is a settle from justify rather than a fling. finishScroll
     * uses it so that a settle ends the motion and a fling leads into a settle.
     */
    private boolean justifying;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 40dp at density 2.0 gives rows of 80 pixels.
        itemHeight = (int) (ITEM_HEIGHT_DP * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16sp, so the label size follows the user's font scale.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(0xFFDDDDDD);
        // At least one pixel, so the lines stay visible at low density.
        linePaint.setStrokeWidth(Math.max(1, density));
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping the Scroller lets a touch catch a spinning wheel. computeScroll then
                // sees no running animation, so finishScroll is not called and an interrupted
                // settle is dropped; the release settles again.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so a downward drag gives a
                // positive delta, which brings earlier items into view.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The Scroller starts at 0 with bounds so wide they never stop it; doScroll
                // enforces the ends of the list instead. The fling's frames arrive through
                // computeScroll.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        // After a long press GestureDetector stops reporting scrolls, so holding still before
        // dragging would freeze the wheel.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(ListSource adapter) {
        this.adapter = adapter;
        // A shorter list than before keeps the current item on its last label.
        if (adapter != null && currentItem >= adapter.size()) {
            currentItem = Math.max(0, adapter.size() - 1);
        }
        // Any part-turned offset belonged to the old list, so it is dropped; requestLayout follows
        // because onMeasure sizes the width from the widest label.
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Changes the measured height and, through half in onDraw, how many labels are drawn.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item, if the adapter has it, and tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.size() == 0 || index < 0 || index >= adapter.size()) {
            return;
        }
        // Jumps without animation; a running fling or settle is stopped so it cannot carry the
        // wheel off the new item.
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    /**
     * Turns the wheel by delta pixels, moving the current item once per item height passed.
     */
    private void doScroll(float delta) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        scrollOffset += delta;
        // Truncates toward zero, so only whole rows passed count. With 80-pixel rows, an offset of
        // 170 gives 2 steps and an offset of -70 gives 0.
        int steps = (int) (scrollOffset / itemHeight);
        // A positive offset moves the labels down, bringing earlier items to the middle, hence the
        // minus.
        int newItem = currentItem - steps;
        // Here steps exceeds currentItem, so the offset is positive and min sets it to 0, stopping
        // the wheel on item 0. The next branch does the same at the last item.
        if (newItem < 0) {
            newItem = 0;
            scrollOffset = Math.min(scrollOffset, 0);
        } else if (newItem > count - 1) {
            newItem = count - 1;
            scrollOffset = Math.max(scrollOffset, 0);
        } else {
            // Keeps only the remainder within one row, e.g. 170 - 2 * 80 = 10.
            scrollOffset -= steps * itemHeight;
        }
        // At either end the wheel stops there.
        if (newItem == 0 && scrollOffset > 0) {
            scrollOffset = 0;
        } else if (newItem == count - 1 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        // Listeners hear each change during a drag, not only where the wheel comes to rest. A jump
        // over several rows in one call is reported once, from old to new.
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * Settles the nearest label on the middle.
     */
    private void justify() {
        float offset = scrollOffset;
        // Past half a row the neighbouring label is nearer, so the target switches to it. With
        // 80-pixel rows, an offset of 50 becomes -30; animating by +30 carries the offset to 80,
        // which doScroll turns into one step up and an offset of 0.
        if (Math.abs(offset) > itemHeight / 2f) {
            offset = offset > 0 ? offset - itemHeight : offset + itemHeight;
        }
        // startScroll takes whole pixels, so less than one pixel off is snapped directly.
        if (Math.abs(offset) >= 1) {
            justifying = true;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, (int) -offset, SCROLL_DURATION);
            invalidate();
        } else {
            scrollOffset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // The Scroller reports positions from its start, so the change for this frame is the
            // difference from the last one.
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                finishScroll();
            } else {
                // Asks for another frame; drawing calls computeScroll again.
                postInvalidate();
            }
        }
    }

    private void finishScroll() {
        if (justifying) {
            justifying = false;
            // Clears the sub-pixel remainder left by the animation's integer steps, e.g. 0.4 after
            // settling 30.4 by 30.
            scrollOffset = 0;
            invalidate();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Consumes events even when the wheel cannot turn, so they do not pass to views
            // beneath it.
            return true;
        }
        // GestureDetector returns false for a release that was not a fling. The wheel then settles
        // at once, unless an animation is still running and will settle by itself.
        if (!gestureDetector.onTouchEvent(event)) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
                justify();
            }
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over a vertical drag on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 rows of 80 pixels with no padding ask for 400 pixels.
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        for (int i = 0; i < itemCount(); i++) {
            String label = adapter.labelAt(i);
            if (label != null) {
                widest = Math.max(widest, textPaint.measureText(label));
            }
        }
        // Leaves 20dp of room beside the widest label.
        int desiredWidth = (int) widest + (int) (20 * getResources().getDisplayMetrics().density)
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // The two lines frame the middle row, one row high, where the current label rests.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = itemCount();
        // One row more than fits on each side; 5 visible rows draw offsets -3 to 3, so a label
        // entering at an edge is already painted as the offset shifts.
        int half = visibleItems / 2 + 1;
        // ascent is negative, so this moves the baseline down to centre the text's height on y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            String label = adapter.labelAt(index);
            if (label == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Labels fade with their distance from the middle.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            // Within half a row of the centre counts as the middle label and gets the darker
            // colour.
            boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(middle ? 0xFF333333 : 0xFF999999);
            // setColor also sets alpha, so the fade has to come after it. Alpha runs from 255 at
            // the centre down to 76 at half + 0.5 rows away or farther.
            textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            canvas.drawText(label, centerX, y + textOffset, textPaint);
        }
    }
}
