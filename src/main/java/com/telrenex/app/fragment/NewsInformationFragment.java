/*
 * Shows a paged list of news entries from CMS node "192" in an XListView, loaded at creation only
 * when the user is logged in. loadPage sends the current pageNo; onNewsLoaded then replaces or
 * appends entries, advances pageNo and turns pull-up loading on or off against the server total,
 * while pulling down resets to page 1. Tapping an unread entry marks it read locally, asks the
 * server to record it, and opens its URL in WebViewActivity. A loading dialog is shown for each
 * page request and is dismissed on reply, error, stop and destroy.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.adapter.NewsAdapter;
import com.telrenex.app.activity.InformationCenterActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.NewsMessageReq;
import com.telrenex.app.beans.request.NewsSignReadReq;
import com.telrenex.app.beans.response.NewsMessagesResp;
import com.telrenex.app.beans.response.NewsSignReadResp;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class NewsInformationFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {
    @ViewInject(R.id.lv_contact)
    private XListView listView;  //消息ListView

    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyLayout;

    private NewsAdapter adapter;
    private int totalRows;
    /**
     * Id of the entry last tapped while unread; the item click sets it just before calling
     * markNewsRead, which reads it.
     */
    private String nodeInfoId;

    /**
     * Next page to request: onNewsLoaded raises it after each non-empty reply, and onRefresh sets
     * it back to 1.
     */
    public int pageNo = 1;
    public int pageSize = 10;

    private List<NewsMessagesResp.Data.News> newsList = new ArrayList<>();
    InformationCenterActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_information_news, container, false);
        ViewUtils.inject(this, contentView);
        // The cast requires the host to be an InformationCenterActivity.
        activity = (InformationCenterActivity) getActivity();

        initView();
        if (appContext.isLogin()) {
            loadNews();
        }
        return contentView;
    }

    @Override
    public void initView() {
        adapter = new NewsAdapter(newsList, getActivity());
        setupListView();
    }

    /**
     * Shows either the list or the empty layout; onNewsLoaded runs it after every reply it
     * handles, including failed results.
     */
    public void updateEmptyView() {

        if (newsList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ToastUtils.dismissLoading();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadNews() {
        loadPage();
    }

    //绑定订阅关系
    private void loadPage() {
        // The dialog opened here is closed in both reply paths, and again in onStop and onDestroy.
        ToastUtils.showLoading(getActivity());
        NewsMessageReq request = new NewsMessageReq();
        request.userId = AppContext.getInstance().getUserId();
        request.nodeId = "192";
        request.pageNo = pageNo;
        request.pageSize = pageSize;
        addSubscription(ReactiveApiClient.getService()
                .findCmsNodeInfoByNodeId(RequestBuilder.build(request,"cms/app/findCmsNodeInfoByNodeId.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onNewsLoaded,
                        error -> {
                            ToastUtils.dismissLoading();
                            stopRefresh();
                            showNetworkError();
                        }
                ));
    }

    private void onNewsLoaded(NewsMessagesResp response) {
        ToastUtils.dismissLoading();
        stopRefresh();

        if (response != null && "1".equalsIgnoreCase(response.result)) {
            if (response.data != null) {
                totalRows = response.data.totalRow;
                // An empty page changes neither the list nor pageNo; only the adapter is notified.
                if (response.data.list.size() > 0) {
                    listView.setAdapter(adapter);
                    // Page 1 replaces the list, so a pull refresh does not duplicate entries.
                    if (pageNo == 1) {
                        newsList.clear();
                    }
                    for (int i = 0; i < response.data.list.size(); i++) {
                        newsList.add(response.data.list.get(i));
                    }
                    // Pull-up loading stays on only while the server reports more rows than the
                    // list holds.
                    if (totalRows > newsList.size()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // Moves to the first row of the page just added; with 20 entries and pageSize
                    // 10, position 10 is selected.
                    listView.setSelection(newsList.size() - pageSize);
                    pageNo++;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null reply gets the network error; a failed result shows the server's own message.
            if (response == null) {
                showNetworkError();
            } else {
                showShortToast(response.errorMsg);
            }
        }
        updateEmptyView();
    }

    /**
     * Reports the entry in nodeInfoId as read; the local flag was already set, so a success only
     * redraws the list.
     */
    private void markNewsRead() {
        NewsSignReadReq request = new NewsSignReadReq();
        request.userId = appContext.getUserId();
        request.nodeInfoId = nodeInfoId;
        addSubscription(ReactiveApiClient.getService()
                .markReadArticleByNodeInfoId(RequestBuilder.build(request,"cms/app/markReadArticleByNodeInfoId.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onMarkReadResult,
                        error -> {
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        }
                ));
    }

    private void onMarkReadResult(NewsSignReadResp response) {
        if (response != null && "1".equalsIgnoreCase(response.result)) {
            // Only an inner result of "1" triggers a redraw; "0" and any other value leave the
            // list as it is.
            if (response.data != null && "1".equalsIgnoreCase(response.data.result)) {
                adapter.notifyDataSetChanged();
            } else if (response.data != null && "0".equalsIgnoreCase(response.data.result)) {
            }
        }
    }

    private void setupListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of newsList, so position 1 is index 0; an entry is
                // reported read only on its first tap while unread.
                if (newsList.get(position - 1).alreadyRead == 0) {
                    nodeInfoId = newsList.get(position - 1).nodeInfoId;
                    newsList.get(position - 1).alreadyRead = 1;
                    markNewsRead();  //标记此消息已读
                }
                String url = newsList.get(position - 1).nodeInfoUrl;
                // An entry without a URL is still marked read but nothing is opened.
                if (!TextHelper.isBlank(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(url));
                    openActivity(WebViewActivity.class, bundle);
                }
            }

        });

        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.dismissLoading();
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(int index) {
        pageNo = 1;
        loadPage();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(int index) {
        // Once every row is loaded, pull-up loading is turned off and no request is sent.
        if (newsList.size() >= totalRows) {
            showShortToast("没有更多新闻消息了");
            listView.setPullLoadEnable(false);
        } else {
            loadPage();
        }
    }

    /**
     * 刷新停止
     */
    private void stopRefresh() {
        // Ends both the pull-down and pull-up states, whichever gesture started the load, and
        // updates the refresh time.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }

}
