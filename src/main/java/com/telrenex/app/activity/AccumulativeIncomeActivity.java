/*
 * Shows a user's accumulated income as a total amount and a detail list, fetched by two separate
 * requests that loadData starts together. Each request shows the loading indicator, and each
 * callback, on success or error, dismisses it, so whichever response arrives first hides it. The
 * detail list lives in incomes, which was handed to the adapter in initView. The list callback
 * appends to incomes, notifies the adapter and switches between the data and empty layouts.
 */
package com.telrenex.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.YesterdayIncomeAdapter;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.AccumulativeIncome;
import com.telrenex.app.beans.request.AccumulativeIncomeReq;
import com.telrenex.app.beans.request.AssetListReq;
import com.telrenex.app.beans.response.AccumulativeIncomeResp;
import com.telrenex.app.beans.response.AssetListResp;
import com.telrenex.app.view.MagicTextView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * <P>类描述：累计收益明细</p>
 */
public class AccumulativeIncomeActivity extends BaseMXActivity {
    @ViewInject(R.id.lv_contact)
    private ListView incomeListView;
    @ViewInject(R.id.ll_data)
    private LinearLayout dataLayout;
    @ViewInject(R.id.ll_none)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.tv_money)
    private MagicTextView totalAmountView;
    private YesterdayIncomeAdapter adapter;
    private List<AccumulativeIncome> incomes = new ArrayList<>();
    private Context context;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_accumulative_income;
    }

    @Override
    public void initView() {
        context = this;

        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("累计收益明细")
                .setIsListenNetwork(true);

        // The adapter is built here over the still-empty incomes list, and is attached to the
        // ListView only once a non-empty response arrives.
        adapter = new YesterdayIncomeAdapter(context, incomes);
    }

    @Override
    public void loadData() {
        // Neither request waits for the other, so their callbacks can arrive in either order.
        loadAssetTotal();
        loadIncomeList();
    }

    //加载累计收益
    private void loadAssetTotal() {
        ToastUtils.showLoading(this);

        AssetListReq req = new AssetListReq();
        req.userId = app.getUserId();

        addSubscription(ReactiveApiClient.getService().findAssetList(RequestBuilder.build(req, "appAccount/findAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onAssetListLoaded(resp), e -> {//success，fail
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void onAssetListLoaded(AssetListResp resp) {
        ToastUtils.dismissLoading();

        // Only a result of "1", compared ignoring case, counts as success. Any other outcome,
        // including a null response, leaves the total view unchanged and shows no message.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            return;
        }

        if (resp.data == null) {
            return;
        }

        //累计收益
        this.totalAmountView.setValue(resp.data.incomeAllAmount);
        this.totalAmountView.showValue();
    }


    //加载累计收益明细列表
    private void loadIncomeList() {

        AccumulativeIncomeReq req = new AccumulativeIncomeReq();
        req.userId = app.getUserId();

        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().getAlreadyIncomeInfo(RequestBuilder.build(req, "appAccount/getAlreadyIncomeInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onIncomeListLoaded(resp), e -> {//success，fail
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void onIncomeListLoaded(AccumulativeIncomeResp resp) {
        ToastUtils.dismissLoading();

        // When resp is null this branch returns without showing a message.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)){
            // A failed result that still has a response shows the server's errorMsg as a short
            // toast.
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
            return;
        }

        // A successful result with no data list leaves both layouts as they were.
        if (resp.data == null) {
            return;
        }

        int size = resp.data.size();
        // An empty list shows the empty layout and hides the data layout. For example, size 0
        // takes this branch and the adapter is never attached.
        if (size <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
        incomeListView.setAdapter(adapter);
        incomeListView.setDivider(null);
        // Items are appended to incomes rather than replacing it, and then the adapter is told to
        // redraw.
        for (int i = 0; i < size; i++) {
            incomes.add(resp.data.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}
