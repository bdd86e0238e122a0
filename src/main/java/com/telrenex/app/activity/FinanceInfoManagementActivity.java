/*
 * Returns 0 as its layout resource id, and its view-setup and data-loading hooks do nothing.
 */
package com.telrenex.app.activity;

import com.telrenex.app.base.BaseMXActivity;

public class FinanceInfoManagementActivity extends BaseMXActivity{

	@Override
	public int setLayoutResId() {
		return 0;
	}

	@Override
	public void initView() {

	}

	@Override
	public void loadData() {

	}
}
