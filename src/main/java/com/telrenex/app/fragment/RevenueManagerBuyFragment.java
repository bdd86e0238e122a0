/*
 * Shows the current user's purchase records as a list that grows a page at a time. onCreateView
 * builds the list, the item clicks and a tappable "查看更多" footer, then loads page 1. Each tap on
 * the footer, and each return to visibility, calls loadPage again. loadPage sends the user id with
 * pageNo and pageSize, appends the returned rows to revenues, and shows the footer only while the
 * server's totalRow exceeds the rows held. The fragment registers itself on
 * TransactionManagementActivity and keeps its list, adapter and paging fields public, because
 * RevenueManagerFragment reloads this same list on pull-to-refresh.
 */
package com.telrenex.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.ActiveGoodInfoActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.adapter.RevenueManagerAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.RevenueManager;
import com.telrenex.app.beans.request.RevenueManagerReq;
import com.telrenex.app.beans.response.RevenueManagerResp;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.MyListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class RevenueManagerBuyFragment extends BaseMinXinFragment {

    @ViewInject(R.id.lv_contact)
    public MyListView listView;

    @ViewInject(R.id.no_data)
    public RelativeLayout noDataLayout;

    @ViewInject(R.id.Rl_revenue_no_info)
    public RelativeLayout noInfoLayout;

    @ViewInject(R.id.rl_revenue_content)
    public LinearLayout contentLayout;

    /**
     * Backing list shared with the adapter; loadPage clears it on page 1 and appends after that,
     * so the adapter never has to be replaced.
     */
    public List<RevenueManager> revenues = new ArrayList<>();

    public RevenueManagerAdapter adapter;

    /**
     * Number of the next page to request, starting at 1; it advances only after a non-empty page
     * arrives.
     */
    public int pageNo = 1;

    public int pageSize = 10;

    /**
     * Row count reported by the server on the last successful reply; it is compared with
     * revenues.size() to decide whether the footer is shown.
     */
    public int totalRow = 0;

    /**
     * Built in initView and attached to the list only while more rows remain.
     */
    RelativeLayout footerView;
    TextView moreText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_revenue_manager_buy, container, false);
        ViewUtils.inject(this, rootView);
        initView();

        // Runs after initView so that the adapter and footer exist when the first reply arrives.
        refreshList();
        return rootView;
    }

  @Override
  public void initView() {

    adapter = new RevenueManagerAdapter(getActivity(), revenues);
    if (revenues != null || revenues.size() > 0) {
      listView.setAdapter(adapter);
      listView.setDivider(null);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle args = new Bundle();
                    // The clicked record itself is passed under "revenueReq", with position
                    // indexing revenues directly.
                    args.putSerializable("revenueReq", revenues.get(position));
                    openActivity(ActiveGoodInfoActivity.class, args);
                }
            });

            ((TransactionManagementActivity) getActivity()).buyFragment = this;

            // Footer row of the list. Its own click listener calls loadPage with the already
            // advanced pageNo, so each tap fetches the following page.
            footerView = new RelativeLayout(getActivity());
            footerView.setBackgroundColor(Color.WHITE);
            moreText = new TextView(getActivity());
            moreText.setText("查看更多");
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
        } else {
            showNoData();
        }
    }

    /**
     * Swaps the content area for the empty-state layout.
     */
    public void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isVisibleToUser comes from the base fragment; when it holds, the list restarts from page
        // 1 each time the fragment is shown again.
        if (isVisibleToUser()) {
            refreshList();
        }
    }

    private void refreshList() {
        // Resetting to 1 makes loadPage clear revenues before adding rows, instead of appending to
        // them.
        pageNo = 1;
        loadPage();
    }

    // Loads the current page of purchase records
    public void loadPage() {
        ToastUtils.showLoading(getActivity());

        // Removing the footer first keeps at most one attached; it is re-added below only if more
        // rows remain.
        listView.removeFooterView(footerView);
        RevenueManagerReq revenueManagerReq = new RevenueManagerReq();
        revenueManagerReq.userId = UserSession.getUserId();
        revenueManagerReq.pageNo = pageNo;
        revenueManagerReq.pageSize = pageSize;

        AppApi.getInstance().findRevenueManager(revenueManagerReq, new JsonResponseHandler<RevenueManagerResp>(RevenueManagerResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, RevenueManagerResp resp) {
                ToastUtils.dismissLoading();
                // Only a result of "1" counts as success. Any other reply leaves the list and page
                // untouched, apart from dismissing the loading dialog.
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    totalRow = resp.data.totalRow;
                    if (resp.data.list != null && resp.data.list.size() > 0) {
                        if (pageNo == 1) {
                            revenues.clear();
                        }
                        for (int i = 0; i < resp.data.list.size(); i++) {
                            revenues.add(resp.data.list.get(i));
                        }
                        // Example with pageSize 10 and totalRow 23: pages 1 and 2 leave 10 and
                        // then 20 rows held, so the footer comes back each time; page 3 brings the
                        // total to 23 and the footer stays off.
                        if (totalRow > revenues.size()) {
                            // Older Android versions accept addFooterView only before setAdapter,
                            // so an adapter that is already set is detached, the footer added, and
                            // the adapter set again.
                            if (listView.getAdapter() != null) {
                                listView.setAdapter(null);
                                listView.addFooterView(footerView);
                                listView.setAdapter(adapter);
                            } else {
                                listView.addFooterView(footerView);
                            }
                        }
                        // An empty page leaves pageNo where it was.
                        pageNo++;
                    }
                    // Hides noInfoLayout and shows the list when any rows are held; otherwise
                    // falls back to showNoData.
                    if (revenues.size() > 0) {
                        noInfoLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        showNoData();
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errResp, Throwable error) {
                ToastUtils.dismissLoading();
                // On failure revenues and pageNo are unchanged, and the base fragment's network
                // error is shown.
                showNetworkError();
            }
        });
    }

}
