/*
 * Hosts the revenue screen: a header showing the user's day total, two segments that swap a
 * purchase list and a redemption list into a container, and pull-to-refresh over both. initView
 * registers the fragment on TransactionManagementActivity, sizes the header, wires the segments
 * and loads the total. Each segment switch creates a new child fragment, and that child registers
 * itself on the same activity, which is where onRefresh picks it up. A refresh reloads the total
 * and restarts the current tab's list from page 1 through loadPurchases or loadRedemptions. These
 * write straight into the child's public fields and then end the refresh animation.
 */
package com.telrenex.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.adapter.RedemptionAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.DayTotalRevenueReq;
import com.telrenex.app.beans.request.RedemptionHistoryReq;
import com.telrenex.app.beans.request.RevenueManagerReq;
import com.telrenex.app.beans.response.DayTotalRevenueResp;
import com.telrenex.app.beans.response.RedemptionHistoryResp;
import com.telrenex.app.beans.response.RevenueManagerResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.MagicTextView;
import com.telrenex.app.view.SegmentedGroup;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

public class RevenueManagerFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.sv_scroll)
    public PullToRefreshScrollView scrollView;

    @ViewInject(R.id.tv_amount)
    private MagicTextView amountText;

    @ViewInject(R.id.segmented2)
    private SegmentedGroup segmentGroup;

    @ViewInject(R.id.rl_revenue_head)
    public RelativeLayout headLayout;

    @ViewInject(R.id.button11)
    private RadioButton buyTabButton;

    @ViewInject(R.id.button22)
    private RadioButton redemptionTabButton;

    /**
     * Holds "tab_one" for purchases or "tab_two" for redemptions and is set by the segment
     * listener. onRefresh treats any value other than "tab_one", null included, as the redemption
     * tab.
     */
    public String currentTab;

    /**
     * Looked up from the activity on every refresh rather than kept from creation, since each tab
     * switch puts a new child fragment there.
     */
    public RevenueManagerBuyFragment buyFragment;

    public RevenueManagerRedemptionFragment redemptionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_revenue_manager, container, false);

        ViewUtils.inject(this, rootView);
        initView();

        return rootView;
    }

    @Override
    public void initView() {
        ((TransactionManagementActivity) getActivity()).revenueFragment = this;

        // Pulling is allowed only from the top; onRefresh below receives each pull.
        scrollView.setOnRefreshListener(this);
        // The label text is set once here, so the last-updated time shown is when the view was
        // built.
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                new Date().toLocaleString());
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        int screenWidth = getScreenWidth();

        // Decodes the header background only to read its size.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_hyj);
        int bmpHeeight = bmp.getHeight();
        int bmpWidth = bmp.getWidth();
        // Scales the header height to fill the screen width at the background image's aspect
        // ratio. For a 750×400 image on a 1080-pixel-wide screen this gives 400*1080/750 = 576.
        // Multiplying before dividing keeps the integer result from losing precision.
        int headLayoutHeight = bmpHeeight * screenWidth / bmpWidth;
        headLayout.getLayoutParams().height = headLayoutHeight;

        amountText.postInvalidate();

        segmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each segment records the tab, restyles both buttons and replaces the child
                // fragment; any other id is ignored.
                switch (checkedId) {
                    case R.id.button11:
                        currentTab = "tab_one";
                        updateTabButtons(currentTab);
                        showTabFragment(currentTab);
                        break;
                    case R.id.button22:
                        currentTab = "tab_two";
                        updateTabButtons(currentTab);
                        showTabFragment(currentTab);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checks the purchase segment at start; when this changes the selection, the listener
        // above shows the purchase tab.
        segmentGroup.check(R.id.button11);

        // The day total loads independently of which tab is selected.
        loadDayTotal();

    }

    /**
     * Width in pixels of the default display, read through the WindowManager service.
     */
    public int getScreenWidth() {
        return ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Fetches the user's total for the day and animates amountText to it when the reply's result
     * is "1". On any other reply, or on failure, the displayed amount stays as it was.
     */
    private void loadDayTotal() {
        ToastUtils.showLoading(getActivity());
        DayTotalRevenueReq dayTotalRevenueReq = new DayTotalRevenueReq();
        dayTotalRevenueReq.userId = UserSession.getUserId();
        AppApi.getInstance().findDayTotalRevenue(dayTotalRevenueReq, new JsonResponseHandler<DayTotalRevenueResp>(DayTotalRevenueResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, DayTotalRevenueResp resp) {
                ToastUtils.dismissLoading();
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    amountText.setValue(resp.data.allDayMoney);
                    amountText.animateValue();
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errResp, Throwable error) {
                ToastUtils.dismissLoading();
            }
        });
    }

    @Override
    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The total reloads on every pull, whichever tab is showing.
        loadDayTotal();

        // Re-read here because each tab switch replaces the child fragment, and the new one
        // overwrites these activity fields in its initView.
        redemptionFragment = ((TransactionManagementActivity) getActivity()).redemptionFragment;
        buyFragment = ((TransactionManagementActivity) getActivity()).buyFragment;
        if ("tab_one".equalsIgnoreCase(currentTab)) {
            // Setting pageNo to 1 makes the loader clear the child's list before adding the fresh
            // rows.
            buyFragment.pageNo = 1;
            loadPurchases();
        } else {
            redemptionFragment.pageNo = 1;
            loadRedemptions();
        }
    }

    /**
     * Reloads redemption history into the redemption fragment's own list and adapter; this
     * duplicates that fragment's loadPage but also ends the pull-to-refresh.
     */
    public void loadRedemptions() {
        // Same footer handling as the redemption fragment's loadPage: the footer is removed first
        // and re-added only while totalRow exceeds historyList.size().
        redemptionFragment.listView.removeFooterView(redemptionFragment.footerView);
        RedemptionHistoryReq redemptionHistoryReq = new RedemptionHistoryReq();
        redemptionHistoryReq.userId = UserSession.getUserId();
        // The redemption request carries its page fields as strings, so the ints are turned into
        // text by concatenation.
        redemptionHistoryReq.pageNo = "" + redemptionFragment.pageNo;
        redemptionHistoryReq.pageSize = "" + redemptionFragment.pageSize;
        ToastUtils.showLoading(getActivity());
        AppApi.getInstance().findRedemptionHistory(redemptionHistoryReq, new JsonResponseHandler<RedemptionHistoryResp>(RedemptionHistoryResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, RedemptionHistoryResp resp) {
                ToastUtils.dismissLoading();
                // Success here only means that data is present; no result code is checked.
                if (resp != null && resp.data != null) {
                    redemptionFragment.totalRow = resp.data.totalRow;
                    if (resp.data.list != null) {
                        if (redemptionFragment.pageNo == 1) {
                            redemptionFragment.historyList.clear();
                        }
                        redemptionFragment.historyList.addAll(resp.data.list);

                        if (redemptionFragment.totalRow > redemptionFragment.historyList.size()) {
                            redemptionFragment.listView.addFooterView(((TransactionManagementActivity) getActivity()).redemptionFragment.footerView);
                        }
                        // Page 1 installs a new adapter over historyList on the child's list;
                        // later pages only notify the existing adapter.
                        if (redemptionFragment.pageNo == 1) {
                            redemptionFragment.adapter = new RedemptionAdapter(redemptionFragment.historyList);
                            redemptionFragment.listView.setAdapter(redemptionFragment.adapter);
                        } else {
                            redemptionFragment.adapter.notifyDataSetChanged();
                        }
                        // pageNo advances whenever a list came back, even an empty one.
                        redemptionFragment.pageNo++;
                    }
                    // Shows a short toast when no records are held after this reply.
                    if (redemptionFragment.historyList.size() <= 0 || redemptionFragment.historyList == null) {
                        showShortToast("无赎回记录");
                    }

                }
                // Ends the pull animation whether or not the reply held usable data.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errResp, Throwable error) {
                ToastUtils.dismissLoading();
                // On failure the child's list and page are unchanged; only the loading dialog and
                // the pull animation are ended.
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Reloads purchase records into buyFragment's own list, adapter and paging fields, using the
     * same result "1" check as that fragment's loadPage, and then ends the pull-to-refresh.
     */
    public void loadPurchases() {
        buyFragment.listView.removeFooterView(buyFragment.footerView);
        RevenueManagerReq revenueManagerReq = new RevenueManagerReq();
        revenueManagerReq.userId = UserSession.getUserId();
        revenueManagerReq.pageNo = buyFragment.pageNo;
        revenueManagerReq.pageSize = buyFragment.pageSize;

        AppApi.getInstance().findRevenueManager(revenueManagerReq, new JsonResponseHandler<RevenueManagerResp>(RevenueManagerResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, RevenueManagerResp resp) {
                ToastUtils.dismissLoading();
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    buyFragment.totalRow = resp.data.totalRow;
                    if (resp.data.list != null && resp.data.list.size() > 0) {
                        if (buyFragment.pageNo == 1) {
                            buyFragment.revenues.clear();
                        }
                        for (int i = 0; i < resp.data.list.size(); i++) {
                            buyFragment.revenues.add(resp.data.list.get(i));
                        }
                        // The footer returns only while the server's totalRow exceeds the rows
                        // held, for example 23 against 10 after the first page of 10.
                        if (buyFragment.totalRow > buyFragment.revenues.size()) {
                            buyFragment.listView.addFooterView(buyFragment.footerView);
                        }
                        // An empty page leaves pageNo unchanged.
                        buyFragment.pageNo++;
                    }
                    if (buyFragment.revenues.size() > 0) {
                        buyFragment.noInfoLayout.setVisibility(View.GONE);
                        buyFragment.listView.setVisibility(View.VISIBLE);
                    } else {
                        buyFragment.showNoData();
                    }

                    buyFragment.adapter.notifyDataSetChanged();
                }
                // Ends the pull animation after any parsed reply, successful or not.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errResp, Throwable error) {
                ToastUtils.dismissLoading();
                // On failure the purchase list is left as it was and the base fragment's network
                // error is shown.
                showNetworkError();
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Highlights the selected segment with the pressed background and white text, and dims the
     * other with the plain background and translucent white text. Any other tag leaves both
     * buttons as they are.
     */
    private void updateTabButtons(String currentTabTag) {
        if (currentTabTag.equals("tab_one")) {
            buyTabButton.setBackgroundResource(R.drawable.btn_manager_yellow_pre);
            buyTabButton.setTextColor(Color.WHITE);
            redemptionTabButton.setBackgroundResource(R.drawable.btn_manager_yellow);
            redemptionTabButton.setTextColor(Color.parseColor("#90ffffff"));
        } else if (currentTabTag.equals("tab_two")) {
            redemptionTabButton.setBackgroundResource(R.drawable.btn_manager_yellow_pre);
            redemptionTabButton.setTextColor(Color.WHITE);
            buyTabButton.setBackgroundResource(R.drawable.btn_manager_yellow);
            buyTabButton.setTextColor(Color.parseColor("#90ffffff"));
        }
    }

    /**
     * Each call builds a new child fragment and replaces whatever is in tabs_fragment_container,
     * tagged with the tab name. The new child loads its first page in its own onCreateView. Any
     * other tag does nothing.
     */
    public void showTabFragment(String tag) {
        if (tag.equals("tab_one")) {
            RevenueManagerBuyFragment buy = new RevenueManagerBuyFragment();
            getFragmentManager().beginTransaction().replace(R.id.tabs_fragment_container, buy, "tab_one").commit();
        } else if (tag.equals("tab_two")) {
            RevenueManagerRedemptionFragment redemption = new RevenueManagerRedemptionFragment();
            getFragmentManager().beginTransaction().replace(R.id.tabs_fragment_container, redemption, "tab_two").commit();
        }
    }
}
