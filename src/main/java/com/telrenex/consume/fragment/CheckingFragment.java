/*
 * Lists loan records requested with status A1 in pages and opens CheckEndDetailsActivity for the
 * tapped record. onCreateView inflates checking_fragment, injects the annotated views and calls
 * setupAdapter, which binds checkingList to a CheckingItemAdapter and installs the listeners.
 * onResume and onRefresh reset pageNo to 1, and onLoadMore keeps it, before loadData sends the
 * request. The reply handler clears the list on page 1, appends the rows, advances pageNo, stores
 * totalCount and enables load-more only after a full page.
 */
package com.telrenex.consume.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.mobile.base.OnValueChangedListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.adapter.CheckingItemAdapter;
import com.telrenex.consume.activity.CheckEndDetailsActivity;
import com.telrenex.consume.beans.request.CheckingReq;
import com.telrenex.consume.beans.response.CheckingResp;
import com.telrenex.consume.beans.response.CheckingResp.Data.CheckingInfo;
import com.telrenex.consume.api.LoanService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费贷款(审核中）
 */
public class CheckingFragment extends BaseMinXinFragment implements
        OnValueChangedListener, XListView.OnXListViewListener {
    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;// 列表显示消费信息的view
    // 列表adapter
    private CheckingItemAdapter adapter;
    // 审核记录列表
    private List<CheckingInfo> checkingList = new ArrayList<CheckingInfo>();
    //当前选择的项目
    private CheckingInfo selectedInfo;
    /**
     * Starts at 1 and advances once per reply that stores rows, so after pages 1 and 2 arrive it
     * is 3.
     */
    private int pageNo = 1;// 请求的页码数
    private int pageSize = 10;// 默认每页请求的个数
    /**
     * Compared with checkingList's size in onLoadMore; at 0, before any rows arrive, load-more is
     * refused.
     */
    private int totalCount = 0;// 服务器存储的数据总数
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;// 无数据时显示不同界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.checking_fragment, container,
                false);
        // Must run before setupAdapter, which uses the injected listView.
        ViewUtils.inject(this, rootView);
        setupAdapter();
        return rootView;
    }

    @Override
    public void setupAdapter() {
        adapter = new CheckingItemAdapter(null);
        adapter.setOnValueChangedListener(this);
        adapter.setCheckingInfos(checkingList);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onValueChanged(int event, Object value) {
    }

    /** 初始化listview的方法 */
    private void setupListView() {
        listView.setDivider(null);
        listView.setXListViewListener(this, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if(checkingList.size() > 0){
                    // The tapped position is one past the record's index in checkingList.
                    selectedInfo = checkingList.get(position - 1);
                    Bundle bundle = new Bundle();// 创建Bundle对象
                    // Only lnApplyInfoId is passed, under the key investRecordInfo; a null id is
                    // put into the bundle as it is.
                    bundle.putString("investRecordInfo", selectedInfo.lnApplyInfoId);
                    openActivity(CheckEndDetailsActivity.class, bundle);
                }
            }
        });
        listView.setXListViewListener(this, 0);
        // Pull-up is enabled later, and only by a reply with a full page.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int event) {

        pageNo = 1;
        loadData();
    }

    @Override
    public void onLoadMore(int tab) {

        // Example: totalCount 10 and a full first page of 10 leave load-more on; the next pull
        // sees 10 >= 10, shows the toast and turns it off.
        if (checkingList.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
            return;
        }
        loadData();
    }

    /**
     * 请求审核列表
     */
    public void loadData() {
        CheckingReq findLoanListReq = new CheckingReq();// 实例化网络请求对象 参数
        // The stored user id must be numeric text, or parseInt throws before any request is sent.
        findLoanListReq.userId = Integer.parseInt(UserSession.getUserId());
        findLoanListReq.status = "A1";// 列表状态
        findLoanListReq.pageNo = pageNo;
        findLoanListReq.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().findLoanList(findLoanListReq,
                new JsonResponseHandler<CheckingResp>(CheckingResp.class) {

                    @Override
                    public void onParsed(int statusCode, Header[] headers,
                            CheckingResp response) {
                        ToastUtils.dismissLoading();
                        stopListViewLoading();
                        if (response != null
                                && response.result.equalsIgnoreCase("1")) {
                            if (response.data.list != null
                                    && response.data.list.size() > 0) {
                                // totalCount must be numeric text in any reply that has rows.
                                totalCount = Integer
                                        .parseInt(response.data.totalCount);
                                listView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // Clearing when page 1's reply arrives, not when the refresh
                                // starts, keeps the old rows visible in the meantime.
                                if(pageNo == 1) {
                                    checkingList.clear();
                                }
                                if (response.data.list.size() > 0) {
                                    checkingList.addAll(response.data.list);
                                    // Example: 7 rows is fewer than pageSize 10, so the page is
                                    // treated as the last and pull-up is turned off.
                                    if (response.data.list.size() < pageSize) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    pageNo++;
                                }
                            }else{//无任何记录显示无记录图片
                                // An empty reply hides the list until a later reply returns rows.
                                listView.setVisibility(View.GONE);// 页面隐藏
                                noDataLayout.setVisibility(View.VISIBLE);// 空页面显示
                            }
                            // The adapter redraws from checkingList in both branches, even when it
                            // is unchanged.
                            adapter.notifyDataSetChanged();
                        } else {
                            showShortToast(response.errorMsg);
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // When rows are already shown, a failure leaves them in place and only
                        // reports the error.
                        if (checkingList.size() == 0) {// 页面显示的条目为0的时候
                            listView.setVisibility(View.GONE);// 页面隐藏
                        }
                        ToastUtils.dismissLoading();
                        stopListViewLoading();
                        showNetworkError();

                    }
                });

    }

    private void stopListViewLoading() {
        // Does nothing while listView is null, so the handlers can call it in any state.
        if (listView != null) {
            listView.stopRefresh();// 停止刷新
            listView.stopLoadMore();
            listView.updateRefreshTime();// 刷新时间
        }
    }

    /**
     * 在onResume中加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches from page 1, which also refreshes the list after
        // CheckEndDetailsActivity closes.
        pageNo = 1;
        loadData();
    }

}
