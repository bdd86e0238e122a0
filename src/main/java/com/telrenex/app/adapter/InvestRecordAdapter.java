/*
 * Lists investment records with title, invested amount, repayment date, loan period and earned
 * interest. Records come in through setRecords and are bound by position, since getItem and
 * getItemId return null and 0. Each row holds a heading text that is set to a subscription-total
 * label when the adapter was built with showTotalAmount or when the record's factorFlag is "5".
 * Amounts arrive as strings and are parsed with Double.valueOf before formatting to two decimals.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.InvestRecordResp;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvestRecordAdapter extends BaseAdapter {

    private List<InvestRecordResp.Data.InvestRecordInfo> records;
    public LayoutInflater inflater;
    private OnValueChangedListener callback;
    private InvestRecordResp.Data.InvestRecordInfo currentRecord;
    // 是否显示认购总金额标题
    private boolean showTotalAmount = false;

    /**
     * Without the flag, the heading is changed only for records with factorFlag "5".
     */
    public InvestRecordAdapter(OnValueChangedListener callback) {
        this(callback, false);
    }

    public InvestRecordAdapter(OnValueChangedListener callback, boolean showTotalAmount) {
        this.callback = callback;
        // The inflater comes from the application instance, so AppContext must exist before
        // construction.
        this.inflater = LayoutInflater.from(AppContext.getInstance().getBaseContext());
        this.showTotalAmount = showTotalAmount;
    }

    public void setCallback(OnValueChangedListener callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list, before setRecords is called, gives zero rows.
        return records == null ? 0 : records.size();
    }

    public void setRecords(List<InvestRecordResp.Data.InvestRecordInfo> records) {
        // Stored by reference; no refresh is triggered here.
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
        ViewHolder holder;

        // Widgets are looked up once per new view and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.retrieved_fragment_listview_item, null);
            holder.totalInvestText = (TextView) convertView.findViewById(R.id.tv_title_total_investment_amount);
            holder.investAccountText = (TextView) convertView.findViewById(R.id.tv_invest_account);
            holder.periodsText = (TextView) convertView.findViewById(R.id.tv_periods_total_number);
            holder.repaymentTimeText = (TextView) convertView.findViewById(R.id.tv_repaymented_time);
            holder.interestText = (TextView) convertView.findViewById(R.id.tv_yi_shou_interest);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_borrow_tittle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against a position past the list end, leaving the view's old contents.
        if (position < records.size()) {
            currentRecord = records.get(position);
            holder.titleText.setText(currentRecord.borrowTitle);
            // 投资总额
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            String amountText = decimalFormat.format(Double.valueOf(currentRecord.investAmount));
            holder.investAccountText.setText("￥"+amountText);

            // 还款时间
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A blank time clears the recycled row's old date; the inner blank check
            // always passes here.
            if(!TextHelper.isBlank(currentRecord.repaymentedTime))
            {
                // The time string is read as epoch milliseconds and formatted in the device's
                // default time zone.
                Date date = new Date(Long.parseLong(currentRecord.repaymentedTime));
                holder.repaymentTimeText.setText(TextHelper.isBlank(currentRecord.repaymentedTime)?"":dateFormat.format(date));
            }
            else
            {
                holder.repaymentTimeText.setText("");
            }

            // 期限
            if("1".equals(currentRecord.loanPeriodType)){
                holder.periodsText.setText(currentRecord.loanPeriod+"天");
            }else{
                holder.periodsText.setText(currentRecord.loanPeriod+"个月");
            }

            //已收利息
            holder.interestText.setText("￥"+new DecimalFormat("#0.00").format(Double.valueOf(currentRecord.incomeAmount) - Double.valueOf(currentRecord.investAmount)));
            // The interest above is incomeAmount minus investAmount, e.g. "1050" and "1000" give
            // "50.00". Either this flag or factorFlag "5" sets the heading; when neither holds,
            // the text is left as the layout or recycled row had it.
            if(showTotalAmount)
               holder.totalInvestText.setText("认购总金额：");
            // factorFlag为5时显示认购总金额
            if ("5".equalsIgnoreCase(records.get(position).factorFlag)) {
                holder.totalInvestText.setText("认购总金额：");
            }
        }
        return convertView;
    }

    /**
     * Caches one row's widgets on the view tag.
     */
    public final class ViewHolder {
        public TextView totalInvestText;
        public TextView investAccountText;
        public TextView repaymentTimeText; // 还款时间
        public TextView periodsText;
        public TextView interestText;
        public TextView titleText;


    }

}
