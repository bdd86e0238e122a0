/*
 * Binds investment records into reused rows. Each row shows the borrow title, the invested amount,
 * outstanding principal plus interest, the loan period, and earnings computed as total minus
 * invested. setRecords swaps in the caller's list, and getCount treats null as empty. The total
 * label is set to "认购总金额：" when the adapter was built with showTotal or when the record's
 * factorFlag is "5". All amounts arrive as numeric strings, which are parsed and formatted to two
 * decimals on every bind.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.InvestRecordResp;

import java.text.DecimalFormat;
import java.util.List;

public class InvestRecordAdapter2 extends BaseAdapter {

    private boolean showTotal;
    public LayoutInflater inflater;
    private List<InvestRecordResp.Data.InvestRecordInfo> records;
    private InvestRecordResp.Data.InvestRecordInfo currentRecord;

    private OnValueChangedListener callback;


    /**
     * 构造方法
     *
     * @param callback 回调接口
     */
    public InvestRecordAdapter2(OnValueChangedListener callback) {
        // Chains to the two-argument form with showTotal off.
        this(callback, false);
    }

    /**
     * 构造方法
     *
     * @param callback 回调接口
     */
    public InvestRecordAdapter2(OnValueChangedListener callback, boolean showTotal) {
        this.callback = callback;
        this.inflater = LayoutInflater.from(AppContext.getInstance().getBaseContext());
        this.showTotal = showTotal;
    }

    public void setCallback(OnValueChangedListener callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    public void setRecords(List<InvestRecordResp.Data.InvestRecordInfo> records) {
        this.records = records;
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
        InvestRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new InvestRecordViewHolder();
            // Inflates against the parent without attaching, so the row root's layout attributes
            // from XML are honored.
            convertView = inflater.inflate(R.layout.retrieving_fragment_listview_item, parent, false);

            LinearLayout retrieverDetail = (LinearLayout) convertView.findViewById(R.id.ll_retrieve_details);
            holder.titleTotalView = (TextView) convertView.findViewById(R.id.tv_title_total_investment_amount);
            holder.accountView = (TextView) convertView.findViewById(R.id.tv_invest_account);
            holder.periodsView = (TextView) convertView.findViewById(R.id.tv_periods_total_number);
            holder.unIncomeAmountView = (TextView) convertView.findViewById(R.id.tv_repaymented_time);

            holder.borrowTitleView = (TextView) convertView.findViewById(R.id.borrowTitle);
            holder.totalAmountView = (TextView) convertView.findViewById(R.id.totalAmount);
            holder.unIncomeLabelView = (TextView) convertView.findViewById(R.id.tv_repaymented_time_label);


            convertView.setTag(holder);
        } else {
            holder = (InvestRecordViewHolder) convertView.getTag();
        }

        // Positions past the end of the current list are left unbound.
        if (position < records.size()) {
            currentRecord = records.get(position);
            // The label is rewritten on every bind, so it is the same for every row.
            holder.unIncomeLabelView.setText("待收本息：");
            // investAmount must parse as a double. For example, "10000" shows as "￥10000.00".
            String accountText = new DecimalFormat("#0.00").format(Double.valueOf(currentRecord.investAmount));
            holder.accountView.setText("￥" + accountText);
            String unIncomeAmountText = new DecimalFormat("#0.00").format(Double.valueOf(currentRecord.unIncomeAmount));
            holder.unIncomeAmountView.setText("￥" + unIncomeAmountText);
            // A loanPeriodType of "1", compared ignoring case, means days. Null or any other code
            // means months, e.g. loanPeriod 3 with type "2" shows "3个月".
            if (currentRecord.loanPeriodType == null || !currentRecord.loanPeriodType.equalsIgnoreCase("1")) {
                holder.periodsView.setText(currentRecord.loanPeriod + "个月");
            } else {
                holder.periodsView.setText(currentRecord.loanPeriod + "天");
            }
            holder.borrowTitleView.setText(currentRecord.borrowTitle);
            // Earnings are the total minus the invested amount. For example, totalAmount "10500"
            // and investAmount "10000" give "￥500.00".
            String totalAmount = new DecimalFormat("#0.00").format(Double.valueOf(currentRecord.totalAmount) - Double.valueOf(currentRecord.investAmount));
            holder.totalAmountView.setText("￥" + totalAmount);

            // This label text is written only here and in the factorFlag check below. Rows where
            // neither condition holds are not written.
            if (showTotal) {
                holder.titleTotalView.setText("认购总金额：");
            }

            // Compared per record ignoring case, so a flagged record gets the label even when
            // showTotal is false.
            if ("5".equalsIgnoreCase(records.get(position).factorFlag)) {
                holder.titleTotalView.setText("认购总金额：");
            }
        }
        return convertView;
    }

    public final class InvestRecordViewHolder {

        public TextView accountView;
        public TextView unIncomeAmountView;
        public TextView periodsView;

        public TextView titleTotalView;
        public TextView borrowTitleView;
        public TextView totalAmountView;
        public TextView unIncomeLabelView;

    }
}
