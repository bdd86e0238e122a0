/*
 * Shows the user's unused coupons in two stacked sections, cash coupons and plus-interest coupons,
 * each fetched on its own from the same coupon endpoint with status "1" and type "1" or "2". Each
 * load method sends one page, and its callback inflates item views into that section's
 * LinearLayout, adds the page to an accumulated list and advances the page number. The section's
 * load text works as a "more" button: the first press restarts at page 1 with a page size of 10,
 * and later presses fetch the following pages. resetCoupons followed by both loads runs on every
 * resume or refresh, unless the screen is returning from the detail activity. The XListView and
 * its adapter are set up but kept hidden.
 */
package com.telrenex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.MyArchDetailActivity;
import com.telrenex.app.adapter.UnusedCouponAdapter;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindAllCouponTicketReq;
import com.telrenex.app.beans.response.FindAllCouponTicketResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Coupons are added straight into LinearLayouts rather than the list view; per-section counters
 * and flags track paging for the two independent requests.
 */
public class UnUsedArchFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {
    @ViewInject(R.id.ll_plus_interest_coupon) private LinearLayout plusInterestCouponLayout;
    @ViewInject(R.id.ll_cash_coupon) private LinearLayout cashCouponLayout;
    private ArrayList<FindAllCouponTicketResp.Data.CouponInfo> plusInterestCoupons;
    private ArrayList<FindAllCouponTicketResp.Data.CouponInfo> cashCoupons;

    private UnusedCouponAdapter adapter;
    @ViewInject(R.id.my_arch_container_listview) private XListView listView;
    @ViewInject(R.id.no_data) private RelativeLayout noDataLayout;
    @ViewInject(R.id.ll_xianjin) private LinearLayout cashCouponSection;
    @ViewInject(R.id.ll_jiaxi) private LinearLayout plusInterestSection;
    @ViewInject(R.id.tv_plus_interest_title) private LinearLayout plusInterestTitle;
    @ViewInject(R.id.tv_cash_coupon_title) private LinearLayout cashCouponTitle;
    @ViewInject(R.id.ll_unUser_arch) private LinearLayout unusedArchLayout;
    @ViewInject(R.id.tv_cash_coupon_load) private TextView cashCouponLoadText;
    @ViewInject(R.id.tv_plus_interest_load) private TextView plusInterestLoadText;

    /**
     * These constants are passed to addCouponItems to select the section; they match the request
     * type strings "1" and "2".
     */
    private final int cashCouponType = 1;
    private final int plusInterestCouponType = 2;
    public int cashPageNo = 1;
    public int plusInterestPageNo = 1;
    /**
     * Size 2 is the preview size used after resetCoupons; onClick raises it to 10 on the first
     * "more" press.
     */
    public int cashPageSize = 2, plusInterestPageSize = 2;
    /**
     * True until the first press of a section's load text; it tells onClick to restart paging at
     * page 1 with the larger page size.
     */
    public boolean cashFirstLoadPending = true, plusInterestFirstLoadPending = true;

    private List<FindAllCouponTicketResp.Data.CouponInfo> listItems = new ArrayList<>();
    private int initialPageNo = 1;
    private int defaultPageSize = 10;
    /**
     * Set in onActivityResult and read once by onResume or onRefresh, so returning from a coupon's
     * detail screen keeps the current list instead of reloading it.
     */
    private boolean returnedFromDetail = false;
    private DecimalFormat amountFormat = new DecimalFormat();

    /**
     * Each flag records whether that section's latest page came back empty; the no-data view
     * appears only when both are true.
     */
    private boolean cashListEmpty = false, plusInterestListEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_arch_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    /**
     * 现金卷
     */
    public void loadCashCoupons() {
        // The page number and size are sent as strings, built from the current cash paging state.
        FindAllCouponTicketReq couponReq = new FindAllCouponTicketReq();
        couponReq.userId = userSession.getUserId();
        couponReq.status = "1";
        couponReq.type = "1";
        couponReq.pageSize = "" + cashPageSize;
        couponReq.pageNo = "" + cashPageNo;

        ToastUtils.showLoading(getActivity());

        // The response is delivered on the main thread because the callback changes views;
        // addSubscription keeps the subscription with the fragment's base class.
        addSubscription(ReactiveApiClient.getService().findAllCouponTicketNew(RequestBuilder.build(couponReq, "couponTicket/findAllCouponTicketNew.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onCashCouponsLoaded(resp), throwable -> {
                    ToastUtils.dismissLoading();
                    showNetworkError();
                })
        );
    }

