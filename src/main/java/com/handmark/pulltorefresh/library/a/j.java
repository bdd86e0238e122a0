package com.handmark.pulltorefresh.library.a;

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
public class j extends d {

	public j(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, final TypedArray attrs) {
		super(context, mode, scrollDirection, attrs, false);
		
		// Hides h_3 and shows m in place of the rotating arrow.
		h_3.setVisibility(View.INVISIBLE);
		m.setVisibility(View.VISIBLE);
	}

	@Override
	protected void a(Drawable imageDrawable) {
		
	}
	
	@Override
	protected void a(float pullProgress) {
		Log.i("", pullProgress+"------------------");
		// Scales the pull fraction to a truncated percentage. For example, 0.756 becomes 75.
		int rate = (int) ((float)pullProgress * 100);
		m.a(rate);
	}

	@Override
	protected void a() {
		m.a();
		Log.i("", "pullToRefreshImpl------------------");
	}

	@Override
	protected void b() {
		m.a();
		Log.i("", "refreshingImpl------------------");
	}

	@Override
	protected void c() {
		Log.i("", "releaseToRefreshImpl------------------");
	}

	@Override
	protected void d() {
		Log.i("", "resetImpl------------------");
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.fill_qiandai;
	}
}
