/*
 * Lists loan items from a paged server query, narrowed by four dropdown filters whose chosen
 * labels are turned back into request codes. onCreateView starts the product lookup, which replies
 * asynchronously, and then initView sets up the adapter, the load-more footer and pull-to-refresh.
 * Each resume goes back to page 1, reloads when the fragment is visible, and restarts the
 * adapter's timer with the time spent paused. A filter tap highlights one header and opens the
 * shared popup; a pick rewrites that header's text and reloads. pageNo, totalCount and the
 * footer's enabled flag are shared by first-page loads, pull refresh and scroll-to-end paging; the
 * disabled footer blocks a second next-page request while one is pending.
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
import com.telrenex.app.adapter.FinanceAdapter;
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

public class NewUserFinanceFragment extends BaseMinXinFragment {
    private View rootView;
    /**
     * The one filter popup last shown; each show method replaces it, and dismissPopup closes it if
     * it is still open.
     */
    PopupWindow popupWindow;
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
    TextView repayText;
    @ViewInject(R.id.iv_product_huankuanfangshi)
    ImageView repayArrow;

    private ChromeLikeSwipeLayout swipeLayout;
    private ListView listView;
    private FinanceAdapter adapter;
    /**
     * Backing list handed to FinanceAdapter in initView; it is cleared and refilled in place, so
     * the adapter keeps the same reference.
     */
    private List<FinanceItem> financeItems = new ArrayList<FinanceItem>();
    private RotateAnimation rotateAnimation;
    private View loadMoreView;
    private View loadingIcon;
    private TextView loadMoreText;
    /**
     * Sort value sent with each page request; resetAndLoad sets it to empty, and no method here
     * sets any other value.
     */
    private String order = "";
    @ViewInject(R.id.ll_no_item)
    LinearLayout emptyLayout;

    /**
     * Page most recently requested, starting at 1; loadNextPage raises it before the request and
     * onLoadFailed lowers it again if the request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Row total reported by the last successful reply; paging stops once financeItems holds this
     * many. With 23 rows and pageSize 10, the end comes after page 3.
     */
    private int totalCount;
    /**
     * Milliseconds between the last onPause and the following onResume, passed to the adapter
     * timer; it stays 0 until the first pause.
     */
    private long pauseDuration = 0;
    private long pauseStartTime = 0;
    /**
     * Bound to the looper of the thread that creates the fragment; initView posts message 0, so
     * the scroll to the top runs after the current main-thread work, once the adapter is attached.
     */
    private Handler handler = new Handler() {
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
        // Injection must come before anything reads the @ViewInject fields, including initView and
        // the popups.
        ViewUtils.inject(this, rootView);
        listView = (ListView) rootView.findViewById(R.id.content_view);
        swipeLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);

        // Requests the product list used by the product filter; it runs
        // before initView, but the response arrives asynchronously.
        loadProducts();
        initView();

        return rootView;
    }

    /**
     * Asks for condition type "4" and fills products from the reply; until that reply arrives,
     * products is empty and getProductCode returns "7".
     */
    private void loadProducts() {
        FindConditionListReq request = new FindConditionListReq();
        request.type = "4";

        addSubscription(ReactiveApiClient.getService()
                .findConditionList(RequestBuilder.build(request,"borrowApp/findConditionList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onProductsLoaded,
                        this::onProductsError
                ));
    }

    /**
     * On an error the list is replaced by one placeholder product with code 1, so the product
     * popup still has an entry.
     */
    private void onProductsError(Throwable error) {
        showNetworkError();
        products.clear();
        FindConditionListResp.Data.Product defaultProduct = new FindConditionListResp.Data.Product();
        defaultProduct.name = "全部产品";
        defaultProduct.code = 1;
        products.add(defaultProduct);
    }

    private void onProductsLoaded(FindConditionListResp resp) {
        // All checks must pass: outer and inner result "1" and a non-empty list. Otherwise the
        // same single placeholder as in the error path is installed.
        if ("1".equals(resp.result) && "1".equals(resp.data.result) && resp.data.list != null && resp.data.list.size() > 0) {
            products.clear();
            products.addAll(resp.data.list);
        } else {
            products.clear();
            FindConditionListResp.Data.Product defaultProduct = new FindConditionListResp.Data.Product();
            defaultProduct.name = "全部产品";
            defaultProduct.code = 1;
            products.add(defaultProduct);
        }
    }

    @Override
    @OnClick({
            R.id.ll_product_name,
            R.id.ll_product_lilv,
            R.id.ll_product_qixian,
            R.id.ll_product_huankuanfangshi})
    public void onClick(View v) {
        // Each case resets all headers, highlights the tapped one and opens a popup; its listener
        // stores the index, rewrites the header and reloads from page 1. Index 0 restores the
        // default label, which loadFinanceList maps to code "0".
        switch (v.getId()) {
            case R.id.ll_product_name:
                resetFilterColors();
                productNameText.setTextColor(Color.parseColor("#FE6F06"));
                productNameArrow.setImageResource(R.drawable.list_choosejt);

                showProductPopup(productIndex, products, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        productIndex = index;
                        // The product header text is for display only; the request type comes from
                        // getProductCode, not from productIndex.
                        if (index == 0) {
                            productNameText.setText("全部产品");
                        } else {
                            productNameText.setText(products.get(index).name);
                        }
                        //筛选列表
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_lilv:
                resetFilterColors();
                rateText.setTextColor(Color.parseColor("#FE6F06"));
                rateArrow.setImageResource(R.drawable.list_choosejt);

                showOptionPopup(rateIndex, rateOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        rateIndex = index;
                        if (index == 0) {
                            rateText.setText("利率");
                        } else {
                            // Any other index puts the option text itself in the header: index 1
                            // gives "5%-10%", which rateCodes maps to "1".
                            rateText.setText(rateOptions[index]);
                        }
                        //筛选列表
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_qixian:
                resetFilterColors();
                periodText.setTextColor(Color.parseColor("#FE6F06"));
                periodArrow.setImageResource(R.drawable.list_choosejt);

                showOptionPopup(periodIndex, periodOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        periodIndex = index;
                        if (index == 0) {
                            periodText.setText("期限");
                        } else {
                            // Index 2 shows "3-6个月", which loadFinanceList then sends as
                            // loanPeriod "2".
                            periodText.setText(periodOptions[index]);
                        }
                        //筛选列表
                        resetAndLoad();
                    }
                });
                break;
            case R.id.ll_product_huankuanfangshi:
                resetFilterColors();
                repayText.setTextColor(Color.parseColor("#FE6F06"));
                repayArrow.setImageResource(R.drawable.list_choosejt);

                showOptionPopup(repayIndex, repayOptions, new FinanceOptionPopup.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option, int index) {
                        repayIndex = index;
                        if (index == 0) {
                            repayText.setText("还款方式");
                        } else {
                            // Index 3 shows "到期本息", which is sent as backway "3".
                            repayText.setText(repayOptions[index]);
                        }
                        //筛选列表
                        resetAndLoad();
                    }
                });
                break;
        }
    }

    /**
     * Lets the host close the popup from outside; it does nothing when no popup is showing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Turns the products into their names, so the popup gets a string array whose indexes match
     * products; the selection listener relies on that match.
     */
    public void showProductPopup(int selectedIndex, ArrayList<FindConditionListResp.Data.Product> items, FinanceOptionPopup.OnOptionSelectedListener listener) {
        // The old dismiss listener is removed first; otherwise its resetFilterColors would undo
        // the highlight that onClick has just applied for the new popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        String[] tmpItems = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            tmpItems[i] = items.get(i).name;
        }
        // Below Android N the popup is shown as a drop-down under the filter bar; from N on, it is
        // placed through showAtLocation with the bar and the product header.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(tmpItems)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(tmpItems)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAtLocation(pickProductLayout, productNameLayout);
        }
        // Whenever the popup closes, whether by a pick or by being dismissed, all headers return
        // to their unhighlighted look.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetFilterColors();
            }
        });
    }

    /**
     * Same flow as showProductPopup, but for the fixed option arrays.
     */
    public void showOptionPopup(int selectedIndex, String[] items, FinanceOptionPopup.OnOptionSelectedListener listener) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setOnDismissListener(null);
            popupWindow.dismiss();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(items)
                    .setSelectedIndex(selectedIndex)
                    .setListener(listener)
                    .showAsDropDown(pickProductLayout);
        } else {
            popupWindow = FinanceOptionPopup.create(getActivity())
                    .setItems(items)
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
     * Sets every header back to grey text with a down arrow; called before each highlight and on
     * each popup dismiss.
     */
    private void resetFilterColors() {
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameArrow.setImageResource(R.drawable.list_choosejtdown);

        rateText.setTextColor(Color.parseColor("#333333"));
        rateArrow.setImageResource(R.drawable.list_choosejtdown);

        periodText.setTextColor(Color.parseColor("#333333"));
        periodArrow.setImageResource(R.drawable.list_choosejtdown);

        repayText.setTextColor(Color.parseColor("#333333"));
        repayArrow.setImageResource(R.drawable.list_choosejtdown);
    }

    @Override
    public void initView() {
        initRefreshAnimation();

        adapter = new FinanceAdapter(getActivity(), financeItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, convertView, position, id) -> {
            openDetail(position);
        });
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with the current filters, so the list is fresh after coming
        // back from the detail screen.
        resetAndLoad();
        if (adapter != null) {
            // pauseStartTime is still 0 on the first resume, so pauseDuration stays 0; a pause at
            // 10000 ms and a resume at 13500 ms would pass 3500.
            if (pauseStartTime > 0) {
                pauseDuration = System.currentTimeMillis() - pauseStartTime;
            }
            adapter.startTimer(pauseDuration);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopTimer();
            pauseStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter timer so it does not keep running after the fragment is destroyed.
        if (adapter != null) {
            adapter.stopTimer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Resets paging and the sort value; the request is sent only while the fragment is visible to
     * the user, and otherwise only the counters change.
     */
    public void resetAndLoad() {
        pageNo = 1;
        order = "";
        //读取搜索条件
        if (isVisibleToUser()) {
            loadFinanceList(order, getProductCode("新手专享"));
        }
    }

    /**
     * Index 0 of these arrays is never written to a header, because the listeners put the default
     * label there instead, so the code maps need no key for "不限".
     */
    String[] rateOptions = new String[]{"不限", "5%-10%", "10%以上"};
    String[] periodOptions = new String[]{"不限", "短期", "3-6个月", "7-9个月", "10-12个月", "12个月以上"};
    String[] repayOptions = new String[]{"不限", "等额本息", "先息后本", "到期本息"};
    ArrayList<FindConditionListResp.Data.Product> products = new ArrayList<>();

    /**
     * Last index picked in each popup, handed back to it as the selected index; all start at -1
     * before any pick.
     */
    int productIndex = -1;
    int rateIndex = -1;
    int periodIndex = -1;
    int repayIndex = -1;

    /**
     * Searches products linearly for an exact name match and returns its int code as a string;
     * with no match, including before products have arrived, it returns "7".
     */
    public String getProductCode(String searchName) {
        for (FindConditionListResp.Data.Product product : products) {
            if (product.name.equals(searchName)) {
                return product.code + "";
            }
        }
        return "7";
    }

    /**
     * Maps the period header text to loanPeriod; the key "期限" is the default label restored by
     * index 0.
     */
    private Map<String, String> periodCodes = new HashMap<String, String>() {
        {
            put("期限", "0");
            put("短期", "1");
            put("3-6个月", "2");
            put("7-9个月", "3");
            put("10-12个月", "4");
            put("12个月以上", "5");
        }
    };
    /**
     * Maps the repayment header text to backway, with the default label "还款方式" mapped to "0".
     */
    private Map<String, String> repayCodes = new HashMap<String, String>() {
        {
            put("还款方式", "0");
            put("等额本息", "1");
            put("先息后本", "2");
            put("到期本息", "3");
        }
    };
    /**
     * Maps the rate header text to rate, with the default label "利率" mapped to "0".
     */
    private Map<String, String> rateCodes = new HashMap<String, String>() {
        {
            put("利率", "0");
            put("5%-10%", "1");
            put("10%以上", "2");
        }
    };

    /**
     * Builds one page request from the header texts: each header's current label is looked up in
     * its code map, so the header text is the only place a filter choice is kept.
     */
    private void loadFinanceList(String order, String type) {
        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 2;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        req.backway = repayCodes.get(repayText.getText().toString());
        req.bType = type;
        req.loanPeriod = periodCodes.get(periodText.getText().toString());
        req.isVip = "2";
        req.rate = rateCodes.get(rateText.getText().toString());
        // The user id is added only when the app has a non-blank one.
        if (!TextHelper.isBlank(appContext.getUserId())) {
            req.userId = appContext.getUserId();
        }

        // A reply goes to onFinanceLoaded; any error goes to onLoadFailed, which rolls pageNo
        // back.
        addSubscription(ReactiveApiClient.getService()
                .newFindBorrowListPag(RequestBuilder.build(req, "borrowApp/newFindBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onFinanceLoaded,
                        error -> onLoadFailed()
                ));
    }

    private void onFinanceLoaded(FinanceResp resp) {
        if (resp != null && resp.result.equalsIgnoreCase("1")) {
            totalCount = resp.data.totalCount;
            if (resp.data != null && resp.data.list != null) {
                // A page 1 reply replaces financeItems and later pages are appended; the empty
                // layout is shown when the merged list is empty.
                if (pageNo == 1) {
                    financeItems.clear();
                }
                financeItems.addAll(resp.data.list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (financeItems.size() < 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
                loadingIcon.setVisibility(View.INVISIBLE);
            }
            // When everything is loaded, the footer is disabled, which both shows the end text and
            // makes loadNextPage ignore further scrolls; otherwise it is enabled again for the
            // next page.
            if (loadMoreText != null) {
                if (financeItems.size() >= totalCount) {
                    loadMoreText.setText("没有更多数据");
                    loadMoreView.setEnabled(false);
                } else {
                    loadMoreText.setText("加载更多");
                    loadMoreView.setEnabled(true);
                }
            }
        } else {
            // A result other than "1" is handled like a network error.
            onLoadFailed();
        }
    }

    /**
     * Re-enables the footer so the same page can be asked for again. pageNo has already been
     * increased by loadNextPage, so it is stepped back and the next attempt asks for the same page.
     */
    private void onLoadFailed() {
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
        if (loadMoreView != null) {
            loadMoreView.setEnabled(true);
        }
    }

    private void initRefreshAnimation() {
        // A linear interpolator makes the footer spinner turn at a constant speed.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // The footer is created once per list view; later calls only reload the animation and
        // refresh configuration.
        if (loadMoreView == null || listView.getFooterViewsCount() == 0) {
            initLoadMore();
        }
        // Pulling down on the swipe layout calls onRefresh.
        ChromeLikeSwipeLayout.config()
                .icon(R.drawable.selector_icon_refresh_yx)
                .color(getResources().getColor(R.color.text4_b_home))
                .listener(index -> onRefresh(index))
                .applyTo(swipeLayout);
    }

    private void initLoadMore() {
        loadMoreView = View.inflate(getActivity(), R.layout.load_more, null);
        loadMoreView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = loadMoreView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.loadmore_tv);
        // The footer starts in the loading state because the first load is already pending when it
        // is created.
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);

        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this fires when the footer row itself is
                // visible after scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    loadNextPage();
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * Reloads page 1 directly; unlike resetAndLoad, it neither checks visibility nor clears order.
     */
    public void onRefresh(int index) {
        pageNo = 1;
        loadFinanceList("", getProductCode("新手专享"));
    }

    private void loadNextPage() {
        // The enabled flag is the guard against a second request: it is cleared here and set again
        // only by onFinanceLoaded or onLoadFailed. When all rows are loaded, the footer just shows
        // the end text and stays disabled.
        if (loadMoreView.isEnabled()) {
            loadMoreView.setEnabled(false);
            if (financeItems.size() >= totalCount) {
                loadMoreText.setText("没有更多数据");
            } else {
                loadMoreText.setText("数据加载中...");
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                // pageNo is raised before the request so that onFinanceLoaded appends rather than
                // replaces.
                pageNo++;
                loadFinanceList(order, getProductCode("新手专享"));
            }
        }
    }

    /**
     * An item whose userId equals the signed-in user's id, ignoring case, is blocked with a toast.
     * Any other item opens BidDetailActivity with request code 2, whose result onActivityResult
     * ignores.
     */
    private void openDetail(int position) {
        FinanceItem finance = (FinanceItem) adapter.getItem(position);
        if (finance.userId.equalsIgnoreCase(appContext.getUserId())) {
            showShortToast("不能投自己的标");
        } else {
            Intent intent = new Intent(getActivity(), BidDetailActivity.class);
            intent.putExtra("borrowId", finance.id);
            intent.putExtra("borrowType", 1);
            intent.putExtra("new_borrow_flag", 1);
            startActivityForResult(intent, 2);
        }
    }
}
