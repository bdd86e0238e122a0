/*
 * Shows the paged list of investors for one borrow inside a pull-to-refresh list, or a
 * pull-to-refresh empty view when the server reports no records. Factory methods store the borrow
 * id and, optionally, the type, factor flag and depository id as arguments, and onCreate reads
 * them back. onCreateView inflates the layout, wires the views in setupViews and fetches page 1.
 * Each response from loadPage sets totalCount, adds rows and advances pageNo, and pull-up uses
 * these to decide whether another page exists. Pulling down on either view closes the indicator
 * and, after 500 ms, calls onRetry on the hosting BidDetailActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.adapter.InvesterListAdapter;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindInvesterReq;
import com.telrenex.app.beans.response.FindInvesterResp;
import com.telrenex.app.beans.response.WuyouInvestResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("ValidFragment")
public class FinanceInvestmentRecordFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Sent as a string in every investor request, and 0 when the arguments carry no borrowId.
     */
    private int borrowId;


    private TextView investInfoTitleView;
    private TextView investerTitleView;

    private ListView listView;

    private InvesterListAdapter adapter;

    private List<FindInvesterResp.Data.InvesterInfo> investerList = new ArrayList<>();

    private List<WuyouInvestResp.Data.InvesterInfo> wuyouInvesterList=new ArrayList<>();

    /**
     * The 1-based number of the next page to request. It advances only after a page with rows
     * arrives, and resetAndLoad sets it back to 1 so that page's rows replace the list.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Total record count from the last successful response; pull-up stops paging once investerList
     * holds this many. It starts at 0, so a pull-up before the first response reports no more
     * data.
     */
    private int totalCount = 0;

    /**
     * Defaults to 0 when absent; together with factorFlag it selects the header wording in
     * setupViews.
     */
    private int borrowType;

    /**
     * Only the borrow id is stored, so onCreate falls back to 0 for borrowType and factorFlag and
     * to null for depositoryId.
     */
    public static FinanceInvestmentRecordFragment newInstanceByBorrowId(int borrowId) {
        FinanceInvestmentRecordFragment fragment = new FinanceInvestmentRecordFragment();
        Bundle arg = new Bundle();
        arg.putInt("borrowId", borrowId);
        fragment.setArguments(arg);
        return fragment;
    }

    public static FinanceInvestmentRecordFragment newInstanceByBorrowType(int borrowId,int borrowType) {
        FinanceInvestmentRecordFragment fragment = new FinanceInvestmentRecordFragment();
        Bundle arg = new Bundle();
        arg.putInt("borrowId", borrowId);
        arg.putInt("borrowType", borrowType);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Carries every argument onCreate reads, including the depository id sent with each request.
     */
    public static FinanceInvestmentRecordFragment newInstanceWithFactor(int borrowId,int borrowType,int factorFlag,String depositoryId) {
        FinanceInvestmentRecordFragment fragment = new FinanceInvestmentRecordFragment();
        Bundle arg = new Bundle();
        arg.putInt("borrowId", borrowId);
        arg.putInt("borrowType", borrowType);
        arg.putInt("factorFlag",factorFlag);
        arg.putString("depositoryId",depositoryId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments here, before onCreateView, makes borrowType and factorFlag ready for
        // setupViews.
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
            borrowType = getArguments().getInt("borrowType",0);
            factorFlag = getArguments().getInt("factorFlag",0);
            depositoryId = getArguments().getString("depositoryId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackEvent("bx_01_03_01_01");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_invester_record, container, false);

        // The header is inflated without a parent and becomes the first row of the list, so
        // positions and item counts seen by the list include it.
        headerView = inflater.inflate(R.layout.invester_list_header, null);

        investInfoTitleView = (TextView) headerView.findViewById(R.id.tv_title_invest_info);

        investerTitleView = (TextView) headerView.findViewById(R.id.tv_title_invester);

        // Injection fills the @ViewInject fields from rootView, and setupViews uses them, so it
        // must run after this.
        ViewUtils.inject(this, rootView);

        setupViews();

        // Fetches page 1; the views must already be wired because the response toggles their
        // visibility.
        resetAndLoad();
        return rootView;
    }

    @ViewInject(R.id.xlv_invester_record)
    private PullToRefreshListView investerListView;

    @ViewInject(R.id.no_data)
    private PullToRefreshScrollView noDataScrollView;

    @Override
    public void setupViews() {
        setListenNetwork(true);

        // Type 4, or type 2 with factor flag 5, switches both header titles to the subscription
        // wording; any other combination keeps the layout's titles.
        if (borrowType == 4) {
            investerTitleView.setText("认购人");
            investInfoTitleView.setText("认购金额(元)/认购时间");
        }

        if(borrowType == 2 && factorFlag == 5) {
            investerTitleView.setText("认购人");
            investInfoTitleView.setText("认购金额(元)/认购时间");
        }

        adapter = new InvesterListAdapter();
        adapter.setInvesters(investerList);
        investerListView.setOnRefreshListener(this);
        investerListView.setPullToRefreshOverScrollEnabled(false);

        investerListView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        investerListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        investerListView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");

        // BOTH lets pull-down hand back to the activity and pull-up fetch the next page.
        investerListView.setMode(PullToRefreshBase.Mode.BOTH);

        listView = investerListView.getRefreshableView();

        // The header is added before the adapter is set, which older ListView versions require.
        listView.addHeaderView(headerView);

        listView.setDivider(null);

        investerListView.setAdapter(adapter);

        //无数据界面，下拉去刷新
        noDataScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The indicator closes and the activity is called after 500 ms. The null check
                // skips the call once the fragment is detached, and the cast requires the host to
                // be a BidDetailActivity.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noDataScrollView.onRefreshComplete();
                        if (getActivity() == null) {
                            return;
                        }
                        ((BidDetailActivity) getActivity()).onRetry();
                        if (investerListView != null && listView != null) {
                            // Removing the touch listener stops the list from consuming downward
                            // drags from then on.
                            listView.setOnTouchListener(null);
                        }
                    }
                }, 500);
            }

        });


        noDataScrollView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        noDataScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        noDataScrollView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");

        // The empty view only supports pulling down, which hands back to the activity like the
        // list's pull-down.
        noDataScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


        initScrollListeners();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Same delayed hand-off as the empty view's pull-down, but here the touch listener is
        // cleared without checking the views.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                investerListView.onRefreshComplete();
                if (getActivity() == null) {
                    return;
                }
                ((BidDetailActivity) getActivity()).onRetry();
                listView.setOnTouchListener(null);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with 10 loaded and totalCount 10, the toast shows after 500 ms and the
        // indicator closes with no request; with 10 of 25 loaded, page 2 is requested.
        if (investerList.size() >= totalCount){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShortToast("没有更多数据");
                    investerListView.onRefreshComplete();
                }
            }, 500);
        } else {
            // From the second page on, the return-to-top button is shown before the next page is
            // fetched.
            if (pageNo > 1) {
                returnTopButton.setVisibility(View.VISIBLE);
            }
            this.loadPage();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLog.logVerbose("onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
    }

    @ViewInject(R.id.iv_return_top)
    private ImageView returnTopButton;

    private View headerView;

    private void initScrollListeners() {
        attachListListeners();
    }

    public void attachListListeners() {
        if (investerListView != null && listView != null) {

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The counts include the header row. For example, first 5 plus 7 visible gives
                    // 12, which is above 11, so the button shows; 3 plus 7 hides it.
                    if (firstVisibleItem + visibleItemCount > 11) {
                        returnTopButton.setVisibility(View.VISIBLE);
                    } else {
                        returnTopButton.setVisibility(View.GONE);
                    }
                }
            });

            // Consumes downward drags while the list is scrolled to its top
            listView.setOnTouchListener(new View.OnTouchListener() {
                float lastY = 0;
                float downY = 0;
                boolean atTop = false;
                int touchCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates keep the list's own scrolling from shifting
                            // the reference point.
                            lastY = event.getRawY();
                            downY = event.getRawY();
                            atTop = (getScrollOffset() <= 0);
                            break;
                        case MotionEvent.ACTION_UP:
                            lastY = 0;
                            downY = 0;
                            touchCount = 0;

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // lastY is 0 after ACTION_UP, so a move with no recorded value
                            // measures from the down position.
                            if (lastY == 0) {
                                lastY = downY;
                            }
                            boolean direction = (event.getRawY() - lastY) > 0;
                            // A move counts as downward when raw Y has grown since the last event.
                            // Consuming it while the offset is 0 or less keeps the list from
                            // handling drags at its top; every other move passes through.
                            boolean consume = direction && getScrollOffset() <= 0;
                            lastY = event.getRawY();
                            return consume;
                    }

                    // Down and up events are never consumed, so taps still reach the list.
                    return false;
                }
            });
        }
    }

    public void loadPage() {

        FindInvesterReq req = new FindInvesterReq();
        req.borrowId = borrowId + "";
        req.pageNo = pageNo + "";
        req.pageSize = pageSize + "";
        // A depository id that TextHelper reports as blank is sent as an empty string.
        req.depositoryId = TextHelper.isBlank(depositoryId) ? "" : depositoryId;

        // Both the success path and the error path dismiss this loading indicator.
        ToastUtils.showLoading(getActivity());

        // Results are delivered on the main thread because the handlers touch views, and the
        // subscription is handed to the base class through addSubscription.
        this.addSubscription(ReactiveApiClient.getService().findBorrowInvestVoList(RequestBuilder.build(req, "borrow/findBorrowInvestVoList.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> handleInvesterResponse(resp),
                        error -> {
                            // On failure pageNo is unchanged, so the next pull-up asks for the
                            // same page again.
                            ToastUtils.dismissLoading();
                            investerListView.onRefreshComplete();
                            showNetworkError();
                        }
                ));
    }

    private void handleInvesterResponse(FindInvesterResp resp) {
        ToastUtils.dismissLoading();
        // Success requires the result "1", compared ignoring case.
        if (resp != null && resp.result.equalsIgnoreCase("1")) {
            this.totalCount = resp.data.totalCount;

            // Visibility follows totalCount, not the page contents: a count below 1 swaps the list
            // for the empty view.
            if (this.totalCount < 1) {
                investerListView.setVisibility(View.GONE);
                noDataScrollView.setVisibility(View.VISIBLE);
            } else {
                investerListView.setVisibility(View.VISIBLE);
                noDataScrollView.setVisibility(View.GONE);
            }

            // An empty or null page leaves pageNo and the rows as they are. A non-empty page 1
            // replaces the rows, later pages are appended, and pageNo advances by one.
            if (resp.data.list != null && resp.data.list.size() > 0) {
                if (pageNo == 1) {
                    investerList.clear();
                }
                investerList.addAll(resp.data.list);
                pageNo++;
            }

            investerListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        } else {
            // A failed first load stays silent, while a failure on a later page reports no more
            // data.
            if (pageNo != 1) showShortToast("没有更多数据");
            investerListView.onRefreshComplete();
        }
    }

    @Override
    @OnClick({R.id.iv_return_top})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                // The button hides right away, and the scroll listener shows it again once the
                // visible range passes 11 rows.
                listView.smoothScrollToPosition(0);
                returnTopButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Restarts paging from page 1, so the next non-empty response clears the rows gathered so far.
     */
    private void resetAndLoad() {
        pageNo = 1;
        loadPage();
    }

    // Vertical scroll offset of the list, assuming equal row heights
    public int getScrollOffset() {
        // The offset comes from the first visible child. For example, position 3, row height 100
        // and child top -40 give 40 + 3 × 100 = 340. It is 0 when there are no children, or when
        // the first row sits at the top.
        int top = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int y = -c.getTop();
            int itemHeight = c.getHeight();
            top = y + firstVisiblePosition * itemHeight;
        }

        return top;
    }

    /**
     * Stays null when the fragment is created without it.
     */
    private String depositoryId;

    /**
     * Defaults to 0; only the value 5, together with borrowType 2, changes the header wording.
     */
    private int factorFlag;

}
