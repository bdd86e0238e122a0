/*
 * Lists tender items of borrowType 1 from borrowApp/newFindBorrowListPag.mxd, five per page, with
 * paging triggered by scrolling to the bottom. A ChromeLikeSwipeLayout offers three icons whose
 * selection changes the server-side sort order. onCreateView finds the views and calls initList,
 * which builds the animation, footer and adapter, and then resetAndLoad requests page 1. Loads
 * share pageNo, order and totalCount: resets set pageNo to 1 and each non-empty response advances
 * it. The footer's enabled flag keeps loadMore from starting a second request while one is
 * pending. Tapping an item opens BidDetailActivity, except for the signed-in user's own items.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.adapter.FinanceAdapter4;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.OrderTenderReq;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.beans.response.FinanceResp;
import com.telrenex.app.view.ChromeLikeSwipeLayout;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DebtCessionFragment extends BaseMinXinFragment {

    private ListView listView;
    private ChromeLikeSwipeLayout swipeLayout;
    private View rootView;
    private View footerView;
    private FinanceAdapter4 adapter;
    private TextView loadMoreText;
    /**
     * Rows shown by the adapter. They are cleared only when a non-empty page 1 arrives.
     */
    private List<FinanceItem> financeItems = new ArrayList<>();
    private int pageSize = 5;
    private int pageNo = 1;
    /**
     * Sort clause sent with each request; an empty string means the server's default order. It is
     * kept so that load-more fetches later pages in the same order.
     */
    private String order = "";
    /**
     * Server total, compared with financeItems.size() to decide whether the footer offers more.
     */
    private int totalCount;
    private RotateAnimation rotateAnimation;
    private View loadingIcon;
    /**
     * Handles any message it receives the same way. It is bound to the looper of the thread that
     * creates the fragment, so the scroll runs after the current main-thread work has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // listView滚动到顶部
            listView.setSelection(0);
        }
    };

    /**
     * The footer's loadmore_layout routes clicks here. The body is empty, so paging starts only
     * from the scroll listener.
     */
    @Override
    public void onClick(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_debt_cession_finance, container, false);
        listView = (ListView) rootView.findViewById(R.id.content_view);
        swipeLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);
        initList();
        // Page 1 is requested each time the view is created.
        resetAndLoad();
        return rootView;
    }

    @Override
    public void initList() {
        // Must run first: it creates rotateAnimation, which initFooter starts.
        setupRefresh();
        adapter = new FinanceAdapter4(getActivity(), financeItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        // 让listView滚动到顶部
        handler.sendEmptyMessage(0);
    }

    /**
     * Clears the sort order and restarts at page 1. The old rows stay until that page's response
     * replaces them.
     */
    public void resetAndLoad() {
        pageNo = 1;
        order = "";
        loadFinanceList(order);
    }

    private void loadFinanceList(String order) {
        // 获取列表
        OrderTenderReq req = new OrderTenderReq();
        req.borrowType = 1;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.order = order;
        // The userId is sent only when the session has a non-blank one, so users who are not
        // signed in get the list without it.
        if (!TextHelper.isBlank(UserSession.getUserId())) {
            req.userId = UserSession.getUserId();
        }
        addSubscription(ReactiveApiClient.getService().newFindBorrowListPag(RequestBuilder.build(req, "borrowApp/newFindBorrowListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onFinanceLoaded(resp), err -> {
                    // Restores the "加载更多" footer and re-enables it, so scrolling to the bottom can
                    // retry the same pageNo.
                    resetFooter();
                    showNetworkError();
                }));
    }

    private void onFinanceLoaded(FinanceResp resp) {
        // A missing response or a result other than "1" shows the no-more-data toast and resets
        // the footer. pageNo is unchanged, so the next load asks for the same page.
        if (resp == null || !resp.result.equalsIgnoreCase("1")) {
            showShortToast("没有更多数据");
            resetFooter();
            return;
        }
        // totalCount is only read from resp.data when data is present.
        if (resp.data != null) {
            totalCount = resp.data.totalCount;
        }
        // Rows are added and pageNo advances only when the page has rows; an empty page leaves the
        // list as it was.
        if (resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
            if (pageNo == 1) {
                financeItems.clear();
            }
            financeItems.addAll(resp.data.list);
            pageNo++;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.INVISIBLE);
        }
        if (loadMoreText != null) {
            // Example: with totalCount 12 and pages of 5, 5 and 2, the footer reads "加载更多" after
            // 10 rows and is disabled at 12. A totalCount of 0 disables it at once.
            if (financeItems.size() >= totalCount) {
                loadMoreText.setText("没有更多数据");
                footerView.setEnabled(false);
            } else {
                loadMoreText.setText("加载更多");
                footerView.setEnabled(true);
            }
        }
    }

    /**
     * Unlike onFinanceLoaded, it re-enables the footer without comparing counts. Each view is
     * null-checked because the footer may not be built yet.
     */
    private void resetFooter() {
        // 加载失败——》恢复加载状态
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
        //初始化动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
        LinearInterpolator interpolator = new LinearInterpolator();
        //设置插值器
        rotateAnimation.setInterpolator(interpolator);
        // 底部加载更多
        if (footerView == null || listView.getFooterViewsCount() == 0) {
            initFooter();
        }
        // swipeLayout
        ChromeLikeSwipeLayout.builder()
                .addIcon(R.drawable.selector_icon_rate_wylc)
                .addIcon(R.drawable.selector_icon_refresh_wylc)
                .addIcon(R.drawable.selector_icon_timelimit_wylc)
                .backgroundColor(getResources().getColor(R.color.color_tab_6))
                .setOnItemSelectedListener((index) -> onSortChanged(index))
                .applyTo(swipeLayout);
    }

    private void initFooter() {
        footerView = View.inflate(getActivity(), R.layout.load_more, null);
        footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = footerView.findViewById(R.id.loading_icon);//刷新图标
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);//刷新文字
        // The footer starts in the loading state because resetAndLoad runs right after setup.
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);//开始动画
        listView.addFooterView(footerView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling stops with the last position visible. getCount
                // includes the footer, so reaching the footer counts as the bottom.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadMore();// 触底加载更多
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Index 0 sends "annual_rate desc ", 1 the default order and 2 "loan_period asc ", trailing
     * spaces included. Any other index resets pageNo without sending a request.
     */
    public void onSortChanged(int sortBy) {
        pageNo = 1;
        if (sortBy == 1) {
            order = "";
            loadFinanceList(order);
        } else if (sortBy == 0) {
            order = "annual_rate desc ";
            loadFinanceList(order);
        } else if (sortBy == 2) {
            order = "loan_period asc ";
            loadFinanceList(order);
        }
    }

    private void loadMore() {
        // A disabled footer means either a request is pending or every row is already loaded.
        if (!footerView.isEnabled()) {
            return;
        }
        if (financeItems.size() >= totalCount) {
            // 已经全部加载完毕
            loadMoreText.setText("没有更多数据");
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
            loadMoreText.setText("数据加载中..."); //设置底部视图显示的文字
            loadingIcon.setVisibility(View.VISIBLE);//设置底部刷新图标显示
            loadingIcon.startAnimation(rotateAnimation);//设置底部刷新图标动画
            //加载数据
            footerView.setEnabled(false);
            loadFinanceList(order);
        }
    }

    private void onItemClick(int position) {
        FinanceItem item = (FinanceItem) adapter.getItem(position);
        // TextUtils.equals treats two nulls as equal, so an item with no userId is refused when no
        // user is signed in. Other items open the detail screen with borrowType 2.
        if (TextUtils.equals(item.userId, UserSession.getUserId())) {
            showShortToast("不能投自己的标");
        } else {
            Bundle b = new Bundle();
            b.putInt("borrowId", item.id);
            b.putInt("borrowType", 2);
            openActivityWithBundle(BidDetailActivity.class, b);
        }
    }

}
