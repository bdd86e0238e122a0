/*
 * Builds its three children in code in init and places them with RelativeLayout rules. The left
 * area is a horizontal LinearLayout with an icon and text, pinned to the left edge. The title is a
 * single-line TextView centred in the bar. The right area holds text and an icon, pinned to the
 * right edge. Each icon stays hidden until a non-zero resource is set. Click listeners go on a
 * whole side layout, so a tap anywhere in its padded area counts. onMeasure fixes the height at 48
 * dp unless the parent gives an exact height.
 */
package com.telrenex.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * The title bar of the web page screens: a back area on the left (icon and text), the title in
 * the middle and a text-and-icon area on the right. Its setters return the bar so calls can be
 * chained; the set..., with... and ...Icon/...Image/...ImageResource names are the same setters
 * under the names the screens use.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Used by onMeasure when the parent does not fix the height.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;

    /**
     * The whole left area, not just its icon or text, is the tap target for the left click
     * listener.
     */
    private LinearLayout leftLayout;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleText;
    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightImage;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // 12 dp of side padding on both areas, which also widens their tap targets.
        int padding = (int) (12 * density);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(padding, 0, padding, 0);
        leftImage = new ImageView(context);
        // Hidden until setLeftImage gets a non-zero resource.
        leftImage.setVisibility(GONE);
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(Color.BLACK);
        // Added first, so the icon sits left of the text.
        leftLayout.addView(leftImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftLayout.addView(leftText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Full bar height, so the left area can be tapped anywhere from top to bottom.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // Room for the side areas, so a long title stays clear of them.
        titleText.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels - 2 * 80 * density));
        // Example: on a 1080 px screen at density 3 the cap is 1080 - 480 = 600 px, and a longer
        // title is cut with an ellipsis at its end.
        titleText.setEllipsize(android.text.TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(padding, 0, padding, 0);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.BLACK);
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        // Text first and icon second, mirroring the left area, so the icon sits at the outer edge.
        rightLayout.addView(rightText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightLayout.addView(rightImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the bar is 48 dp high.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // An AT_MOST or UNSPECIFIED spec is replaced by exactly 48 dp, so the children's
            // heights never change the bar's height. Example: density 2.75 gives (int) 132.0 = 132
            // px.
            int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Height of the system status bar in pixels, 0 if the system does not say.
     */
    public static int getStatusBarHeight() {
        // The system resources hold the platform's own dimensions, which the app's resources may
        // not include.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists; the dimension is converted to
        // whole pixels.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    // ---- left area ----

    public TitleBar setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        // A resource of 0 hides the icon, so the left text moves to the area's left edge.
        leftImage.setVisibility(resId == 0 ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setLeftIcon(int resId) {
        return setLeftImage(resId);
    }

    public TitleBar setLeftImageResource(int resId) {
        return setLeftImage(resId);
    }

    public TitleBar withLeftImage(int resId) {
        return setLeftImage(resId);
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        // Covers the icon, the text and the padding around them.
        leftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBar withLeftClick(View.OnClickListener listener) {
        return setLeftClickListener(listener);
    }

    public TitleBar setLeftTextColor(int color) {
        leftText.setTextColor(color);
        return this;
    }

    public TitleBar withLeftTextColor(int color) {
        return setLeftTextColor(color);
    }

    // ---- title ----

    public TitleBar setTitle(CharSequence title) {
        titleText.setText(title);
        return this;
    }

    public TitleBar setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public TitleBar withTitle(CharSequence title) {
        return setTitle(title);
    }

    public TitleBar setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    public TitleBar setTitleTextColor(int color) {
        return setTitleColor(color);
    }

    public TitleBar withTextColor(int color) {
        return setTitleColor(color);
    }

    // ---- right area ----

    public TitleBar setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    public TitleBar withRightTextColor(int color) {
        return setRightTextColor(color);
    }

    /**
     * Style 0 is the plain bar: no background of its own, so the caller's colour shows.
     */
    public TitleBar setStyle(int style) {
        if (style == 0) {
            // Any other style value leaves the background as it is.
            setBackgroundDrawable(null);
        }
        return this;
    }

    /**
     * Puts the action's text or icon in the right area; a tap runs the action. The bar has one right
     * area, so every position lands there.
     */
    public TitleBar addAction(final RightAction action, int position) {
        // A null text or a 0 icon leaves what the right area already shows, so an action changes
        // only the parts it sets.
        if (action.getText() != null) {
            rightText.setText(action.getText());
        }
        if (action.getIconRes() != 0) {
            rightImage.setImageResource(action.getIconRes());
            rightImage.setVisibility(VISIBLE);
        }
        // Replaces any earlier listener, so a tap runs only the most recently added action.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the right area layout, the view that was tapped.
                action.onClick(v);
            }
        });
        return this;
    }

    /**
     * An action for the right end of the title bar: its text or icon, and what a tap does. It is
     * carried in a WebViewData extra, so it is Serializable.
     */
    public interface RightAction extends Serializable {
        /** The text shown, or null for none. */
        String getText();

        /** The icon shown, or 0 for none. */
        int getIconRes();

        /**
         * Called on the UI thread, like any click listener, with the tapped right area as v.
         */
        void onClick(View v);
    }
}
