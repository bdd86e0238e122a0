/*
 * The layout has two kinds of child: the IconRow it adds itself at index 0, and the content, taken
 * to be the last child. All gesture handling sits in dispatchTouchEvent, which takes over a
 * downward drag when the content cannot scroll up, turns it into pullDistance, and on release
 * reports the chosen index and animates pullDistance back to 0. onLayout puts the row just above
 * the top edge and moves row and content down by pullDistance together, and IconRow scales its
 * selection circle by how far the row is open.
 */
package com.telrenex.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-down chooser around one scrolling child (a ListView), in the manner of Chrome's pull-down
 * menu. When the child is at its top, pulling down opens a row of icons above it; a coloured
 * circle marks the chosen icon, the middle one at first, and moves to the icon under the finger
 * once the finger goes sideways. Let go past the row's height, the listener is told the chosen
 * icon's index (the order they were added, from 0) and the row closes; let go earlier, it just
 * closes.
 * <p>
 * It is set up with a Config: ChromeLikeSwipeLayout.config() (also builder() and newConfig()),
 * its icons, circle colour and listener, then applyTo(layout) (also attachTo).
 */
public class ChromeLikeSwipeLayout extends ViewGroup {

    /** The finger moves this many times further than the row opens. */
    private static final float PULL_RATIO = 2f;
    /**
     * Milliseconds the row takes to close after release, however far it was pulled.
     */
    private static final long SCROLL_BACK_DURATION = 250;

    private IconRow iconRow;
    /**
     * 72 dp in pixels; it is both the row's height and the pull a release must reach to count as a
     * choice.
     */
    private int rowHeight;
    /**
     * How far row and content are pushed down, in pixels, 0 when closed; it drives layout, the
     * circle's size and whether a release chooses.
     */
    private float pullDistance;
    /**
     * Sideways movement beyond this many pixels moves the choice from the middle icon to the icon
     * under the finger.
     */
    private int touchSlop;

    /**
     * Y of the previous event, for the step of each move; downX is only the press's X, for the
     * sideways test.
     */
    private float lastY;
    private float downX;
    /**
     * True once this gesture has been taken from the content, which then got a cancel.
     */
    private boolean pulling;
    private boolean movedSideways;
    /**
     * Index of the chosen icon: the middle one after apply, set by sideways moves, and back to the
     * middle when the row finishes closing.
     */
    private int selectedIndex;

    private OnItemSelectedListener listener;
    /**
     * At most one close animation runs; a new press cancels it, so the finger takes over at the
     * current pull.
     */
    private ValueAnimator scrollAnimator;

    public ChromeLikeSwipeLayout(Context context) {
        super(context);
        init(context);
    }

