/*
 * Shows the current user's redemption history as a paged list with a tappable "查看更多" footer that
 * loads the next page. onCreateView builds the list and footer, resets to page 1 and calls
 * loadPage. loadPage appends each reply to historyList and shows the footer only while the
 * server's totalRow exceeds the rows held. The fragment stores itself on
 * TransactionManagementActivity and keeps its list, adapter, footer and paging fields open, so
 * RevenueManagerFragment can reload the same list on pull-to-refresh.
 */
package com.telrenex.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.adapter.RedemptionAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.RedemptionHistoryReq;
import com.telrenex.app.beans.response.RedemptionHistoryResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class RevenueManagerRedemptionFragment extends BaseMinXinFragment {

    @ViewInject(R.id.lv_contact)
    public MyListView listView;

    @ViewInject(R.id.no_data)
    public RelativeLayout noDataLayout;

    @ViewInject(R.id.rl_revenue_content)
    public LinearLayout contentLayout;

    /**
     * Rows held so far; cleared when page 1 arrives and appended to on each later page.
     */
    public ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> historyList = new ArrayList<>();

    /**
     * Replaced by a new adapter over historyList whenever page 1 arrives.
     */
    public RedemptionAdapter adapter = new RedemptionAdapter(historyList);

    RelativeLayout footerView;

    TextView moreText;

    /**
     * totalRow starts at 0. pageNo is the next page to request, so after a load it is one past the
     * last page received.
     */
    public int totalRow, pageSize = 10, pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_redemption_history, container, false);
        ViewUtils.inject(this, rootView);
        initView();

        // Set after initView so that every newly built view starts from the first page.
        pageNo = 1;

        loadPage();
        return rootView;
    }

    public void loadPage() {
        // Removing the footer first keeps at most one attached; it is re-added below only if rows
        // remain.
        listView.removeFooterView(footerView);
        RedemptionHistoryReq redemptionHistoryReq = new RedemptionHistoryReq();
        redemptionHistoryReq.userId = UserSession.getUserId();
        redemptionHistoryReq.pageNo = "" + pageNo;
        redemptionHistoryReq.pageSize = "" + pageSize;
        ToastUtils.showLoading(getActivity());
        AppApi.getInstance().findRedemptionHistory(redemptionHistoryReq, new JsonResponseHandler<RedemptionHistoryResp>(RedemptionHistoryResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, RedemptionHistoryResp resp) {
                ToastUtils.dismissLoading();
                // Only the presence of data is checked, not a result code.
                if (resp != null && resp.data != null) {
                    totalRow = resp.data.totalRow;
                    if (resp.data.list != null) {
                        if (pageNo == 1) {
                            historyList.clear();
                        }
                        historyList.addAll(resp.data.list);

                        // Example with pageSize 10 and totalRow 15: page 1 leaves 10 rows held, so
                        // the footer is added; page 2 brings the total to 15 and the footer stays
                        // off.
                        if (totalRow > historyList.size()) {
                            // Older Android versions accept addFooterView only before setAdapter,
                            // so an adapter that is already set is detached and set again around
                            // it.
                            if (listView.getAdapter() != null) {
                                listView.setAdapter(null);
                                listView.addFooterView(footerView);
                                listView.setAdapter(adapter);
                            } else {
                                listView.addFooterView(footerView);
                            }
                        }
                        // For page 1 the adapter is replaced after the footer has been added, so
                        // the new adapter is set with the footer already in place.
                        if (pageNo == 1) {
                            adapter = new RedemptionAdapter(historyList);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Advances even when the returned list is empty.
                        pageNo++;
                    }
                    // Shows the empty-state layout in place of the content when no rows are held
                    // after this reply; otherwise shows the content.
                    if (historyList.size() <= 0 || historyList == null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errResp, Throwable error) {
                // On failure the list, footer and page stay as they were.
                ToastUtils.dismissLoading();
            }
        });

    }

    @Override
    public void initView() {
        ((TransactionManagementActivity) getActivity()).redemptionFragment = this;

        // Starts the list on an empty adapter; the first loaded page sets one over the historyList
        // field.
        ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> historyList = new ArrayList<>();
        RedemptionAdapter adapter = new RedemptionAdapter(historyList);
        listView.setAdapter(adapter);

        //底部的查看更多
        footerView = new RelativeLayout(getActivity());
        footerView.setBackgroundColor(Color.WHITE);
        moreText = new TextView(getActivity());
        moreText.setText("查看更多");
        // The footer calls loadPage with the already advanced pageNo, so each tap requests the
        // next page.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        moreText.setTextSize(15);
        moreText.setTextColor(Color.parseColor("#55000000"));
        moreText.setGravity(Gravity.CENTER);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 50, 0, 45);
        footerView.addView(moreText);
    }

    @Override
    public void onClick(View view) {

    }


}
