/*
 * Shows one fund's detail page. On every resume it sends separate requests for the fund's data,
 * the user's account status, the collection state and a 90-day rate series, and each reply writes
 * directly into its own views. The rate series lives in incomeItems. showDays cuts a 7, 30 or 90
 * point window from its tail, scales the left axis to that window and redraws the chart. Clicks
 * switch tabs, change the window, toggle the collection, or open the purchase and redemption
 * screens, and buyState gates purchase. animateDaySelection and messageHandler call each other so
 * the selected window's marker keeps pulsing.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CollectionNoReq;
import com.telrenex.app.beans.request.CollectionYesReq;
import com.telrenex.app.beans.request.FindFundIncomeRunChartReq;
import com.telrenex.app.beans.request.FindUserAccountInfoReq;
import com.telrenex.app.beans.request.FundDetailReq;
import com.telrenex.app.beans.request.IsCollectionReq;
import com.telrenex.app.beans.response.CollectionNoResp;
import com.telrenex.app.beans.response.CollectionYesResp;
import com.telrenex.app.beans.response.FindFundIncomeRunChartResp;
import com.telrenex.app.beans.response.FindUserAccountInfoResp;
import com.telrenex.app.beans.response.FundDetailResp;
import com.telrenex.app.beans.response.IsCollectionResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.FundChartTouchListener;
import com.telrenex.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金--基金详情
 */