    public ChromeLikeSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChromeLikeSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 72 dp to pixels, e.g. 144 px at density 2.
        rowHeight = (int) (72 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconRow = new IconRow(context);
        // The row goes in at index 0, so children added later, such as those from XML, come after
        // it and the last becomes the content; measure and layout tell the row apart by identity.
        addView(iconRow, 0, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
    }

    public static Config config() {
        return new Config();
    }

    /**
     * builder and newConfig each return a new Config exactly as config does.
     */
    public static Config builder() {
        return new Config();
    }

    public static Config newConfig() {
        return new Config();
    }

    private void apply(Config config) {
        iconRow.setIcons(config.icons);
        iconRow.circlePaint.setColor(config.circleColor);
        listener = config.listener;
        // The choice starts at size / 2: index 1 of 3 icons, index 2 of 4 (the right one of the
        // middle pair), and 0 with no icons.
        selectedIndex = config.icons.size() / 2;
        iconRow.select(selectedIndex);
    }

    private View getContentView() {
        // With the row as the only child there is no content; otherwise the last child is taken,
        // and any children between are laid out but never asked about scrolling.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private boolean canContentScrollUp() {
        View content = getContentView();
        // canScrollVertically(-1) is true while the content can still scroll towards its top; with
        // no content this is false, so a pull is always allowed.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The row gets rowHeight and every other child the full height, all with exact specs
            // taken from the sizes offered, so the layout always takes the whole size it is given.
            int childHeight = child == iconRow ? rowHeight : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = (int) pullDistance;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == iconRow) {
                // The row's bottom edge sits at pullDistance and the content's top at the same
                // offset: with rowHeight 144 and a pull of 60, the row spans -84 to 60 and the
                // content starts at 60.
                child.layout(0, offset - rowHeight, width, offset);
            } else {
                child.layout(0, offset, width, offset + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking removes the pointer index, so secondary-pointer events match no case and go
        // straight to the children.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downX = ev.getX();
                pulling = false;
                movedSideways = false;
                // Cancelling the close leaves pullDistance where it stopped, so a new press can
                // catch a closing row and keep pulling it.
                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The move is taken while the row is open at all, or when the finger moves down
                // while the content is at its top; upward moves on an open row shrink the pull,
                // never below 0.
                if (pullDistance > 0 || (dy > 0 && !canContentScrollUp())) {
                    // A finger move of 100 px opens the row 50 px, so with rowHeight 144 the
                    // finger travels 288 px to open it fully.
                    pullDistance = Math.max(0, pullDistance + dy / PULL_RATIO);
                    if (!pulling) {
                        pulling = true;
                        // The first taken move sends the children a cancelled copy of the event,
                        // so the list ends its own press or scroll and does not act on the
                        // release.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Once the sideways movement passes the slop it stays set for the rest of the
                    // gesture, and the choice follows the finger from then on.
                    if (!movedSideways && Math.abs(ev.getX() - downX) > touchSlop) {
                        movedSideways = true;
                    }
                    int count = iconRow.getChildCount();
                    if (movedSideways && count > 0 && getWidth() > 0) {
                        // The width is split into one equal slot per icon: width 1080 with 3 icons
                        // gives slots of 360, so x 700 gives 1.94 and index 1; the clamp keeps x
                        // values at or beyond the edges inside the range.
                        int index = (int) (ev.getX() / (getWidth() / (float) count));
                        selectedIndex = Math.max(0, Math.min(count - 1, index));
                        iconRow.select(selectedIndex);
                    }
                    // Progress is capped at 1, so pulling past the row's height widens the gap but
                    // not the circle.
                    iconRow.setProgress(Math.min(1f, pullDistance / rowHeight));
                    requestLayout();
                    // Returning without calling super keeps each taken move from the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // UP and CANCEL are handled alike; a choice needs the pull to have reached
                    // rowHeight and at least one icon.
                    boolean chosen = pullDistance >= rowHeight && iconRow.getChildCount() > 0;
                    // Read before the close starts, as the finished animation puts selectedIndex
                    // back to the middle.
                    int chosenIndex = selectedIndex;
                    scrollBack();
                    if (chosen && listener != null) {
                        listener.onItemSelected(chosenIndex);
                    }
                    return true;
                } else if (pullDistance > 0) {
                    scrollBack();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the row and puts the choice back on the middle icon.
     */
    private void scrollBack() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Animates from the current pull down to 0.
        scrollAnimator = ValueAnimator.ofFloat(pullDistance, 0f);
        scrollAnimator.setDuration(SCROLL_BACK_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                iconRow.setProgress(Math.min(1f, pullDistance / rowHeight));
                // The middle icon is chosen again only when the value reaches 0, so a close
                // stopped by a new press keeps the previous choice.
                if (pullDistance <= 0) {
                    selectedIndex = iconRow.getChildCount() / 2;
                    iconRow.select(selectedIndex);
                }
                // Each frame lays the children out again, moving row and content together.
                requestLayout();
            }
        });
        scrollAnimator.start();
    }

    /**
     * The row of icons, with the circle behind the chosen one.
     */
    private static class IconRow extends LinearLayout {

        /**
         * Its colour is replaced in apply by the Config's circle colour.
         */
        private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * -1 means no icon is chosen, and onDraw then draws no circle.
         */
        private int selected = -1;
        /**
         * How far the row is open, from 0 to 1.
         */
        private float progress;

        IconRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            // A LinearLayout skips onDraw unless told otherwise; this turns drawing on so the
            // circle appears.
            setWillNotDraw(false);
            circlePaint.setColor(0xFF2E8CFE);
        }

        void setIcons(List<Integer> icons) {
            // Earlier icons are removed, so applying a second Config replaces the first one's
            // icons rather than adding to them.
            removeAllViews();
            for (Integer icon : icons) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(icon);
                image.setScaleType(ImageView.ScaleType.CENTER);
                // Width 0 with weight 1 gives every icon an equal share of the row, matching the
                // equal slots used to pick by finger position.
                addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }

        void select(int index) {
            selected = index;
            for (int i = 0; i < getChildCount(); i++) {
                // setSelected lets a selector drawable show its selected state on the chosen icon
                // only.
                getChildAt(i).setSelected(i == index);
            }
            invalidate();
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Children are drawn after onDraw, so the circle drawn here sits behind the icons.
            super.onDraw(canvas);
            if (selected < 0 || selected >= getChildCount()) {
                return;
            }
            View icon = getChildAt(selected);
            float cx = (icon.getLeft() + icon.getRight()) / 2f;
            float cy = getHeight() / 2f;
            // The circle grows as the row is pulled open.
            float radius = Math.min(icon.getWidth(), getHeight()) * 0.35f * progress;
            // With icons 360 px wide in a 144 px row the full radius is 0.35 × 144 = 50.4 px, and
            // 25.2 px when half open.
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
    }

    /**
     * Set-up for a ChromeLikeSwipeLayout; each method returns the config for chaining, and
     * applyTo (or attachTo) puts it on a layout. The several names of each setter are the names
     * the screens use.
     */
    public static class Config {

        /**
         * Drawable ids in the order added, which is the index order reported to the listener.
         */
        private List<Integer> icons = new ArrayList<Integer>();
        /**
         * Used when no colour is set.
         */
        private int circleColor = 0xFF2E8CFE;
        private OnItemSelectedListener listener;

        /** Adds an icon (a drawable, best a selector with a selected state) to the row. */
        public Config addIcon(int resId) {
            icons.add(resId);
            return this;
        }

        /**
         * setIcon and icon each add one more icon, the same as addIcon, rather than replacing
         * earlier ones.
         */
        public Config setIcon(int resId) {
            return addIcon(resId);
        }

        public Config icon(int resId) {
            return addIcon(resId);
        }

        /** The colour of the circle behind the chosen icon. */
        public Config backgroundColor(int color) {
            circleColor = color;
            return this;
        }

        /**
         * setBackgroundColor, setProgressColor and color all set the circle's colour, the same as
         * backgroundColor.
         */
        public Config setBackgroundColor(int color) {
            return backgroundColor(color);
        }

        public Config setProgressColor(int color) {
            return backgroundColor(color);
        }

        public Config color(int color) {
            return backgroundColor(color);
        }

        public Config setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setOnRefreshListener and listener set the same selection listener.
         */
        public Config setOnRefreshListener(OnItemSelectedListener listener) {
            return setOnItemSelectedListener(listener);
        }

        public Config listener(OnItemSelectedListener listener) {
            return setOnItemSelectedListener(listener);
        }

        /**
         * Icons, colour and listener are read once, so changes to the Config after this call do
         * nothing until it is applied again.
         */
        public void applyTo(ChromeLikeSwipeLayout layout) {
            layout.apply(this);
        }

        public void attachTo(ChromeLikeSwipeLayout layout) {
            applyTo(layout);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * @param index the chosen icon, by the order the icons were added, from 0
         */
        void onItemSelected(int index);
    }
}
