/*
 * Styles each child of a RadioGroup as one segment of a joined bar, giving it text colours and a
 * checked/unchecked background tinted with one colour and rounded according to its position.
 * Constructors take tint, stroke width and corner radius from resources, optionally overridden by
 * XML attributes, then build a CornerHelper from the final radius. updateChildren runs after
 * inflation and on tint changes; it restyles every child and pulls each child but the last back by
 * one stroke width so neighbouring borders overlap.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.telrenex.R;

public class SegmentedGroup extends RadioGroup {

    /**
     * Text colour of a checked, unpressed child; white unless an XML attribute overrides it.
     */
    private int checkedTextColor = 0xFFFFFFFF;
    private Resources resources;
    private int tintColor;
    private int strokeWidth;
    private Float cornerRadius;
    private CornerHelper cornerHelper;

    public SegmentedGroup(Context context) {
        super(context);
        resources = getResources();
        tintColor = resources.getColor(R.color.radio_button_selected_color);
        strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
        cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
        cornerHelper = new CornerHelper(cornerRadius);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        tintColor = resources.getColor(R.color.radio_button_selected_color);
        strokeWidth = (int) getResources().getDimension(R.dimen.radio_button_stroke_border);
        cornerRadius = getResources().getDimension(R.dimen.radio_button_conner_radius);
        // Attributes must be read before the CornerHelper is created, because the helper copies
        // the radius into its corner arrays when constructed; swapping these lines would ignore an
        // XML corner radius.
        loadAttributes(attrs);
        cornerHelper = new CornerHelper(cornerRadius);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Styleable indices used below: 0 corner radius, 1 stroke width, 2 tint colour, 3 checked
        // text colour; each falls back to the same resource default the constructor used.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SegmentedGroup, 0, 0);
        try {
            strokeWidth = (int) a.getDimension(1,
                    getResources().getDimension(R.dimen.radio_button_stroke_border));
            cornerRadius = a.getDimension(0,
                    getResources().getDimension(R.dimen.radio_button_conner_radius));
            tintColor = a.getColor(2,
                    getResources().getColor(R.color.radio_button_selected_color));
            checkedTextColor = a.getColor(3,
                    getResources().getColor(android.R.color.white));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only once inflation finishes, so this is the first point
        // at which they can be styled.
        updateChildren();
    }

    /**
     * 设置按钮选中后的颜色和边框颜色
     */
    public void setTintColor(int newTintColor) {
        tintColor = newTintColor;
        updateChildren();
    }

    /**
     * Only inflation and setTintColor trigger this, so it must be called again after children are
     * added or removed in code; it rebuilds every background and text colour.
     */
    public void updateChildren() {
        int childCount = super.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View radioButton = getChildAt(i);
            styleChild(radioButton);

            if (i == childCount - 1) {
                break;
            }

            // The cast assumes RadioGroup.LayoutParams; the replacement keeps only width, height
            // and weight, so margins or gravity set on the child are dropped.
            LayoutParams currentParams = ((LayoutParams) radioButton.getLayoutParams());

            LayoutParams newParams;
            newParams = new LayoutParams(currentParams.width,
                    currentParams.height, currentParams.weight);

            if (getOrientation() == HORIZONTAL) {
                // A negative end margin equal to the stroke slides the next child over this one's
                // border, e.g. with a 2px stroke the shared edge shows one 2px line instead of
                // 4px; vertical groups do this on the bottom edge.
                newParams.setMargins(0, 0, -strokeWidth, 0);
            } else {
                newParams.setMargins(0, 0, 0, -strokeWidth);
            }


            radioButton.setLayoutParams(newParams);
        }
    }

    /**
     * 代码辅助类
     */
    private class CornerHelper {
        private final int checkedRes;
        private final int uncheckedRes;
        /**
         * One tenth of a dip converted to pixels, used for the corners where a segment meets a
         * neighbour.
         */
        private final float smallRadius;
        private float radius;

        private final float[] leftCorners;
        private final float[] rightCorners;
        private final float[] middleCorners;
        private final float[] fullCorners;

        private final float[] topCorners;
        private final float[] bottomCorners;

        private float[] corners;

        private int lastChildCount = -1;

        private int lastIndex = -1;

        public CornerHelper(float r) {
            checkedRes = R.drawable.radio_checked;
            uncheckedRes = R.drawable.radio_unchecked;
            smallRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, getResources().getDisplayMetrics());
            radius = r;
            // Arrays follow setCornerRadii order, x/y pairs for top-left, top-right, bottom-right,
            // bottom-left; here the left side is rounded and the right side nearly square.
            leftCorners = new float[]{radius, radius, smallRadius, smallRadius, smallRadius, smallRadius, radius, radius};
            rightCorners = new float[]{smallRadius, smallRadius, radius, radius, radius, radius, smallRadius, smallRadius};
            middleCorners = new float[]{smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius};
            fullCorners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

            topCorners = new float[]{radius, radius, radius, radius, smallRadius, smallRadius, smallRadius, smallRadius};
            bottomCorners = new float[]{smallRadius, smallRadius, smallRadius, smallRadius, radius, radius, radius, radius};
        }

        private int getChildCount() {
            return SegmentedGroup.this.getChildCount();
        }

        private int indexOfChild(View child) {
            return SegmentedGroup.this.indexOfChild(child);
        }

        private void updateCorners(int childCount, int index) {

            // Recomputes only when the count or index differs from the previous call; styleChild
            // asks twice per child, so the second call returns the cached array.
            if (lastChildCount != childCount || lastIndex != index) {
                lastChildCount = childCount;
                lastIndex = index;

                // A single child is rounded on every corner; otherwise the index picks first, last
                // or middle, and orientation picks left/right or top/bottom, e.g. three horizontal
                // children get left, middle, right.
                if (lastChildCount == 1) {
                    corners = fullCorners;
                } else if (lastIndex == 0) {
                    corners = (getOrientation() == HORIZONTAL) ? leftCorners : topCorners;
                } else if (lastIndex == lastChildCount - 1) {
                    corners = (getOrientation() == HORIZONTAL) ? rightCorners : bottomCorners;
                } else {
                    corners = middleCorners;
                }
            }
        }

        public int getCheckedRes() {
            return R.drawable.radio_checked;
        }

        public int getUncheckedRes() {
            return R.drawable.radio_unchecked;
        }

        public float[] getCornersFor(View child) {
            updateCorners(getChildCount(), indexOfChild(child));
            return corners;
        }
    }

    /**
     * Each child must be a Button and both drawable resources must be GradientDrawable, or the
     * casts below throw.
     */
    private void styleChild(View child) {
        int checkedRes = cornerHelper.getCheckedRes();
        int uncheckedRes = cornerHelper.getUncheckedRes();

        int grey = 0xFF888888;

        // The first matching state set wins: pressed shows grey, unpressed unchecked shows the
        // tint, unpressed checked shows checkedTextColor.
        ColorStateList textColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_pressed, android.R.attr.state_checked}
                },
                new int[]{
                        grey,
                        tintColor,
                        checkedTextColor
                }
        );

        ((Button) child).setTextColor(textColorStateList);

        // mutate gives these drawables their own state, so the tint and corner changes below do
        // not reach other users of the same resources.
        Drawable checked = resources.getDrawable(checkedRes).mutate();
        Drawable unchecked = resources.getDrawable(uncheckedRes).mutate();

        ((GradientDrawable) checked).setColor(tintColor);
        ((GradientDrawable) checked).setStroke(strokeWidth, tintColor);
        ((GradientDrawable) unchecked).setStroke(strokeWidth, tintColor);

        ((GradientDrawable) checked).setCornerRadii(cornerHelper.getCornersFor(child));
        ((GradientDrawable) unchecked).setCornerRadii(cornerHelper.getCornersFor(child));

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        states.addState(new int[]{android.R.attr.state_checked}, checked);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            child.setBackground(states);
        } else {
            //noinspection deprecation
            child.setBackgroundDrawable(states);
        }
    }
}
