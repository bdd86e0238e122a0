/*
 * Shows the investment-success screen with its top-bar left button hidden. One button switches to
 * tab 1 through TabSwitchUtils; the other opens TransactionManagementActivity with "from" set to
 * "2" and closes this screen.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.TabSwitchUtils;

public class InvestWinActivity extends BaseMXActivity {
	
	public static boolean enabled = true;
	
	@Override
	public int setLayoutResId() {
		return R.layout.invest_win_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar()
		.setTitleMiddleText("投资成功")
		.iv_topbar_left.setVisibility(View.GONE);
	}

	@Override
	public void loadData() {
	}

	@Override
	@OnClick({R.id.next_invest, R.id.in_acount })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_invest:
			TabSwitchUtils.switchTab(1);
			break;
		case R.id.in_acount:
			Intent intent = new Intent(this,
					TransactionManagementActivity.class);
			intent.putExtra("from", "2");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

}
