/*
 * Shows the detail of one income transfer, identified by a depositoryId read from the launching
 * Intent. loadData sends that id in a request and passes the response, cast to
 * IncomeTransferDetailResp on the main thread, to bindTransferDetail. bindTransferDetail writes
 * the amounts through NumberUtil.scaleValue with scale 2, shows the day count with an enlarged
 * number, and masks the depositor's name. onDestroy dismisses any loading indicator still shown
 * through ToastUtils.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.IncomeTransferDetailReq;
import com.telrenex.app.beans.response.IncomeTransferDetailResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class BidScateredTransfarDetailActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_obtion_money)
    private TextView obtainedMoneyText;//待获取金额

    @ViewInject(R.id.tv_lost_money)
    private TextView lostMoneyText;//补贴金

    @ViewInject(R.id.tv_holding_date)
    private TextView holdingDateText;//持有天数

    @ViewInject(R.id.tv_transfer_man)
    private TextView transferManText;//转让人

    @ViewInject(R.id.tv_transfer_ID)
    private TextView transferIdText;//转让id

    @ViewInject(R.id.tv_invest_money)
    private TextView investMoneyText;//投资金额

    @ViewInject(R.id.tv_current_price)
    private TextView currentPriceText;//当前价值

    @ViewInject(R.id.tv_transfer_tip)
    private TextView transferTipText;//转让手续费

    @ViewInject(R.id.tv_transfer_money)
    private TextView transferMoneyText;//预计转让金额

    @ViewInject(R.id.tv_transfer_date)
    private TextView transferDateText;//预计转让时间

    /**
     * Stays "" when the Intent carries no extras. If extras exist but lack the key, getString
     * returns null instead.
     */
    private String depositoryId = "";

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("详情");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            depositoryId = bundle.getString("depositoryId");
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_bid_scatered_transfar_detail;
    }

    @Override
    public void loadData() {
        IncomeTransferDetailReq incomeTransferDetailReq = new IncomeTransferDetailReq();
        incomeTransferDetailReq.depositoryId = depositoryId;
        addSubscription(
                ReactiveApiClient.getService()
                        .incomeTransferDetail(RequestBuilder.build(incomeTransferDetailReq, "investRecord/incomeTransferDetail.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object -> bindTransferDetail((IncomeTransferDetailResp)object), this::handleLoadError)
        );
    }


    @OnClick({})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.dismissLoading();
    }


    private void bindTransferDetail(IncomeTransferDetailResp resp) {
        // Only a result of "1" binds the views; any other result leaves them unchanged and shows
        // no message.
        if ("1".equals(resp.result)) {
            obtainedMoneyText.setText(""+NumberUtil.scaleValue(resp.data.amountReceived,2));//待获取收益
            lostMoneyText.setText(""+NumberUtil.scaleValue(resp.data.allowance,2));//持续补贴

            // 创建一个SpannableString对象
            SpannableString sp = new SpannableString(resp.data.holdTerm + "天");
            // 设置数字部分的字体大小（单位：dp）
            sp.setSpan(new AbsoluteSizeSpan(24,true), 0, new String(""+resp.data.holdTerm).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size span covers only the characters of holdTerm. For holdTerm 30 the text is
            // "30天", and indices 0 to 2 are drawn at 24dp (the true flag makes the size dip-based)
            // while the trailing character keeps the default size.
            holdingDateText.setText(sp);//持有天数

            // The first character is kept and each remaining character becomes "*", so "ABC" shows
            // "A**" and a one-character name shows unmasked. A null or empty name leaves the view
            // untouched.
            if(resp.data.depositoryName!=null && resp.data.depositoryName.length()>=1){
                String name = resp.data.depositoryName.substring(0,1);
                for(int i = 1;i< resp.data.depositoryName.length();i++){
                    name+="*";
                }
                transferManText.setText(name);  //转让人
            }

            // Shows the id taken from the Intent, not a value from the response.
            transferIdText.setText(depositoryId);  //转让id

            investMoneyText.setText(""+NumberUtil.scaleValue(resp.data.investAmount,2));//投资金额
            currentPriceText.setText(""+NumberUtil.scaleValue(resp.data.currentDebtValue,2));//当前价值
            transferTipText.setText(""+NumberUtil.scaleValue(resp.data.transferFee,2));//转让手续费
            transferMoneyText.setText(""+NumberUtil.scaleValue(resp.data.transferAmoun,2));//预计转让金额
            // transferCompleteDate is passed straight to formatDate without parsing.
            transferDateText.setText(""+ TimeFormatter.formatDate(resp.data.transferCompleteDate));//预计转让时间

        }
    }

    private void handleLoadError(Throwable throwable) {

    }
}
