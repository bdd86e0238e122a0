/*
 * Lists the coupons that cannot be used for the amount passed in. It calls the same endpoint as
 * the spendable-coupons screen but reads nouselist instead of the usable list. Loading runs on
 * each resume while logged in and on pull-to-refresh or load-more, and each successful response
 * refills the coupons list shared with the adapter. Tapping a row only sets adapter.selectedId for
 * highlighting; no result is returned to the caller.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.CouponsAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetAllTicketReq;
import com.telrenex.app.beans.response.GetAllTicketResp;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SelectUnusedCouponsActivity extends BaseMXActivity implements XListView.OnXListViewListener {

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyText;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_no_data)
    private TextView noDataText;

    private String inputMoney;
    private String borrowId;
    /**
     * Read with getInt, so it is 0 when the extra is missing; it is sent back to the server as
     * text.
     */
    private int isSpecialBorrow;
    private CouponsAdapter adapter;
    private int totalCount;
    /**
     * Optional id that, when it matches a returned coupon, is highlighted and scrolled to after
     * loading.
     */
    private String exchangeTicketId;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<GetAllTicketResp.Data.Nouselist> coupons = new ArrayList<>();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_coupons_unused;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("不可使用的券");
        adapter = new CouponsAdapter(coupons, this);
        readIntentExtras();
        initListView();
    }

    @Override
    public void loadData() {

    }

    /**
     * 读取页面传入的参数
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            inputMoney = extras.getString("inputMoney");
            borrowId = extras.getString("borrowId");
            Map<String, String> paras = new HashMap<>();
            // A missing borrowId is sent to tracking as the text "null".
            paras.put("borrow_id", "" + borrowId);

            EventTracker.trackEvent(paras);
            isSpecialBorrow = extras.getInt("isSpecialBorrow");
            if (extras.containsKey("exchangeTicketId")) {
                exchangeTicketId = extras.getString("exchangeTicketId");
            }

            // Blank shows the "not filled in" prompt, "0" shows "0 元", and e.g. "300" shows
            // "300元".
            if (TextHelper.isBlank(inputMoney)) {
               totalMoneyText.setText("（您尚未填写）");
            } else if ("0".equalsIgnoreCase(inputMoney)) {
                totalMoneyText.setText("0 元");
            } else {
                totalMoneyText.setText(inputMoney + "元");
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
                // Row positions are one ahead of indices (row 1 is coupons[0]), and tapping the
                // highlighted row again keeps it highlighted.
                adapter.selectedId = coupons.get(position - 1).id;
                EventTracker.logDebug("SelectUnusedCouponsActivity", "选中券：" + adapter.selectedId);
                adapter.notifyDataSetChanged();
        });

        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    private void requestCoupons() {
        ToastUtils.showLoading(this);
        GetAllTicketReq req = new GetAllTicketReq();
        req.userId = AppContext.getInstance().getUserId();
        // A blank amount is sent as "0" so the server always receives a number.
        req.amount = TextHelper.isBlank(inputMoney) ? "0" : inputMoney;
        req.borrowId = borrowId;
        req.isSpecialBorrow = "" + isSpecialBorrow;

        // observeOn brings the callbacks to the main thread because they update views.
        addSubscription(ReactiveApiClient.getService()
                .findAllCanUseCouponTicket(RequestBuilder.build(req, "couponTicket/findAllCanUseCouponTicket.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onCouponsLoaded(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }
                ));
    }

    private void onCouponsLoaded(GetAllTicketResp resp) {
        ToastUtils.dismissLoading();
        stopListLoading();

        if (resp != null
                && "1".equalsIgnoreCase(resp.result)) {
            // Only a non-empty nouselist replaces coupons; an empty one leaves the old rows
            // showing.
            if ( resp.data != null && resp.data.nouselist.size() > 0) {
                listView.setAdapter(adapter);
                coupons.clear();
                if (!TextHelper.isBlank(exchangeTicketId)) {  //列表数据若勾选则将其选中
                    for (int i = 0; i < resp.data.nouselist.size(); i++) {
                        // A match at index 2 scrolls to row 3 and highlights it; with duplicate
                        // ids the last match wins.
                        if (exchangeTicketId.equals(resp.data.nouselist.get(i).id)) {
                            listView.setSelection(i + 1);
                            adapter.selectedId = exchangeTicketId;
                        }
                    }
                }

                totalCount = resp.data.nouselist.size();
                for (int i=0;i<resp.data.nouselist.size();i++) {
                    coupons.add(resp.data.nouselist.get(i));
                }
                // totalCount was just set to the size of the copied list, so this always disables
                // load-more.
                if (totalCount> coupons.size()) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }
            adapter.notifyDataSetChanged();
        }else if (resp != null) {
            // A failed result only shows the server message; the list keeps its old contents.
            showShortToast(resp.errorMsg);
        }
        updateViews();
    }

    /**
     * 更新页面视图信息
     */
    public void updateViews() {
        if (coupons.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            // The empty text is set here because the shared no-data layout comes with its own
            // default text.
            noDataText.setText("暂无不支持使用的券");
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.isLogin()) {
            requestCouponsOnResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.dismissLoading();
    }

    private void requestCouponsOnResume() {
        requestCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.dismissLoading();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(int id) {
        requestCoupons();
    }

    @Override
    public void onLoadMore(int id) {
        // After every load coupons.size() equals totalCount, so this normally shows the "no more"
        // toast. Otherwise the whole list is fetched again.
        if (coupons.size() >= totalCount) {    //剩余优惠券已无下一页
            showShortToast("没有更多优惠券了");
            listView.setPullLoadEnable(false);
        } else {
            requestCoupons();
        }
    }

    /**
     * 停止listview刷新状态
     */
    private void stopListLoading() {
        // Stops both indicators since either gesture may have started the request that just
        // finished.
        if (listView != null ) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }
}
