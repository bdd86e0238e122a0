/*
 * Shows a paged list of finance items narrowed by four dropdown filters: product, rate, period and
 * repayment mode. Product names are fetched once when the view is created, and each option popup
 * writes its choice into a label text view. Every load reads those label texts back and maps them
 * to request codes, so the visible labels are the filter state. pageNo, totalCount and
 * financeItems are shared by the load, success and failure paths, and a footer row pages in more
 * items when the list is scrolled to its end. Each resume reloads page one and restarts the
 * adapter timer, and pause or destroy stops it.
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
import com.telrenex.app.view.ChromeLikeSwipeLayout;
import com.telrenex.app.view.FinanceOptionPopup;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class VIPFinanceFragment extends BaseMinXinFragment {

    private ListView listView;

    @ViewInject(R.id.ll_pick_product)
    LinearLayout pickProductLayout;
    @ViewInject(R.id.ll_product_name)
    LinearLayout productNameLayout;
    @ViewInject(R.id.tv_product_name)
    TextView productNameText;
    @ViewInject(R.id.iv_product_name)
    ImageView productNameIcon;
    @ViewInject(R.id.tv_product_lilv)
    TextView productRateText;
    @ViewInject(R.id.iv_product_lilv)
    ImageView productRateIcon;
    @ViewInject(R.id.tv_product_qixian)
    TextView productPeriodText;
    @ViewInject(R.id.iv_product_qixian)
    ImageView productPeriodIcon;
    @ViewInject(R.id.tv_product_huankuanfangshi)
    TextView repayModeText;
    @ViewInject(R.id.iv_product_huankuanfangshi)
    ImageView repayModeIcon;
    @ViewInject(R.id.ll_no_item)
    LinearLayout noItemLayout;

    /**
     * Built over financeItems itself, so the load handlers change that list in place and then call
     * notifyDataSetChanged instead of handing the adapter new data.
     */
    private FinanceAdapter2 adapter;
    private List<FinanceItem> financeItems = new ArrayList<>();
    private View rootView;

    private ChromeLikeSwipeLayout swipeLayout;

    /**
     * Taken from the last successful response and compared with financeItems.size() to decide
     * whether another page exists.
     */
    private int totalCount;

    /**
     * Only ever assigned the empty string here, and resetAndLoad and onRefresh also pass an empty
     * order.
     */
    private String order = "";
    /**
     * One-based page number: set to 1 by resetAndLoad and onRefresh, raised by loadNextPage and
     * lowered again by showLoadError when a request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Passed to adapter.startTimer on every resume, and stays 0 until the fragment has been paused
     * once.
     */
    private long elapsedMillis = 0;
    private long pauseTime = 0;

    // Pagination
    private View footerView;
    private View loadingIcon;
    private TextView loadMoreText;
    private RotateAnimation loadingAnimation;

    /**
     * The no-argument Handler binds to the creating thread's looper, so the message posted by
     * initView runs setSelection(0) on a later pass of the main loop, after the adapter has been
     * attached.
     */
    private Handler scrollToTopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // listView and swipeLayout must be assigned before initView, which attaches the adapter,
        // footer and swipe refresh to them; the injected filter views must exist before any click
        // or load reads them.
        rootView = inflater.inflate(R.layout.fragment_optimization_finance, container, false);
        ViewUtils.inject(this, rootView);
        listView = (ListView) rootView.findViewById(R.id.content_view);
        swipeLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);
        initView();
        loadProducts();
        return rootView;
    }

    /**
     * Source for both the product popup and getProductCode, so a popup index is also an index into
     * this list.
     */
    ArrayList<FindConditionListResp.Data.Product> products = new ArrayList<>();
    /**
     * Index 0 of each array is the no-filter choice; for index 0 the listeners show the filter's
     * own title instead, and that title is the key the matching code map turns into "0".
     */
    String[] rateOptions = new String[]{"不限", "5%-10%", "10%以上"};
    String[] periodOptions = new String[]{"不限", "短期", "3-6个月", "7-9个月", "10-12个月", "12个月以上"};
    String[] repayOptions = new String[]{"不限", "等额本息", "先息后本", "到期本息"};
    /**
     * -1 means nothing has been picked yet, and is passed to the popup as its selected index.
     */
    int productIndex = -1;
    int rateIndex = -1;
    int periodIndex = -1;
    int repayIndex = -1;

    /**
     * Maps the period label text to its request code, with the filter title itself mapping to "0"
     * for no filter; for example "3-6个月" gives "2", and a text that is not a key gives null from
     * get.
     */
    private Map<String, String> periodCodes = new HashMap<String, String>() {{
        put("期限", "0");
        put("短期", "1");
        put("3-6个月", "2");
        put("7-9个月", "3");
        put("10-12个月", "4");
        put("12个月以上", "5");
    }};

    private Map<String, String> repayCodes = new HashMap<String, String>() {{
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

    /**
     * Requests the product list with type "1"; the result is delivered on the main thread, and the
     * subscription is registered through addSubscription.
     */
    private void loadProducts() {
        FindConditionListReq req = new FindConditionListReq();
        req.type = "1";
        addSubscription(ReactiveApiClient.getService().findConditionList(RequestBuilder.build(req, "borrowApp/findConditionList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductsLoaded, this::onProductsError));
    }

    /**
     * On failure the list is replaced by a single placeholder product with code 1, so the product
     * popup still has one entry.
     */
    private void onProductsError(Throwable error) {
        showNetworkError();
        products.clear();
        FindConditionListResp.Data.Product product = new FindConditionListResp.Data.Product();
        product.name = "全部产品";
        product.code = 1;
        products.add(product);
    }

    private void onProductsLoaded(FindConditionListResp resp) {
        // The server list is used only when both the outer and inner result are "1" and the list
        // is non-empty; otherwise it falls back to the same placeholder as the error path.
        if ("1".equals(resp.result) && "1".equals(resp.data.result) && resp.data.list != null && resp.data.list.size() > 0) {
            products.clear();
            products.addAll(resp.data.list);
        } else {
            products.clear();
            FindConditionListResp.Data.Product product = new FindConditionListResp.Data.Product();
            product.name = "全部产品";
            product.code = 1;
            products.add(product);
        }
    }

    /**
     * Each case clears all highlights, highlights the tapped filter and opens its popup; a
     * selection stores the index, rewrites the label and reloads from page one.
     */
    @OnClick({R.id.ll_product_name, R.id.ll_product_lilv, R.id.ll_product_qixian, R.id.ll_product_huankuanfangshi})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product_name:
                resetFilterColors();
                productNameText.setTextColor(Color.parseColor("#FE6F06"));
                productNameIcon.setImageResource(R.drawable.list_choosejt);
                showProductPopup(productIndex, products, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        productIndex = index;
                        // Index 0 shows a fixed label, and any other index shows that product's
                        // name, which getProductCode later maps back to its code.
                        if (index == 0) {
                            productNameText.setText("全部产品");
                        } else {
                            productNameText.setText(products.get(index).name);
                        }

                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_lilv:
                resetFilterColors();
                productRateText.setTextColor(Color.parseColor("#FE6F06"));
                productRateIcon.setImageResource(R.drawable.list_choosejt);
                showOptionPopup(rateIndex, rateOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        rateIndex = index;
                        // Index 0 restores the title text, which rateCodes maps to "0".
                        if (index == 0) {
                            productRateText.setText("利率");
                        } else {
                            productRateText.setText(rateOptions[index]);
                        }
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_qixian:
                resetFilterColors();
                productPeriodText.setTextColor(Color.parseColor("#FE6F06"));
                productPeriodIcon.setImageResource(R.drawable.list_choosejt);
                showOptionPopup(periodIndex, periodOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        periodIndex = index;
                        if (index == 0) {
                            productPeriodText.setText("期限");
                        } else {
                            productPeriodText.setText(periodOptions[index]);
                        }
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_huankuanfangshi:
                resetFilterColors();
                repayModeText.setTextColor(Color.parseColor("#FE6F06"));
                repayModeIcon.setImageResource(R.drawable.list_choosejt);
                showOptionPopup(repayIndex, repayOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        repayIndex = index;
                        if (index == 0) {
                            repayModeText.setText("还款方式");
                        } else {
                            repayModeText.setText(repayOptions[index]);
                        }
                        resetAndLoad();
                    }
                });
                break;
        }
    }

    /**
     * Only one popup is tracked, and opening another one dismisses the current one first.
     */
    PopupWindow popupWindow;

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showProductPopup(int selectedIndex, ArrayList<FindConditionListResp.Data.Product> data, FinanceOptionPopup.OnOptionSelectedListener listener) {
        // The dismiss listener is removed before dismissing, otherwise its resetFilterColors call
        // would wipe the highlight that onClick has just applied for the new popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        // Names are copied in list order so the index the popup reports matches the position in
        // products.
        String[] stringArray = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            stringArray[i] = data.get(i).name;
        }
        // Below API 24 the popup is shown with showAsDropDown under the filter bar; from 24 on it
        // is shown through showAtLocation with both layouts.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(stringArray)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(stringArray)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAtLocation(pickProductLayout, productNameLayout);
        }
        // However the popup closes, including after a selection, every filter goes back to the
        // default color and icon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterColors();
            }
        });
    }

    /**
     * Same flow as showProductPopup but over a fixed string array, and it shares the single
     * popupWindow field.
     */
    public void showOptionPopup(int selectedIndex, String[] data, FinanceOptionPopup.OnOptionSelectedListener listener) {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }

        if (Build.VERSION.SDK_INT < 24) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(data)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(data)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAtLocation(pickProductLayout, productNameLayout);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterColors();
            }
        });
    }

    /**
     * Restores the default color and down-arrow icon on all four filters; the caller applies any
     * highlight afterwards.
     */
    private void resetFilterColors() {
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameIcon.setImageResource(R.drawable.list_choosejtdown);
        productRateText.setTextColor(Color.parseColor("#333333"));
        productRateIcon.setImageResource(R.drawable.list_choosejtdown);
        productPeriodText.setTextColor(Color.parseColor("#333333"));
        productPeriodIcon.setImageResource(R.drawable.list_choosejtdown);
        repayModeText.setTextColor(Color.parseColor("#333333"));
        repayModeIcon.setImageResource(R.drawable.list_choosejtdown);
    }

    @Override
    public void initView() {
        // setupRefresh runs before setAdapter because it adds the footer view, and ListView on
        // older Android versions requires footers to be added before the adapter is set.
        setupRefresh();
        adapter = new FinanceAdapter2(getActivity(), financeItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));

        scrollToTopHandler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page one with the current filters, so pages fetched earlier are
        // dropped when that response arrives.
        resetAndLoad();
        if (adapter != null) {
            // time spent paused since the last onPause
            if (pauseTime > 0) {
                // Example: paused at time 10000 and resumed at 13500 gives elapsedMillis 3500,
                // which is handed to startTimer.
                elapsedMillis = System.currentTimeMillis() - pauseTime;
            }
            adapter.startTimer(elapsedMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopTimer();
            // Recorded only when an adapter exists, matching the check in onResume.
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

    /**
     * financeItems is not cleared here; onFinanceLoaded clears it when the page-one response
     * arrives, so the old rows stay visible until then.
     */
    public void resetAndLoad() {
        pageNo = 1;
        order = "";
        loadFinances(order);
    }

    /**
     * Linear search by displayed name that returns the product's int code as a string; for example
     * the fallback product gives "1", and a name with no match, such as a title not in the server
     * list, gives "0".
     */
    public String getProductCode(String name) {
        for (FindConditionListResp.Data.Product product : products) {
            if (product.name.equals(name)) {
                return product.code + "";
            }
        }
        return "0";
    }

    /**
     * The filters are read from the label texts rather than the stored indices, so each label must
     * hold either its title or one of its option strings for the code maps to match.
     */
    private void loadFinances(String order) {
        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 2;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        req.backway = repayCodes.get(repayModeText.getText().toString());
        req.bType = getProductCode(productNameText.getText().toString());
        req.loanPeriod = periodCodes.get(productPeriodText.getText().toString());
        // Sends "2" for a logged-in VIP user, "1" for a logged-in user without VIP and "0" when
        // nobody is logged in.
        req.isVip = UserSession.isLoggedIn() ? UserSession.isVip() ? "2" : "1" : "0";
        req.rate = rateCodes.get(productRateText.getText().toString());
        // userId is sent only when the session has a non-blank id.
        if (!TextHelper.isBlank(UserSession.getUserId())) {
            req.userId = UserSession.getUserId();
        }
        addSubscription(ReactiveApiClient.getService().newFindBorrowListPag(RequestBuilder.build(req, "borrowApp/newFindBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFinanceLoaded, error -> {
                    // Rolls back the page number and resets the footer before showing the network
                    // error.
                    showLoadError();
                    showNetworkError();
                }));
    }

    private void onFinanceLoaded(FinanceResp financeResp) {
        // Any result other than "1", compared case-insensitively, or a null response goes to
        // showLoadError so a raised page number is undone.
        if (financeResp != null && financeResp.result.equalsIgnoreCase("1")) {

            if (financeResp.data != null && financeResp.data.list != null) {
                totalCount = financeResp.data.totalCount;
                // Page one replaces the list and later pages append to it.
                if (pageNo == 1) {
                    financeItems.clear();
                }
                financeItems.addAll(financeResp.data.list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The empty-state layout is shown only when nothing is in the list after the
                // merge.
                if (financeItems.size() < 1) {
                    noItemLayout.setVisibility(View.VISIBLE);
                } else {
                    noItemLayout.setVisibility(View.GONE);
                }
            } else {
                showShortToast(financeResp.errorMsg);
            }
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }
            if (loadMoreText != null) {
                // Example: totalCount 25 and pageSize 10, so after pages 1 to 3 the size is 25 and
                // the footer shows the end text and is disabled, which makes loadNextPage do
                // nothing.
                if (financeItems.size() >= totalCount) {
                    loadMoreText.setText("没有更多数据");
                    footerView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    footerView.setEnabled(true);
                }
            }
        } else {
            showLoadError();
        }
    }

    private void showLoadError() {
        // Undoes the increment made by loadNextPage, and page one is never lowered below 1.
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
        // A linear interpolator keeps the footer spinner turning at a constant speed.
        loadingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        // The footer is added once per list view, so initView running again does not stack footers.
        if (footerView == null || listView.getFooterViewsCount() == 0) {
            createFooter();
        }
        // Pulling down on the swipe layout calls onRefresh, which reloads page one.
        ChromeLikeSwipeLayout.builder()
                .setIcon(R.drawable.selector_icon_refresh_yx)
                .setProgressColor(getResources().getColor(R.color.text4_b_home))
                .setOnRefreshListener(i -> onRefresh(i))
                .attachTo(swipeLayout);
    }

    private void createFooter() {
        // The footer starts in its loading state because the first load is already in flight when
        // it is created.
        footerView = View.inflate(getActivity(), R.layout.load_more, null);
        footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = (View) footerView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(loadingAnimation);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires when scrolling stops with the last position visible; that count includes
                // the footer, so the footer row must be on screen.
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    public void onRefresh(int type) {
        pageNo = 1;
        loadFinances("");
    }

    private void loadNextPage() {
        // The footer's enabled flag guards against overlapping page loads, since it stays disabled
        // until a response or failure re-enables it.
        if (footerView.isEnabled()) {
            footerView.setEnabled(false);
            // When everything is already loaded only the text changes, and the footer stays
            // disabled.
            if (financeItems.size() >= totalCount) {
                loadMoreText.setText("没有更多数据");
            } else {
                loadMoreText.setText("数据加载中...");
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
                // pageNo is increased before the request. A failure puts it back in showLoadError,
                // so the next attempt asks for the same page again.
                pageNo++;
                loadFinances(order);
            }
        }
    }

    private void onItemClick(int position) {
        // The position is used directly as the adapter index.
        FinanceItem item = (FinanceItem) adapter.getItem(position);
        // Tapping an item owned by the current user, compared case-insensitively, only shows a
        // toast instead of opening the detail screen.
        if (item.userId.equalsIgnoreCase(UserSession.getUserId())) {
            showShortToast("不能投自己的标");
        } else {
            Intent intent = new Intent(getActivity(), BidDetailActivity.class);
            intent.putExtra("borrowId", item.id);
            intent.putExtra("borrowType", 3);
            intent.putExtra("new_borrow_flag", 7 == item.type ? 1 : 0);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
