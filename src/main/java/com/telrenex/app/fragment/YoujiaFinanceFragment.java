/*
 * Shows loans from newFindBorrowListPag (borrowType 4), ten per page, narrowed by four dropdown
 * filters: product, rate, period and repayment method. The product choices come from
 * findConditionList (type 3), with a lone "全部产品" entry, code 1, as the fallback. Choosing an
 * option rewrites that header's label and reloads page 1. loadFinanceList reads the labels back
 * and maps them to codes, so every label that onClick sets must match a code-map key or a product
 * name. More pages load when the list comes to rest on its footer; pageNo is advanced before the
 * request and stepped back on failure.
 */
package com.telrenex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.FinanceAdapter2;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.FindConditionListReq;
import com.telrenex.app.beans.request.OrderTenderReq;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.beans.response.FinanceResp;
import com.telrenex.app.beans.response.FindConditionListResp;
import com.telrenex.app.beans.response.FindConditionListResp.Data.Product;
import com.telrenex.app.view.ChromeLikeSwipeLayout;
import com.telrenex.app.view.FinanceOptionPopup;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class YoujiaFinanceFragment extends BaseMinXinFragment {


    private ChromeLikeSwipeLayout refreshLayout;
    private ListView listView;
    private View rootView;
    private FinanceAdapter2 adapter;
    /**
     * Holds the server's totalCount; handleResponse and loadMore compare items.size() against it.
     */
    private int repaymentIndex;

    private RotateAnimation rotateAnimation;
    private View footerView, loadingIcon;
    private TextView loadMoreText;

    @ViewInject(R.id.ll_pick_product)
    LinearLayout pickProductLayout;
    @ViewInject(R.id.ll_product_name)
    LinearLayout productNameLayout;
    @ViewInject(R.id.tv_product_name)
    TextView productNameText;
    @ViewInject(R.id.iv_product_name)
    ImageView productNameArrow;
    @ViewInject(R.id.tv_product_lilv)
    TextView rateText;
    @ViewInject(R.id.iv_product_lilv)
    ImageView rateArrow;
    @ViewInject(R.id.tv_product_qixian)
    TextView periodText;
    @ViewInject(R.id.iv_product_qixian)
    ImageView periodArrow;
    @ViewInject(R.id.tv_product_huankuanfangshi)
    TextView repaymentText;
    @ViewInject(R.id.iv_product_huankuanfangshi)
    ImageView repaymentArrow;
    @ViewInject(R.id.ll_no_item)
    LinearLayout noItemLayout;


    private List<FinanceItem> items = new ArrayList<>();
    private String order = "";
    private int pageNo = 1;
    private int pageSize = 10;
    private long elapsedTime = 0;
    /**
     * Starts at 0, which the pauseTime > 0 check treats as never paused, so the first resume
     * passes an elapsedTime of 0.
     */
    private long pauseTime = 0;
    /**
     * Defers setSelection(0) through the main looper, so the scroll to the top happens after
     * initView has attached the adapter.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           listView.setSelection(0);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_optimization_finance, container, false);
        // Injection must come before initView and before any click, since the filter headers and
        // noItemLayout are @ViewInject fields used by onClick, resetFilterColors and
        // handleResponse.
        ViewUtils.inject(this, rootView);
        listView = (ListView) rootView.findViewById(R.id.content_view);
        refreshLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);
        initView();
        // Runs after initView. Until its reply arrives products is empty, so getProductCode
        // returns "0" for the first list request.
        loadConditions();
        return rootView;
    }

    /**
     * Cleared and refilled by both handleConditions and onConditionsError, so it never mixes two
     * replies; the product popup indexes it by position.
     */
    ArrayList<Product> products = new ArrayList<>();

    private void loadConditions() {
        FindConditionListReq req = new FindConditionListReq();
        req.type = "3";

        addSubscription(ReactiveApiClient.getService().findConditionList(RequestBuilder.build(req, "borrowApp/findConditionList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleConditions, this::onConditionsError));
    }

    /**
     * Uses the same fallback as handleConditions, so the product popup still has one entry when
     * the request fails.
     */
    private void onConditionsError(Throwable throwable) {
        dismissLoading();
        products.clear();
        Product product = new Product();
        product.name = "全部产品";
        product.code = 1;
        products.add(product);
    }

    private void handleConditions(FindConditionListResp r) {
        // Both the outer and the inner result must be "1" and the list must be non-empty;
        // otherwise only the fallback entry is kept.
        if ("1".equals(r.result) && "1".equals(r.data.result)
                && r.data.list != null && r.data.list.size() > 0) {
            products.clear();
            products.addAll(r.data.list);
        } else {
            products.clear();
            Product product = new Product();
            product.name = "全部产品";
            product.code = 1;
            products.add(product);
        }

    }

    /**
     * Index 0 of each array is "不限". Choosing it puts the header's title back instead, and the
     * code maps send that title as "0".
     */
    String[] rateOptions = { "不限", "5%-10%", "10%以上" };
    String[] periodOptions = { "不限", "短期", "3-6个月", "7-9个月", "10-12个月", "12个月以上" };
    String[] repaymentOptions = { "不限", "等额本息", "先息后本", "到期本息" };

    /**
     * -1 means no choice has been made yet; each index is handed to its popup as the selected row.
     */
    int productIndex = -1;
    int rateIndex = -1;
    int periodIndex = -1;
    int repaymentIdx = -1;

    @OnClick({ R.id.ll_product_name, R.id.ll_product_lilv, R.id.ll_product_qixian, R.id.ll_product_huankuanfangshi })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case first resets all headers, then highlights its own in orange with an up
            // arrow; the popup's dismiss listener turns them grey again.
            case R.id.ll_product_name:
                resetFilterColors();
                productNameText.setTextColor(Color.parseColor("#FE6F06"));
                productNameArrow.setImageResource(R.drawable.list_choosejt);
                showProductPopup(productIndex, products, (dialog, which) -> {
                    productIndex = which;
                    // Index 0 is always shown as "全部产品", whatever name products holds at index 0.
                    if (which == 0)
                        productNameText.setText("全部产品");
                    else
                        productNameText.setText(products.get(which).name);
                    resetAndLoad();
                });
                break;
            case R.id.ll_product_lilv:
                resetFilterColors();
                rateText.setTextColor(Color.parseColor("#FE6F06"));
                rateArrow.setImageResource(R.drawable.list_choosejt);
                showPopup(rateIndex, rateOptions, (dialog, which) -> {
                    rateIndex = which;
                    if (which == 0)
                        rateText.setText("利率");
                    else
                        rateText.setText(rateOptions[which]);
                    resetAndLoad();
                });
                break;
            case R.id.ll_product_qixian:
                resetFilterColors();
                periodText.setTextColor(Color.parseColor("#FE6F06"));
                periodArrow.setImageResource(R.drawable.list_choosejt);
                showPopup(periodIndex, periodOptions, (dialog, which) -> {
                    periodIndex = which;
                    if (which == 0)
                        periodText.setText("期限");
                    else
                        periodText.setText(periodOptions[which]);
                    resetAndLoad();
                });
                break;
            case R.id.ll_product_huankuanfangshi:
                resetFilterColors();
                repaymentText.setTextColor(Color.parseColor("#FE6F06"));
                repaymentArrow.setImageResource(R.drawable.list_choosejt);
                showPopup(repaymentIdx, repaymentOptions, (dialog, which) -> {
                    repaymentIdx = which;
                    if (which == 0)
                        repaymentText.setText("还款方式");
                    else
                        repaymentText.setText(repaymentOptions[which]);
                    resetAndLoad();
                });
                break;
        }
    }


    PopupWindow popupWindow;


    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showProductPopup(int index, ArrayList<Product> products, FinanceOptionPopup.OnOptionSelectedListener listener) {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The old popup's dismiss listener is removed first, so dismissing it does not run
            // resetFilterColors and undo the highlight onClick has just applied.
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        // Builds the labels from the product names in list order, so the index given to the
        // listener matches products.
        String[] items = new String[products.size()];
        for (int i = 0; i < products.size(); i++) {
            items[i] = products.get(i).name;
        }
        // Below Android N (API 24) the popup drops down under pickProductLayout; from N on it is
        // placed with showAtLocation, using both layouts.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(items)
                    .setSelectedIndex(index)
                    .setListener(listener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(items)
                    .setSelectedIndex(index)
                    .setListener(listener)
                    .showAtLocation(pickProductLayout, productNameLayout);
        }
        // Closing the popup without making a choice still restores the grey headers.
        popupWindow.setOnDismissListener(() -> resetFilterColors());
    }

    public void showPopup(int index, String[] items, FinanceOptionPopup.OnOptionSelectedListener listener) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(items)
                    .setSelectedIndex(index)
                    .setListener(listener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(items)
                    .setSelectedIndex(index)
                    .setListener(listener)
                    .showAtLocation(pickProductLayout, productNameLayout);
        }
        popupWindow.setOnDismissListener(() -> resetFilterColors());
    }

    private void resetFilterColors() {
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameArrow.setImageResource(R.drawable.list_choosejtdown);

        rateText.setTextColor(Color.parseColor("#333333"));
        rateArrow.setImageResource(R.drawable.list_choosejtdown);

        periodText.setTextColor(Color.parseColor("#333333"));
        periodArrow.setImageResource(R.drawable.list_choosejtdown);

        repaymentText.setTextColor(Color.parseColor("#333333"));
        repaymentArrow.setImageResource(R.drawable.list_choosejtdown);
    }

    @Override
    public void initView() {
        setupRefresh();
        adapter = new FinanceAdapter2(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openBidDetail(position));
        scrollHandler.sendEmptyMessage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        resetAndLoad();
        // Example: a pause at 20,000 ms and a resume at 23,000 ms restart the timer with 3,000 ms.
        if (adapter != null) {
            if(pauseTime > 0) {
                elapsedTime = System.currentTimeMillis() - pauseTime;
            }
            adapter.startTimer(elapsedTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopTimer();
            // Recorded only while an adapter exists, so onResume can work out how long the
            // fragment was paused.
            pauseTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.stopTimer();
        }
    }


    public void resetAndLoad() {

        pageNo = 1;
        // Resetting order along with pageNo means every resume reloads page 1 unsorted, with the
        // results replacing items.
        order = "";
        loadFinanceList(this.order);
    }

    /**
     * Matches the exact name. A name not in products, which includes any label while products is
     * still empty, gives "0".
     */
    public String getProductCode(String productName) {
        for (Product product : products) {
            if (product.name.equals(productName)) {
                return "" + product.code;
            }
        }
        return "0";
    }

    /**
     * The values line up with the periodOptions indexes: choosing index 2, "3-6个月", sends
     * loanPeriod "2", and the title "期限" sends "0".
     */
    private Map<String, String> periodCodes = new HashMap<String, String>() {{
        put("期限", "0");
        put("短期", "1");
        put("3-6个月", "2");
        put("7-9个月", "3");
        put("10-12个月", "4");
        put("12个月以上", "5");
    }};

    private Map<String, String> repaymentCodes = new HashMap<String, String>() {{
        put("还款方式", "0");
        put("等额本息", "1");
        put("先息后本", "2");
        put("到期本息", "3");
    }};

    private Map<String, String> rateCodes = new HashMap<String, String>() {{
        put("利率", "0");
        put("5%-10%", "1");
        put("10%以上", "2");
    }};

    private void loadFinanceList(String order) {
        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 4;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        // Filter codes are looked up from the labels currently shown on the filter bar
        req.backway = repaymentCodes.get(repaymentText.getText().toString());
        req.bType = getProductCode(productNameText.getText().toString());
        req.loanPeriod = periodCodes.get(periodText.getText().toString());
        // Sends "2" for a super VIP, "1" for any other VIP and "0" otherwise.
        req.isVip = UserSession.isVip() ? UserSession.isSuperVip() ? "2": "1" : "0";
        req.rate = rateCodes.get(rateText.getText().toString());
        if(!TextHelper.isBlank(UserSession.getUserId()))
            req.userId = UserSession.getUserId();
        // Any error goes to resetLoadingState, which undoes the pageNo step made in loadMore.
        addSubscription(ReactiveApiClient.getService().newFindBorrowListPag(RequestBuilder.build(req, "borrowApp/newFindBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, error -> resetLoadingState()));
    }

    private void handleResponse(FinanceResp response) {
        // A missing response or a result other than "1" is handled the same way as a failed
        // request.
        if (response == null
                || !response.result.equalsIgnoreCase("1")) {
            resetLoadingState();
            return;
        } else {
            if (response.data != null) {
                this.repaymentIndex = response.data.totalCount;
            }
            if (response.data != null && response.data.list != null) {
                // Page 1 replaces the list and later pages append; noItemLayout is then shown only
                // when the list is empty.
                if (pageNo == 1)
                    items.clear();
                items.addAll(response.data.list);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if(items.size() < 1)
                    noItemLayout.setVisibility(View.VISIBLE);
                else
                    noItemLayout.setVisibility(View.GONE);
            }
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }
            if (loadMoreText != null) {
                // Example: with totalCount 15, page 1 leaves 10 items, so the footer reads "加载更多"
                // and stays enabled; page 2 brings 15 items, and the footer is disabled with
                // "没有更多数据".
                if (items.size() >= repaymentIndex) {
                    loadMoreText.setText("没有更多数据");
                    footerView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    footerView.setEnabled(true);
                }
            }
        }
    }

    private void resetLoadingState() {
        // pageNo never drops below 1, so a failed first page keeps asking for page 1.
        if (pageNo > 1) {
            pageNo--;
        }
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadMoreText != null) {
            loadMoreText.setText("加载更多");
        }
        if (footerView != null) {
            footerView.setEnabled(true);
        }
    }

    private void setupRefresh() {
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);

        // A footer is built when none exists or when a new ListView has none yet, so repeated
        // initView calls on the same list don't add a second one.
        if(footerView == null || listView.getFooterViewsCount() == 0) {
            setupFooter();
        }
        ChromeLikeSwipeLayout.config().addIcon(R.drawable.selector_icon_refresh_yx)
                .backgroundColor(getResources().getColor(R.color.text4_b_home))
                .setOnItemSelectedListener(sort -> changeSort(sort)).applyTo(refreshLayout);
    }

    private void setupFooter() {
        footerView = View.inflate(getActivity(), R.layout.load_more, null);
        footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        listView.addFooterView(footerView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer row, so this fires only when the footer is in
                    // view.
                    if(view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    // Only a refresh icon is configured, so the selected index is not used
    public void changeSort(int sortType) {
        pageNo = 1;
        // Restarts at page 1 with no sort clause, and the results replace items.
        loadFinanceList("");
    }

    private void loadMore() {

        // The footer's enabled flag blocks overlapping requests; handleResponse or
        // resetLoadingState enables it again.
        if (footerView.isEnabled()) {
            footerView.setEnabled(false);
            // Example: with totalCount 25 and 10 items from page 1, pageNo moves to 2 and page 2
            // is requested; if that request fails, pageNo returns to 1.
            if (items.size() >= repaymentIndex) {
                loadMoreText.setText("没有更多数据");
            } else {
                loadMoreText.setText("数据加载中...");
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                // Unlike the other fragment, pageNo advances before the request, so a failed
                // request steps it back in resetLoadingState.
                pageNo++;
                loadFinanceList(order);
            }
        }
    }

    private void openBidDetail(int position) {
        FinanceItem item = (FinanceItem) adapter.getItem(position);
        // Compares the ids case-insensitively with the session's user id; tapping one of the
        // user's own loans shows a toast instead of opening it.
        if (item.userId.equalsIgnoreCase(UserSession.getUserId())) {
            showShortToast("不能投自己的标");
            return;
        }
        Intent intent = new Intent(getActivity(), BidDetailActivity.class);
        // Opens BidDetailActivity with the item's id, borrowType 5 and request code 5.
        intent.putExtra("borrowId", item.id);
        intent.putExtra("borrowType", 5);
        startActivityForResult(intent, 5);
    }
}
