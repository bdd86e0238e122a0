/*
 * A pull-to-refresh header whose arrow flips 180 degrees when the pull passes the release point
 * and flips back when it falls below it, then gives way to a progress view while refreshing. The
 * two rotate animations are built once in the constructor, and the header tells them apart by
 * identity against the image's current animation, so the reverse plays only after a forward flip.
 * When a drawable is set, an image matrix centres it in a square view and turns it to point along
 * the pull direction and end.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

	/**
	 * Played on release-to-refresh; pullToRefreshImpl compares the image's animation with this
	 * exact object.
	 */
	private final Animation mRotateAnimation;
	/**
	 * Plays from the flipped angle back to 0, so the arrow returns to its resting pose.
	 */
	private final Animation mResetRotateAnimation;

	public FlipLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, final TypedArray attrs) {
		this(context, mode, scrollDirection, attrs, false);
	}

	public FlipLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, final TypedArray attrs, boolean isFillBar) {
		super(context, mode, scrollDirection, attrs, true);

		// The arrow turns -180 when pulling from the start and +180 otherwise, so the flip runs in
		// opposite directions for the two ends.
		int rotateAngle = 180;
		// Any mode other than PULL_FROM_START, PULL_FROM_END included, keeps +180.
		if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
			rotateAngle = -180;
		}

		// The arrow turns about its own centre. Fill-after keeps it in the flipped pose once the
		// 150 ms animation ends.
		mRotateAnimation = new RotateAnimation(0, rotateAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(150L);
		mRotateAnimation.setFillAfter(true);

		mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mResetRotateAnimation.setDuration(150L);
		mResetRotateAnimation.setFillAfter(true);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_bg));
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// A null drawable leaves the current size and matrix as they were.
		if (imageDrawable != null) {
			int dHeight = imageDrawable.getIntrinsicHeight();
			int dWidth = imageDrawable.getIntrinsicWidth();
			
			ViewGroup.LayoutParams params = mHeaderImage.getLayoutParams();
			// The view is made square on the larger side so the 90 and 270 degree turns stay
			// inside it. For example, a 40x60 drawable gets a 60x60 view and is shifted by (10,
			// 0).
			params.width = params.height = Math.max(dHeight, dWidth);
			mHeaderImage.requestLayout();
			// With the MATRIX scale type the view draws through the matrix set below, without
			// scaling the drawable.
			mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			matrix.postTranslate((params.width - dWidth) / 2f, (params.height - dHeight) / 2f);
			// Centring must come before the turn, because the turn is about the centre of the
			// square view.
			matrix.postRotate(getDrawableRotationAngle(), params.width / 2f, params.height / 2f);
			mHeaderImage.setImageMatrix(matrix);
		}
	}
	
	@Override
	protected void onPullImpl(float pullProgress) {

	}

	@Override
	protected void pullToRefreshImpl() {
		// The reverse only plays if the flipped animation is the current one, so an arrow that was
		// never flipped does not jump.
		if (mRotateAnimation == mHeaderImage.getAnimation()) {
			mHeaderImage.startAnimation(mResetRotateAnimation);
		}
	}

	@Override
	protected void refreshingImpl() {
		// The animation is cleared first, because fill-after would otherwise keep the flipped
		// pose.
		mHeaderImage.clearAnimation();
		// INVISIBLE rather than GONE keeps the arrow's space, so the header does not change size
		// while the progress view shows.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void releaseToRefreshImpl() {
		// Each call starts the flip again from 0 and makes it the image's current animation, which
		// the reverse check looks for.
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	protected void resetImpl() {
		// Undoes both a flip and the refreshing state: no animation, progress gone, arrow shown in
		// its resting pose.
		mHeaderImage.clearAnimation();
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_flip;
	}

	/**
	 * Gives the turn that onLoadingDrawableSet applies about the centre of the square view, after
	 * centring the drawable.
	 */
	private float getDrawableRotationAngle() {
		float angle = 0f;
		// Vertical start gives 0, vertical end 180, horizontal start 270 and horizontal end 90.
		// Any other mode gives 0.
		switch (mMode) {
			case PULL_FROM_END:
				if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 90f;
				} else {
					angle = 180f;
				}
				break;
			case PULL_FROM_START:
				if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 270f;
				}
				break;
		}

		return angle;
	}
}
