/*
 * Lists loan review records requested with status D1, page by page, and opens BidDetailActivity
 * for the tapped row. Views are injected in onCreateView, then setupAdapter binds checkingList to
 * a CheckingItemAdapter and installs the click, refresh and load-more listeners. onRefresh goes
 * through resetAndLoad and onResume resets pageNo itself; onLoadMore keeps the current page.
 * loadData's handler then merges the reply into checkingList and updates pageNo, totalCount and
 * the load-more switch.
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
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.adapter.CheckingItemAdapter;
import com.telrenex.consume.beans.request.CheckingReq;
import com.telrenex.consume.beans.response.CheckingResp;
import com.telrenex.consume.beans.response.CheckingResp.Data.CheckingInfo;
import com.telrenex.consume.api.LoanService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消费贷款审核流程以审核
 */
public class CheckPreviousFragment extends BaseMinXinFragment implements OnValueChangedListener, XListView.OnXListViewListener {

    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;// 列表显示消费信息的view
    // 列表adapter
    private CheckingItemAdapter adapter;
    // 审核记录列表
    private List<CheckingInfo> checkingList = new ArrayList<CheckingInfo>();
    //当前选择的项目
    private CheckingInfo selectedInfo;
    /**
     * Page to request next; reset to 1 before a reload and incremented only after rows are stored,
     * so an empty, failed or rejected reply leaves it unchanged.
     */
    private int pageNo = 1;// 请求的页码数
    private int pageSize = 10;// 默认每页请求的个数
    /**
     * Upper bound used by onLoadMore; with the initial 0, a load-more before the first reply with
     * rows is refused with a toast.
     */
    private int totalCount = 0;// 服务器存储的数据总数
    private int state = 1;
    private int bidId;
    private String bidPropertyCode;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;// 无数据时显示不同界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_end_fragment, container, false);
        // This layout is also inflated by CheckEndFragment and CheckRecheckFragment; the injected
        // ids must exist in it, or setupAdapter fails on listView.
        ViewUtils.inject(this, rootView);
        setupAdapter();
        return rootView;
    }

    @Override
    public void setupAdapter() {
        adapter = new CheckingItemAdapter(null);
        adapter.setOnValueChangedListener(this);
        // The adapter draws from checkingList, which each reply later clears or extends before
        // notifyDataSetChanged.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(checkingList.size() > 0){
                    // The click position is one ahead of the record's index, so position 1 reads
                    // checkingList.get(0).
                    selectedInfo = checkingList.get(position - 1);
                    // A null id or property code sends the click to bid 1 with code "1"; otherwise
                    // bidId must parse as an int.
                    if (selectedInfo.bidId != null && selectedInfo.bidPropertyCode != null) {
                        bidId = Integer.parseInt(selectedInfo.bidId);
                        bidPropertyCode = selectedInfo.bidPropertyCode;
                    }else{
                        bidId = 1;
                        bidPropertyCode = "1";
                    }
                    Bundle bundle = new Bundle();// 创建Bundle对象
                    bundle.putInt("borrowId", bidId);// 存入标的id
                    // Code "1" gives borrowType 2 and anything else borrowType 1; unlike
                    // CheckEndFragment, no userId is put in the bundle.
                    if ("1".equals(bidPropertyCode) && bidPropertyCode != null) {
                        bundle.putInt("borrowType", 2);// 存入标的类型
                        openActivity(BidDetailActivity.class, bundle);
                    } else {
                        bundle.putInt("borrowType", 1);// 存入标的类型
                        openActivity(BidDetailActivity.class, bundle);
                    }
                }
            }
        });
        listView.setXListViewListener(this, 0);
        // Pull-up stays off until a reply brings exactly pageSize rows or more.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int event) {
        resetAndLoad();
    }

    /**
     * Shared by pull-to-refresh; the list itself is only cleared when page 1's reply is handled.
     */
    private void resetAndLoad() {
        pageNo = 1;//重置页面
        loadData();
    }

    @Override
    public void onLoadMore(int tab) {

        // Example: with totalCount 15, a first page of 10 turns load-more on, and a second page of
        // 5 turns it off. If totalCount is 20, the third pull stops here because 20 >= 20.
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
        CheckingReq loanReq = new CheckingReq();// 实例化网络请求对象 参数
        loanReq.userId = Integer.parseInt(UserSession.getUserId());
        loanReq.status = "D1";// 列表状态
        loanReq.pageNo = pageNo;
        loanReq.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().findLoanList(loanReq, new JsonResponseHandler<CheckingResp>(CheckingResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, CheckingResp response) {
                ToastUtils.dismissLoading();
                stopListViewLoading();
                if (response != null && response.result.equalsIgnoreCase("1")) {
                    if (response.data.list != null && response.data.list.size() > 0) {
                        totalCount = Integer.parseInt(response.data.totalCount);
                        // Fewer rows than pageSize marks the final page.
                        if (response.data.list.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        Iterator<CheckingInfo> iterator = response.data.list
                                .iterator();
                        // Replacing the rows only on page 1 keeps the current rows visible while a
                        // refresh is pending.
                        if (pageNo == 1) {
                            checkingList.clear();
                        }
                        while (iterator.hasNext()) {
                            checkingList.add(iterator.next());
                        }
                        pageNo++;
                        // The list is shown only after the rows have been merged, and the
                        // empty-state layout is hidden.
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }else{//无任何记录显示无记录图片
                        // An empty reply hides the list until a later reload returns rows.
                        listView.setVisibility(View.GONE);// 页面隐藏
                        noDataLayout.setVisibility(View.VISIBLE);// 空页面显示
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // With rows already held, a failure keeps them visible and only reports the
                // network error.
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
        listView.stopRefresh();// 停止刷新
        listView.stopLoadMore();
        listView.updateRefreshTime();// 刷新时间
    }

    /**
     * 在onResume中加载数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the list is refetched from page 1 after any detail screen
        // closes.
        pageNo = 1;
        loadData();
    }

}
