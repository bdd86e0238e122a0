/*
 * Shows yesterday's income as a total from the account endpoint, animated in a MagicTextView, and
 * a per-item list from the income endpoint. loadData starts both requests at once; each shows the
 * loading dialog and dismisses it when its own response or error arrives. initView builds the list
 * adapter over the incomes list that the income response later fills, so initView must run before
 * data arrives.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.IncomeAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.YesterdayIncome;
import com.telrenex.app.beans.request.AssetListReq;
import com.telrenex.app.beans.request.YesterdayIncomeReq;
import com.telrenex.app.beans.response.AssetListResp;
import com.telrenex.app.beans.response.YesterdayIncomeResp;
import com.telrenex.app.view.MagicTextView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 昨日收益
 */
public class YesterdayIncomeActivity extends BaseMXActivity {

    private Context context;
    @ViewInject(R.id.lv_contact)
    private ListView listView;

    @ViewInject(R.id.ll_data)
    private LinearLayout dataLayout;
    @ViewInject(R.id.ll_none)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.tv_yesterday_money)
    private MagicTextView yesterdayMoney;
    private IncomeAdapter incomeAdapter;
    /**
     * Shared with incomeAdapter; showYesterdayIncomes appends to it and never clears it.
     */
    private List<YesterdayIncome> incomes = new ArrayList<YesterdayIncome>();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_yesterdayincome;
    }

    @Override
    public void initView() {
        context = this;
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("昨日收益明细")
                .setIsListenNetwork(true);

        incomeAdapter = new IncomeAdapter(context, incomes);
    }

    @Override
    public void loadData() {
        loadAssetInfo();
        loadYesterdayIncome();
    }

    /**
     * 加载资产信息
     */
    private void loadAssetInfo() {
        ToastUtils.showLoading(this);
        AssetListReq req = new AssetListReq();
        // app.getUserId() supplies the user; loadYesterdayIncome sends the same id.
        req.userId = app.getUserId();

        addSubscription(ReactiveApiClient.getService().findAssetList(RequestBuilder.build(req, "appAccount/findAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> showAssetInfo(resp), error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void showAssetInfo(AssetListResp resp) {
        ToastUtils.dismissLoading();
        // A null response, a result other than "1" (case ignored) or missing data leaves the
        // figure unchanged and shows no message.
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {
            yesterdayMoney.setValue(resp.data.yestdayIncome);
            yesterdayMoney.startAnimation();
        }
    }

    private void loadYesterdayIncome() {
        YesterdayIncomeReq req = new YesterdayIncomeReq();
        req.userId = app.getUserId();

        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().getYestdayIncomeInfo(RequestBuilder.build(req, "appAccount/getYestdayIncomeInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> showYesterdayIncomes(resp), error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void showYesterdayIncomes(YesterdayIncomeResp resp) {
        ToastUtils.dismissLoading();
        // On success, null data changes nothing on screen, and an empty list shows the empty
        // layout instead of the list.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                int count = resp.data.size();
                if (count <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    // The adapter is attached and the divider removed only once a non-empty list
                    // arrives.
                    listView.setAdapter(incomeAdapter);
                    listView.setDivider(null);

                    // Entries are appended to the list the adapter already holds, so one
                    // notifyDataSetChanged refreshes the view.
                    for (int i = 0; i < count; i++) {
                        incomes.add(resp.data.get(i));
                    }

                    incomeAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Also reached when resp is null; then there is no message to show.
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
        }
    }
}
