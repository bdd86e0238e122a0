/*
 * Shows a paged list of loan review records requested with status B1 and opens bid details for a
 * tapped row. onCreateView inflates the layout, injects the annotated views and wires the adapter
 * and list listeners. onResume and pull-to-refresh reset pageNo to 1, while pull-up load-more
 * keeps it, and both then call loadData. The reply handler replaces or extends checkingList,
 * advances pageNo, records totalCount and switches load-more on or off, so these three fields are
 * the paging state that all load paths share.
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
import com.telrenex.consume.adapter.CheckingListAdapter;
import com.telrenex.consume.beans.request.CheckingReq;
import com.telrenex.consume.beans.response.CheckingResp;
import com.telrenex.consume.beans.response.CheckingResp.Data.CheckingInfo;
import com.telrenex.consume.api.LoanService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消费贷款审核流程流标
 */
public class CheckEndFragment extends BaseMinXinFragment implements
        OnValueChangedListener, XListView.OnXListViewListener {
    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;// 列表显示消费信息的view
    // 列表adapter
    private CheckingListAdapter adapter;
    // 审核记录列表
    private List<CheckingInfo> checkingList = new ArrayList<CheckingInfo>();
    //当前选择的项目
    private CheckingInfo selectedInfo;
    /**
     * The next page to request. It starts at 1, is reset by onRefresh and onResume, and advances
     * only after a reply that carries rows, so a failed or empty reply leads to the same page
     * being requested again.
     */
    private int pageNo = 1;// 请求的页码数
    private int pageSize = 10;// 默认每页请求的个数
    /**
     * Taken from the last reply that had rows; onLoadMore refuses once checkingList holds this
     * many. Starting at 0, it also refuses a load-more before any such reply.
     */
    private int totalCount = 0;// 服务器存储的数据总数
    private int bidId;
    private String bidPropertyCode;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;// 无数据时显示不同界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_end_fragment, container,
                false);
        // Injection must run before setupAdapter, which uses listView.
        ViewUtils.inject(this, rootView);
        setupAdapter();
        return rootView;
    }

    @Override
    public void setupAdapter() {
        // checkingList is handed to the adapter once, before any data arrives; later loads change
        // that list and then call notifyDataSetChanged.
        adapter = new CheckingListAdapter(null);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Clicks are ignored while no rows are held; otherwise the click position is taken
                // to be one ahead of the index in checkingList, so position 1 selects the first
                // record.
                if(checkingList.size() > 0){
                    selectedInfo = checkingList.get(position - 1);

                    // Both fields must be present to be used; if either is null the click falls
                    // back to bid id 1 and property code "1". bidId must be numeric text, since
                    // parseInt throws on anything else.
                    if (selectedInfo.bidId != null
                        && selectedInfo.bidPropertyCode != null) {
                        bidId = Integer.parseInt(selectedInfo.bidId);
                        bidPropertyCode = selectedInfo.bidPropertyCode;
                    }else{
                        bidId = 1;
                        bidPropertyCode = "1";
                    }

                Bundle bundle = new Bundle();// 创建Bundle对象
                bundle.putInt("borrowId", bidId);// 存入标的id
                bundle.putInt("userId", bidId);

                // Code "1" maps to borrowType 2 and any other code to borrowType 1; for example
                // code "2" opens BidDetailActivity with borrowType 1.
                if ("1".equals(bidPropertyCode)) {// 判断标的类型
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
        // Load-more stays off until a reply returns a full page.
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

        // Example with totalCount 20 and pageSize 10: two full pages leave load-more on, so the
        // next pull arrives here with 20 >= 20, shows the toast and turns it off without sending a
        // request.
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
        findLoanListReq.userId = Integer.parseInt(UserSession.getUserId());
        findLoanListReq.status = "B1";// 列表状态
        findLoanListReq.pageNo = pageNo;
        findLoanListReq.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().findLoanList(findLoanListReq,
                new JsonResponseHandler<CheckingResp>(CheckingResp.class) {

                    @Override
                    public void onParsed(int statusCode, Header[] headers,
                            CheckingResp response) {
                        // The spinners are stopped first so they end on every parsed reply,
                        // including ones whose result is not "1".
                        ToastUtils.dismissLoading();
                        stopListViewLoading();
                        if (response != null
                                && response.result.equalsIgnoreCase("1")) {
                            if (response.data.list != null
                                    && response.data.list.size() > 0) {
                                totalCount = Integer.parseInt(response.data.totalCount);
                                listView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // A page shorter than pageSize is treated as the last one; a full
                                // page keeps load-more on even when no rows remain.
                                if (response.data.list.size() < pageSize) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                Iterator<CheckingInfo> iterator = response.data.list
                                        .iterator();
                                // Clearing only when page 1's reply arrives keeps the old rows on
                                // screen during a refresh instead of blanking the list while
                                // waiting.
                                if (pageNo == 1) {
                                    checkingList.clear();
                                }
                                while (iterator.hasNext()) {
                                    checkingList.add(iterator.next());
                                }
                                pageNo++;
                            }else{//无任何记录显示无记录图片
                                // An empty page hides the list even when earlier rows are held,
                                // until a later page returns rows.
                                listView.setVisibility(View.GONE);// 页面隐藏
                                noDataLayout.setVisibility(View.VISIBLE);// 空页面显示
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showShortToast(response.errorMsg);
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // A failure hides the list only when nothing is held, so a failed refresh
                        // or load-more keeps the rows already shown; noDataLayout is left as it
                        // was.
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
        // Every resume restarts from page 1, so returning from BidDetailActivity reloads the first
        // page and replaces the held rows once it arrives.
        pageNo = 1;
        loadData();
    }

}
