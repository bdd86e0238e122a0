/*
 * Fund bank card screen: every onResume shows a loading indicator and requests the user's fund
 * card account, so the screen reloads after returning from the add-card screen. A "1" result with
 * data shows the bound layout, which holds the bank name, the last four card characters and the
 * bank icon loaded by ImageLoader. A null or non-"1" result shows the unbound layout, and a parse
 * failure hides both layouts.
 */
package com.telrenex.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FundCardReq;
import com.telrenex.app.beans.response.FundCardResp;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 基金的银行卡
 *
 */
public class FundCardActivity extends BaseMXActivity {

	/**
	 * 已绑定银行卡
	 */
	@ViewInject(R.id.bankcard_bound_lay)
	private LinearLayout boundLayout;
	/**
	 * 未绑定银行卡
	 */
	@ViewInject(R.id.bankcard_unbound)
	private LinearLayout unboundLayout;
	/**
	 * Holds the card data from the last successful load; each load that returns data replaces it.
	 */
	private FundCardResp.Data bankCardData;

	@ViewInject(R.id.bank_icon)
	private ImageView bankIconView;
	@ViewInject(R.id.bank_name)
	private TextView bankNameText;
	@ViewInject(R.id.bank_num)
	private TextView bankNumText;

	@Override
	public int setLayoutResId() {
		return R.layout.fund_card_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金银行卡");
	}

	/**
	 * Empty here; the card is loaded from onResume instead.
	 */
	@Override
	public void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBankCard();
	}

	public void loadBankCard() {
		FundCardReq req = new FundCardReq();
		req.userId = app.getUserId();
		ToastUtils.showLoading(this);
		AppApi.getInstance().findFundCardAccount(req, new JsonResponseHandler<FundCardResp>(FundCardResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, FundCardResp obj) {
				ToastUtils.dismissLoading();

				// Uses case-sensitive equals, unlike the other fund screens; a null or non-"1"
				// result is treated as having no bound card.
				if (obj == null || !"1".equals(obj.result)) {
					unboundLayout.setVisibility(View.VISIBLE);
					boundLayout.setVisibility(View.GONE);
					return;
				}
				// A "1" result without data changes neither layout, so the visibility set by the
				// layout file or by an earlier load stays.
				if (obj.data != null) {
					boundLayout.setVisibility(View.VISIBLE);
					unboundLayout.setVisibility(View.GONE);
					bankCardData = obj.data;

					bankNameText.setText(bankCardData.bankName);
					String bankNum = bankCardData.banknum;
					// Keeps only the last four characters, e.g. "6222020200112233" becomes "2233"
					// and is shown as "尾号 2233"; a number of four characters or fewer is shown
					// whole.
					if (bankNum.length() > 4) {
						bankNum = bankCardData.banknum.substring(bankCardData.banknum.length() - 4, bankCardData.banknum.length());
					}
					bankNumText.setText("尾号 " + bankNum);
					ImageLoader.getInstance().displayImage(bankCardData.bankImg, bankIconView);
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
				// Hides both layouts, so neither an old card nor the unbound prompt is shown after
				// a failed request.
				boundLayout.setVisibility(View.GONE);
				unboundLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The back arrow finishes the activity and the bind button opens FundAddBankcardActivity; taps
	 * on the unbound layout reach the default branch and do nothing.
	 */
	@Override
	@OnClick({R.id.iv_topbar_left, R.id.bt_bankcard_bound_lay, R.id.bankcard_unbound})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_topbar_left:
				
				this.finish();
				
				break;
			case R.id.bt_bankcard_bound_lay:
				notePointUmeng("gz_23_01_01_01");
				startActivity(FundAddBankcardActivity.class);
				break;

			default:
				break;
		}
	}
}
