/*
 * Shows a three-image guide pager once per installed app version, then opens MainActivity.
 * onCreate compares the version code saved under "localVersion" with the current one and, when
 * they match, starts MainActivity and finishes. GuidePagerAdapter reuses one ImageView per page
 * from imageViews. A tap opens MainActivity and saves the current version only once the page
 * listener has marked the last page.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends BaseMinXinActivity {

	private ViewPager viewPager;
	/**
	 * One-based: onPageSelected stores position + 1, so it is 3 on the last page and stays 0 until
	 * a page is first selected.
	 */
	private int currentPage;// 当前页标识
	private GuidePagerAdapter pagerAdapter;
	private List<ImageView> imageViews;
	int[] guideImages = { R.drawable.w1, R.drawable.w2, R.drawable.w3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce_activity);

		imageViews = new ArrayList<>();
		// 0 is returned when no version has been saved yet.
		int localVersion = SettingsStore.get(this, "localVersion", 0);

		if (localVersion == getVersionCode()) {
			// 不需要显示引导页
			startActivity(new Intent(IntroductionActivity.this, MainActivity.class));
			finish();
		}

		initImageViews();
		viewPager = (ViewPager) findViewById(R.id.ii_viewpager);
		pagerAdapter = new GuidePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position + 1;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/***
	 * 创建引导页图片
	 * */
	private void initImageViews() {
		// One view is needed for each entry in guideImages, because the adapter indexes imageViews
		// by the same page position.
		imageViews.clear();
		imageViews.add(createImageView());
		imageViews.add(createImageView());
		imageViews.add(createImageView());
	}

	/***
	 * 获取当前版本号
	 * */
	public int getVersionCode() {
		// -1 is returned if the package info can't be read.
		int version = -1;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionCode;
		} catch (Exception e) {
            AppLog.logException("", e);
			version = -1;
		}
		return version;
    }

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed only from the container, not from imageViews, so instantiateItem
			// can add the same view back later.
			container.removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = imageViews.get(position);
			view.setImageResource(guideImages[position]);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 最后一页点击后进入主页
					if (currentPage >= 3) {
						Intent intent = new Intent(IntroductionActivity.this,
								MainActivity.class);
						startActivity(intent);
						// Saving the version here makes later launches skip the guide until the
						// version code changes.
						SettingsStore.put(IntroductionActivity.this, "localVersion", getVersionCode());
				        finish();
					}
				}
			});
			container.addView(view);
			return view;
		}
	}

	/***
	 * 创建全屏拉伸的图片控件
	 * **/
	private ImageView createImageView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
