/*
 * Shows the user's asset breakdown. loadData reads the deposit-opened flag from the launching
 * intent, then requestAssetList fetches the account figures from appAccount/findAccount.mxd. On
 * success, showAssetList formats the amounts and writes the income and pending-return figures
 * straight to their views. It keeps the four balance strings in fields, and refreshAssetViews then
 * uses AppConfig.depositUserType and the flag to pick which balances fill which views. The balance
 * fields start as "0.00", so a failed or rejected request still ends in refreshAssetViews and
 * shows those defaults.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AssetListReq;
import com.telrenex.app.beans.response.AssetListResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

//资产明细界面
public class AssetsListActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_assets_total)
    private TextView assetsTotalView;
    @ViewInject(R.id.tv_acquired_income)
    private TextView acquiredIncomeView;
    @ViewInject(R.id.tv_frozen_capital)
    private TextView frozenCapitalView;
    @ViewInject(R.id.tv_used_capital)
    private TextView usedCapitalView;
    @ViewInject(R.id.tv_invite_income)
    private TextView inviteIncomeView;
    @ViewInject(R.id.rl_old_account)
    private RelativeLayout oldAccountLayout;
    @ViewInject(R.id.tv_line)
    private TextView lineView;
    @ViewInject(R.id.tv_deposit_frozen_capital)
    private TextView depositFrozenCapitalView;
    @ViewInject(R.id.tv_deposit_used_capital)
    private TextView depositUsedCapitalView;
    //可收回总收益
    @ViewInject(R.id.tv_wait_harvest)
    private TextView waitHarvestView;
    //可收回本金
    @ViewInject(R.id.tv_wait_principal)
    private TextView waitPrincipalView;
    /**
     * Copied from the "isDepositOpenedAccount" extra. Only "1" (any case) counts as opened; null
     * or any other value makes the deposit balance views show "--".
     */
    private String depositOpenedFlag;


    /**
     * These four strings are overwritten only by a successful response and read only by
     * refreshAssetViews, so their "0.00" defaults are what shows when no data arrives.
     */
    private String availableText = "0.00";//老账户可用
    private String availableCgText = "0.00";//存管区可用
    private String freezeText = "0.00";//老账户冻结
    private String freezeCgText = "0.00";//存管区冻结

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("资产明细");

    }

    @Override
    public void loadData() {
        Bundle extras = getIntent().getExtras();
        // Extras may be absent, in which case the flag stays null and is treated as not opened.
        if (extras != null) {
            depositOpenedFlag = extras.getString("isDepositOpenedAccount");
        }
        requestAssetList();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_assetslist;
    }

    /**
     * 刷新资产显示
     */
    private void refreshAssetViews() {
        // AppConfig.depositUserType picks which balances show: 0 and 2 show both the old-account row
        // and the deposit row; 1, 3 and any other value hide the old-account row and put deposit
        // balances in the main fields.
        int accountState = AppConfig.depositUserType;
        switch (accountState) {
            case 0:
            case 2:
                //显示老账户的部分
                oldAccountLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                frozenCapitalView.setText(freezeText);
                usedCapitalView.setText(availableText);
                // The old-account balances always show in this branch; the deposit row shows real
                // values only when the flag is "1", with "--" otherwise.
                if ("1".equalsIgnoreCase(depositOpenedFlag)) {
                    depositFrozenCapitalView.setText(freezeCgText);
                    depositUsedCapitalView.setText(availableCgText);
                } else {
                    depositFrozenCapitalView.setText("--");
                    depositUsedCapitalView.setText("--");
                }

                break;
            // GONE removes the old-account row and its divider from the layout. The main frozen
            // and available views then take the deposit balances, or "--" when the flag is not
            // "1".
            case 1:
                //隐藏老账户的部分，显示存管的部分
                oldAccountLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                if ("1".equalsIgnoreCase(depositOpenedFlag)) {
                    frozenCapitalView.setText(freezeCgText);
                    usedCapitalView.setText(availableCgText);
                } else {
                    frozenCapitalView.setText("--");
                    usedCapitalView.setText("--");
                }
                break;
            // Same handling as case 1, so any state other than 0, 1 or 2 also shows only the
            // deposit balances.
            case 3:
            default:
                //隐藏老账户的部分，显示存管的部分
                oldAccountLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                if ("1".equalsIgnoreCase(depositOpenedFlag)) {
                    frozenCapitalView.setText(freezeCgText);
                    usedCapitalView.setText(availableCgText);
                } else {
                    frozenCapitalView.setText("--");
                    usedCapitalView.setText("--");
                }
                break;
        }


    }

    private void requestAssetList() {
        // The loading indicator shown here is dismissed on both the success and the error path.
        ToastUtils.showLoading(this);
        AssetListReq req = new AssetListReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAssetList(RequestBuilder.build(req, "appAccount/findAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showAssetList(data), thr -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                    // Redraws with whatever balance strings are held, so after a network error the
                    // views show the defaults instead of staying unset.
                    refreshAssetViews();
                }));
    }

    private void showAssetList(AssetListResp data) {
        ToastUtils.dismissLoading();
        if (data != null) {
            // Only result "1" with a data body sets the balances; any other answer keeps the
            // previous (placeholder) values.
            if ("1".equalsIgnoreCase(data.result)) {
                if (data.data != null) {
                    // Groups thousands and always keeps two decimals, e.g. 1234567.5 becomes
                    // "1,234,567.50" and 0 becomes "0.00".
                    DecimalFormat format = new DecimalFormat("###,###,###,##0.00");
                    // The four balances are only stored here; refreshAssetViews decides which
                    // views they go into.
                    availableText = format.format(data.data.availableAmount) + "";
                    availableCgText = format.format(data.data.availableAmountcg) + "";
                    freezeText = format.format(data.data.freezeAmount) + "";
                    freezeCgText = format.format(data.data.freezeAmountcg) + "";
                    String totalAmountTxt = format.format(data.data.totalAmount) + "";
                    //累计收益
                    String allMoneyTxt = format.format(data.data.incomeAllAmount) + "";
                    //待回款收益
                    String unMoneyTxt = format.format(data.data.unincomeAmount) + "";
                    //邀请收益
                    String frienMoneyTxt = format.format(data.data.incomeByFriend) + "";
                    //可回款总收益
                    String waithAmountTxt = format.format(data.data.unIncomeInterest) + "";
                    //可回款总本金
                    String waithCapitalTxt = format.format(data.data.unincomeCapital) + "";
                    // The total view is filled from unincomeAmount. The other income figures are
                    // written here regardless of account state, while the balances wait for
                    // refreshAssetViews.
                    assetsTotalView.setText(unMoneyTxt);
                    waitPrincipalView.setText(waithCapitalTxt);
                    waitHarvestView.setText(waithAmountTxt);
                    acquiredIncomeView.setText(allMoneyTxt);
                    inviteIncomeView.setText(frienMoneyTxt);
                }
            }
        }
        // Runs for any answer, after the four balance strings are set, so the state switch shows
        // the fresh values (or the placeholders).
        refreshAssetViews();

    }
}
