/*
 * Shows a paged list of finance items fetched from findBorrowSetListPag, ten per page, with a
 * load-more footer and a swipe menu that re-sorts the list by rate, by period or in default order.
 * pageNo, order, totalCount and items are shared by the request, response and footer code: a
 * request asks for the current pageNo, and only a non-empty response advances it. onResume
 * restarts from page 1 each time and resumes the adapter's timer with the time spent paused.
 * initView must build the footer before any request, since the response and error paths touch the
 * footer views.
 */
package com.telrenex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.FinanceAdapter3;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.bean.WorryFreeFinanceInfo;
import com.telrenex.app.beans.request.WorryFreeFinanceReq;
import com.telrenex.app.beans.response.WorryFreeFinanceResp;
import com.telrenex.app.view.ChromeLikeSwipeLayout;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class WorryFreeFinancePageFragment extends BaseMinXinFragment {
    View rootView, footerView;
    private ListView listView;
    private ChromeLikeSwipeLayout refreshLayout;
    private FinanceAdapter3 adapter;
    private List<WorryFreeFinanceInfo> items = new ArrayList<>();
    private RotateAnimation rotateAnimation;
    private View loadingIcon;
    private TextView loadMoreText;
    /**
     * Total reported by the server; loadMore stops requesting once items reaches it.
     */
    private int totalCount;
    private int pageNo = 1;
    private final int pageSize = 10;
    /**
     * Sort clause sent as-is in the request; empty asks for the server's default order, and
     * resetAndLoad clears it on every resume.
     */
    private String order = "";
    private long elapsedTime = 0;
    /**
     * Stays -1 until the first pause, so the first resume passes an elapsedTime of 0.
     */
    private long pauseTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_finance_fragment,
                container, false);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        // Runs for every newly inflated view, since each new list needs its own adapter and footer.
        if (rootView != null) {
            listView = (ListView) rootView.findViewById(R.id.content_view);
            refreshLayout = (ChromeLikeSwipeLayout) rootView.findViewById(R.id.refresh_view);
            rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);

            createFooter();
            // The order of the icons sets the index passed to changeSort: 0 is rate, 1 is refresh
            // and 2 is time limit.
            ChromeLikeSwipeLayout.config().addIcon(R.drawable.selector_icon_rate_yx).addIcon(R.drawable.selector_icon_refresh_yx)
                    .addIcon(R.drawable.selector_icon_timelimit_yx).backgroundColor(getResources().getColor(R.color.text4_b_home))
                    .setOnItemSelectedListener(sort -> changeSort(sort)).applyTo(refreshLayout);

            adapter = new FinanceAdapter3(getActivity(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                reportEvent("lb_27_01_01_01");
                Intent intent = new Intent(getActivity(), BidDetailActivity.class);
                intent.putExtra("borrowId", items.get(position).borrowSetId);
                intent.putExtra("borrowType", 3);
                startActivityForResult(intent, 3);
            });
            // Posted rather than called directly, so setSelection(0) runs on a later pass of the
            // main looper, after the adapter and footer are attached.
            scrollHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, which is the main thread here.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.setSelection(0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        resetAndLoad();
        if (adapter != null) {
            if(pauseTime > 0) {
                // Example: pausing at 10,000 ms and resuming at 15,000 ms passes 5,000 ms to
                // startTimer.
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
        order = "";
        // Results from this request replace items, because pageNo is back at 1.
        loadFinanceList(this.order);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void loadFinanceList(String order) {
        WorryFreeFinanceReq req = new WorryFreeFinanceReq();
        req.order = order;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        // userId is sent only for a non-blank session id; the + "" turns it into a String.
        if(!TextHelper.isBlank(UserSession.getUserId()))
        req.userId = UserSession.getUserId() + "";
        addSubscription(ReactiveApiClient.getService().findBorrowSetListPag(
                RequestBuilder.build(req, "appBorrowSet/findBorrowSetListPag.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, error -> {
                    resetFooter();
                    dismissLoading();
                }));
    }

    private void handleResponse(WorryFreeFinanceResp r) {
        // A missing response, or any result other than "1", shows the "no more data" toast and
        // re-enables the footer without touching pageNo or items.
        if (r == null || !r.result.equalsIgnoreCase("1")) {
            showShortToast("没有更多数据");
            resetFooter();
            return;
        }
        if (r.data == null) {
            return;
        }
        this.totalCount = r.data.totalCount;
        // An empty page leaves pageNo as it is; on page 1 it empties the list, and the footer is
        // restored so it can be tapped again.
        if (r.data.list == null || r.data.list.size() <= 0) {
            if (pageNo == 1) {
                items.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            resetFooter();
            return;
        }
        // Page 1 replaces the list and later pages append; pageNo then points at the next page to
        // request.
        if (pageNo == 1)
            items.clear();
        items.addAll(r.data.list);
        pageNo++;
        // These are the same steps as resetFooter, but guarded against null views.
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
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Assumes the footer views exist; createFooter creates them before any request is sent.
     */
    private void resetFooter() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.INVISIBLE);
        loadMoreText.setText("加载更多");
        footerView.setEnabled(true);
    }

    private void createFooter() {
        footerView = View.inflate(getActivity(), R.layout.load_more, null);
        footerView.findViewById(R.id.loadmore_layout).setOnClickListener(this);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_tv);
        loadMoreText.setText("数据加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(rotateAnimation);
        // The footer is an extra list row, so the scroll listener's getCount is the number of
        // items plus one.
        listView.addFooterView(footerView);

        // Loads the next page once the list comes to rest at its last row
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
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

    @OnClick(R.id.loadmore_layout)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadmore_layout:
                loadMore();
                break;
            default:
                break;
        }
    }

    private void loadMore() {
        // The footer's enabled flag blocks overlapping requests: it is disabled here and enabled
        // again only by handleResponse or resetFooter.
        if (footerView.isEnabled()) {
            footerView.setEnabled(false);
            // Example: with totalCount 23 and 20 items, page 3 is requested; with 23 items the
            // footer stays disabled showing "no more data" until a later response enables it.
            if (items.size() >= totalCount) {
                loadMoreText.setText("没有更多数据");
            } else {
                loadMoreText.setText("数据加载中...");
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                loadFinanceList(order);
            }
        }
    }

    public void changeSort(int sortType) {
        // A sortType other than 0, 1 or 2 only resets pageNo and sends no request.
        pageNo = 1;
        if (sortType == 1) {
            order = "";
            loadFinanceList(order);
        } else if (sortType == 0) {// 利率
            order = "annual_rate desc ";
            loadFinanceList(order);
        } else if (sortType == 2) {// 期限
            order = "loan_period asc ";
            loadFinanceList(order);
        }
    }
}
