// Replaces Android-PullToRefresh's internal.LoadingLayout as the fork names it (com.handmark.pulltorefresh.library.a.d), not served here: the base of the in-tree loading layouts i and j.
package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.MXLoadingView;

/**
 * A header or footer of a pull-to-refresh view. It holds an arrow frame (h_3: the arrow b_3 and
 * the spinner c), the coin view m (hidden until a subclass shows it) and, when the fifth
 * constructor argument is true, a column with the state text and the last-updated text. The
 * owning view calls onPull, pullToRefresh, releaseToRefresh, refreshing and reset; subclasses
 * draw each state in the abstract hooks.
 */
public abstract class d extends FrameLayout implements ILoadingLayout {

    /** The height of every header and footer, in dp. */
    static final int CONTENT_HEIGHT_DP = 60;

    protected static final Interpolator a = new LinearInterpolator();

    /** The arrow. */
    protected final ImageView b_3;

    /** The spinner shown while refreshing. */
    protected final ProgressBar c;

    protected final PullToRefreshBase.Mode d_3;

    protected final PullToRefreshBase.Orientation e;

    /** The frame holding the arrow and the spinner. */
    protected final View h_3;

    /** The coin animation, hidden unless a subclass shows it. */
    protected final MXLoadingView m;

    private final TextView headerText;
    private final TextView subHeaderText;
    private final int contentSize;

    private boolean useIntrinsicAnimation;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public d(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
             TypedArray attrs, boolean showLabels) {
        super(context);
        d_3 = mode;
        e = scrollDirection;
        contentSize = dp(CONTENT_HEIGHT_DP);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentSize, Gravity.CENTER));

        FrameLayout arrowFrame = new FrameLayout(context);
        b_3 = new ImageView(context);
        arrowFrame.addView(b_3, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        c = new ProgressBar(context);
        c.setIndeterminate(true);
        c.setVisibility(View.GONE);
        arrowFrame.addView(c, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.CENTER));
        h_3 = arrowFrame;
        inner.addView(arrowFrame, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText = new TextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(headerText);
        subHeaderText = new TextView(context);
        subHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subHeaderText.setVisibility(View.GONE);
        texts.addView(subHeaderText);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        texts.setVisibility(showLabels ? View.VISIBLE : View.GONE);
        inner.addView(texts, textParams);

        m = new MXLoadingView(context);
        m.setVisibility(View.GONE);
        addView(m, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentSize, Gravity.CENTER));

        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullLabel = "上拉加载更多";
        } else {
            pullLabel = "下拉刷新";
        }
        refreshingLabel = "正在加载...";
        releaseLabel = "松开刷新数据";

        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The height this layout needs to show fully, in px. */
    public final int getContentSize() {
        return contentSize;
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        b_3.setImageDrawable(imageDrawable);
        useIntrinsicAnimation = (imageDrawable instanceof AnimationDrawable);
        a(imageDrawable);
    }

    /** scaleOfLayout is how far the pull has gone, 1 being the full height of this layout. */
    public final void onPull(float scaleOfLayout) {
        if (!useIntrinsicAnimation) {
            a(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        headerText.setText(pullLabel);
        a();
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        if (useIntrinsicAnimation) {
            ((AnimationDrawable) b_3.getDrawable()).start();
        } else {
            b();
        }
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
        c();
    }

    public final void reset() {
        headerText.setText(pullLabel);
        b_3.setVisibility(View.VISIBLE);
        if (useIntrinsicAnimation) {
            ((AnimationDrawable) b_3.getDrawable()).stop();
        } else {
            d();
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subHeaderText.setText(label);
        subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        headerText.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /** The drawable shown as the arrow when none is given. */
    protected abstract int getDefaultDrawableResId();

    /** onLoadingDrawableSet: the arrow drawable has just been set. */
    protected abstract void a(Drawable imageDrawable);

    /** onPullImpl: the pull moved; 1 is the full height of this layout. */
    protected abstract void a(float scaleOfLayout);

    /** pullToRefreshImpl: the pull went back under the release point. */
    protected abstract void a();

    /** refreshingImpl: the refresh started. */
    protected abstract void b();

    /** releaseToRefreshImpl: the pull went past the release point. */
    protected abstract void c();

    /** resetImpl: back to rest. */
    protected abstract void d();
}
