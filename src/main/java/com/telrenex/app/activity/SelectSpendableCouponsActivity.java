/*
 * Shows the coupons that can be applied to an amount passed in by the caller, lets the user pick
 * at most one, and returns the choice as an activity result. initView reads the extras and builds
 * the adapter over the shared coupons list. onResume (when logged in), pull-to-refresh and
 * load-more all call requestCoupons, whose response refills that list and stores the usable and
 * unusable counts. Tapping rows updates selectedCouponId, selectedPosition and selectState. The
 * confirm button, the back key and the back arrow read these to pick result code 1 (carrying the
 * coupon), 2 or 3 (carrying the counts, or nothing from the dialog).
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.SpendableCouponsAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetAllTicketReq;
import com.telrenex.app.beans.response.GetAllTicketResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SelectSpendableCouponsActivity extends BaseMXActivity implements XListView.OnXListViewListener {

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    @ViewInject(R.id.tv_total_money)
    private TextView totalMoneyText;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_unuse_coupons_total)
    private TextView unuseCouponsTotalText;
    @ViewInject(R.id.rl_unuse_coupons)
    private RelativeLayout unuseCouponsLayout;

    private String inputMoney;
    private String borrowId;
    /**
     * Read with getInt, so it stays 0 when the extra is absent, and it is sent to the server as a
     * string.
     */
    private int isSpecialBorrow;
    private String usedTotalCount;
    /**
     * Null until the first successful response, and updateViews treats null like "0" by hiding the
     * unusable-coupons row.
     */
    private String unusedTotalCount;
    /**
     * Reused by showConfirmDialog and finishWithResult, so extras put by one path stay on this
     * intent.
     */
    private Intent resultIntent;
    private SpendableCouponsAdapter adapter;
    /**
     * 0 means no tap yet, 1 means a coupon is chosen, and 2 means the chosen coupon was tapped
     * again to clear it; only 1 makes onConfirm return a coupon.
     */
    private int selectState;
    /**
     * Set to the size of the last response list, which is then copied whole into coupons, so
     * coupons.size() equals it after every successful load.
     */
    private int totalCount;
    /**
     * Empty means nothing chosen; it starts from the "selectCouponsId" extra and drives the
     * reselection on each reload.
     */
    public String selectedCouponId = "";
    /**
     * Index into coupons, one less than the list row position (row 1 is coupons[0]); it keeps the
     * last tapped index even after a clear, so the back dialog can name the cleared coupon.
     */
    public int selectedPosition = -1;
    /**
     * The adapter holds this same list object, so clear and add here change what it shows on the
     * next notifyDataSetChanged.
     */
    public List<GetAllTicketResp.Data.UseList> coupons = new ArrayList<>();
    private DecimalFormat decimalFormat = new DecimalFormat();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_select_spendable_coupons;
    }

    @Override
    public void initView() {
        // The right-hand text confirms through onConfirm, and the left icon runs handleBack, the
        // same path as the hardware back key.
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("可使用的券")
                .setTitleRightText("确定", this::onConfirm)
                .setTitleLeftDrawable(R.drawable.nav_back_white, this::handleBack);

        readIntentExtras();
        adapter = new SpendableCouponsAdapter(coupons, this);
        resultIntent = new Intent();
        initListView();
    }

    @Override
    public void loadData() {

    }

    private void requestCoupons() {
        ToastUtils.showLoading(this);
        GetAllTicketReq req = new GetAllTicketReq();
        req.userId = AppContext.getInstance().getUserId();
        // A blank amount is sent as "0", e.g. null or "" becomes "0", while "500" is sent
        // unchanged.
        req.amount = TextHelper.isBlank(inputMoney) ? "0" : inputMoney;
        req.borrowId = borrowId;
        // String concatenation turns the int into text, e.g. 0 becomes "0".
        req.isSpecialBorrow = "" + isSpecialBorrow;

        // observeOn moves the callbacks to the main thread, which they need because both branches
        // touch views.
        addSubscription(ReactiveApiClient.getService()
                .findAllCanUseCouponTicket(RequestBuilder.build(req, "couponTicket/findAllCanUseCouponTicket.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> onCouponsLoaded(resp),
                        e -> {
                            // On failure the loading indicator is closed and the label loses its
                            // count, but coupons and the selection keep their previous values.
                            ToastUtils.dismissLoading();
                            unuseCouponsTotalText.setText("不可使用的券");
                            showNoNetWorkToast();
                        }
                ));
    }

    private void onCouponsLoaded(GetAllTicketResp resp) {
        ToastUtils.dismissLoading();
        stopListLoading();

        // Only result "1" counts as success; any other value, or a null response, goes to the else
        // branch.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                usedTotalCount = resp.data.usetotalCount;
                unusedTotalCount = resp.data.nousetotalCount;
                unuseCouponsTotalText.setText("不可使用的券( " + unusedTotalCount + " )");
                // Only a non-empty usable list replaces coupons; an empty one leaves the earlier
                // contents in place.
                if (resp.data.uselist.size() > 0) {
                    listView.setAdapter(adapter);
                    coupons.clear();
                    // Restores the earlier choice: if the saved id is at index 2, the list scrolls
                    // to row 3 and selectedPosition becomes 2 with state 1; with duplicate ids the
                    // last match wins.
                    if (!TextHelper.isBlank(selectedCouponId)) {  //列表数据若勾选则将其选中
                        for (int i = 0; i < resp.data.uselist.size(); i++) {
                            if (selectedCouponId.equals(resp.data.uselist.get(i).id)) {
                                listView.setSelection(i + 1);
                                selectedPosition = i;
                                selectState = 1;
                            }
                        }
                    }

                    totalCount = resp.data.uselist.size();
                    for (int i = 0; i < resp.data.uselist.size(); i++) {
                        coupons.add(resp.data.uselist.get(i));
                    }
                    // totalCount was just set to the list size and the whole list copied, so the
                    // sizes are equal and this always takes the else branch, turning load-more
                    // off.
                    if (totalCount > coupons.size()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
            // Runs on every successful result, even when data was null and the list was not
            // touched.
            adapter.notifyDataSetChanged();
        } else {
            unuseCouponsTotalText.setText("不可使用的券");
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
        }
        // Runs for success and for server errors alike, but not on network failure, so the row and
        // empty-state visibility always follow the latest counts.
        updateViews();
    }

    /**
     * 更新页面视图信息
     */
    public void updateViews() {
        //判断是否有不可使用的红包券
        if (unusedTotalCount == null || "0".equalsIgnoreCase(unusedTotalCount)) {
            // Hidden when the count is null or "0"; any other text, e.g. "3", shows the row.
            unuseCouponsLayout.setVisibility(View.GONE);
        } else {
            unuseCouponsLayout.setVisibility(View.VISIBLE);
        }
        //判断是否有可使用红包券
        if (coupons.size() == 0) {
            // An empty coupons list swaps the list for the no-data layout.
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions are one ahead of coupons indices, so row 1 maps to coupons[0]. Tapping
            // the chosen coupon again clears it (state 2), and tapping another one replaces it
            // (state 1).
            selectedPosition = position - 1;
            if (selectedCouponId.equals(coupons.get(selectedPosition).id)) {
                EventTracker.logDebug("SelectSpendableCouponsActivity", "点击listview取消选中券：" + coupons.get(selectedPosition).id);
                selectedCouponId = "";
                selectState = 2;
            } else {
                EventTracker.logDebug("SelectSpendableCouponsActivity", "点击listview选中券：" + coupons.get(selectedPosition).id);
                selectedCouponId = coupons.get(selectedPosition).id;
                selectState = 1;
            }
            adapter.notifyDataSetChanged();
        });

        // Makes this activity receive onRefresh and onLoadMore from the list.
        listView.setXListViewListener(this, 0);
        // Load-more starts enabled and is switched off by the first successful load.
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    /**
     * 读取页面传入的参数
     */
    private void readIntentExtras() {
        // Without extras all fields keep their defaults and the money label keeps its layout text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            inputMoney = extras.getString("inputMoney");
            borrowId = extras.getString("borrowId");
            Map<String, String> paras = new HashMap<>();
            // A missing borrowId is concatenated as the text "null".
            paras.put("borrow_id", "" + borrowId);

            EventTracker.trackEvent(paras);
            isSpecialBorrow = extras.getInt("isSpecialBorrow");
            // Only a present key overrides the empty default, so a caller with no earlier choice
            // starts with nothing selected.
            if (extras.containsKey("selectCouponsId")) {
                selectedCouponId = extras.getString("selectCouponsId");
            }

            // Blank shows the "not filled in" prompt, "0" shows "0 元", and e.g. "500" shows
            // "500元".
            if (TextHelper.isBlank(inputMoney)) {
                totalMoneyText.setText("（您尚未填写）");
            } else if ("0".equalsIgnoreCase(inputMoney)) {
                totalMoneyText.setText("0 元");
            } else {
                totalMoneyText.setText(inputMoney + "元");
            }
        }
    }

    private void onConfirm() {
        Intent intent = new Intent();
        // State 2 (cleared) and state 0 both return code 3 with the two counts. State 1 returns
        // code 1 with the coupon at selectedPosition.
        if (selectState == 1) {
            EventTracker.logDebug("SelectSpendableCouponsActivity", "点击确定返回，选中券：" + coupons.get(selectedPosition).id);
            intent.putExtra("selectCoupons", coupons.get(selectedPosition));
            setResult(1, intent);
        } else {
            EventTracker.logDebug("SelectSpendableCouponsActivity", "点击确定返回，没有选中券");
            intent.putExtra("usetotalCount", usedTotalCount);
            intent.putExtra("nousetotalCount", unusedTotalCount);
            setResult(3, intent);
        }
        this.finish();
    }

    /**
     * 处理本页返回事件
     */
    private void handleBack() {
        // States 1 and 2 ask through a dialog before leaving. State 0 returns code 2 straight
        // away.
        if (selectState == 1) {
            showConfirmDialog("您已选择", ",是否使用？");
        } else if (selectState == 2) {
            showConfirmDialog("您已取消", ",是否放弃？");
        } else {
            EventTracker.logDebug("SelectSpendableCouponsActivity", "用户点击返回，没有选中券");
            finishWithResult();
        }
    }

    private void showConfirmDialog(String prefix, String suffix) {
        // Uses selectedPosition, which stays valid in state 2 because clearing a choice does not
        // reset it.
        GetAllTicketResp.Data.UseList selectedCoupon = coupons.get(selectedPosition);
        String selectMoney;
        // Type "1" is shown as cash with pattern ##.##, e.g. "20.00" becomes "20元现金券". Any other
        // type is scaled by 100 as a rate, e.g. "0.05" becomes "5%加息券".
        if ("1".equals(selectedCoupon.type)) {
            decimalFormat.applyPattern("##.##");
            selectMoney = decimalFormat.format(Double.valueOf(selectedCoupon.amount)) + "元现金券";
        } else {
            selectMoney = decimalFormat.format(Double.valueOf(selectedCoupon.amount) * 100) + "%加息券";
        }
        // Only the logged message is prefixed with the user id and name; the dialog text is the
        // same sentence without them.
        String msg = AppContext.getInstance().getUserId() + "#" + AppContext.getInstance().getUserName() + "\n"
                + prefix + selectMoney + suffix;
        // "使用" returns code 1 with the coupon, even when the user had cleared it (state 2). "放弃"
        // returns code 3 on resultIntent, which carries no counts on this path.
        DialogUtils.showDialogWithButtonsFlag(this, prefix + selectMoney + suffix, "放弃", "使用", true, new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                resultIntent.putExtra("selectCoupons", selectedCoupon);
                setResult(1, resultIntent);
                EventTracker.logDebug("SelectSpendableCouponsActivity", msg + "-->是");
                finish();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                super.onNegativeClick(dialog, view);
                dialog.dismiss();
                setResult(3, resultIntent);
                EventTracker.logDebug("SelectSpendableCouponsActivity", msg + "-->否");
                finish();
            }
        });
    }

    private void finishWithResult() {
        // Code 2 carries both counts so the caller can refresh its coupon summary without a
        // selection.
        resultIntent.putExtra("usetotalCount", usedTotalCount);
        resultIntent.putExtra("nousetotalCount", unusedTotalCount);
        setResult(2, resultIntent);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched only while logged in; otherwise the screen shows whatever it last
        // held.
        if (app.isLogin()) {
            requestCoupons();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a loading indicator left open by a request still in flight when the screen leaves
        // the foreground.
        ToastUtils.dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.dismissLoading();
    }

    @Override
    @OnClick(R.id.rl_unuse_coupons)
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_unuse_coupons: //点击不可使用的券跳转到对应页面
                // Opens the unusable-coupons screen with the same amount, borrow id and flag. It
                // is started without a result, so nothing chosen there comes back here.
                Bundle bundle = new Bundle();
                bundle.putString("inputMoney", inputMoney);
                bundle.putString("borrowId", borrowId);
                bundle.putInt("isSpecialBorrow", isSpecialBorrow);
                startActivity(SelectUnusedCouponsActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Returning true consumes the key, so the default finish is skipped and handleBack
            // alone decides the result code.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(int id) {
        requestCoupons();
    }

    @Override
    public void onLoadMore(int id) {
        // Each load makes coupons.size() equal totalCount, so this branch normally shows the "no
        // more" toast. The else branch refetches the whole list, since requests carry no paging
        // fields.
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
        // Stops both indicators because either a refresh or a load-more may have started the
        // request that just returned.
        if (listView != null ) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }
}