    /**
     * Page 1 replaces the section's content, while later pages append to it. The page counter
     * advances after every non-null response, empty or not.
     */
    private void onCashCouponsLoaded(FindAllCouponTicketResp resp){
        ToastUtils.dismissLoading();
        // The "more" text is shown first and hidden below once every coupon has been loaded or the
        // page is empty.
        cashCouponLoadText.setVisibility(View.VISIBLE);
        if(resp != null){
            // Returning here skips the page increment, so the next press asks for the same page
            // again.
            if(resp.data == null)  return;
            if(cashCoupons == null){
                cashCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
            }
            if (resp.data.list != null && resp.data.list.size() >= 1) {
                cashListEmpty = false;
                cashCouponSection.setVisibility(View.VISIBLE);
                // Page 1 is requested both at the preview size and again at size 10 on the first
                // press, so old views must be cleared here or the first coupons would appear
                // twice.
                if(cashPageNo == 1){
                    cashCoupons.clear();
                    cashCouponLayout.removeAllViews();
                }

                addCouponItems(cashCouponType, resp.data.list);

                cashCoupons.addAll(resp.data.list);
                unusedArchLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // For example, with a totalCount of 12 at page size 10, page 1 leaves 10 items and
                // the text stays visible; page 2 adds 2, so 12 >= 12 hides it.
                if(cashCoupons.size() >= resp.data.totalCount){
                    cashCouponLoadText.setVisibility(View.GONE);
                }
            } else {
                cashCouponSection.setVisibility(View.GONE);
                cashCouponLoadText.setVisibility(View.GONE);
                cashListEmpty = true;

                // The title is hidden only when page 1 is empty; an empty later page keeps the
                // coupons already shown.
                if(cashPageNo == 1){
                    cashCouponLayout.removeAllViews();
                    cashCouponTitle.setVisibility(View.GONE);
                }

                /**
                 * 现金券和加息券均无数据
                 */
                if(cashListEmpty && plusInterestListEmpty){
                    // Both requests complete independently, so this check in each callback lets
                    // whichever one finishes with both flags set switch to the no-data view.
                    unusedArchLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            cashPageNo++;
        }
    }

    /**
     * 加息券
     */
    public void loadPlusInterestCoupons() {
        // Same request as loadCashCoupons, with type "2" and the plus-interest paging state.
        FindAllCouponTicketReq couponReq = new FindAllCouponTicketReq();
        couponReq.userId = userSession.getUserId();
        couponReq.status = "1";
        couponReq.type = "2";
        couponReq.pageSize = "" + plusInterestPageSize;
        couponReq.pageNo = "" + plusInterestPageNo;

        ToastUtils.showLoading(getActivity());

        addSubscription(ReactiveApiClient.getService().findAllCouponTicketNew(RequestBuilder.build(couponReq, "couponTicket/findAllCouponTicketNew.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onPlusInterestCouponsLoaded(resp), throwable -> {
                    ToastUtils.dismissLoading();
                    showNetworkError();
                })
        );
    }

    /**
     * Mirrors onCashCouponsLoaded, but uses the plus-interest list, layout, flags and page
     * counter.
     */
    private void onPlusInterestCouponsLoaded(FindAllCouponTicketResp resp){
        ToastUtils.dismissLoading();
        plusInterestLoadText.setVisibility(View.VISIBLE);
        if(resp != null){
            if(resp.data == null)  return;
            if(cashCoupons == null){
                cashCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
            }

            if(plusInterestCoupons == null){
                plusInterestCoupons = new ArrayList<FindAllCouponTicketResp.Data.CouponInfo>();
            }
            if (resp.data.list != null && resp.data.list.size() >= 1) {
                plusInterestListEmpty = false;
                plusInterestSection.setVisibility(View.VISIBLE);
                if(plusInterestPageNo == 1) {
                    plusInterestCoupons.clear();
                    plusInterestCouponLayout.removeAllViews();
                }

                addCouponItems(plusInterestCouponType, resp.data.list);

                plusInterestCoupons.addAll(resp.data.list);
                unusedArchLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // Hides the "more" text once the accumulated count reaches the server's
                // totalCount.
                if(plusInterestCoupons.size() >= resp.data.totalCount){
                    plusInterestLoadText.setVisibility(View.GONE);
                }
            } else {
                plusInterestSection.setVisibility(View.GONE);
                plusInterestLoadText.setVisibility(View.GONE);
                plusInterestListEmpty = true;

                if(plusInterestPageNo == 1) {
                    plusInterestCouponLayout.removeAllViews();
                    plusInterestTitle.setVisibility(View.GONE);
                }

                if(cashListEmpty && plusInterestListEmpty){
                    unusedArchLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            // Advances even after an empty page, as in the cash callback.
            plusInterestPageNo++;
        }
    }

    /**
     *添加券商品
     * @param type 券类型
     * @param coupons 券数据
     */
    protected void addCouponItems(int type, List<FindAllCouponTicketResp.Data.CouponInfo> coupons){
        // Each item is inflated fresh and either added to one of the two section layouts or
        // dropped. An empty list adds nothing.
        for (int i = 0; i < coupons.size(); i++) {
            final FindAllCouponTicketResp.Data.CouponInfo couponInfo = coupons.get(i);
            View layout = View.inflate(AppContext.getContext(), R.layout.unused_arch_fragment_listview_item, null);
            TextView tvInvestmentAmount = (TextView) layout.findViewById(R.id.tv_investment_amount);
            TextView tvInvestmentHorizon = (TextView) layout.findViewById(R.id.tv_investment_horizon);
            TextView tvRemainingDays = (TextView) layout.findViewById(R.id.tv_remaining_days);
            TextView tvScopeApplication = (TextView) layout.findViewById(R.id.tv_scope_application);
            TextView tvAmount = (TextView) layout.findViewById(R.id.tv_amount);
            TextView tvCoupons1 = (TextView) layout.findViewById(R.id.tv_coupons_1);
            TextView tvCoupons2 = (TextView) layout.findViewById(R.id.tv_coupons_2);
            RelativeLayout tvQuan = (RelativeLayout) layout.findViewById(R.id.rl_quan);

            tvInvestmentAmount.setText(couponInfo.useRange);
            tvInvestmentHorizon.setText("投资期限：" + couponInfo.borrowPeriodSuffix);
            tvScopeApplication.setText(TimeFormatter.formatDate(couponInfo.startTime) + "至" + TimeFormatter.formatDate(couponInfo.endTime));

            // Uses request code 1 so that onActivityResult sets returnedFromDetail and the
            // following onResume keeps the list as it is.
            layout.setOnClickListener((v) -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("couponInfo", couponInfo);
                Intent intent = new Intent(getActivity(), MyArchDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            });

            // In the cash section, only coupons whose own type is "1" are added; any others are
            // inflated but never attached.
            if (type == cashCouponType) {
                if ("1".equals(couponInfo.type)) {
                    tvCoupons1.setVisibility(View.VISIBLE);
                    tvCoupons2.setVisibility(View.GONE);

                    // The pattern drops trailing zeros, so an amount of 50.0 shows as "50" and
                    // 12.5 shows as "12.5".
                    amountFormat.applyPattern("##.##");
                    tvAmount.setText(amountFormat.format(couponInfo.amount));
                    tvRemainingDays.setText("投资金额：" + couponInfo.investmentAmount + "元及以上");
                    cashCouponLayout.addView(layout);
                }
            } else {
                // The plus-interest section skips coupons typed "1", so cash coupons never appear
                // here even if the response contains them.
                if ("1".equals(couponInfo.type)) {
                    continue;
                }

                // Plus-interest items restyle the shared item layout with their own colour, sizes
                // and background, and show the second coupon label instead of the first.
                tvAmount.setTextColor(Color.parseColor("#fba367"));
                tvAmount.setTextSize(35);
                tvQuan.setBackgroundResource(R.drawable.interestratecoupons);
                tvInvestmentAmount.setTextColor(Color.parseColor("#fba367"));
                tvCoupons1.setVisibility(View.GONE);
                tvCoupons2.setVisibility(View.VISIBLE);
                tvCoupons2.setTextColor(Color.parseColor("#fba367"));
                tvCoupons2.setTextSize(20);

                tvAmount.setText(NumberUtil.formatNumberOneDecimal(NumberUtil.toPercentDouble(couponInfo.amount)));

                tvRemainingDays.setText("投资金额：" + couponInfo.investAmountString);

                plusInterestCouponLayout.addView(layout);
            }
        }

    }


    @Override
    public void initView() {
        unusedArchLayout.setVisibility(View.VISIBLE);
        // The list view stays hidden; the coupons are shown in the two LinearLayouts instead.
        listView.setVisibility(View.GONE);
        adapter = new UnusedCouponAdapter(getActivity(), listItems);

        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    private void setupListView() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AppLog.logDebug("position:" + position);
            // The click position is offset by one from the index into listItems.
            FindAllCouponTicketResp.Data.CouponInfo couponInfo = listItems.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponInfo", couponInfo);
            openActivity(MyArchDetailActivity.class, bundle);
        });

        listView.setXListViewListener(this, 0);
        // Paging is driven by the section load texts, so pull-to-load is turned off and onLoadMore
        // is left empty.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @OnClick({R.id.tv_cash_coupon_load, R.id.tv_plus_interest_load})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cash_coupon_load:
                // The first press switches from the two-item preview to 10 per page, restarting
                // from page 1 so the preview items are replaced rather than repeated.
                if(cashFirstLoadPending){
                    cashFirstLoadPending = false;
                    cashPageNo = 1;
                    cashPageSize = 10;
                    loadCashCoupons();
                } else{
                    loadCashCoupons();
                }
                break;
            case R.id.tv_plus_interest_load:
                if(plusInterestFirstLoadPending){
                    plusInterestFirstLoadPending = false;
                    plusInterestPageNo = 1;
                    plusInterestPageSize = 10;
                    loadPlusInterestCoupons();
                } else {
                    loadPlusInterestCoupons();
                }
                break;
        }
    }

    /**
     * Restores both sections to the two-item preview state on page 1. The cash views are not
     * removed here; onCashCouponsLoaded clears them when page 1 arrives.
     */
    public void resetCoupons(){
        plusInterestFirstLoadPending = true;
        plusInterestPageNo = 1;
        plusInterestPageSize = 2;
        plusInterestCouponLayout.removeAllViews();
        if (plusInterestCoupons != null) {
            plusInterestCoupons.clear();
        } else {
            plusInterestCoupons = new ArrayList<>();
        }

        cashFirstLoadPending = true;
        cashPageNo = 1;
        cashPageSize = 2;

        if (cashCoupons != null) {
            cashCoupons.clear();
        } else {
            cashCoupons = new ArrayList<>();
            cashCoupons = new ArrayList<>();
        }
    }

    @Override
    public void onRefresh(int groupId) {
        // Same reload rule as onResume: after a return from the detail screen, one refresh or
        // resume is skipped and the flag is cleared.
        if(!returnedFromDetail) {
            resetCoupons();
            loadCashCoupons();
            loadPlusInterestCoupons();
        }
        returnedFromDetail = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a return from the detail activity, onActivityResult runs before onResume, so the flag
        // is already set when this check runs.
        if(!returnedFromDetail) {
            resetCoupons();
            loadCashCoupons();
            loadPlusInterestCoupons();
        }
        returnedFromDetail = false;
    }

    @Override
    public void onLoadMore(int groupId) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail activity started with code 1 in addCouponItems sets the skip flag.
        if (requestCode == 1) {
            returnedFromDetail = true;
        }
    }
}
