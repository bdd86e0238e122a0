/*
 * A pull-to-refresh header that drives a coin loading view in place of the arrow. The pull
 * fraction becomes a whole percentage that sets the view's offset, and both the pull-to-refresh
 * and the refreshing states start its refreshing animation. The release and reset states only log,
 * and the loading-drawable hook is empty, so the default drawable id is not applied by this class.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

/**
 * 填平式下拉刷新
 */
@SuppressLint("ViewConstructor")
public class CoinLoadingLayout extends LoadingLayout {

	public CoinLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, final TypedArray attrs) {
		// Passes false as the last base-constructor flag, where FlipLoadingLayout passes true.
		super(context, mode, scrollDirection, attrs, false);
		
		// Hides the arrow frame and shows the coin view in its place.
		mArrowFrame.setVisibility(View.INVISIBLE);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		
	}
	
	@Override
	protected void onPullImpl(float pullProgress) {
		Log.i("", pullProgress+"------------------");
		// Scales the pull fraction to a truncated percentage. For example, 0.756 becomes 75.
		int rate = (int) (pullProgress * 100);
		mLoadingView.setPullOffset(rate);
	}

	@Override
	protected void pullToRefreshImpl() {
		mLoadingView.startRefreshing();
		Log.i("", "pullToRefreshImpl------------------");
	}

	@Override
	protected void refreshingImpl() {
		// Started here as well as on pull-to-refresh, so the animation runs whichever of the two
		// states is reached.
		mLoadingView.startRefreshing();
		Log.i("", "refreshingImpl------------------");
	}

	@Override
	protected void releaseToRefreshImpl() {
		Log.i("", "releaseToRefreshImpl------------------");
	}

	@Override
	protected void resetImpl() {
		Log.i("", "resetImpl------------------");
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.fill_qiandai;
	}
}
