/*
 * Lists repayments in progress, fetched page by page with status "0", and opens the in-progress
 * detail screen for a tapped row. onResume, with a logged-in session, calls onRefresh, which
 * resets pageNo to 1 and loads; onLoadMore asks for further pages until dataList reaches
 * totalCount. The reply handler attaches the adapter, stores totalCount, updates the host
 * activity's badge, appends rows to dataList, which the adapter shares, and moves pageNo forward.
 * updateEmptyView then picks the list or the empty view and notifies the adapter.
 */
package com.telrenex.consume.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.XListView;
import com.telrenex.consume.adapter.RepaymentAdapter;
import com.telrenex.consume.activity.InTheRepaymentDetailsActivity;
import com.telrenex.consume.activity.MyRepaymentRecordActivity;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.request.RepaymentReq;
import com.telrenex.consume.beans.response.RepaymentResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RepaymentUnderwayFragment extends BaseMinXinFragment implements XListView.OnXListViewListener {

    @ViewInject(R.id.listView)
    private XListView listView2;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyView;
    /**
     * Reads dataList directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    private RepaymentAdapter adapter;
    private List<RepaymentResp.Data.RepaymentInfo> dataList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();
    private RepaymentResp.Data.RepaymentInfo selectedInfo = new RepaymentResp.Data.RepaymentInfo();
    /**
     * Page number sent with the next request; reset to 1 by onRefresh and raised only after a page
     * with rows.
     */
    private int pageNo = 1;
    /**
     * Twice the page size of the other two tabs, so each request returns up to 10 records.
     */
    private int pageSize = 10;
    MyRepaymentRecordActivity activity;
    /**
     * Stays 0 until a successful reply, which keeps the empty view shown before the first load.
     */
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_repayment_underway, container, false);
        ViewUtils.inject(this, rootView);
        // Requires a MyRepaymentRecordActivity host; the reference is used for the dialog, the
        // adapter and updateBadge.
        activity = (MyRepaymentRecordActivity) getActivity();
        initData();
        return rootView;
    }

    @Override
    public void initData() {
        // Wraps the same dataList instance the reply handler fills, so no copy is passed.
        adapter = new RepaymentAdapter(dataList, activity);
        initListView();
    }

    private void initListView() {
        listView2.setDivider(null);
        listView2.setXListViewListener(this, 0);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataList.size() > 0) {
                    // Position minus one indexes dataList, so tapping position 1 opens the first
                    // record.
                    selectedInfo = dataList.get(position - 1);
                    Bundle args = new Bundle();
                    args.putSerializable("repaymentInfo", selectedInfo);
                    openActivity(InTheRepaymentDetailsActivity.class, args);
                }
            }
        });
        // On at start; the reply handler switches it off when every row is held.
        listView2.setPullLoadEnable(true);
        listView2.setRefreshTime();
    }

    private void updateEmptyView() {
        // Uses the server total, so a zero total shows the empty view whatever dataList holds.
        if (totalCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView2.setVisibility(View.VISIBLE);

        }
        // Notifies again after the handler's own call, which also covers error replies.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLoadData() {

    }

    @Override
    @OnClick({

    })
    public void onClick(View v) {

    }

    private void loadRepaymentList() {
        ToastUtils.showLoading(activity);
        RepaymentReq repaymentReq = new RepaymentReq();
        repaymentReq.userId = UserSession.getUserId();
        // Status "0" selects in-progress records; the other tabs send "1" and "2".
        repaymentReq.status = "0";
        repaymentReq.pageNo = pageNo;
        repaymentReq.pageSize = pageSize;
        LoanService.getInstance().findRepaymentList(repaymentReq, new JsonResponseHandler<RepaymentResp>(RepaymentResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, RepaymentResp response) {
                ToastUtils.dismissLoading();
                // Ends both pull gestures before the reply is checked, success or not.
                stopLoading();
                if (response.result != null && "1".equalsIgnoreCase(response.result)) {
                    if (response.data != null) {

                        // The adapter is attached on the first successful response, even one with
                        // no rows, unlike the other two tabs.
                        if (listView2.getAdapter() == null) {
                            listView2.setAdapter(adapter);
                        }
                        totalCount = response.data.totalCount;
                        // Runs for every successful reply, including one with a zero total.
                        activity.updateBadge(totalCount);
                        // A reply with no rows leaves dataList and pageNo unchanged, even on a
                        // page-1 refresh.
                        if(response.data.list.size() > 0){
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(response.data.list);
                            // With pageSize 10 and totalCount 25, pages 1 and 2 give 20 rows and
                            // keep load-more on; page 3 gives 25 and turns it off.
                            if (totalCount > dataList.size()) {
                                listView2.setPullLoadEnable(true);
                            } else {
                                listView2.setPullLoadEnable(false);
                            }
                            // Raised only here, so a failed or empty reply repeats the same page
                            // on the next load-more.
                            pageNo++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
                // Runs after success and after an error reply; a parse failure skips it.
                updateEmptyView();
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.dismissLoading();
                showNetworkError();
            }
        });
    }

    // OnXListViewListener
    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        loadRepaymentList();
    }

    // OnXListViewListener
    @Override
    public void onLoadMore(int id) {
        // With 20 rows held and totalCount 20, this shows the toast and disables pull-to-load
        // instead of requesting.
        if (dataList.size() >= totalCount) {
            showShortToast("没有更多数据了");
            listView2.setPullLoadEnable(false);
        } else {
            loadRepaymentList();
        }
    }

    private void stopLoading() {
        // Guards against a reply arriving when listView2 has not been injected.
        if (listView2 != null) {
            listView2.stopRefresh();
            listView2.stopLoadMore();
            listView2.setRefreshTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from page 1 on each resume, so a logged-out session leaves the list as it was.
        if (UserSession.isLoggedIn()) {
            onRefresh(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any loading dialog still open when the fragment stops.
        ToastUtils.dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes it again in case the fragment is destroyed with a request pending.
        ToastUtils.dismissLoading();
    }

}
