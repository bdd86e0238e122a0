/*
 * Lists investment records that are being repaid. Each row shows amount invested, loan period in
 * months, product name, expected income and due date. Records arrive through setRecords, and
 * getCount reports zero until a list is set. Each row's views are found once and reused through a
 * ViewHolder kept in the row's tag.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 模块: 投资管理的Adapter
 * 描述: InvestTrackAdapter.java
 */
public class InvestTrackAdapter extends BaseAdapter{
    private List<GetUserInvestTrackResp.InvestRecord> records;
    public LayoutInflater inflater;
    private OnValueChangedListener listener;
    /**
     * Record bound by the latest getView call; it is overwritten on each row.
     */
    private GetUserInvestTrackResp.InvestRecord currentRecord;

    public InvestTrackAdapter(Context context, List<GetUserInvestTrackResp.InvestRecord> records) {
        super();
        this.listener = listener;
        // The inflater comes from the application's base context rather than the context argument.
        inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    }

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Replaces the list without notifying the view, so rows redraw only after
     * notifyDataSetChanged.
     */
    public void setRecords(List<GetUserInvestTrackResp.InvestRecord> records) {
        this.records = records;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the row's layout parameters are
            // resolved for the list.
            convertView = inflater.inflate(R.layout.retrieving_fragment_listview_item, parent, false);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_retrieve_details); // 回收中详情布局
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title_total_investment_amount);
            holder.investAccountView = (TextView) convertView.findViewById(R.id.tv_invest_account); //投资金额
            holder.periodsView = (TextView) convertView.findViewById(R.id.tv_periods_total_number); // 共几期
            holder.repaymentTimeView = (TextView) convertView.findViewById(R.id.tv_repaymented_time); // 到期日期
            holder.borrowTitleView = (TextView) convertView.findViewById(R.id.borrowTitle); //标题
            holder.totalAmountView = (TextView) convertView.findViewById(R.id.totalAmount);
            holder.repaymentLabelView = (TextView) convertView.findViewById(R.id.tv_repaymented_time_label);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentRecord = records.get(position);
        // Two fixed decimals without grouping: 1500 becomes "1500.00".
        DecimalFormat format = new DecimalFormat("#0.00");
        String investAccount = format.format(Double.valueOf(currentRecord.amount));
        holder.investAccountView.setText("￥" +investAccount);
        holder.repaymentLabelView.setText("到期日期：");
        // A blank deadline shows empty text; otherwise it is parsed as a long and passed to
        // TimeFormatter.formatDate.
        if (TextHelper.isBlank(currentRecord.deadline)){
            holder.repaymentTimeView.setText("");
        }else
            holder.repaymentTimeView.setText(TimeFormatter.formatDate(Long.valueOf(currentRecord.deadline).longValue()));

        // The loan period is always shown in months here.
        holder.periodsView.setText(currentRecord.borrowSetLoanPeriod+"个月");
        holder.borrowTitleView.setText(currentRecord.borrowSetName);
        // Expected income uses the same two-decimal format, prefixed with the full-width yuan
        // sign.
        String totalAmount = format.format(Double.valueOf(currentRecord.expectedIncome));
        holder.totalAmountView.setText("￥"+totalAmount);
        return convertView;
    }

    public final class ViewHolder {
        public TextView titleView;
        public TextView investAccountView;
        public TextView repaymentTimeView;
        public TextView periodsView;
        public TextView borrowTitleView;
        public TextView totalAmountView;
        public TextView repaymentLabelView; // 左标识文字
    }
}
