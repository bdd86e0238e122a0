/*
 * Fetches the same limit table as the bank chooser and shows it read-only, with a footer layout
 * under the list. loadData sends the request, and the main-thread callback either fills the list
 * or toasts the server's message. A transport error toasts both the error text and the no-network
 * notice.
 */
package com.telrenex.deposit.activity;

import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.JinDunBankListResp;
import com.telrenex.deposit.adapter.BankLimitAdapter;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class RechargeLimitActivity  extends BaseMXActivity {

    @ViewInject(R.id.recharge_limit)
    ListView limitListView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_recharge_limit;
    }

    @Override
    public void initView() {
        this.setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("限额说明");
    }

    @Override
    public void loadData() {
        this.requestLimitTable();
    }

    private void requestLimitTable(){
        // The loading indicator is dismissed on every path: at the start of showLimitTable and in
        // the error callback.
        ToastUtils.showLoading(this);
        this.addSubscription(
                ReactiveApiClient.getService().limitTable(RequestBuilder.build(null, "topupLimit/limitTable.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> {
                            this.showLimitTable(resp);
                        }, throwable -> {
                            ToastUtils.dismissLoading();
                            this.showShortToast(""+throwable);
                            this.showNoNetWorkToast();
                        })
        );
    }

    private void showLimitTable(JinDunBankListResp resp){
        ToastUtils.dismissLoading();
        // There are two result levels. On an inner failure the inner result value itself is
        // toasted; on an outer failure errorMsg is toasted instead.
        if("1".equalsIgnoreCase(resp.result)){
            if("1".equalsIgnoreCase(resp.data.result)){
                BankLimitAdapter bankLimitAdapter = new BankLimitAdapter(resp.data.bankList);
                limitListView.setAdapter(bankLimitAdapter);

                // The footer is inflated with a null parent; the ListView supplies its layout
                // params when it is added as a footer.
                View view =View.inflate(this, R.layout.activity_recharge_limit_foot,null);
                limitListView.addFooterView(view);
            }else{
                this.showShortToast(resp.data.result);
            }
        }else{
            this.showShortToast(resp.errorMsg);
        }
    }

}
