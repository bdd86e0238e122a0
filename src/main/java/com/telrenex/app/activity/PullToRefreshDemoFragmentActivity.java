/*
 * Sets the demo_refresh_fragment layout and a top bar titled "Fragment Demo"; it loads no data
 * itself and leaves any content to that layout.
 */
package com.telrenex.app.activity;

import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

public class PullToRefreshDemoFragmentActivity extends BaseMXActivity {
	
	@Override
	public int setLayoutResId() {
		return R.layout.demo_refresh_fragment;
	}
	
	@Override
	public void initView() {
		setTitleBackEnable().setDefaultAccountCenterStyleTopBar().setTitleMiddleText("Fragment Demo");
	}
	
	@Override
	public void loadData() {
	}
}
