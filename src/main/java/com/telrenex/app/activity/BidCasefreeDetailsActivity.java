/*
 * Shows the detail of one invested borrow set. initView stores the InvestRecord passed in the
 * launching Intent, and loadData goes through refreshDetail to fetchDetail. fetchDetail sends a
 * request built from the user id and that record's setInvestId, then hands the response to
 * showDetail on the main thread. showDetail fills the summary text views, shows or hides the
 * disThirdNo row, and shows either the join text or the notes layout with a list backed by the
 * inner InvestRecordAdapter. fetchDetail dereferences investRecord, so it depends on initView
 * having stored it first.
 */
package com.telrenex.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetInvestedBorrowSetDetailReq;
import com.telrenex.app.beans.response.GetInvestedBorrowSetDetailResp;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;
import com.telrenex.app.beans.response.IncomeRecordListResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BidCasefreeDetailsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_invest_account)private TextView investAccountText;
    @ViewInject(R.id.tv_annual_rate)private TextView annualRateText;
    @ViewInject(R.id.tv_periods_total_number)private TextView periodsTotalText;
    @ViewInject(R.id.totalAmount)private TextView totalAmountText;
    @ViewInject(R.id.borrow_title)private TextView borrowTitleText;
    @ViewInject(R.id.listview)private ListView recordListView;
    @ViewInject(R.id.ll_invest_notes) private LinearLayout investNotesLayout;
    @ViewInject(R.id.tv_jion_casefree) private TextView joinCasefreeText;
    @ViewInject(R.id.tv_net_number) private TextView netNumberText;
    @ViewInject(R.id.tv_net_number_titlle) private TextView netNumberTitleText;

    /**
     * Set once in initView from the Intent extras; fetchDetail reads only its setInvestId.
     */
    private GetUserInvestTrackResp.InvestRecord investRecord;
    private List<IncomeRecordListResp.Data.IncomeRecord> incomeRecords = new ArrayList<>();

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("回收详情");
        // The cast assumes the "investRecordInfo" extra holds this type; any other Serializable
        // there throws ClassCastException.
        investRecord = (GetUserInvestTrackResp.InvestRecord) getIntent().getExtras().getSerializable("investRecordInfo");
    }

    @Override
    public void loadData() {
        refreshDetail();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.casefree_details_activity;
    }

    /**
     * The subscription is registered through addSubscription, and results are observed on the main
     * thread because showDetail writes to views. On error the loading indicator is dismissed and a
     * no-network toast is shown; there is no retry.
     */
    public void fetchDetail(){
        GetInvestedBorrowSetDetailReq req = new GetInvestedBorrowSetDetailReq();
        req.userId = app.getUserId();
        req.setInvestId = investRecord.setInvestId;
        addSubscription(
                ReactiveApiClient.getService()
                        .getInvestedBorrowSetDetail(RequestBuilder.build(req,"userBorrowSet/getInvestedBorrowSetDetail.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                resp ->  showDetail(resp),
                                throwable -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        ));
    }

    private void showDetail(GetInvestedBorrowSetDetailResp resp){

        // Only a result of "1" fills the views; any other value shows errorMsg and leaves every
        // view as it was.
        if("1".equals(resp.result)){
            // deadline arrives as a string and is parsed with Long.parseLong before formatting, so
            // a null or non-numeric value throws NumberFormatException here.
            annualRateText.setText(""+ TimeFormatter.formatDate(Long.parseLong(resp.data.investInfo.deadline)));
            borrowTitleText.setText(resp.data.investInfo.borrowSetName);
            // The "#0.00" pattern always prints two decimals and at least one integer digit, so
            // 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
            totalAmountText.setText(new DecimalFormat("#0.00").format(resp.data.investInfo.expectedIncome));
            periodsTotalText.setText(resp.data.investInfo.borrowSetLoanPeriod+"个月");
            investAccountText.setText(new DecimalFormat("#0.00").format(resp.data.investInfo.amount));
            // The title and the value are toggled together, so neither label is left showing
            // without the other.
            if(!TextHelper.isBlank(resp.data.investInfo.disThirdNo)) {
                netNumberTitleText.setVisibility(View.VISIBLE);
                netNumberText.setVisibility(View.VISIBLE);
                netNumberText.setText("" + resp.data.investInfo.disThirdNo);
            }else {
                netNumberTitleText.setVisibility(View.GONE);
                netNumberText.setVisibility(View.GONE);
            }
            // Status "2" shows the join text and sets no adapter. Any other status, including null
            // (because "2".equals(null) is false), shows the notes layout with a new adapter over
            // resp.data.list.
            if("2".equals(resp.data.investInfo.status)){
                investNotesLayout.setVisibility(View.GONE);
                joinCasefreeText.setVisibility(View.VISIBLE);
            }else {
                investNotesLayout.setVisibility(View.VISIBLE);
                joinCasefreeText.setVisibility(View.GONE);
                recordListView.setAdapter(new InvestRecordAdapter(resp.data.list));
            }
            
        }else{
            showShortToast( resp.errorMsg );
        }
    }

    /**
     * Only the top-bar left icon is handled, and it closes the screen with finish().
     */
    @OnClick(R.id.iv_topbar_left)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    private void refreshDetail() {
        fetchDetail();
    }


    /**
     * Binds each record of the detail response to one list row by position. Rows are recycled
     * through a ViewHolder kept in the row's tag.
     */
    public class InvestRecordAdapter extends BaseAdapter {

        private GetInvestedBorrowSetDetailResp.Data.InvestRecord currentItem;
        public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
        private ArrayList<GetInvestedBorrowSetDetailResp.Data.InvestRecord> records;

        public InvestRecordAdapter(ArrayList<GetInvestedBorrowSetDetailResp.Data.InvestRecord> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView stays empty instead of failing in
            // getCount.
            return records == null ? 0 : records.size();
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
            // A new row is inflated only when there is no view to recycle; its four TextViews are
            // looked up once and cached in the holder. A recycled row reuses that holder, so
            // findViewById is not called again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.retrieve_details_listview_item, null);
                holder.issueNumberText = (TextView) convertView.findViewById(R.id.tv_issue_number);
                holder.unincomeInterestText = (TextView) convertView.findViewById(R.id.tv_unincome_interest);
                holder.deadlineText = (TextView) convertView.findViewById(R.id.tv_deadline);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The field is overwritten on every getView call, so it only ever holds the most
            // recently bound record.
            currentItem = records.get(position);
            // position is zero-based, so the first row shows "1" and the fifth shows "5".
            holder.issueNumberText.setText(""+(position+1));//期数加一
            holder.deadlineText.setText(currentItem.borrowUserName);
            // Prefixing "" converts the value to its string form before it is handed to setText.
            holder.unincomeInterestText.setText(""+currentItem.investAmount);
            holder.statusText.setText(currentItem.unincomeAmount);
            return convertView;
        }

        /**
         * Holds the four cached TextViews of one row and is stored as the row view's tag.
         */
        public final class ViewHolder {
            public TextView issueNumberText;// 期数
            public TextView deadlineText;
            public TextView unincomeInterestText;
            public TextView statusText;
        }
    }

}
