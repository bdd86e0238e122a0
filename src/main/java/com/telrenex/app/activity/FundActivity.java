/*
 * Fund management screen: it sets an orange top bar and requests the user's fund asset summary
 * through the reactive API client. It then shows five amounts formatted to two decimals. Tapping
 * its areas opens other screens: holdings, transaction details, the fund bank card, collections
 * and the asset breakdown. The response is observed on the main thread and passed to showAssets,
 * which fills the injected TextViews.
 */
package com.telrenex.app.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FundAssetInfoReq;
import com.telrenex.app.beans.response.FundAssetInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 基金管理
 *
 */
public class FundActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_total_asset)
    private TextView totalAssetText;
    /**
     * 基金投资
     */
    @ViewInject(R.id.tv_fund_invest)
    private TextView fundInvestText;
    /**
     * 基金收益
     */
    @ViewInject(R.id.tv_fund_income)
    private TextView fundIncomeText;
    /**
     * 可用资金
     */
    @ViewInject(R.id.tv_used_capital)
    private TextView usedCapitalText;
    /**
     * 昨日收益
     */
    @ViewInject(R.id.tv_yesterday_money)
    private TextView yesterdayMoneyText;

    @Override
    public int setLayoutResId() {
        return R.layout.fund_activity;
    }

    @Override
    public void initView() {

        // The chain sets the title and replaces the top bar's default background with the colour
        // parsed from "#ffb136".
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金管理").setTopbarBackgroundColor(Color.parseColor("#ffb136"));
    }

    @Override
    public void loadData() {
        // Only starts the request; the TextViews are filled later, when the response reaches
        // showAssets.
        requestAssets();
    }

    /**
     * Clicks on rl_hundred_money reach the default branch and do nothing; the asset card and the
     * yesterday-income area share one branch that opens FundAssetsListActivity.
     */
    @Override
    @OnClick({R.id.ll_my_fund, R.id.ll_fund_trading, R.id.ll_fund_bank, R.id.ll_account_asset_info1,
            R.id.ll_myfund_collection, R.id.rl_yesterday_income_area, R.id.rl_hundred_money})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_myfund_collection:
                //基金收藏
                this.startActivity(FundCollectionActivity.class);
                break;
            case R.id.ll_my_fund:
                // Every branch except the collection one records its event key through
                // notePointUmeng before it starts the target screen.
                notePointUmeng("gz_21_02_01_01");
                this.startActivity(MyFundInfoActivity.class);
                break;

            case R.id.ll_fund_trading:
                //基金交易明细
                notePointUmeng("gz_21_02_02_01");
                this.startActivity(FundTransactionDetailActivity.class);

                break;
            case R.id.ll_fund_bank:
                //基金理财银行卡
                notePointUmeng("gz_21_02_03_01");
                this.startActivity(FundCardActivity.class);

                break;

            case R.id.ll_account_asset_info1:
            case R.id.rl_yesterday_income_area:
                notePointUmeng("gz_21_03_01_01");
                this.startActivity(FundAssetsListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The request carries only the current user id, taken from app.
     */
    private void requestAssets() {
        FundAssetInfoReq req = new FundAssetInfoReq();
        req.userId = app.getUserId();
        // The request is built from the user id and an endpoint path and observed on the main
        // thread, so showAssets can write to views; the subscription is handed to addSubscription.
        // On error the loading indicator is dismissed and a no-network toast is shown.
        addSubscription(ReactiveApiClient.getService()
                .findAssetsQuery(RequestBuilder.build(req, "finance/assetsQuery/findAssetsQuery.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAssets, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    public void showAssets(FundAssetInfoResp obj) {
        // A null response, a result other than "1" (case-insensitive) or missing data returns
        // without touching the views, so the earlier text stays.
        if (obj == null || !"1".equalsIgnoreCase(obj.result) || obj.data == null) {

            return;
        }
        // The pattern groups digits in threes and forces two decimals, e.g. 1234567.5 becomes
        // "1,234,567.50" and 0 becomes "0.00".
        DecimalFormat formater = new DecimalFormat("###,###,###,##0.00");
        String totalAmount = String.valueOf(formater.format(obj.data.assets));
        //基金收益
        String fundTotalIncome = String.valueOf(formater.format(obj.data.profit));
        //可用资金
        String availableCapital = String.valueOf(formater.format(obj.data.usable_yesterday));
        //基金投资
        String totalFundInvest = String.valueOf(formater.format(obj.data.invest));
        //昨日收益
        String yesterdayIncome = String.valueOf(formater.format(obj.data.profit_yesterday));
        // The amounts are shown without a currency sign; usable_yesterday fills the
        // available-capital view and profit_yesterday fills the yesterday-income view.
        totalAssetText.setText(totalAmount);
        //基金投资
        fundInvestText.setText(totalFundInvest);
        //可用资金
        usedCapitalText.setText(availableCapital);
        //基金收益
        fundIncomeText.setText(fundTotalIncome);
        //昨日收益
        yesterdayMoneyText.setText(yesterdayIncome);
    }

}
