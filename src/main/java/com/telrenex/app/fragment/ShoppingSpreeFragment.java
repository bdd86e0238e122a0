/*
 * Shows a paged list of time-limited goods fetched from getFindTimeBuy, with a closable banner
 * header above the list. refreshList resets pageNo to 1 and calls loadPage, while onLoadMore calls
 * loadPage with the current pageNo. onGoodsLoaded runs on the main thread: it clears goodsList
 * when handling page 1, appends each non-empty page, advances pageNo, and then calls
 * notifyDataSetChanged on the adapter that initView gave goodsList to. pendingRequest holds the
 * latest subscription so that a refresh can cancel a request still in flight.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.SettingsStore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.ShoppingListAdapter;
import com.telrenex.app.activity.GoodsInfoActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ScoreGetItemByConditionRep;
import com.telrenex.app.beans.response.BankNameList;
import com.telrenex.app.beans.response.ScoreGetItemByConditionResp;
import com.telrenex.app.view.XListView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShoppingSpreeFragment extends BaseMinXinFragment implements OnValueChangedListener,
        XListView.OnXListViewListener {
    @ViewInject(R.id.xlv_boutique)
    private XListView boutiqueList;
    private ShoppingListAdapter adapter;
    /**
     * Rows handed to the adapter in initView. onGoodsLoaded clears this list in place on page 1
     * and appends later pages.
     */
    private List<BankNameList> goodsList = new ArrayList<BankNameList>();
    /**
     * The next page to request. It starts at 1 and goes up only after a non-empty page is stored,
     * so it stays 1 until the first rows arrive.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The total the server reported with the last non-empty page. It stays 0 until such a page
     * arrives.
     */
    private int totalCount = 0;
    /**
     * The most recent loadPage subscription, kept so that refreshList can unsubscribe it before
     * starting again.
     */
    private Subscription pendingRequest;
    /**
     * The number of leading list positions that the item click handler subtracts before indexing
     * goodsList.
     */
    private int headerCount = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.score_shopping_time_limit_layout, container, false);
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // pageNo is still 1 only while no rows have been stored. So a load starts when the
            // fragment first becomes visible, and later visibility changes do nothing once data is
            // in.
            if (pageNo == 1) {
                // The refresh is posted to a Handler on the calling thread instead of running
                // inside the visibility callback.
                new Handler().postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 50);

            }
        }
    }

    private void loadPage() {
        ScoreGetItemByConditionRep scoreGetItemByConditionRep = new ScoreGetItemByConditionRep();
        scoreGetItemByConditionRep.channelId = "2";
        scoreGetItemByConditionRep.pageNo = pageNo;
        scoreGetItemByConditionRep.pageSize = pageSize;
        // The subscription is kept in pendingRequest and also passed to addSubscription. Results
        // are observed on the main thread because both handlers touch views.
        addSubscription(pendingRequest = ReactiveApiClient
                .getService()
                .getFindTimeBuy(RequestBuilder.build(scoreGetItemByConditionRep, "jfEvent/getFindTimeBuy.mxd"))
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(scoreGetItemByConditionResp -> {
                    onGoodsLoaded(scoreGetItemByConditionResp);
                }, throwable -> {
                    // On failure pageNo is left unchanged, so the next pull retries the same page.
                    stopLoading();
                    showNetworkError();
                }));
    }

    private void onGoodsLoaded(ScoreGetItemByConditionResp scoreGetItemByConditionResp) {
        stopLoading();

        // Success needs a non-null data object and a result of "1" compared ignoring case.
        // Anything else hides the list and toasts the server's errorMsg.
        if (scoreGetItemByConditionResp.data != null && "1".equalsIgnoreCase(scoreGetItemByConditionResp.result)) {
            boutiqueList.setVisibility(View.VISIBLE);
            if (scoreGetItemByConditionResp.data.list != null && scoreGetItemByConditionResp.data.list.size() > 0) {
                totalCount = scoreGetItemByConditionResp.data.totalCount;
                if (scoreGetItemByConditionResp.data.list != null && scoreGetItemByConditionResp.data.list.size() > 0) {

                    if (scoreGetItemByConditionResp.data.list.size() < pageSize) {
                        boutiqueList.setPullLoadEnable(false);
                    } else {
                        boutiqueList.setPullLoadEnable(true);
                    }

                    // Old rows are dropped only once a refreshed first page has arrived with rows.
                    // An empty first page leaves the previous rows on screen.
                    if (pageNo == 1) {
                        goodsList.clear();
                    }
                    for (BankNameList bankNameList : scoreGetItemByConditionResp.data.list) {
                        goodsList.add(bankNameList);
                    }
                    // For example, after pages 1 and 2 have been stored, pageNo is 3.
                    pageNo++;

                    boutiqueList.setPullLoadEnable(true);
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty page leaves goodsList, totalCount and pageNo unchanged.
                showShortToast("没有合适的数据");
            }


        } else {
            ToastUtils.dismissLoading();
            boutiqueList.setVisibility(View.GONE);
            showShortToast(scoreGetItemByConditionResp.errorMsg);
        }
    }

    @Override
    public void initView() {
        // The banner is inflated with no parent and added as a list header before setAdapter is
        // called, which is the order older ListView versions require for header views.
        View topView = LayoutInflater.from(AppContext.getApplication().getBaseContext()).inflate(R.layout.score_shopping_time_limit_header_view, null);
        final RelativeLayout topLayout = (RelativeLayout) topView.findViewById(R.id.rl_top);
        //初始化时显示或者隐藏topLayout
        if (SettingsStore.get(AppContext.getContext(), "headerShow", false)) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        //close按钮,隐藏topLayout
        ImageView closeImg = (ImageView) topView.findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the banner is hidden, so the check in initView hides
                // it the next time the view is built.
                SettingsStore.put(AppContext.getContext(), "headerShow", true);
                topLayout.setVisibility(View.GONE);
            }
        });
        boutiqueList.addHeaderView(topView);

        setupListView();
        adapter = new ShoppingListAdapter(getActivity());
        adapter.setData(goodsList);
        boutiqueList.setAdapter(adapter);
        // Pull-to-load starts off, overriding the true set in setupListView, until a loaded page
        // changes it.
        boutiqueList.setPullLoadEnable(false);
    }


    private void setupListView() {

        boutiqueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reportEvent("jf_04_02_01_01", new HashMap[0]);
                // positions before the header rows are offset away
                int pos = position - headerCount;
                // Taps on header rows give a negative pos and are ignored. For example, position 2
                // opens goodsList index 0 and passes its eventId to GoodsInfoActivity.
                if (pos >= 0) {
                    BankNameList bankNameList = goodsList.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putString("eventId", bankNameList.eventId);
                    openActivity(GoodsInfoActivity.class, bundle);
                }
            }
        });
        boutiqueList.setXListViewListener(this, 0);
        boutiqueList.setPullLoadEnable(true);
        boutiqueList.updateRefreshTime();
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onValueChanged(int source, Object value) {

    }

    @Override
    public void onRefresh(int id) {
        refreshList();

    }

    private void refreshList(){
        // Cancelling the earlier request stops its page from being appended after pageNo has been
        // reset to 1.
        if (pendingRequest != null) {
            pendingRequest.unsubscribe();
        }
        pageNo = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Loading stops once every reported row is held, for example totalCount 25 with 25 rows
        // after three pages. Because totalCount is 0 before any rows arrive, an empty list also
        // takes this branch.
        if (goodsList.size() >= totalCount) {
            showShortToast("没有更多数据");
            boutiqueList.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    private void stopLoading() {
        // boutiqueList is injected only in onCreateView, so a response that arrives before the
        // view exists skips the indicator reset.
        if (boutiqueList != null) {
            boutiqueList.stopRefresh();
            boutiqueList.stopLoadMore();
            boutiqueList.updateRefreshTime();
        }
    }


}
