package com.handmark.pulltorefresh.library.a;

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
public class i extends d {

	private final Animation f;
	private final Animation g;

	public i(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, final TypedArray attrs) {
		this(context, mode, scrollDirection, attrs, false);
	}

	public i(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, final TypedArray attrs, boolean isFillBar) {
		super(context, mode, scrollDirection, attrs, true);

		// The arrow turns -180 when pulling from the start and +180 otherwise, so the flip runs in
		// opposite directions for the two ends.
		int rotateAngle = 180;
		if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
			rotateAngle = -180;
		}

		// The arrow turns about its own centre. Fill-after keeps it in the flipped pose once the
		// 150 ms animation ends.
		f = new RotateAnimation(0, rotateAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		f.setInterpolator(a);
		f.setDuration(150L);
		f.setFillAfter(true);

		g = new RotateAnimation(rotateAngle, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		g.setInterpolator(a);
		g.setDuration(150L);
		g.setFillAfter(true);

		setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_bg));
	}

	@Override
	protected void a(Drawable imageDrawable) {
		if (imageDrawable != null) {
			int dHeight = imageDrawable.getIntrinsicHeight();
			int dWidth = imageDrawable.getIntrinsicWidth();
			
			ViewGroup.LayoutParams params = b_3.getLayoutParams();
			// The view is made square on the larger side so the 90 and 270 degree turns stay
			// inside it. For example, a 40x60 drawable gets a 60x60 view and is shifted by (10,
			// 0).
			params.width = params.height = Math.max(dHeight, dWidth);
			b_3.requestLayout();
			b_3.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			matrix.postTranslate((params.width - dWidth) / 2f, (params.height - dHeight) / 2f);
			// Centring must come before the turn, because the turn is about the centre of the
			// square view.
			matrix.postRotate(getDrawableRotationAngle(), params.width / 2f, params.height / 2f);
			b_3.setImageMatrix(matrix);
		}
	}
	
	@Override
	protected void a(float pullProgress) {

	}

	@Override
	protected void a() {
		// The reverse only plays if the flipped animation is the current one, so an arrow that was
		// never flipped does not jump.
		if (f == b_3.getAnimation()) {
			b_3.startAnimation(g);
		}
	}

	@Override
	protected void b() {
		// The animation is cleared first, because fill-after would otherwise keep the flipped
		// pose.
		b_3.clearAnimation();
		b_3.setVisibility(View.INVISIBLE);
		c.setVisibility(View.VISIBLE);
	}

	@Override
	protected void c() {
		b_3.startAnimation(f);
	}

	@Override
	protected void d() {
		b_3.clearAnimation();
		c.setVisibility(View.GONE);
		b_3.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_flip;
	}

	private float getDrawableRotationAngle() {
		float angle = 0f;
		// Vertical start gives 0, vertical end 180, horizontal start 270 and horizontal end 90.
		// Any other mode gives 0.
		switch (d_3) {
			case PULL_FROM_END:
				if (e == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 90f;
				} else {
					angle = 180f;
				}
				break;
			case PULL_FROM_START:
				if (e == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 270f;
				}
				break;
		}

		return angle;
	}
}
