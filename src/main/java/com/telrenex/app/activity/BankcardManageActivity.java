/*
 * Shows the user's bound bank card or, if there is none, the prompt to bind one. Each time the
 * screen resumes it asks bankCard/findOnlyOneCardInfo.mxd for the card, so returning from the bind
 * or change screens shows fresh data. showCardInfo switches the two layouts, shows the bank name
 * and last four digits, and records the card and whether it may be changed directly. The change
 * button then uses that record to open either MyBankcardActivity or MaintainBankCardActivity.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindOnlyOneCardInfoReq;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

//我的银行卡
public class BankcardManageActivity extends BaseMXActivity {

    @ViewInject(R.id.bankcard_unbound)
    private LinearLayout unboundLayout;
    @ViewInject(R.id.bankcard_bound_lay)
    private LinearLayout boundLayout;
    @ViewInject(R.id.bank_name)
    private TextView bankNameView;
    @ViewInject(R.id.bank_num)
    private TextView bankNumView;
    /**
     * Set only when the response reports a bound card; passed on as a Serializable extra when the
     * card is changed through maintenance.
     */
    private FindOnlyOneCardInfoResp.Data cardInfo;
    /**
     * True only when isModifyApp is "0"; otherwise changing the card goes through the maintenance
     * screen.
     */
    private boolean canModifyCard = false;

    @Override
    public int setLayoutResId() {
        return R.layout.bankcard_manage;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的银行卡");
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested here rather than in loadData so the card is reloaded every time the screen
        // comes back to the front.
        requestCardInfo();
    }

    public void requestCardInfo() {
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = app.getUserId();
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findOnlyOneCardInfo(RequestBuilder.build(req, "bankCard/findOnlyOneCardInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> showCardInfo(data), thr -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void showCardInfo(FindOnlyOneCardInfoResp data) {
        ToastUtils.dismissLoading();
        // An empty response changes neither layout, leaving whatever was shown before.
        if (data == null || data.data == null) {
            return;
        }
        //已经绑定了银行卡
        if ("1".equals(data.data.result)) {
            boundLayout.setVisibility(View.VISIBLE);
            unboundLayout.setVisibility(View.GONE);
            cardInfo = data.data;
            canModifyCard = "0".equals(data.data.isModifyApp);
            bankNameView.setText(cardInfo.name);
            // 只显示后四位
            String cardTail = cardInfo.cardNo.length() > 4 ? cardInfo.cardNo.substring(cardInfo.cardNo.length() - 4, cardInfo.cardNo.length())
                    : cardInfo.cardNo;
            bankNumView.setText("尾号 " + cardTail);
        } else {
            //未绑定银行卡
            boundLayout.setVisibility(View.GONE);
            unboundLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.bt_bankcard_bound_lay, R.id.bt_change_card})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_topbar_left: {
                finish();
                break;
            }

            //绑定新银行卡
            case R.id.bt_bankcard_bound_lay: {
                startActivity(AddBankCardActivity.class);
                break;
            }

            //更换银行卡
            case R.id.bt_change_card: {
                if (canModifyCard) {
                    //支持直接修改银行卡
                    startActivity(MyBankcardActivity.class);
                } else {
                    //不支持直接修改，则从维护银行卡入手
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardInfo", cardInfo);
                    startActivity(MaintainBankCardActivity.class, bundle);
                }

                break;
            }
        }
    }
}
