/*
 * Shows a paged, filterable list of finance items. On view creation a product list is fetched to
 * feed the product picker, and four header pickers write the chosen option into the header labels.
 * Each list request reads those label texts back and maps them to request codes, so the labels are
 * the filter state. The page number, the server's total and the footer's enabled flag drive paging
 * together: reaching the footer advances pageNo, a success replaces (page 1) or appends items, and
 * a failure steps pageNo back. onResume reloads page 1 and restarts the adapter's timer with the
 * time spent paused.
 */
package com.telrenex.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.adapter.FinanceAdapter2;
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

/**
 * 优化后的理财产品列表Fragment
 */
public class OptimizationFinanceFragment extends BaseMinXinFragment {
    // ==================== UI组件 ====================
    private View rootView;
    /**
     * The list is bound to financeItems through the adapter. The load-more footer is added to it,
     * so the footer counts in getCount, which the scroll listener relies on.
     */
    private ListView listView;
    /**
     * Configured in initRefreshLayout; selecting its icon calls onRefresh.
     */
    private ChromeLikeSwipeLayout swipeLayout;
    /**
     * Footer row whose enabled flag also works as the guard that lets only one next-page request
     * run at a time.
     */
    private View loadMoreView;
    private TextView loadMoreText;
    /**
     * Footer spinner, started with rotateAnimation while a page loads and cleared when the load
     * ends either way.
     */
    private View loadingIcon;
    /**
     * Created in initViews over financeItems, so changes to that list show after
     * notifyDataSetChanged; its timer is started and stopped by the lifecycle methods.
     */
    private FinanceAdapter2 adapter;
    /**
     * Loaded in initRefreshLayout, before addLoadMoreFooter starts it.
     */
    private RotateAnimation rotateAnimation;

    // ==================== 过滤选择器UI组件 ====================
    @ViewInject(R.id.ll_pick_product)
    LinearLayout pickProductLayout;

    /**
     * Used as the second anchor for showAtLocation on API 24 and above.
     */
    @ViewInject(R.id.ll_product_name)
    LinearLayout productNameLayout;

    /**
     * Its text is the product filter: getProductCode looks it up by name whenever a list request
     * is built.
     */
    @ViewInject(R.id.tv_product_name)
    TextView productNameText;

    @ViewInject(R.id.iv_product_name)
    ImageView productNameIcon;

    /**
     * Holds either the default label or the chosen option, and that text is the key into
     * rateCodes; the period and repayment labels below work the same way with their maps.
     */
    @ViewInject(R.id.tv_product_lilv)
    TextView rateText;

    @ViewInject(R.id.iv_product_lilv)
    ImageView rateIcon;

    @ViewInject(R.id.tv_product_qixian)
    TextView periodText;

    @ViewInject(R.id.iv_product_qixian)
    ImageView periodIcon;

    @ViewInject(R.id.tv_product_huankuanfangshi)
    TextView repaymentText;

    @ViewInject(R.id.iv_product_huankuanfangshi)
    ImageView repaymentIcon;

    /**
     * Shown only after a successful response leaves financeItems empty.
     */
    @ViewInject(R.id.ll_no_item)
    LinearLayout noItemLayout;

    // ==================== 数据 ====================
    private List<FinanceItem> financeItems = new ArrayList<>();
    /**
     * Row total reported by the server; paging stops once financeItems reaches it. It starts at 0,
     * so before the first response any list counts as complete.
     */
    private int totalCount;
    /**
     * Order value sent with next-page requests; resetAndLoad clears it to an empty string.
     */
    private String sortOrder = "";
    /**
     * 1-based page for the next request; when a response arrives while it is 1, the items are
     * replaced instead of appended.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Milliseconds between the last onPause and the following onResume, handed to the adapter's
     * timer.
     */
    private long elapsedTime = 0;
    /**
     * Wall-clock time of the last onPause; 0 until the first pause.
     */
    private long pauseTime = 0;

    // 当前选中的过滤条件
    PopupWindow popupWindow;

    /**
     * Product choices for the first picker. The popup reports an index into this list, because its
     * option array is built from it in the same order.
     */
    ArrayList<FindConditionListResp.Data.Product> products
            = new ArrayList<FindConditionListResp.Data.Product>();

