/*
 * Loads one loan's repayment schedule from the server and shows it in a pull-to-refresh list, or
 * shows an empty-state layout instead. newInstance stores the loan id and the depository id as
 * arguments, and initView reads them back. onLoadData then calls loadRepaymentPlan, which sends
 * the request with a loading dialog and delivers the response on the main thread to
 * showRepayments. showRepayments swaps between the content and empty layouts and installs a new
 * RepaymentAdapter. Pulling the list down does not reload this fragment; it calls onRetry on the
 * host activity when the activity implements FinanceBorrowerInfoFragment.ActivityCallback.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.MeRepaymentPlayReq;
import com.telrenex.app.beans.response.MeRepaymentPlayResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 还款详情
 */
public class RepaymentDetailsFragment extends BaseMXFragment implements PullToRefreshBase.OnRefreshListener {


    @ViewInject(R.id.listview)
    private PullToRefreshListView listView;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    @ViewInject(R.id.ll_repayment_fragment)
    private LinearLayout contentLayout;

    private int borrowId;

    private String depositoryId;

    /**
     * The bundle keys written here must match the keys initView reads back.
     */
    public static RepaymentDetailsFragment newInstance(int borrowId, String depositoryId) {
        RepaymentDetailsFragment fragment = new RepaymentDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", borrowId);
        bundle.putString("depositoryId", depositoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Without arguments, borrowId stays 0 and depositoryId stays null, and loadRepaymentPlan
        // handles both values.
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
            depositoryId = getArguments().getString("depositoryId");
        }

        listView.setOnRefreshListener(this);
        listView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        // Only a pull from the top is allowed, so the list never offers a pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.repayment_details_fragment;
    }

    @Override
    public void onClick(final View v) {

    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadRepaymentPlan();
    }

    public void loadRepaymentPlan() {
        MeRepaymentPlayReq req = new MeRepaymentPlayReq();
        // The int is sent as text, so a fragment created without arguments sends "0".
        req.borrowId = "" + borrowId;
        // A null or blank id is sent as an empty string, so the request never carries null here.
        req.depositoryId = TextHelper.isBlank(depositoryId) ? "" : depositoryId;
        // Both outcomes dismiss this dialog: showRepayments on a response, and the error handler
        // on a failure. addSubscription registers the call with the base fragment.
        ToastUtils.showLoading(getActivity());
        // 请求还款查询
        addSubscription(ReactiveApiClient.getService().appRepaymentByBorrowId(RequestBuilder.build(req,"borrow/appRepaymentByBorrowId.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(meRepaymentPlayResp -> {
                            showRepayments(meRepaymentPlayResp);
                        }
                        , s -> {
                            // The dialog is closed before the error is shown, so it does not stay
                            // over the error message.
                            ToastUtils.dismissLoading();
                            showNetworkError();
                        }));
    }

    /**
     * 直接回调数据
     */
    private void showRepayments(MeRepaymentPlayResp resp) {
        ToastUtils.dismissLoading();
        // Only a result of exactly "1" is handled as data; any other value shows the server's
        // errorMsg, and the layouts stay as they were.
        if ("1".equals(resp.result)) {
            // On success, data.repayments is read directly. A non-empty list shows the content,
            // and an empty one shows the no-data layout instead.
            if (resp.data.repayments.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                ListView lv = listView.getRefreshableView();
                // Each load builds a new adapter around the response list instead of updating the
                // old one, so the rows always match the latest response.
                lv.setAdapter(new RepaymentAdapter(resp.data.repayments));
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When the host activity does not implement the callback, the pull does nothing except
        // close the header.
        if (getActivity() instanceof FinanceBorrowerInfoFragment.ActivityCallback) {
            ((FinanceBorrowerInfoFragment.ActivityCallback) getActivity()).onRetry();
        }
        // The header closes straight away, without waiting for whatever onRetry starts.
        listView.onRefreshComplete();
    }


    public class RepaymentAdapter extends BaseAdapter {
        private List<MeRepaymentPlayResp.Data.Repayments> repayments;
        /**
         * Rows are inflated with the application's base context, not the activity's context.
         */
        public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
        private MeRepaymentPlayResp.Data.Repayments currentItem;

        public RepaymentAdapter(List<MeRepaymentPlayResp.Data.Repayments> repayments) {
            super();
            this.repayments = repayments;
        }

        @Override
        public int getCount() {
            return repayments == null ? 0 : repayments.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.retrieve_details_activity_listview_item, null);
                holder.issueNumber = (TextView) convertView
                        .findViewById(R.id.tv_issue_number);
                holder.deadline = (TextView) convertView
                        .findViewById(R.id.tv_deadline);
                holder.unrepaymentInterest = (TextView) convertView
                        .findViewById(R.id.tv_unincome_interest);
                holder.status = (TextView) convertView.findViewById(R.id.tv_status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // currentItem is overwritten for every row that is drawn, so it holds the right item
            // only during this call.
            currentItem = repayments.get(position);
            holder.issueNumber.setText("" + currentItem.issueNo);
            holder.deadline.setText(currentItem.deadline);
            holder.unrepaymentInterest.setText("" + currentItem.unrepaymentInterest);
            // Status codes 0 to 3 map to unpaid, repaid, overdue unpaid and overdue repaid. Any
            // other code blanks the label, so a recycled row does not keep a stale status.
            switch (currentItem.status) {
                case 0:
                    holder.status.setText("未还款");
                    break;
                case 1:
                    holder.status.setText("已还款");
                    break;
                case 2:
                    holder.status.setText("逾期未还款");
                    break;
                case 3:
                    holder.status.setText("逾期已还款");
                    break;
                default:
                    holder.status.setText("");
                    break;
            }
            return convertView;
        }

        /***
         * 视图缓存，减少findViewById 查询的时间
         */
        public final class ViewHolder {
            public TextView issueNumber;
            public TextView deadline;
            public TextView unrepaymentInterest;
            public TextView status;
        }

    }

}
