/*
 * Lists investment records still in the bidding stage. Each row shows amount, loan period in
 * months, product name, a placeholder for interest, a progress arc, and the base annual rate with
 * an optional extra rate. The list is taken at construction, and each row's views are cached in a
 * ViewHolder kept in the row's tag.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.GetUserInvestTrackResp;
import com.telrenex.app.view.BigArcView;

import java.text.DecimalFormat;
import java.util.List;

public class TenderingAdapter extends BaseAdapter {

    private Context context;

    /**
     * Inflater built from the application's base context when the adapter is created.
     */
    public LayoutInflater inflater = LayoutInflater.from( AppContext.getApplication().getBaseContext());

    private List<GetUserInvestTrackResp.InvestRecord> records;

    /**
     * Record bound by the latest getView call; it is overwritten on each row.
     */
    GetUserInvestTrackResp.InvestRecord currentRecord;

    private OnValueChangedListener listener;

    public TenderingAdapter(Context context, List<GetUserInvestTrackResp.InvestRecord> list) {
        super();
        this.context = context;
        this.records = list;
    }

    public void setListener(OnValueChangedListener listener) {
        this.listener = listener;
    }



    @Override
    public int getCount() {
        // A null list shows no rows.
        return records == null ? 0 : records.size();
    }

    /**
     * getItem and getItemId carry no data, so item lookups through the list view yield null and 0.
     */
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row root's layout parameters from XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.tendering_fragment_listview_item,
                    null);
            holder.arcView = (BigArcView) convertView
                    .findViewById(R.id.arc_view);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_title_total_investment_amount);
            holder.totalAmountView = (TextView) convertView
                    .findViewById(R.id.tv_total_investment_amount);
            holder.interestView = (TextView) convertView
                    .findViewById(R.id.tv_interest);
            holder.annualRateView = (TextView) convertView
                    .findViewById(R.id.tv_annual_rate);
            holder.periodsView = (TextView) convertView
                    .findViewById(R.id.tv_periods_total_number);
            holder.borrowTitleView = (TextView) convertView
                    .findViewById(R.id.borrowTitle);
            holder.titleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_title);
            holder.annualRateExtraView = (TextView) convertView
                    .findViewById(R.id.tv_annual_rate1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Background is set on every bind so each recycled row carries the title background.
        holder.titleLayout.setBackgroundResource(R.drawable.retrieve_fragment_listview_item_title_bg);
        currentRecord = records.get(position);
        // Two fixed decimals without grouping: 2000 becomes "2000.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        String totalAmount = df.format(Double.valueOf(currentRecord.amount));
        holder.totalAmountView.setText("￥"+totalAmount);
        holder.periodsView.setText(currentRecord.borrowSetLoanPeriod+"个月");
        // Interest is not computed here; every row shows the same placeholder text.
        holder.interestView.setText("计算中");
        // investPercent times 100, truncated toward zero when cast, so 0.456 gives 45.
        holder.arcView.setScore((int)(currentRecord.investPercent * 100.0));
        holder.borrowTitleView.setText(currentRecord.borrowSetName);

        // basicRate is converted by NumberUtil.toPercentDouble, then shown with one decimal and a
        // percent sign.
        holder.annualRateView.setText(NumberUtil.formatOneDecimal(NumberUtil.toPercentDouble(currentRecord.basicRate.doubleValue())) + "%");
        // rateType "1", compared ignoring case, shows the float rate as an extra "+x%" label. Any
        // other value hides the label, which also clears whatever a recycled row showed.
        if ("1".equalsIgnoreCase(currentRecord.rateType)) { // 年化率
            holder.annualRateExtraView.setVisibility(View.VISIBLE);
            holder.annualRateExtraView.setText("+" + currentRecord.floatRate+"%");
        } else {
            holder.annualRateExtraView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final class ViewHolder {
        public BigArcView arcView;
        public TextView titleView;
        public TextView totalAmountView;
        public TextView interestView;
        public TextView annualRateView;
        public TextView periodsView;
        public TextView borrowTitleView;
        public RelativeLayout titleLayout;
        public TextView annualRateExtraView;
    }
}