    /**
     * Index 0 means no filter: the selection callbacks put the default header label back instead
     * of showing this text.
     */
    String[] rateOptions = {"不限", "5%-10%", "10%以上"};
    String[] periodOptions = {"不限", "短期", "3-6个月", "7-9个月", "10-12个月", "12个月以上"};
    String[] repaymentOptions = {"不限", "等额本息", "先息后本", "到期本息"};

    /**
     * -1 means nothing chosen yet; each index is passed to the popup as its selected index and
     * overwritten by the popup's callback.
     */
    int productIndex = -1;
    int rateIndex = -1;
    int periodIndex = -1;
    int repaymentIndex = -1;

    // ==================== 映射 ====================
    private Map<String, String> periodCodes = new HashMap<String, String>() {{
        // Keys are header texts, not option strings: the default label maps to 0 and each option
        // to its position in periodOptions, e.g. '短期' at index 1 gives '1'. A text that is not a
        // key sends null in the request.
        put("期限", "0");
        put("短期", "1");
        put("3-6个月", "2");
        put("7-9个月", "3");
        put("10-12个月", "4");
        put("12个月以上", "5");
    }};

    private Map<String, String> repaymentCodes = new HashMap<String, String>() {{
        // Same scheme for repayment: the default label gives 0 and each option its index in
        // repaymentOptions.
        put("还款方式", "0");
        put("等额本息", "1");
        put("先息后本", "2");
        put("到期本息", "3");
    }};

    private Map<String, String> rateCodes = new HashMap<String, String>() {{
        // Same scheme for rate: '利率' gives 0, '5%-10%' gives 1, '10%以上' gives 2.
        put("利率", "0");
        put("5%-10%", "1");
        put("10%以上", "2");
    }};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ViewUtils.inject fills the @ViewInject fields from this root, and the header views it
        // fills are used by the pickers and loadBorrowList.
        rootView = inflater.inflate(R.layout.fragment_optimization_finance, container, false);
        ViewUtils.inject(this, rootView);

