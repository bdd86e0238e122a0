// Replaces Android-PullToRefresh's internal.LoadingLayout, not served here: the base of the in-tree loading layouts FlipLoadingLayout and CoinLoadingLayout.
package com.handmark.pulltorefresh.library.internal;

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

/**
 * A header or footer of a pull-to-refresh view. It holds an arrow frame (mArrowFrame: the arrow
 * mHeaderImage and the spinner mHeaderProgress), the coin view mLoadingView (hidden until a subclass shows it) and, when the fifth
 * constructor argument is true, a column with the state text and the last-updated text. The
 * owning view calls onPull, pullToRefresh, releaseToRefresh, refreshing and reset; subclasses
 * draw each state in the abstract hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /** The height of every header and footer, in dp. */
    static final int CONTENT_HEIGHT_DP = 60;

    protected static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /** The arrow. */
    protected final ImageView mHeaderImage;

    /** The spinner shown while refreshing. */
    protected final ProgressBar mHeaderProgress;

    protected final PullToRefreshBase.Mode mMode;

    protected final PullToRefreshBase.Orientation mScrollDirection;

    /** The frame holding the arrow and the spinner. */
    protected final View mArrowFrame;

    /** The coin animation, hidden unless a subclass shows it. */
    protected final MXLoadingView mLoadingView;

    private final TextView headerText;
    private final TextView subHeaderText;
    private final int contentSize;

    private boolean useIntrinsicAnimation;
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
             TypedArray attrs, boolean showLabels) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        contentSize = dp(CONTENT_HEIGHT_DP);

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentSize, Gravity.CENTER));

        FrameLayout arrowFrame = new FrameLayout(context);
        mHeaderImage = new ImageView(context);
        arrowFrame.addView(mHeaderImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setIndeterminate(true);
        mHeaderProgress.setVisibility(View.GONE);
        arrowFrame.addView(mHeaderProgress, new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.CENTER));
        mArrowFrame = arrowFrame;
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

        mLoadingView = new MXLoadingView(context);
        mLoadingView.setVisibility(View.GONE);
        addView(mLoadingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentSize, Gravity.CENTER));

        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullLabel = "上拉加载更多";
        } else {
            pullLabel = "下拉刷新";
        }
        refreshingLabel = "正在加载...";
        releaseLabel = "松开刷新数据";

        // The library first takes ptrDrawable, or its start or end variant, from the styled
        // attributes and falls back to the default only when none is set, whereas this stub
        // ignores attrs and always uses the default.
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The height this layout needs to show fully, in px. */
    public final int getContentSize() {
        // The value is fixed at 60 dp whatever the scroll direction, whereas the library reports
        // the inner layout's measured height (its width when horizontal), which is 0 before the
        // first layout.
        return contentSize;
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        useIntrinsicAnimation = (imageDrawable instanceof AnimationDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    /** scaleOfLayout is how far the pull has gone, 1 being the full height of this layout. */
    public final void onPull(float scaleOfLayout) {
        if (!useIntrinsicAnimation) {
            onPullImpl(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        headerText.setText(pullLabel);
        pullToRefreshImpl();
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        // The last-updated text stays as it is here, whereas the library hides it when the refresh
        // starts and shows it again on reset if it has text.
        if (useIntrinsicAnimation) {
            ((AnimationDrawable) mHeaderImage.getDrawable()).start();
        } else {
            refreshingImpl();
        }
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
        releaseToRefreshImpl();
    }

    public final void reset() {
        headerText.setText(pullLabel);
        mHeaderImage.setVisibility(View.VISIBLE);
        if (useIntrinsicAnimation) {
            ((AnimationDrawable) mHeaderImage.getDrawable()).stop();
        } else {
            resetImpl();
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

    /** The arrow drawable has just been set. */
    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    /** The pull moved; 1 is the full height of this layout. */
    protected abstract void onPullImpl(float scaleOfLayout);

    /** The pull went back under the release point. */
    protected abstract void pullToRefreshImpl();

    /** The refresh started. */
    protected abstract void refreshingImpl();

    /** The pull went past the release point. */
    protected abstract void releaseToRefreshImpl();

    /** Back to rest. */
    protected abstract void resetImpl();
}
