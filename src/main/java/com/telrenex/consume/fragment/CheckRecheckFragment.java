/*
 * Lists loan records requested with status C1 and, on a tap, picks a detail screen from the
 * record's loanState. onCreateView injects the views and setupAdapter binds checkingList to a
 * RecheckListAdapter and installs the listeners. pageNo is reset to 1 by onRefresh through
 * resetAndLoad and by onResume, while onLoadMore keeps it. loadData's handler rebuilds or extends
 * checkingList from the reply and updates pageNo, totalCount and load-more. The click handler
 * copies the tapped record into bidId, bidPropertyCode, lnApplyInfoId and loanState before it
 * builds the bundle.
 */
package com.telrenex.consume.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.adapter.RecheckListAdapter;
import com.telrenex.consume.activity.CheckEndDetailsActivity;
import com.telrenex.consume.activity.CheckLoanDetailsActivity;
import com.telrenex.consume.activity.RecheckDetailsActivity;
import com.telrenex.consume.beans.request.CheckingReq;
import com.telrenex.consume.beans.response.CheckingResp;
import com.telrenex.consume.beans.response.CheckingResp.Data.CheckingInfo;
import com.telrenex.consume.api.LoanService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消费贷款审核流程待复核
 */
public class CheckRecheckFragment extends BaseMinXinFragment implements OnValueChangedListener, XListView.OnXListViewListener {

    @ViewInject(R.id.retrieved_container_listview)
    private XListView listView;// 列表显示消费信息的view
    // 列表adapter
    private RecheckListAdapter adapter;
    // 审核记录列表
    private List<CheckingInfo> checkingList = new ArrayList<CheckingInfo>();
    //当前选择的项目
    private CheckingInfo selectedInfo;
    /**
     * Next page to fetch; advanced only after a reply with rows is stored.
     */
    private int pageNo = 1;// 请求的页码数
    private int pageSize = 10;// 默认每页请求的个数
    /**
     * Last reported total; onLoadMore stops once checkingList reaches it, and while it is still 0
     * no load-more request is sent.
     */
    private int totalCount = 0;// 服务器存储的数据总数
    private int state = 1;
    private int bidId;
    private String bidPropertyCode;
    /**
     * Copied from the tapped record, null if the record has none, and passed as the detail
     * screens' record id.
     */
    private String lnApplyInfoId;
    /**
     * Decides which screen a click opens; values not matched in onItemClick open nothing.
     */
    private String loanState;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;// 无数据时显示不同界面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.check_end_fragment, container, false);
        ViewUtils.inject(this, rootView);
        setupAdapter();
        return rootView;
    }

    @Override
    public void setupAdapter() {
        adapter = new RecheckListAdapter(null);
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
                if(checkingList.size() > 0){
                    // Click positions run one ahead of checkingList indices, so position 1 is
                    // element 0.
                    selectedInfo = checkingList.get(position - 1);
                    // A blank property code defaults to "1", which leads to borrowType 2 if
                    // loanState is "72".
                    if (!TextHelper.isBlank(selectedInfo.bidPropertyCode)) {
                        bidPropertyCode = selectedInfo.bidPropertyCode;
                    }else{
                        bidPropertyCode = "1";
                    }
                    lnApplyInfoId = selectedInfo.lnApplyInfoId;
                    loanState = selectedInfo.loanState;
                    // A blank bidId falls back to 1; otherwise it must parse as an int or parseInt
                    // throws.
                    if (!TextHelper.isBlank(selectedInfo.bidId)) {
                        bidId = Integer.parseInt(selectedInfo.bidId);
                    }else{
                        bidId = 1;
                    }
                    Bundle bundle = new Bundle();// 创建Bundle对象
                    // States "61" and "6" send lnApplyInfoId under the key investRecordId, while
                    // "74" uses the key investRecordInfo, so each target screen reads its own key.
                    if("61".equals(loanState)){
                        bundle.putString("investRecordId", lnApplyInfoId);
                        openActivity(RecheckDetailsActivity.class, bundle);
                    }else if("6".equals(loanState)){
                        bundle.putString("investRecordId", lnApplyInfoId);
                        openActivity(CheckLoanDetailsActivity.class, bundle);
                    }else if("74".equals(loanState)){
                        bundle.putString("investRecordInfo", lnApplyInfoId);
                        openActivity(CheckEndDetailsActivity.class, bundle);
                    }
                    // This chain only matches "72", which the chain above never does, so at most
                    // one screen opens per click. Example: loanState "72" with code "2" opens
                    // BidDetailActivity with borrowType 1, and "72" with code "3" opens nothing.
                    if ("72".equals(loanState) && "1".equals(bidPropertyCode)) {// 判断标的类型
                        bundle.putInt("borrowId", bidId);// 存入标的id
                        bundle.putInt("borrowType", 2);// 存入标的类型
                        openActivity(BidDetailActivity.class, bundle);
                    }else if ("72".equals(loanState) && "2".equals(bidPropertyCode)) {
                        bundle.putInt("borrowId", bidId);// 存入标的id
                        bundle.putInt("borrowType", 1);// 存入标的类型
                        openActivity(BidDetailActivity.class, bundle);
                    }
                }

            }
        });
        listView.setXListViewListener(this, 0);
        // Load-more starts off and is enabled only by a full page of rows.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int event) {
        resetAndLoad();
    }

    private void resetAndLoad() {
        pageNo = 1;//重置页面
        loadData();
    }

    @Override
    public void onLoadMore(int tab) {

        // Example: totalCount 12 and pageSize 10 give a first page of 10 with load-more on, then 2
        // rows that turn it off; if it is still on, a pull with 12 held rows ends here.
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
        loanReq.status = "C1";// 列表状态
        loanReq.pageNo = pageNo;
        loanReq.pageSize = pageSize;
        ToastUtils.showLoading(getActivity());
        LoanService.getInstance().findLoanList(loanReq, new JsonResponseHandler<CheckingResp>(CheckingResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, CheckingResp response) {
                // Both the loading indicator and the list spinners end before the result is
                // checked.
                ToastUtils.dismissLoading();
                stopListViewLoading();
                if (response != null && response.result.equalsIgnoreCase("1")) {
                    if (response.data.list != null && response.data.list.size() > 0) {
                        totalCount = Integer.parseInt(response.data.totalCount);
                        listView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // A short page is the last one, so pull-up is disabled.
                        if (response.data.list.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        Iterator<CheckingInfo> iterator = response.data.list
                                .iterator();
                        // Old rows are dropped only when page 1 has actually returned rows, so a
                        // refresh never blanks the list while waiting.
                        if (pageNo == 1) {
                            checkingList.clear();
                        }
                        while (iterator.hasNext()) {
                            checkingList.add(iterator.next());
                        }
                        pageNo++;
                    }else{//无任何记录显示无记录图片
                        // Once hidden by an empty reply, the list is shown again when rows arrive.
                        listView.setVisibility(View.GONE);// 页面隐藏
                        noDataLayout.setVisibility(View.VISIBLE);// 空页面显示
                    }
                    // Called on both the rows and the empty branch so the adapter redraws from
                    // checkingList.
                    adapter.notifyDataSetChanged();
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Keeps rows already shown when a later load fails; the list is hidden only if
                // there is nothing to show.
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
        // Each resume reloads from page 1, so returning from any detail screen refreshes the
        // records and their loanState.
        pageNo = 1;
        loadData();
    }

}