        // 初始化UI组件
        listView = (ListView) rootView.findViewById(R.id.content_view);
        // Both views are looked up before initViews, which uses them to set the adapter and
        // configure the swipe layout.
        swipeLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);

        // 初始化视图
        initViews();

        // 加载产品列表
        loadProducts();

        return rootView;
    }

    /**
     * 加载产品列表
     */
    private void loadProducts() {
        FindConditionListReq req = new FindConditionListReq();
        req.type = "0";

        // The result is delivered on the main thread, where both handlers replace the products
        // list and the error handler shows a network error.
        addSubscription(
            ReactiveApiClient.getService()
                .findConditionList(RequestBuilder.build(req, "borrowApp/findConditionList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    resp -> handleProductList(resp),
                    error -> handleProductLoadError(error)
                )
        );
    }

    /**
     * 处理产品加载错误
     */
    private void handleProductLoadError(Throwable error) {
        // Falls back to a single '全部产品' entry with code 1, so the product picker still has an
        // option; handleProductList uses the same fallback.
        showNetworkError();
        // 使用默认产品列表
        products.clear();
        FindConditionListResp.Data.Product product = new FindConditionListResp.Data.Product();
        product.name = "全部产品";
        product.code = 1;
        products.add(product);
    }

    /**
     * 处理产品列表
     */
    private void handleProductList(FindConditionListResp resp) {
        // Both the outer and the inner result must be '1' and the list must be non-empty. Any
        // other case, including an empty list, yields the single fallback entry.
        if ("1".equals(resp.result) && "1".equals(resp.data.result)
            && resp.data.list != null && resp.data.list.size() > 0) {
            // Replaces rather than appends, so repeated loads never duplicate products.
            products.clear();
            products.addAll(resp.data.list);
        } else {
            // 使用默认产品列表
            products.clear();
            FindConditionListResp.Data.Product product = new FindConditionListResp.Data.Product();
            product.name = "全部产品";
            product.code = 1;
            products.add(product);
        }
    }

    @Override
    @OnClick({R.id.ll_product_name, R.id.ll_product_lilv,
              R.id.ll_product_qixian, R.id.ll_product_huankuanfangshi})
    public void onClick(View v) {
        // Each branch keeps the same order: clear every highlight, highlight the tapped header,
        // then open its popup. The popup's callback stores the index, rewrites the header text and
        // reloads from page 1.
        switch (v.getId()) {
            case R.id.ll_product_name:
                resetFilterColors();
                productNameText.setTextColor(Color.parseColor("#FE6F06"));
                productNameIcon.setImageResource(R.drawable.list_choosejt);
                showProductPicker(productIndex, products, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        OptimizationFinanceFragment.this.productIndex = index;
                        // Index 0 is shown as '全部产品' whatever the first product's name is. Other
                        // indexes show the product's own name, which getProductCode later matches
                        // to get the code.
                        if (index == 0) {
                            OptimizationFinanceFragment.this.productNameText.setText("全部产品");
                        } else {
                            OptimizationFinanceFragment.this.productNameText.setText(products.get(index).name);
                        }
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_lilv:
                resetFilterColors();
                rateText.setTextColor(Color.parseColor("#FE6F06"));
                rateIcon.setImageResource(R.drawable.list_choosejt);
                showOptionPicker(rateIndex, rateOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        OptimizationFinanceFragment.this.rateIndex = index;
                        // Choosing '不限' restores '利率', which rateCodes maps to 0. For example,
                        // index 2 writes '10%以上' and the next request sends rate 2.
                        if (index == 0) {
                            OptimizationFinanceFragment.this.rateText.setText("利率");
                        } else {
                            OptimizationFinanceFragment.this.rateText.setText(rateOptions[index]);
                        }
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_qixian:
                resetFilterColors();
                periodText.setTextColor(Color.parseColor("#FE6F06"));
                periodIcon.setImageResource(R.drawable.list_choosejt);
                showOptionPicker(periodIndex, periodOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        OptimizationFinanceFragment.this.periodIndex = index;
                        // As with rate: index 0 restores '期限' (code 0), and index 3 writes '7-9个月'
                        // (code 3).
                        if (index == 0) {
                            OptimizationFinanceFragment.this.periodText.setText("期限");
                        } else {
                            OptimizationFinanceFragment.this.periodText.setText(periodOptions[index]);
                        }
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_huankuanfangshi:
                resetFilterColors();
                repaymentText.setTextColor(Color.parseColor("#FE6F06"));
                repaymentIcon.setImageResource(R.drawable.list_choosejt);
                showOptionPicker(repaymentIndex, repaymentOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        OptimizationFinanceFragment.this.repaymentIndex = index;
                        // Index 0 restores '还款方式' (code 0); index 2 writes '先息后本' (code 2).
                        if (index == 0) {
                            OptimizationFinanceFragment.this.repaymentText.setText("还款方式");
                        } else {
                            OptimizationFinanceFragment.this.repaymentText.setText(repaymentOptions[index]);
                        }
                        resetAndLoad();
                    }
                });
                break;
        }
    }

    /**
     * Closes whichever picker is open; its dismiss listener then resets the header colours.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示过滤弹窗
     */
    public void showProductPicker(int index,
                                  ArrayList<FindConditionListResp.Data.Product> products,
                                  FinanceOptionPopup.OnOptionSelectedListener onOptionSelectedListener) {
        // The old listener is removed first so that its resetFilterColors does not wipe the
        // highlight onClick has just applied to the newly tapped header.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        // Option i is product i's name, so the index the popup returns indexes products directly.
        String[] options = new String[products.size()];
        for (int i = 0; i < products.size(); i++) {
            options[i] = products.get(i).name;
        }
        // Below API 24 the popup drops down from the filter bar. From API 24 it is placed through
        // showAtLocation, with the bar and the product header as anchors.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(options)
                    .setSelectedIndex(index)
                    .setListener(onOptionSelectedListener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(options)
                    .setSelectedIndex(index)
                    .setListener(onOptionSelectedListener)
                    .showAtLocation(pickProductLayout, productNameLayout);
        }

        // Set on each new popup, so closing it, with or without a choice, returns all headers to
        // gray text with down arrows.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterColors();
            }
        });
    }

    /**
     * 显示过滤弹窗
     */
    public void showOptionPicker(int index,
                                 String[] options,
                                 FinanceOptionPopup.OnOptionSelectedListener onOptionSelectedListener) {
        // Same steps as showProductPicker, except that the options come straight from the given
        // array.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(options)
                    .setSelectedIndex(index)
                    .setListener(onOptionSelectedListener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(options)
                    .setSelectedIndex(index)
                    .setListener(onOptionSelectedListener)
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
     * 重置过滤条件颜色
     */
    private void resetFilterColors() {
        // Gray text with a down arrow is the closed state; onClick calls this before highlighting,
        // and every popup's dismiss listener calls it after closing.
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameIcon.setImageResource(R.drawable.list_choosejtdown);

        rateText.setTextColor(Color.parseColor("#333333"));
        rateIcon.setImageResource(R.drawable.list_choosejtdown);

        periodText.setTextColor(Color.parseColor("#333333"));
        periodIcon.setImageResource(R.drawable.list_choosejtdown);

        repaymentText.setTextColor(Color.parseColor("#333333"));
        repaymentIcon.setImageResource(R.drawable.list_choosejtdown);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // Runs before the adapter is set, so the footer is already attached to the list when
        // setAdapter is called.
        initRefreshLayout();

        adapter = new FinanceAdapter2(getActivity(), financeItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(position);
        });

        // Posting a message rather than calling setSelection here defers the scroll to the top
        // until the handler processes the queued message.
        handler.sendEmptyMessage(0);
    }

    /**
     * Any message scrolls the list to the top; msg.what is not read.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with the current filters, including the return from the
        // detail screen.
        resetAndLoad();

        if (adapter != null) {
            // Example: a pause at 10,000 ms and a resume at 13,500 ms give elapsedTime 3,500. On
            // the first resume pauseTime is 0, so elapsedTime keeps its current value, 0 at start.
            if (pauseTime > 0) {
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
            // Recorded only when an adapter exists, matching the adapter check in onResume.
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
     * Called by filter picks and onResume. It also clears sortOrder, so later next-page requests
     * go out with an empty order.
     */
    public void resetAndLoad() {
        pageNo = 1;
        sortOrder = "";
        loadBorrowList(sortOrder);
    }

    /**
     * 获取产品编码
     */
    public String getProductCode(String productName) {
        // Returns the code of the first product whose name equals the text, as a string, and '0'
        // if none matches. With the fallback list, '全部产品' gives '1'; with a loaded list that has
        // no product of that name, the same label gives '0'.
        String code;
        for (FindConditionListResp.Data.Product product : products) {
            if (product.name.equals(productName)) {
                code = product.code + "";
                return code;
            }
        }
        return "0";
    }

    /**
     * 加载借款列表
     */
    private void loadBorrowList(String order) {
        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 1;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        // Each filter code comes from the header's current text through its map, so the request
        // reflects whatever label the pickers last wrote.
        req.backway = repaymentCodes.get(repaymentText.getText().toString());
        req.bType = getProductCode(productNameText.getText().toString());
        req.loanPeriod = periodCodes.get(periodText.getText().toString());
        // Sends 0 when logged out, 1 for a logged-in ordinary user and 2 for a VIP user.
        req.isVip = UserSession.isLoggedIn() ? (UserSession.isVipUser() ? "2" : "1") : "0";
        req.rate = rateCodes.get(rateText.getText().toString());
        // userId is sent only when the session holds a non-blank id.
        if (!com.app.mobile.base.util.TextHelper.isBlank(UserSession.getUserId())) {
            req.userId = UserSession.getUserId();
        }

        // A failed request goes to finishLoadMore, which steps pageNo back and re-enables the
        // footer.
        addSubscription(
            ReactiveApiClient.getService()
                .newFindBorrowListPag(RequestBuilder.build(req, "borrowApp/newFindBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    resp -> handleBorrowList(resp),
                    error -> finishLoadMore()
                )
        );
    }

    /**
     * 处理借款列表
     */
    private void handleBorrowList(FinanceResp resp) {
        // resp.data.totalCount is read only when data is present.
        if (resp != null && resp.result.equalsIgnoreCase("1")) {
            // totalCount keeps its old value when a successful response has no data.
            if (resp.data != null) {
                this.totalCount = resp.data.totalCount;
            }

            if (resp.data != null && resp.data.list != null) {
                // Page 1 replaces the list (refresh or new filters) and later pages append.
                // Example: with totalCount 25 and pageSize 10, pages 1–3 leave 10, 20 and 25 rows;
                // after page 3 the footer reads '没有更多数据' and stays disabled.
                if (pageNo == 1) {
                    financeItems.clear();
                }
                financeItems.addAll(resp.data.list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The empty view follows the list size after the merge, so it is shown only when
                // page 1 came back empty.
                if (financeItems.size() < 1) {
                    noItemLayout.setVisibility(View.VISIBLE);
                } else {
                    noItemLayout.setVisibility(View.GONE);
                }
            }

            // The spinner stops on every successful result, even one without a list.
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }

            if (loadMoreText != null) {
                // Enabling the footer here is what lets loadNextPage fire again. Disabling it ends
                // paging until a later success finds rows still missing.
                if (financeItems.size() >= totalCount) {
                    loadMoreText.setText("没有更多数据");
                    loadMoreView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    loadMoreView.setEnabled(true);
                }
            }
        } else {
            // A null response, or a result other than '1', is handled the same way as a network
            // error.
            finishLoadMore();
        }
    }

    private void finishLoadMore() {
        // pageNo was advanced by loadNextPage, so the failed page is asked for again.
        if (pageNo > 1) {
            pageNo--;
        }
        // The footer is left enabled with '加载更多', so the next time the list settles at the footer
        // the same page is requested again.
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadMoreText != null) {
            loadMoreText.setText("加载更多");
        }
        if (loadMoreView != null) {
            loadMoreView.setEnabled(true);
        }
    }

    /**
     * 初始化下拉刷新和加载更多
     */
    private void initRefreshLayout() {
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the spin at a constant speed.
        rotateAnimation.setInterpolator(lir);

        // The footer is added once per list view, so calling this again does not stack footers.
        if (loadMoreView == null || listView.getFooterViewsCount() == 0) {
            addLoadMoreFooter();
        }

        // Only one icon is added; onRefresh ignores the index it receives.
        ChromeLikeSwipeLayout.newConfig()
                .addIcon(R.drawable.selector_icon_refresh_yx)
                .setBackgroundColor(getResources().getColor(R.color.text4_b_home))
                .setOnItemSelectedListener(index -> {
                    onRefresh(index);
                })
                .applyTo(swipeLayout);
    }

    /**
     * 添加加载更多底部视图
     */
    private void addLoadMoreFooter() {
        // The footer starts in its loading state, matching the page-1 request that onResume sends.
        loadMoreView = View.inflate(getActivity(), R.layout.load_more, null);
        // Taps on the footer row are sent to this fragment's onClick.
        loadMoreView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = loadMoreView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadmore_tv);

        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        // getCount includes this footer, which makes it the last position in the list.
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Because the footer is the last position, this holds when the footer is on
                    // screen after scrolling stops; loadNextPage then decides whether to send a
                    // request.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Pull-to-refresh keeps the current filters and sortOrder but requests page 1 with an empty
     * order.
     */
    public void onRefresh(int index) {
        pageNo = 1;
        loadBorrowList("");
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The enabled flag is the in-flight guard: it is cleared here and set again by
        // handleBorrowList or finishLoadMore, so repeated idle scrolls do not stack requests.
        if (loadMoreView.isEnabled()) {
            loadMoreView.setEnabled(false);
            // Once every row is loaded the footer stays disabled and no request is made.
            if (financeItems.size() >= totalCount) {
                loadMoreText.setText("没有更多数据");
            } else {
                loadMoreText.setText("数据加载中...");
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                // pageNo advances before the request; finishLoadMore undoes this if the request
                // fails.
                pageNo++;
                loadBorrowList(sortOrder);
            }
        }
    }

    /**
     * ListView项点击事件
     */
    private void onItemClick(int position) {
        FinanceItem item = (FinanceItem) adapter.getItem(position);
        // An item whose user id equals the session user id cannot be opened. Any other item opens
        // the detail screen with its ids, borrowType 2 and request code 2.
        if (item.userId.equalsIgnoreCase(UserSession.getUserId())) {
            showShortToast("不能投自己的标");
        } else {
            Intent intent = new Intent(getActivity(), BidDetailActivity.class);
            intent.putExtra("borrowId", item.id);
            intent.putExtra("depositoryId", item.depositoryId);
            intent.putExtra("borrowType", 2);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
