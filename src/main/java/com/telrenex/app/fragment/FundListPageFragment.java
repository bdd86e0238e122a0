/*
 * Shows one page of funds. onCreateView inflates the list, binds an adapter to the funds list and
 * requests the list for the type and order set beforehand. A successful reply replaces the rows
 * and redraws them; otherwise the server message or a network error is shown. Tapping a row
 * records a tracking event chosen by the fund type and opens FundDetailActivity with that fund's
 * fnFundId.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.activity.FundDetailActivity;
import com.telrenex.app.adapter.FundListAdapter;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.URLs;
import com.telrenex.app.beans.bean.FundBean;
import com.telrenex.app.beans.response.FindFundListResp;
import com.telrenex.app.utils.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * One page of the fund lists (FundList, FundListFragment): the funds of one type in one order, as
 * the host sets them with setQueryParams before the page is shown. A tapped fund opens its
 * detail.
 */
public class FundListPageFragment extends BaseMinXinFragment {

    private ListView fundListView;
    private FundListAdapter adapter;
    /**
     * The list handed to the adapter; the reply handler changes it in place and then notifies the
     * adapter, and row taps index into it by position.
     */
    private List<FundBean> funds = new ArrayList<>();

    /**
     * The fund type: FUND_STOCK, FUND_ETF, FUND_MONEY, FUND_BOND or FUND_MIX.
     */
    private String fundType;
    /**
     * The order the hosts ask for: "pxa", or "pxc" for money funds.
     */
    private String sort;

    /**
     * Must be called before the view is created: initView gives fundType to the adapter and
     * loadFundList puts both values into the request, and neither reads them again later.
     */
    public void setQueryParams(String fundType, String sort) {
        this.fundType = fundType;
        this.sort = sort;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fund_list_page, container, false);
        initView();
        // Requested on every view creation, so a page whose view is created again loads its list
        // again.
        loadFundList();
        return rootView;
    }

    @Override
    public void initView() {
        fundListView = (ListView) rootView.findViewById(R.id.lv_fund_list);
        // The type also picks the net-value column of the rows (万份收益 for money funds).
        adapter = new FundListAdapter(getActivity(), funds, fundType);
        fundListView.setAdapter(adapter);
        fundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                trackEvent(detailEventId());
                Bundle bundle = new Bundle();
                // The tapped position indexes funds directly, which holds as long as the adapter
                // shows funds in the same order with no extra rows.
                bundle.putString("fnFundId", funds.get(position).fnFundId);
                bundle.putInt("type", 1);
                openActivity(FundDetailActivity.class, bundle);
            }
        });
    }

    private void loadFundList() {
        // Values go into the query as they are, e.g. type FUND_MONEY with sort pxc gives
        // FIND_FUND_LIST + "?fundType=FUND_MONEY&sort=pxc".
        AppApi.getInstance().getFundList(URLs.FIND_FUND_LIST + "?fundType=" + fundType + "&sort=" + sort,
                new JsonResponseHandler<FindFundListResp>(FindFundListResp.class) {
                    @Override
                    public void onParsed(int statusCode, Header[] headers, FindFundListResp resp) {
                        // Only a result of "1" with a non-null list replaces the rows; an empty
                        // list still counts and clears the page.
                        if ("1".equals(resp.result) && resp.data != null && resp.data.list != null) {
                            funds.clear();
                            funds.addAll(resp.data.list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any other reply keeps the rows already shown and toasts the server's
                            // errorMsg.
                            showShortToast(resp.errorMsg);
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String json, Throwable ex) {
                        // A body that cannot be parsed into FindFundListResp is reported as a
                        // network error, and the rows stay as they were.
                        showNetworkError();
                    }
                });
    }

    /**
     * "基金列表页-详情页入口" event of this page's type.
     */
    private String detailEventId() {
        // The constant is compared first, so a null fundType falls through without an exception.
        if ("FUND_STOCK".equals(fundType)) {
            return "lb_26_02_02_01";
        } else if ("FUND_ETF".equals(fundType)) {
            return "lb_26_02_03_01";
        } else if ("FUND_MONEY".equals(fundType)) {
            return "lb_26_02_04_01";
        } else if ("FUND_BOND".equals(fundType)) {
            return "lb_26_02_05_01";
        } else if ("FUND_MIX".equals(fundType)) {
            return "lb_26_02_06_01";
        }
        // Any other or null type, e.g. on a page set up without setQueryParams, gets the general
        // entry event.
        return "lb_26_02_01_01";
    }

    @Override
    public void onClick(View v) {

    }
}
