/*
 * Shows the paged list of investment records for one borrow set inside BidDetailActivity, and lets
 * that list drag the activity's title bar up and down. loadPage sends borrowId, pageNo and
 * pageSize to the getSetInvestList endpoint. handleInvestResponse then appends the rows to
 * investerInfos, advances pageNo and switches between the list and the no-data scroll view.
 * Pull-up loads the next page, while pull-down on either view calls the activity's onRetry instead
 * of reloading. A touch listener on the inner ListView moves the title through setTitleOffset, and
 * titleTopMargin and headerShown carry the title state between touch events.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.app.mobile.base.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.InvestRecordAdapter4;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.WuyouInvestReq;
import com.telrenex.app.beans.response.WuyouInvestResp;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressLint("ValidFragment")
public class FinanceInvestmentRecordWYLCFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Pull-to-refresh list whose inner ListView shows the records; it is visible only when the
     * server reports a positive totalCount.
     */
    @ViewInject(R.id.xlv_invester_record)
    private PullToRefreshListView pullListView;
    /**
     * Empty-state view shown instead of the list when totalCount is 0; pulling it down behaves
     * like pulling down the list.
     */
    @ViewInject(R.id.no_data)
    private PullToRefreshScrollView scrollView;
    /**
     * Return-to-top button, shown once scrolling reaches past 11 rows or when a later page is
     * requested, and hidden again when clicked.
     */
    @ViewInject(R.id.iv_return_top)
    private View returnTopView;
    private View headerView;
    private ListView listView;//pullListView 封装的listView
    private InvestRecordAdapter4 adapter;
    /**
     * Rows loaded so far across all pages; compared with totalCount to decide whether pull-up may
     * request more.
     */
    private List<WuyouInvestResp.Data.InvesterInfo> investerInfos = new ArrayList<>();

    /**
     * Number of the next page to request; starts at 1 and is advanced only after a page returns at
     * least one row.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total reported by the server; it stays 0 until a successful response, so a pull-up before
     * then is treated as having nothing more.
     */
    private int totalCount = 0;
    public int borrowId;

    /**
     * Top margin last applied to the activity title by setTitleOffset, kept between
     * titleOffsetLimit and 0.
     */
    int titleTopMargin = 0;
    /**
     * Minus 48dp in pixels, the margin at which the title is fully hidden; with a density of 3 it
     * is -144.
     */
    int titleOffsetLimit = - ScreenUtils.dpToPx(AppContext.getContext(), 48);
    boolean headerShown = true;

    /**
     * Puts borrowId in the arguments so onCreate can read it back, also when the system recreates
     * the fragment.
     */
    public static FinanceInvestmentRecordWYLCFragment newInstance(int borrowId) {
        FinanceInvestmentRecordWYLCFragment fragment = new FinanceInvestmentRecordWYLCFragment();
        Bundle args = new Bundle();
        args.putInt("borrowId", borrowId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportEvent("bx_01_03_01_01", new HashMap[]{});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_invester_record, container, false);
        headerView = inflater.inflate(R.layout.invester_list_header, null);

        // Injection fills the @ViewInject fields and binds onClick, so it must run before
        // initViews uses them.
        ViewUtils.inject(this, rootView);
        initViews();
        refreshFirstPage();
        return rootView;
    }

    @Override
    public void initViews() {
        setListenNetwork(true);
        adapter = new InvestRecordAdapter4();
        adapter.setInvestors(investerInfos);

        pullListView.setOnRefreshListener(this);//刷新 设置
        pullListView.setPullToRefreshOverScrollEnabled(false);
        pullListView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");  //下拉时
        pullListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");//正在刷新过程中
        pullListView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情"); //下拉到松开
        // BOTH lets the list be pulled from the top, handled by onPullDownToRefresh, and from the
        // bottom, handled by onPullUpToRefresh.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView); //给实例加顶部
        listView.setDivider(null);//隐藏 分隔线
        pullListView.setAdapter(adapter);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {// ScrollView
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The 500 ms delay lets the refreshing indicator show before it is closed;
                // getActivity is checked afterwards because the fragment may have been detached
                // meanwhile.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                        if (getActivity() == null) {
                            return;
                        }
                        ((BidDetailActivity) getActivity()).onRetry();
                        if(pullListView != null&&listView != null) {
                            listView.setOnTouchListener(null);
                        }
                    }
                }, 500);
            }
        });
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");  //下拉时
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");//正在刷新过程中
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情"); //下拉到松开

        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setupListeners(); //滚动监听
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下刷
        // Opens the title fully first; pulling down reloads nothing in this fragment and only
        // hands control to the activity's onRetry after the delay.
        setTitleOffset(0);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                pullListView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                ((BidDetailActivity) getActivity()).onRetry();
                listView.setOnTouchListener(null);
            }
        }, 500);
    }

    /**
     * 上拉
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Either every reported record is loaded or no successful response has arrived yet. For
        // example, 10 rows with totalCount 10 ends here, while 10 of 25 goes on to loadPage.
        if (investerInfos.size() >= totalCount) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShortToast("没有更多数据");
                    pullListView.onRefreshComplete();
                }
            }, 500);
        } else {
            // pageNo above 1 means a page has already arrived, so the return-to-top button is
            // offered before the next page is appended.
            if (pageNo > 1) {
                returnTopView.setVisibility(View.VISIBLE);
            }
            // Loads the page numbered pageNo.
            loadPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLog.logVerbose("onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
    }

    private void setupListeners() {
        attachListListeners();
    }

    /**
     * Public so the listeners can be attached again after the pull-down handlers clear the touch
     * listener; does nothing before the views are injected.
     */
    public void attachListListeners() {
        if(pullListView != null&&listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() { //滚动监听

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Index just past the last visible row, header included: firstVisibleItem 8
                    // with 5 visible gives 13, which shows the button, while 3 plus 5 gives 8,
                    // which hides it.
                    int numberOfCurrentItemsInListView = firstVisibleItem + visibleItemCount;
                    if(numberOfCurrentItemsInListView > 11){
                        returnTopView.setVisibility(View.VISIBLE);
                    }
                    else{
                        returnTopView.setVisibility(View.GONE);
                    }
                }
            });//setOnScrollListener ends
            listView.setOnTouchListener(new View.OnTouchListener() { //按下监听
                // Raw Y of the previous event in the gesture; each move compares against it to
                // find which way the last step went.
                float touchStartY = 0f;// 初始触点
                // Raw Y of the down event, kept for the whole gesture; the open-title branch
                // measures the upward drag from it.
                float touchLastY = 0f;
                boolean wasAtTop = false;
                // Raw Y from which a downward drag reveals the hidden title; 0 means it is not yet
                // set in this gesture.
                int anchorY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event, so the ListView itself does not scroll
                    // for it.
                    boolean shouldInterceptTouch = false;
                    switch (event.getAction()) { //监听类型
                        case MotionEvent.ACTION_DOWN:
                            touchStartY = event.getRawY(); //触摸位置的原始Y坐标
                            touchLastY = event.getRawY();
                            if (getScrollOffset() <= 0) {
                                wasAtTop = true;//当前在顶部
                            } else {
                                wasAtTop = false;
                            }
                            // A title less than half hidden snaps fully open, and one at least
                            // half hidden snaps shut. With 48dp at 144 px, a margin of -60 opens
                            // and -100 closes. Twice -48dp becomes exactly -48dp after
                            // setTitleOffset halves it.
                            if (Math.abs(getTitleOffset()) < (ScreenUtils.dpToPx(AppContext.getContext(), 48) / 2)) {
                                setTitleOffset(0);
                                headerShown = true;//title为打开状态
                            } else {
                                setTitleOffset((-ScreenUtils.dpToPx(AppContext.getContext(), 48)) * 2);
                                headerShown = false;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the same half-way rule decides the final state from
                            // titleTopMargin; for example -80 against a limit of -144 hides the
                            // title. The gesture anchors are then reset.
                            if(titleTopMargin < titleOffsetLimit/2) {
                                setTitleOffset((-ScreenUtils.dpToPx(AppContext.getContext(), 48)) * 2);
                                headerShown = false;
                            }
                            else{
                                setTitleOffset(0);
                                headerShown = true;
                            }
                            touchStartY = 0f;
                            touchLastY = 0f;
                            anchorY = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (touchStartY == 0f) { //无按下
                                touchStartY = touchLastY;
                            }

                            if (headerShown) { //顶部title打开状态
                                // Dragging down while the title is open is consumed only when the
                                // list is already at its top; otherwise the list scrolls normally.
                                if (event.getRawY() - touchStartY > 0) { //向下滑
                                    shouldInterceptTouch = getScrollOffset() <= 0;
                                } else {//向上滑
                                    // Dragging up moves the title by the whole distance since the
                                    // down event, which setTitleOffset halves; a finger 100 px
                                    // above the down point gives a margin of -50.
                                    if (titleOffsetLimit <= titleTopMargin) { //偏移不小于-48dp
                                        setTitleOffset((int) (event.getRawY() - touchLastY));
                                    }
                                }
                            } else { //顶部title关闭状态
                                // With the title closed and the list at its top, dragging down
                                // pulls the title back from anchorY. The margin becomes -48dp plus
                                // half the distance: with 48dp at 144 px, 100 px gives -94 and 288
                                // px or more gives 0.
                                if (getScrollOffset() <= 0 && event.getRawY() - touchStartY > 0) {
                                    if (anchorY == 0) {
                                        anchorY = (int) touchLastY;//按下时的位置
                                    }
                                    int sy = (int) (event.getRawY() - anchorY);//当前位置与anchorY的差
                                    setTitleOffset(-ScreenUtils.dpToPx(AppContext.getContext(), 48) * 2 + sy);
                                    shouldInterceptTouch = true;
                                } else {
                                    // While the list is not at its top, or the finger moves up,
                                    // the anchor follows the finger, so a later reveal starts
                                    // where the top was reached.
                                    anchorY = (int) (event.getRawY());
                                }
                            }
                            touchStartY = event.getRawY();//move过程中当前位置
                    }
                    return shouldInterceptTouch;
                }

            });
        }

    }
    /**
     * Halves the requested offset, clamps it to between -48dp and 0, and writes it as the title's
     * top margin. With 48dp at 144 px, -100 gives -50, -400 gives -144 and 50 gives 0. The host
     * must be a BidDetailActivity when this runs.
     */
    public void setTitleOffset(int offset) {
        int margin = offset / 2;
        if(-ScreenUtils.dpToPx(AppContext.getContext(), 48) > margin){ margin = -ScreenUtils.dpToPx(AppContext.getContext(), 48); }
        if( margin > 0){ margin = 0; }
        View user_center_rl_title = ((BidDetailActivity) getActivity()).user_center_rl_title; //标题
        if (user_center_rl_title.getLayoutParams() instanceof LinearLayout.LayoutParams) {  //LayoutParams子类
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) user_center_rl_title.getLayoutParams();
            params.topMargin = margin;
            user_center_rl_title.setLayoutParams(params);//设置偏移后的值
        }
        // Recorded even when the params are not LinearLayout params and no margin was written.
        titleTopMargin = margin;
    }
    /**
     * Reads the margin back from the title view itself, returning 0 when its params are not
     * LinearLayout params.
     */
    public int getTitleOffset() {
        BidDetailActivity activity = (BidDetailActivity) getActivity();
        int offset = 0;
        if (activity.user_center_rl_title.getLayoutParams() instanceof LinearLayout.LayoutParams) {  //LayoutParams子类
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.user_center_rl_title.getLayoutParams();
            offset = params.topMargin;
        }
        return offset;
    }

    /**
     * Requests page pageNo of the records for borrowId and shows a loading indicator until either
     * callback runs on the main thread.
     */
    public void loadPage() {
        WuyouInvestReq req = new WuyouInvestReq();
        req.borrowSetId = borrowId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;

        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().getSetInvestList(RequestBuilder.build(req, "appBorrowSet/getSetInvestList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WuyouInvestResp>() {
                    @Override
                    public void call(WuyouInvestResp wuyouInvestResp) {
                        handleInvestResponse(wuyouInvestResp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request leaves pageNo unchanged, so the next pull-up asks for
                        // the same page again.
                        ToastUtils.dismissLoading();
                        pullListView.onRefreshComplete();
                        showNetworkError();
                    }
                }));
    }

    private void handleInvestResponse(WuyouInvestResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null) {
            // Only a result of "1" counts as success; any other result is treated as no more data.
            if (resp.result.equalsIgnoreCase("1")) {
                totalCount = resp.data.totalCount;
                if (totalCount > 0) {
                    pullListView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    pullListView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
                //用于展示已有的
                if (resp.data.list != null && resp.data.list.size() > 0) {
                    // A first page replaces the loaded rows so a reload does not duplicate them;
                    // later pages are appended.
                    if (pageNo == 1) {
                        investerInfos.clear();
                    }
                    for (WuyouInvestResp.Data.InvesterInfo invester : resp.data.list) {
                        investerInfos.add(invester);
                    }
                    // Advanced only when rows arrived, so an empty page is requested again on the
                    // next pull-up.
                    ++pageNo;
                }
                pullListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }else {
                if (pageNo != 1) {
                    showShortToast("没有更多数据");
                }
                pullListView.onRefreshComplete();
            }
        }

    }

    @Override
    @OnClick({R.id.iv_return_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                listView.smoothScrollToPosition(0);
                setTitleOffset(0);
                returnTopView.setVisibility(View.GONE);

                break;
        }
    }


    /**
     * Resets paging but keeps investerInfos; handleInvestResponse clears it only if page 1 returns
     * rows.
     */
    private void refreshFirstPage() {
        pageNo = 1;
        loadPage();
    }
    /**
     * Estimates the scrolled distance in pixels by assuming every row is as tall as the first
     * visible one. For example, position 2 with rows 100 px high and a top of -30 gives 230. A
     * result of 0 or less means the list is at its top.
     */
    public int getScrollOffset() { //滚动偏移 通过Item长度和 偏移
        int offset = 0;
        View c = listView.getChildAt(0); //第一个子view
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            offset = -c.getTop() + firstVisiblePosition * c.getHeight();
        }
        return offset;
    }
}
