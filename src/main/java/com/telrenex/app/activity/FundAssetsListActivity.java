/*
 * Fund asset breakdown screen: loadData requests the same asset summary as the fund management
 * screen, this time through AppApi with a JSON response handler. On a "1" result with data it
 * shows total assets, investment, income, available capital and the unpaid amount. Each amount is
 * formatted to two decimals and prefixed with "¥ ". A parse failure dismisses the loading
 * indicator and shows a no-network toast.
 */
package com.telrenex.app.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FundAssetInfoReq;
import com.telrenex.app.beans.response.FundAssetInfoResp;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

/**
 * 基金资产明细
 *
 */
public class FundAssetsListActivity extends BaseMXActivity {

	@ViewInject(R.id.tv_assets_total)
	private TextView totalAssetsText;
	/**
	 * 
	 * 基金投资
	 */
	@ViewInject(R.id.tv_fund_invest)
	private TextView investText;
	/**
	 * 
	 * 基金收益
	 */
	@ViewInject(R.id.tv_fund_income)
	private TextView incomeText;
	/**
	 * 可用资金
	 */
	@ViewInject(R.id.tv_used_capital)
	private TextView usedCapitalText;
	/**
	 * Despite its id, this view shows data.unpaid.
	 */
	@ViewInject(R.id.tv_no_Receipt_income)
	private TextView noReceiptIncomeText;

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金资产明细");
	}

	@Override
	public void loadData() {
		requestAssets();
	}

	@Override
	public int setLayoutResId() {
		return R.layout.activity_fund_assetslist;
	}
	
	private void requestAssets() {
		FundAssetInfoReq req = new FundAssetInfoReq();
		req.userId = app.getUserId();
		AppApi.getInstance().findAssetsQuery(req, new JsonResponseHandler<FundAssetInfoResp>(FundAssetInfoResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers, FundAssetInfoResp obj) {
				// A null response, a result other than "1" or missing data returns here, before
				// any view or the loading indicator is touched.
				if (obj == null || !"1".equalsIgnoreCase(obj.result) || obj.data == null) {
					return;
				}
				ToastUtils.dismissLoading();
				// Same grouped two-decimal pattern as the summary screen, e.g. 9876.5 becomes
				// "9,876.50" and is displayed as "¥ 9,876.50".
				DecimalFormat formater = new DecimalFormat("###,###,###,##0.00");
				//基金总资产
				String fundAssets = String.valueOf(formater.format(obj.data.assets));
				//基金投资
				String totalFundInvest = String.valueOf(formater.format(obj.data.invest));
				//基金收益
				String fundTotalIncome = String.valueOf(formater.format(obj.data.profit));
				//可用资金
				String noReceiptIncome = String.valueOf(formater.format(obj.data.usable_yesterday));
				// The unpaid amount is formatted the same way and goes to noReceiptIncomeText
				// below.
				String advanceMoney =String.valueOf(formater.format(obj.data.unpaid));

				totalAssetsText.setText("¥ " + fundAssets);
				//基金投资
				investText.setText("¥ " + totalFundInvest);
				//基金收益
				incomeText.setText("¥ " + fundTotalIncome);
				//可用资金
				usedCapitalText.setText("¥ " + noReceiptIncome);
				noReceiptIncomeText.setText("¥ " + advanceMoney);
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.dismissLoading();
				showNoNetWorkToast();
			}
		});
	}
	

}
