/*
 * Binds income-transfer records into reused rows showing title, invested amount, transfer date,
 * hold term in days and interest received. The caller hands over the list through setRecords,
 * which only swaps the reference, so the list must be refreshed afterwards to redraw. The inflater
 * is built from the application's base context rather than a caller-supplied one. getView caches
 * child views in a holder tagged on the row and rewrites the fields on every call.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.IncomeTransferRecordListResp;

import java.text.DecimalFormat;
import java.util.List;

public class IncomeTransferRecordAdapter extends BaseAdapter {

    private boolean showTotal;
    public LayoutInflater inflater;
    private List<IncomeTransferRecordListResp.Data.TransferRecord> records;
    /**
     * Overwritten on each bound row, so after a layout pass it holds the record drawn last.
     */
    private IncomeTransferRecordListResp.Data.TransferRecord currentRecord;

    private OnValueChangedListener callback;


    /**
     * 构造方法
     *
     * @param callback 回调接口
     */
    public IncomeTransferRecordAdapter(OnValueChangedListener callback) {
        // Chains to the two-argument form with showTotal set to false.
        this(callback, false);
    }

    /**
     * 构造方法
     *
     * @param callback 回调接口
     */
    public IncomeTransferRecordAdapter(OnValueChangedListener callback, boolean showTotal) {
        this.callback = callback;
        // Uses the application's base context, so rows inflate without an activity's theme.
        this.inflater = LayoutInflater.from(AppContext.getInstance().getBaseContext());
        this.showTotal = showTotal;
    }

    public void setCallback(OnValueChangedListener callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A list that was never set, or was set to null, counts as empty, so no rows are
        // requested.
        return records == null ? 0 : records.size();
    }

    /**
     * Stores the caller's list without copying it. Later changes the caller makes to that list
     * show up on the next redraw.
     */
    public void setRecords(List<IncomeTransferRecordListResp.Data.TransferRecord> records) {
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
        IncomeTransferViewHolder holder = null;
        if (convertView == null) {
            holder = new IncomeTransferViewHolder();
            convertView = inflater.inflate(R.layout.retrieved_transfered_fragment_listview_item, null);
            holder.titleTotalView = (TextView) convertView.findViewById(R.id.tv_title_total_investment_amount);
            holder.accountView = (TextView) convertView.findViewById(R.id.tv_invest_account);
            holder.periodsView = (TextView) convertView.findViewById(R.id.tv_periods_total_number);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_transfer_date);
            holder.interestView = (TextView) convertView.findViewById(R.id.tv_yi_shou_interest);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_borrow_tittle);
            convertView.setTag(holder);
        } else {
            holder = (IncomeTransferViewHolder) convertView.getTag();
        }

        // Skips binding when the position lies beyond the current list. In that case the row keeps
        // the contents it was recycled with.
        if (position < records.size()) {
            currentRecord = records.get(position);
            holder.titleView.setText(currentRecord.title);
            // "#0.00" always prints two decimals and at least one integer digit, e.g. 1234.5 →
            // "1234.50" and 0.5 → "0.50". investAmount must be non-null.
            String accountText = new DecimalFormat("#0.00").format(currentRecord.investAmount.doubleValue());
            holder.accountView.setText("￥" + accountText);
            // Passes the raw transferDate to the shared date formatter.
            holder.dateView.setText(TimeFormatter.formatDate(currentRecord.transferDate));
            holder.periodsView.setText(currentRecord.holdTerm + "天");
            // Rounds the received interest to two places before prefixing the currency sign.
            holder.interestView.setText("￥" + NumberUtil.scaleValue(currentRecord.interestReceived, 2));
        }
        return convertView;
    }

    public final class IncomeTransferViewHolder {

        public TextView titleView;
        public TextView interestView;
        public TextView periodsView;

        public TextView titleTotalView;
        public TextView dateView;
        public TextView accountView;

    }
}
