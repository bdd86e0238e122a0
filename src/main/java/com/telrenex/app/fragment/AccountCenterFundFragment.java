/*
 * Shows a fund account summary and routes taps to the fund screens. When the view is inflated, the
 * annotated fields and click bindings are injected. When the fragment resumes or is shown, and a
 * user is logged in and the fragment is visible, it requests that user's fund asset figures. It
 * then writes them into four text views as grouped numbers with two decimals. Each tap on a
 * handled row reports an event code, except the collection row, and then opens the matching
 * activity.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.FundAssetsListActivity;
import com.telrenex.app.activity.FundCardActivity;
import com.telrenex.app.activity.FundCollectionActivity;
import com.telrenex.app.activity.FundTransactionDetailActivity;
import com.telrenex.app.activity.MyFundInfoActivity;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FundAssetInfoReq;
import com.telrenex.app.beans.response.FundAssetInfoResp;
import com.telrenex.app.utils.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.HashMap;

public class AccountCenterFundFragment extends BaseMinXinFragment{


    /*********总资产详情**********/
    @ViewInject(R.id.tv_total_asset)
    private TextView tvTotalAsset;
    /*****投资中基金***********/
    @ViewInject(R.id.tv_fund_invest)
    private TextView tvFundInvest;

    /**
     * Shows resp.data.profit once showFundAssetInfo has formatted it.
     */
    @ViewInject(R.id.tv_fund_income)
    private TextView tvFundIncome;
    /*********昨日可用资金********/
    @ViewInject(R.id.tv_used_capital)
    private TextView tvUsedCapital;

    /**
     * These bindings only take effect after ViewUtils.inject runs in onCreateView; tv_total_asset
     * is bound here but matches no case below, so a tap on it does nothing.
     */
    @OnClick({R.id.tv_total_asset, R.id.ll_account_asset_info1, R.id.ll_account_asset_info2, R.id.ll_my_fund, R.id.ll_fund_bank, R.id.ll_fund_trading, R.id.ll_myfund_collection})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*****资产组成*******/
            case R.id.ll_account_asset_info1:
            // Both asset info rows fall through to the same event code and screen.
            case R.id.ll_account_asset_info2:
                reportEvent("gz_21_03_01_01", new HashMap[0]);
                openActivity(FundAssetsListActivity.class);
                break;

            /*******我的基金*******/
            case R.id.ll_my_fund:
                reportEvent("gz_21_02_01_01", new HashMap[0]);
                openActivity(MyFundInfoActivity.class);
                break;
            /***********基金交易明细*****************/
            case R.id.ll_fund_trading:
                reportEvent("gz_21_02_02_01", new HashMap[0]);
                openActivity(FundTransactionDetailActivity.class);
                break;
            /*************基金银行卡**************/
            case R.id.ll_fund_bank:
                reportEvent("gz_21_02_03_01", new HashMap[0]);
                openActivity(FundCardActivity.class);
                break;
            /**********基金收藏****************/
            case R.id.ll_myfund_collection:
                // Unlike the other entries, this one opens its screen without calling reportEvent
                // first.
                openActivity(FundCollectionActivity.class);
                break;

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_account_center_fund, container, false);
        // Injection must happen before any response arrives, since showFundAssetInfo writes to the
        // injected text views.
        ViewUtils.inject(this, rootView);

        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this handler and onResume together
        // refresh on either path; the login check comes first because the request takes its user
        // id from UserSession.
        if (UserSession.isLogin()) {
            if (isVisibleToUser()) {
                refreshData();
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.isLogin()) {
            if (isVisibleToUser()) {
                refreshData();
            }
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any loading indicator when the fragment stops, so it does not stay up over the
        // next screen.
        ToastUtils.dismissLoading();
    }


    private void refreshData() {
        requestFundAssetInfo();
    }

    private void requestFundAssetInfo(){
        FundAssetInfoReq param = new FundAssetInfoReq();
        param.userId = UserSession.getUserId();
        // The handler parses the reply into FundAssetInfoResp; if parsing fails nothing is
        // updated, and the views keep their earlier text.
        AppApi.getInstance().findAssetsQuery(param, new JsonResponseHandler<FundAssetInfoResp>(FundAssetInfoResp.class) {


            @Override
            public void onParsed(int statusCode, Header[] headers, FundAssetInfoResp resp) {
                showFundAssetInfo(resp);

            }

            @Override
            public void onParseFailed(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    /*******资金信息*******/

    public  void showFundAssetInfo(FundAssetInfoResp resp){
        // Views change only when result equals "1" (ignoring case) and data is present; any other
        // reply leaves the shown figures as they were.
        if ((resp != null) && ("1".equalsIgnoreCase(resp.result)) && (resp.data != null)) {
            String totalAsset = "";
            String income = "";
            String usedCapital="";
            String fundInvest="";
            // The pattern groups by thousands and forces two decimals with at least one integer
            // digit, so 1234567.5 becomes "1,234,567.50" and 0 becomes "0.00".
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            totalAsset = df.format(resp.data.assets);
            income= df.format(resp.data.profit);
            usedCapital=df.format(resp.data.usable_yesterday);
            fundInvest= df.format(resp.data.invest);

            tvTotalAsset.setText(totalAsset);
            tvFundInvest.setText(fundInvest);
            tvUsedCapital.setText(usedCapital);
            tvFundIncome.setText(income);



        }
    }

}