public class FundDetailActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_fund_title)
    private TextView fundTitleText;
    @ViewInject(R.id.ll_bt_bottom)
    private LinearLayout bottomBarLayout;
    @ViewInject(R.id.ll_btn)private LinearLayout bottomButtonLayout;
    @ViewInject(R.id.ll_collection)private LinearLayout collectionLayout;
    @ViewInject(R.id.tv_new_money)
    private TextView newMoneyText;
    @ViewInject(R.id.tv_nearly_income)
    private TextView nearlyIncomeText;
    @ViewInject(R.id.tv_income_nearly_onemonth)
    private TextView monthRateText;
    @ViewInject(R.id.tv_income_nearly_threemonth)
    private TextView seasonRateText;
    @ViewInject(R.id.tv_income_nearly_sixmonth)
    private TextView halfYearRateText;
    @ViewInject(R.id.tv_fund_type)
    private TextView fundTypeText;
    @ViewInject(R.id.tv_fund_size)
    private TextView fundSizeText;
    @ViewInject(R.id.tv_fund_from_money)
    private TextView fromMoneyText;
    @ViewInject(R.id.tv_fund_buy_rate)
    private TextView buyRateText;
    @ViewInject(R.id.tv_fund_Redemption_rate)
    private TextView redemptionRateText;
    @ViewInject(R.id.tv_fund_Redemption_aging)
    private TextView redemptionAgingText;
    @ViewInject(R.id.tv_fund_manager)
    private TextView fundManagerText;
    @ViewInject(R.id.tv_fund_conmany)
    private TextView companyText;
    @ViewInject(R.id.tv_new_money_text)
    private TextView newMoneyLabel;
    @ViewInject(R.id.tv_nearly_income_text)
    private TextView nearlyIncomeLabel;
    @ViewInject(R.id.bt_fund_detail_buy_bottom)
    private Button buyBottomButton;
    @ViewInject(R.id.bt_fund_detail_buy)
    private Button buyButton;
    @ViewInject(R.id.bt_fund_detail_redemption)
    private Button redemptionButton;
    @ViewInject(R.id.ll_fund_detail_income)
    private LinearLayout incomeLayout;
    @ViewInject(R.id.chart1)
    private LineChart lineChart;
    @ViewInject(R.id.tv_linechart_hint)
    public TextView lineChartHint;
    private String fundId;// 基金id
    private String fundShares;// 份额
    private String sharesRedemp;// 赎回份额
    /**
     * Set in initData as fundShares minus sharesRedemp using BigDecimal, so "100.50" minus "20.25"
     * gives "80.25". It stays null unless both extras are present. It decides whether redemption
     * is enabled and is passed on to the redemption screen.
     */
    private String availableShares;// 份额减去赎回份额
    /**
     * Any other value, including an absent extra (0), shows the pair of buy and redemption buttons
     * instead.
     */
    private int entryType;// 类型，为1时使用底部申购按钮
    /**
     * These start at 5 and 0, but every showDays call recomputes both from the visible window
     * before the axis uses them.
     */
    public float maxRate = 5.0f;
    public float minRate;
    /**
     * Rebuilt by every buildLineData call, so it always holds the points of the chart currently
     * shown.
     */
    public ArrayList<Entry> chartEntries;
    Intent intent;// 未登录时点击申购跳转登录页面
    /**
     * Null until a successful detail reply. It is a Double so the buy handler can test for absence
     * before putDouble unboxes it.
     */
    private Double minSubscript;

    /**
     * The whole detail reply, stored only when the result is "1". It is passed to the buy and
     * redemption screens, and it is still null if they are opened before that reply arrives.
     */
    private FundDetailResp fundDetail;
    /**
     * The collection state as the last reply reported it. The ll_collection click uses it to
     * choose between adding and cancelling.
     */
    private boolean collected;
    /**
     * The full rate series, kept at 90 points: initView fills it with placeholders and
     * loadIncomeChart swaps points at its tail.
     */
    public ArrayList<FindFundIncomeRunChartResp.FundItem> incomeItems = new ArrayList<FindFundIncomeRunChartResp.FundItem>();
    /**
     * A subList view of incomeItems rather than a copy. It becomes unusable once incomeItems
     * changes size, so showDays reassigns it after every change.
     */
    public List<FindFundIncomeRunChartResp.FundItem> visibleItems = new ArrayList<>();
    /**
     * The window currently selected (7, 30 or 90). The pulse loop reads it to know which marker to
     * animate.
     */
    public int days = 7;
    @ViewInject(R.id.tv_fund_trend)
    private TextView trendText;
    @ViewInject(R.id.iv_fund_trend)
    private ImageView trendIcon;
    @ViewInject(R.id.ll_fund_trend)
    private LinearLayout trendVtabLayout;
    @ViewInject(R.id.tv_fund_info)
    private TextView infoText;
    @ViewInject(R.id.iv_fund_info)
    private ImageView infoIcon;
    @ViewInject(R.id.ll_fund_info)
    private LinearLayout infoVtabLayout;
    @ViewInject(R.id.tv_manager_info)
    private TextView managerText;
    @ViewInject(R.id.iv_manager_info)
    private ImageView managerIcon;
    @ViewInject(R.id.ll_manager_info)
    private LinearLayout managerVtabLayout;
    public ArrayList<String> chartLabels = new ArrayList<>();


    @ViewInject(R.id.centerImage1)
    private ImageView centerImage1;
    @ViewInject(R.id.centerImage2)
    private ImageView centerImage2;
    @ViewInject(R.id.centerImage3)
    private ImageView centerImage3;
    @ViewInject(R.id.tv_day_7)
    private TextView day7Text;
    @ViewInject(R.id.tv_day_30)
    private TextView day30Text;
    @ViewInject(R.id.tv_day_90)
    private TextView day90Text;
    @ViewInject(R.id.iv_collection)
    private ImageView collectionIcon;
    @ViewInject(R.id.tv_collection)
    private TextView collectionText;


    @Override
    public int setLayoutResId() {
        return R.layout.activity_fund_detail;
    }


    @Override
    public void initView() {
        // initData reads fundId, share counts and entryType from the intent, and sets the bottom
        // bar, before the chart or any request uses them.
        initData();
        // 默认选择基金信息tab
        selectInfoTab();
        // A single item instance, dated "2015-01-01" with rate 0, is added 90 times. This gives
        // showDays a full series to slice before the real data arrives and makes every placeholder
        // label read "01-01".
        FindFundIncomeRunChartResp.FundItem tempItem = new FindFundIncomeRunChartResp.FundItem();
        tempItem.statisticTim = "2015-01-01";
        tempItem.showRate = 0f;
        for (int i = 0; i < 90; i++) {
            incomeItems.add(tempItem);
        }
        // This runs before the axis setup below. The fixed left-axis bounds of 0 to 10 set there
        // replace the ones showDays just computed, until the next showDays call.
        showDays(7);
        lineChart.setDescription("");
        lineChart.setHighlightEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleMinima(1f, 1f);
        lineChart.setTouchEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(12);
        xAxis.setDrawGridLines(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGridColor(Color.rgb(220, 220, 220));
        // With startAtZero off, the explicit min and max below decide the left axis range.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMaxValue(10);
        leftAxis.setAxisMinValue(0f);
        leftAxis.mAxisRange = 2.5f;
        leftAxis.setLabelCount(4, false);
        leftAxis.setGridColor(Color.rgb(220, 220, 220));

        // The right axis is kept but shows no labels or grid lines, so only the left axis gives
        // values.
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setLabelCount(4, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setGridColor(Color.rgb(220, 220, 220));

        // The chart is first filled from the 7-point window chosen above. The touch listener
        // receives this activity and the chart's touch matrix.
        lineChart.setData(buildLineData(visibleItems));
        lineChart.setOnTouchListener(new FundChartTouchListener(this, lineChart, lineChart.getViewPortHandler().getMatrixTouch()));
        lineChart.animateX(750);
    }

    /**
     * Each item becomes an Entry with y equal to its showRate and x equal to its index. The x
     * values are the plain strings "0", "1", and so on, in the same order. For example, a 7-item
     * window gives entries at x 0 to 6 with labels "0" to "6", drawn as one orange line with
     * hollow circles.
     */
    private LineData buildLineData(List<FindFundIncomeRunChartResp.FundItem> items) {
        chartEntries = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            Entry entry = new Entry(items.get(i).showRate, i);
            chartEntries.add(entry);
            xVals.add(i + "");
        }
        LineDataSet set1;
        set1 = new LineDataSet(chartEntries, "");
        set1.setLineWidth(1.5f);
        set1.setColor(Color.rgb(253, 123, 25));
        set1.setCircleSize(4.5f);
        set1.setCircleColor(Color.rgb(253, 123, 25));
        set1.setCircleColorHole(Color.rgb(253, 253, 253));
        set1.setHighLightColor(Color.argb(255, 125, 207, 120));
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);    // add the datasets
        return new LineData(xVals, dataSets);
    }


    @Override
    protected void onResume() {
        super.onResume();
        buyState = -1;// 刷新
        loadData();
        int[] location = new int[2];
        trendVtabLayout.getLocationOnScreen(location);
        trendVtabLayout.getLocationInWindow(location);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] location = new int[2];
        trendVtabLayout.getLocationInWindow(location);
    }

    /**
     * -1 means unknown or not yet answered, 1 means the account is opened and 0 means it is not.
     * Only 1 lets a buy tap go on to the purchase screen.
     */
    private int buyState = -1; // 1已开通 0未开通

    /**
     * A reply with result "1" sets buyState to 1 and any other reply sets it to 0. A parse failure
     * leaves it unchanged, so after a resume it stays -1 and the next buy tap asks again.
     */
    private void queryAccountInfo() {
        ToastUtils.showLoading(this);
        FindUserAccountInfoReq req = new FindUserAccountInfoReq();
        req.userId = app.getUserId();
        AppApi.getInstance().findUserAccountInfo(req, new JsonResponseHandler<FindUserAccountInfoResp>(
                FindUserAccountInfoResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, FindUserAccountInfoResp response) {
                ToastUtils.dismissLoading();
                if ("1".equals(response.result)) {
                    FundDetailActivity.this.buyState = 1;
                } else {
                    FundDetailActivity.this.buyState = 0;
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.dismissLoading();
            }
        });
    }

    /**
     * Fills every fund field from one reply. A result other than "1" only shows the server's
     * errorMsg, and a parse failure only hides the loading indicator.
     */
    private void loadFundDetail() {
        ToastUtils.showLoading(this);
        FundDetailReq req = new FundDetailReq();
        req.fnFundId = fundId;
        AppApi.getInstance().findFundInfo(req, new JsonResponseHandler<FundDetailResp>(FundDetailResp.class) {

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.dismissLoading();
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, FundDetailResp response) {
                ToastUtils.dismissLoading();
                if ("1".equalsIgnoreCase(response.result)) {
                    // 基金经理
                    showManagers(response.data.managerInfoList);
                    // fundDetail is assigned only here, so a buy tap before a successful reply
                    // passes null to the next screen.
                    fundDetail = response;
                    // 最新净值，万份收益和7日年化
                    newMoneyLabel.setText("FUND_MONEY".equalsIgnoreCase(response.data.fundType) ? "万份收益（元）" : "最新净值（元）");
                    incomeLayout.setVisibility("FUND_MONEY".equalsIgnoreCase(response.data.fundType) ? View.GONE : View.VISIBLE);
                    nearlyIncomeLabel.setText(response.data.showRateTitle);
                    fundTitleText.setText(response.data.fundNo + "  " + response.data.fundAbbrev);
                    // Money funds show profit10k and others show fundNav, both scaled to 4
                    // decimals. Double.valueOf throws on a null or non-numeric string, which ends
                    // this callback early.
                    newMoneyText.setText(new StringBuilder().append(
                            "FUND_MONEY".equalsIgnoreCase(response.data.fundType) ? NumberUtil.scaleValue(Double
                                    .valueOf(response.data.profit10k).doubleValue(), 4) : NumberUtil.scaleValue(
                                    Double.valueOf(response.data.fundNav).doubleValue(), 4)).toString());
                    // Each rate's color depends on its sign: zero or above uses text4_b_home and
                    // below zero uses fund_yesterday_income. Double.parseDouble throws on null or
                    // non-numeric text, so these four fields must be numeric for the rest of the
                    // page to fill.
                    monthRateText.setTextColor(Double.parseDouble(response.data.rateMonth) >= 0.0d ? getResources().getColor(R.color.text4_b_home) : getResources().getColor(R.color.fund_yesterday_income));
                    seasonRateText.setTextColor(Double.parseDouble(response.data.rateSeason) >= 0.0d ? getResources().getColor(R.color.text4_b_home) : getResources().getColor(R.color.fund_yesterday_income));
                    halfYearRateText.setTextColor(Double.parseDouble(response.data.rateHalfyear) >= 0.0d ? getResources().getColor(R.color.text4_b_home) : getResources().getColor(R.color.fund_yesterday_income));
                    nearlyIncomeText.setTextColor(Double.parseDouble(response.data.showRate) >= 0.0d ? getResources().getColor(R.color.text4_b_home) : getResources().getColor(R.color.fund_yesterday_income));
                    // 回来的收益率是几个点,在字符串后面加上百分号
                    nearlyIncomeText.setText(NumberUtil.parseDecimal(response.data.showRate, 2) + "%");
                    monthRateText.setText(NumberUtil.parseDecimal(response.data.rateMonth, 2) + "%");
                    seasonRateText.setText(NumberUtil.parseDecimal(response.data.rateSeason, 2) + "%");
                    halfYearRateText.setText(NumberUtil.parseDecimal(response.data.rateHalfyear, 2) + "%");
                    fundTypeText.setText(response.data.fundTypeName);
                    fundSizeText.setText(response.data.shareScaleName);
                    fromMoneyText.setText(response.data.showMinSubscript + "元");
                    // Kept separately so the bottom buy button can pass it as a double to the
                    // purchase screen.
                    minSubscript = response.data.showMinSubscript;
                    fundManagerText.setText(response.data.fundManager);
                    companyText.setText(response.data.fundCorporation);
                    // 申购费率
                    buyRateText.setText("FUND_MONEY".equalsIgnoreCase(response.data.fundType) ? response.data.purchaseDiscountFee : "折前:" + response.data.purchaseFee + "%,折后:" + response.data.purchaseDiscountFee + "% ");
                    // 赎回费率
                    redemptionRateText.setText("FUND_MONEY".equalsIgnoreCase(response.data.fundType) ?response.data.redeemDiscountFee:response.data.redeemFee + "%左右(根据实际为准)");
                    // 到账时间
                    redemptionAgingText.setText("T+" + response.data.redempDays);
                    // entryType 1 updates only buyBottomButton, and other values update buyButton
                    // and the redemption button. purchaseStatus "1" enables buying, "2" shows it
                    // as paused and "0" shows it as forbidden. Any other value leaves the button's
                    // enabled state and text as they were.
                    if (entryType == 1) {
                        if ("1".equalsIgnoreCase(response.data.purchaseStatus)) {
                            buyBottomButton.setEnabled(true);
                            buyBottomButton.setText("立即申购");
                        } else if ("2".equalsIgnoreCase(response.data.purchaseStatus)) {
                            buyBottomButton.setEnabled(false);
                            buyBottomButton.setText("暂停申购");
                        } else if ("0".equalsIgnoreCase(response.data.purchaseStatus)) {
                            buyBottomButton.setEnabled(false);
                            buyBottomButton.setText("禁止申购");
                        }
                    } else {
                        if ("1".equalsIgnoreCase(response.data.purchaseStatus)) {
                            buyButton.setEnabled(true);
                            buyButton.setText("申购");
                        } else if ("2".equalsIgnoreCase(response.data.purchaseStatus)) {
                            buyButton.setEnabled(false);
                            buyButton.setText("暂停申购");
                        } else if ("0".equalsIgnoreCase(response.data.purchaseStatus)) {
                            buyButton.setEnabled(false);
                            buyButton.setText("禁止申购");
                        }
                        // 赎回
                        if ("1".equalsIgnoreCase(response.data.redeemStatus)) {
                            // Redemption is allowed only when redeemStatus is "1" and
                            // NumberUtil.parseDecimal of availableShares at scale 2 does not give
                            // "0.00".
                            redemptionButton.setEnabled( !"0.00".equalsIgnoreCase(NumberUtil.parseDecimal(availableShares, 2).toString()));
                            redemptionButton.setText("赎回");
                        } else {
                            redemptionButton.setEnabled(false);
                            redemptionButton.setText("暂停赎回");
                        }
                    }

                } else {
                    showShortToast(response.errorMsg);
                }
            }

        });
    }

    /**
     * A null list leaves any earlier rows in place. Otherwise all rows are removed and one is
     * inflated per manager, so repeated reloads on resume do not add duplicates. Each summary is
     * indented by four spaces.
     */
    private void showManagers(ArrayList<FundDetailResp.Data.ManagerInfo> managerInfoList) {
        if (managerInfoList != null) {
            managerVtabLayout.removeAllViews();
            for (int i = 0; i < managerInfoList.size(); i++) {
                View view = View.inflate(this, R.layout.fund_manager_info_item, null);
                TextView nameView = (TextView) view.findViewById(R.id.tv_name_huang);
                TextView summaryView = (TextView) view.findViewById(R.id.tv_manager_summary);
                FundDetailResp.Data.ManagerInfo manager = managerInfoList.get(i);
                nameView.setText(manager.fundManager);
                summaryView.setText("    " + manager.summary);
                managerVtabLayout.addView(view);
            }
        }
    }
    

    @Override
    public void loadData() {
        if(app.isLogin()){
            queryAccountInfo();//查询账户是否开户
        }
        queryCollectionState();//查询是否收藏
        loadFundDetail();
        loadIncomeChart();
        loadPlaceholder();
    }

    /**
     * 查询收藏状态
     */
    private void queryCollectionState() {
        // The collection area becomes visible only after a successful reply. If the check fails,
        // it keeps its layout visibility and collected stays at its last value.
        ToastUtils.showLoading(this);
        IsCollectionReq req = new IsCollectionReq();
        req.userId = app.getUserId();
        req.productId = fundId;
        // productType "1" is sent by this method, addCollection and cancelCollection alike, and
        // all three must agree on it.
        req.productType = "1";
        AppApi.getInstance().isCollectingProduct(req, new JsonResponseHandler<IsCollectionResp>(IsCollectionResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, IsCollectionResp response) {
                ToastUtils.dismissLoading();
                if (response != null && "1".equalsIgnoreCase(response.result) && response.data != null) {
                    collectionLayout.setVisibility(View.VISIBLE);
                    if ("1".equalsIgnoreCase(response.data.result)) {
                        collectionIcon.setImageResource(R.drawable.btn_jijin_sc_pre);
                        collectionText.setText("已收藏");
                        collected = true;
                    } else {
                        collectionIcon.setImageResource(R.drawable.btn_jijin_sc);
                        collectionText.setText("收藏");
                        collected = false;
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.dismissLoading();
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // Only when both the outer result and data.result are "1" does the view switch to
        // collected with a success toast. A data.result other than "1" shows the server's msg, and
        // an outer failure or null data shows nothing.
        ToastUtils.showLoading(this);
        CollectionYesReq req = new CollectionYesReq();
        req.userId = app.getUserId();
        req.productId = fundId;
        req.productType = "1";
        AppApi.getInstance().saveCollectProduct(req, new JsonResponseHandler<CollectionYesResp>(CollectionYesResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, CollectionYesResp response) {
                // The loading indicator is dismissed on every reply and on a parse failure.
                ToastUtils.dismissLoading();
                if (response != null && "1".equalsIgnoreCase(response.result)) {
                    if (response.data != null) {
                        if ("1".equalsIgnoreCase(response.data.result)) {// 1成功
                            collectionIcon.setImageResource(R.drawable.btn_jijin_sc_pre);
                            collectionText.setText("已收藏");
                            collected = true;
                            showLongToast("收藏成功!可在\"我的账户-我的收藏\"中查看");
                        } else {
                            showLongToast(response.data.msg);
                        }
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.dismissLoading();
                showLongToast("由于网络原因，收藏失败！");
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        // On success the view and collected flag return to the not-collected state. A data.result
        // other than "1" shows the server's msg as a short toast.
        ToastUtils.showLoading(this);
        CollectionNoReq req = new CollectionNoReq();
        req.userId = app.getUserId();
        req.productId = fundId;
        req.productType = "1";
        AppApi.getInstance().deleteCollectProduct(req, new JsonResponseHandler<CollectionNoResp>(
                CollectionNoResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, CollectionNoResp response) {
                // This mirrors addCollection: the loading indicator is dismissed on every reply
                // and on a parse failure.
                ToastUtils.dismissLoading();
                if (response != null && "1".equalsIgnoreCase(response.result)) {
                    if (response.data != null) {
                        if ("1".equalsIgnoreCase(response.data.result)) {// 1成功
                            collectionIcon.setImageResource(R.drawable.btn_jijin_sc);
                            collectionText.setText("收藏");
                            collected = false;
                            showShortToast("已取消收藏");
                        } else {
                            showShortToast(response.data.msg);
                        }
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
                ToastUtils.dismissLoading();
                showLongToast("由于网络原因，取消收藏失败！");
            }
        });
    }

    private void loadPlaceholder() {
    }

    /**
     * Asks for 90 days of rates without a loading indicator. Only a result of "1" with non-null
     * data changes the series, so a failure keeps the current placeholder or earlier points.
     */
    private void loadIncomeChart() {
        FindFundIncomeRunChartReq req = new FindFundIncomeRunChartReq();
        req.fnFundId = fundId;
        req.days = "90";
        AppApi.getInstance().findFundIncomeRunChart(req, new JsonResponseHandler<FindFundIncomeRunChartResp>(
                FindFundIncomeRunChartResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, FindFundIncomeRunChartResp response) {
                if ("1".equals(response.result) && response.data != null) {
                    maxRate = response.data.maxShowRate;
                    minRate = response.data.minShowRate;
                    if (response.data.list != null) {
                        // The same number of points is removed from the tail as the reply adds, so
                        // the size stays at 90. For example, a 30-point reply leaves 60 older
                        // entries at the front and its own points as the last 30, where showDays
                        // takes its windows. The reply must not hold more points than incomeItems
                        // does.
                        for (int i = 0; i < response.data.list.size(); i++) {
                            incomeItems.remove(incomeItems.size() - 1);
                        }
                        incomeItems.addAll(response.data.list);
                        // This must follow any change to incomeItems, because visibleItems is a
                        // subList view and Java's subList views fail after the backing list
                        // changes size. It also resets the page to the 7-day window whatever was
                        // selected.
                        showDays(7);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable error) {
            }
        });
    }

    /**
     * Sets the top bar title, then copies the optional extras "fnFundId", "fundShares",
     * "sharesRedemp" and "type". A missing key leaves its field null, or 0 for the type.
     */
    public void initData() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("基金详情");
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("fnFundId")) {
                fundId = getIntent().getExtras().getString("fnFundId"); // 基金id
            }
            if (getIntent().getExtras().containsKey("fundShares")) {
                fundShares = getIntent().getExtras().getString("fundShares");// 份额
            }
            if (getIntent().getExtras().containsKey("sharesRedemp")) {
                sharesRedemp = getIntent().getExtras().getString("sharesRedemp");// 赎回份额
            }
            if (getIntent().getExtras().containsKey("type")) {
                entryType = getIntent().getExtras().getInt("type");// 类型
            }
            // The available shares are computed only when both share extras exist. new BigDecimal
            // throws NumberFormatException if either one is not a plain number.
            if (fundShares != null && sharesRedemp != null) {
                availableShares = new BigDecimal(fundShares).subtract(new BigDecimal(sharesRedemp)).toString();
            }
        }
        refreshBottomBar();
    }

    /**
     * entryType 1 shows bottomButtonLayout and hides bottomBarLayout, and every other value does
     * the reverse, so exactly one of the two is visible.
     */
    public void refreshBottomBar() {
        if (entryType == 1) {
            bottomButtonLayout.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            bottomButtonLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.ll_fund_detail_income, R.id.tv_day_7, R.id.tv_day_30, R.id.tv_day_90, R.id.tv_fund_trend, R.id.tv_fund_info, R.id.tv_manager_info, R.id.centerImage1, R.id.centerImage2, R.id.centerImage3, R.id.bt_fund_detail_buy_bottom, R.id.bt_fund_detail_buy, R.id.bt_fund_detail_redemption, R.id.ll_collection})
    @Override
    public void onClick(View view) {
        // Every view listed in the @OnClick annotation is routed through this one switch.
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.tv_fund_info:
                selectInfoTab();
                break;
            case R.id.tv_fund_trend:
                selectTrendTab();
                break;
            case R.id.tv_manager_info:
                selectManagerTab();
                break;
            // The marker images and the day labels share their cases, so tapping either one
            // selects the same window.
            case R.id.centerImage1:
            case R.id.tv_day_7:
                showDays(7);
                break;
            case R.id.centerImage2:
            case R.id.tv_day_30:
                showDays(30);
                break;
            case R.id.centerImage3:
            case R.id.tv_day_90:
                showDays(90);
                break;
            case R.id.bt_fund_detail_buy_bottom:
                // A guest is sent to the login screen first, and onResume then resets buyState and
                // checks the account once they return.
                if (!app.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                } else {
                    // 0 opens the bank-card screen and -1 sends the account query again and stops.
                    // The user then has to tap again once the reply has set buyState, and only 1
                    // gets past this point.
                    if (buyState == 0) {
                        this.startActivity(FundAddBankcardActivity.class);
                        return;
                    } else if (buyState == -1) {
                        queryAccountInfo();
                        return;
                    }
                    notePointUmeng("jx_01_01_01_01");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fundDetailResp", fundDetail);
                    // putDouble unboxes minSubscript, so it is passed only once the detail reply
                    // has supplied it.
                    if (minSubscript != null) {
                        bundle.putDouble("showMinSubscript", minSubscript);
                    }
                    startActivity(BuyFundActivity.class, bundle);
                }
                break;
            case R.id.bt_fund_detail_buy:
                // Same buyState gate as the bottom button, but this path neither checks login nor
                // passes the minimum purchase amount.
                if (buyState == 0) {
                    this.startActivity(FundAddBankcardActivity.class);
                    return;
                } else if (buyState == -1) {
                    queryAccountInfo();
                    return;
                }
                notePointUmeng("jx_01_01_03_01");
                Bundle bundle = new Bundle();
                bundle.putSerializable("fundDetailResp", fundDetail);
                startActivity(BuyFundActivity.class, bundle);
                break;
            case R.id.bt_fund_detail_redemption:
                // The available shares are sent under the key "fundShares", so the redemption
                // screen receives total minus already-redeemed shares rather than the raw total.
                notePointUmeng("jx_01_01_02_01");
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("fundDetailResp", fundDetail);
                bundle1.putString("fundShares", availableShares);// 可用份额
                startActivity(RedemptionFundActivity.class, bundle1);
                break;
            case R.id.ll_collection:
                // Guests go to login, and logged-in users toggle between cancel and add according
                // to the last known collected state.
                if(app.isLogin()){
                    if (collected) {
                        cancelCollection();
                    } else {
                        addCollection();
                    }
                }else{
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 显示一周或一个月的走势
     *
     * @param day 天数【7天，30天，90天】
     */
    private void showDays(int day) {
        // The window is the last day points of the series. For example, 90 items with day 30 gives
        // subList(60, 90), and a shorter series is shown in full.
        if (incomeItems.size() >= day) {
            visibleItems = incomeItems.subList(incomeItems.size() - day, incomeItems.size());
        } else {
            visibleItems = incomeItems.subList(0, incomeItems.size());
        }
        // maxRate starts at 0, so a window with only negative rates still gets a maximum of 0.
        // minRate starts at the first point, which requires the window to be non-empty.
        maxRate = 0f;
        minRate = visibleItems.get(0).showRate;
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < visibleItems.size(); i++) {
            // substring(5) drops the first five characters, so "2015-01-01" becomes "01-01". A
            // date shorter than five characters would throw here.
            labels.add(visibleItems.get(i).statisticTim.substring(5));
            if (visibleItems.get(i).showRate > maxRate) {
                maxRate = visibleItems.get(i).showRate;
            }
            if (visibleItems.get(i).showRate < minRate) {
                minRate = visibleItems.get(i).showRate;
            }
        }
        // The step is a third of the spread, raised by 0.009 in thousandths so it is never zero.
        // For example, max 3.0 and min 2.4 give (0.6 / 3 × 1000 + 9) × 0.001 = 0.209. With all
        // rates equal to 0, the step is 0.009.
        float moreThanThree = (float) (((maxRate - minRate) / 3 * 1000 + 9) * 0.001);
        minRate -= moreThanThree;
        // The bottom moves down one step and the top sits five steps above it, plus a third of a
        // step truncated to thousandths. Continuing the example: 2.4 − 0.209 = 2.191, and 2.191 +
        // 1.045 + 0.069 ≈ 3.305.
        maxRate = minRate + moreThanThree * 5 + (float) ((int) (moreThanThree / 3 * 1000) * 0.001);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.mValues = labels;
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMaxValue(maxRate);
        leftAxis.setAxisMinValue(minRate);
        // The step is also written to mAxisRange, and five labels are requested over the computed
        // min and max.
        leftAxis.mAxisRange = moreThanThree;
        leftAxis.setLabelCount(5, false);
        // The chosen day label is drawn in bigen_money and the other two in
        // finance_tab_text_color. Values other than 7, 30 or 90 change no colors.
        switch (day) {
            case 7:
                day7Text.setTextColor(getResources().getColor(R.color.bigen_money));
                day30Text.setTextColor(getResources().getColor(R.color.finance_tab_text_color));
                day90Text.setTextColor(getResources().getColor(R.color.finance_tab_text_color));
                break;
            case 30:
                day7Text.setTextColor(getResources().getColor(R.color.finance_tab_text_color));
                day30Text.setTextColor(getResources().getColor(R.color.bigen_money));
                day90Text.setTextColor(getResources().getColor(R.color.finance_tab_text_color));
                break;
            case 90:
                day7Text.setTextColor(getResources().getColor(R.color.finance_tab_text_color));
                day30Text.setTextColor(getResources().getColor(R.color.finance_tab_text_color));
                day90Text.setTextColor(getResources().getColor(R.color.bigen_money));
                break;
        }
        // The chart data is rebuilt from the new window, so the entries and x indexes always start
        // at 0 for its first point.
        lineChart.setData(buildLineData(visibleItems));
        lineChart.invalidate();
        lineChart.invalidate();
        animateDaySelection(day);
    }

    /**
     * 动画效果
     * @param day 天数
     */
    private void animateDaySelection(int day){
        days = day;
        centerImage1.clearAnimation();
        centerImage2.clearAnimation();
        centerImage3.clearAnimation();

        ImageView selectedImage = null;
        switch (day) {
            case 7:
                selectedImage = centerImage1;
                centerImage1.setImageResource(R.drawable.pic_jijin_zoushi_pre);
                centerImage2.setImageResource(R.drawable.pic_jijin_zoushi);
                centerImage3.setImageResource(R.drawable.pic_jijin_zoushi);
                break;
            case 30:
                selectedImage = centerImage2;
                centerImage1.setImageResource(R.drawable.pic_jijin_zoushi);
                centerImage2.setImageResource(R.drawable.pic_jijin_zoushi_pre);
                centerImage3.setImageResource(R.drawable.pic_jijin_zoushi);
                break;
            case 90:
                selectedImage = centerImage3;
                centerImage1.setImageResource(R.drawable.pic_jijin_zoushi);
                centerImage2.setImageResource(R.drawable.pic_jijin_zoushi);
                centerImage3.setImageResource(R.drawable.pic_jijin_zoushi_pre);
                break;
        }
        // Grows the selected marker from 1.0 to 1.1 around its center over 500 ms. fillAfter keeps
        // it at that size until the shrink-back animation below starts.
        ScaleAnimation scaleAnimation =new ScaleAnimation(1.0f,1.1f,1.0f,1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        final ImageView img = selectedImage;
        img.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The second half shrinks the marker back to 1.0 over another 500 ms, so one full
                // pulse lasts about one second.
                ScaleAnimation scaleAnimation02 =new ScaleAnimation(1.1f,1.0f,1.1f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation02.setDuration(500);
                scaleAnimation02.setFillAfter(true);
                img.startAnimation(scaleAnimation02);
                scaleAnimation02.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Message 1 goes to messageHandler, which calls animateDaySelection again,
                        // so the pulse repeats for as long as the activity runs.
                        messageHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Built with the no-argument Handler constructor, so it is bound to the thread that creates
     * the activity and handleMessage runs there. Message 1 restarts the pulse using the current
     * days, so after showDays changes the selection the loop follows the new marker.
     */
    private Handler messageHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    animateDaySelection(days);
                    break;
            }
        }
    };

    /**
     * 显示经理tab
     */
    private void selectManagerTab() {
        // Each of the three tab methods sets the text color, icon and content visibility of all
        // three tabs, so exactly one tab is highlighted and shown. Adding a tab means updating all
        // three methods.
        infoText.setTextColor(Color.DKGRAY);
        trendText.setTextColor(Color.DKGRAY);
        managerText.setTextColor(Color.rgb(254, 111, 7));

        infoIcon.setVisibility(View.INVISIBLE);
        trendIcon.setVisibility(View.INVISIBLE);
        managerIcon.setVisibility(View.VISIBLE);
        infoVtabLayout.setVisibility(View.GONE);
        trendVtabLayout.setVisibility(View.GONE);
        managerVtabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示走势tab
     */
    private void selectTrendTab() {
        // Shows the trend panel, which holds the chart and its day selectors, and hides the info
        // and manager panels.
        infoText.setTextColor(Color.DKGRAY);
        trendText.setTextColor(Color.rgb(254, 111, 7));
        managerText.setTextColor(Color.DKGRAY);
        infoIcon.setVisibility(View.INVISIBLE);
        trendIcon.setVisibility(View.VISIBLE);
        managerIcon.setVisibility(View.INVISIBLE);
        infoVtabLayout.setVisibility(View.GONE);
        trendVtabLayout.setVisibility(View.VISIBLE);
        managerVtabLayout.setVisibility(View.GONE);
    }

    /**
     * 显示基金信息tab
     */
    private void selectInfoTab() {
        // This is the tab initView selects by default, shown before any reply has filled its
        // fields.
        infoText.setTextColor(Color.rgb(254, 111, 7));
        trendText.setTextColor(Color.DKGRAY);
        managerText.setTextColor(Color.DKGRAY);
        infoIcon.setVisibility(View.VISIBLE);
        trendIcon.setVisibility(View.INVISIBLE);
        managerIcon.setVisibility(View.INVISIBLE);
        infoVtabLayout.setVisibility(View.VISIBLE);
        trendVtabLayout.setVisibility(View.GONE);
        managerVtabLayout.setVisibility(View.GONE);
    }

}
