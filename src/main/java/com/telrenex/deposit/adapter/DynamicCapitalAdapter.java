/*
 * Binds capital movement entries to the same row layout as the account log list, with the
 * available-amount part of the row hidden. The list arrives through setLogs, which only swaps the
 * reference. getView inflates a row once and caches its views in a DynamicCapitalHolder kept as
 * the tag. For each position it then sets the amount, creation time, freeze and unincome amounts
 * and the type text. Amounts go through NumberUtil.scaleValue with scale 2 behind a ￥ sign, and
 * the time is read as epoch milliseconds.
 */
package com.telrenex.deposit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.deposit.beans.response.FindDynamicCapitalResp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DynamicCapitalAdapter extends BaseAdapter {
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    private List<FindDynamicCapitalResp.Data.AccountLog> logs;
    /**
     * Reassigned for every bound row, so it holds only the most recent entry.
     */
    private FindDynamicCapitalResp.Data.AccountLog currentLog;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setLogs supplies data.
        return logs == null ? 0 : logs.size();
    }

    /**
     * Keeps the caller's list by reference and does not notify the list view.
     */
    public void setLogs(List<FindDynamicCapitalResp.Data.AccountLog> logs) {
        this.logs = logs;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicCapitalHolder holder;
        if (convertView == null) {
            holder = new DynamicCapitalHolder();

            convertView = inflater.inflate(R.layout.jx_transaction_history_activity_listview_item, null);

            holder.type = (TextView) convertView.findViewById(R.id.tv_account_log_type);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.available = (TextView) convertView.findViewById(R.id.tv_available_amount);
            // Hidden once at inflation. This adapter never fills or reshows the available text, so
            // it stays hidden when the row is recycled.
            holder.available.setVisibility(View.GONE);
            holder.time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.freeze = (TextView) convertView.findViewById(R.id.tv_freeze_amount);
            holder.unincome = (TextView) convertView.findViewById(R.id.tv_unincome_amount);

            // The wrapper around the available amount, looked up here so it can be hidden in
            // getView as well.
            holder.availableLayout = (LinearLayout) convertView.findViewById(R.id.ll_available_amount);
            convertView.setTag(holder);
        } else {
            holder = (DynamicCapitalHolder) convertView.getTag();
        }
        // For a position past the end of the list nothing is bound, so a recycled view keeps its
        // old text.
        if (position < logs.size()) {
            currentLog = logs.get(position);
            holder.amount.setText("￥" + NumberUtil.scaleValue(currentLog.amount, 2));
            // A blank createTime leaves the time empty. Otherwise it must be decimal epoch
            // milliseconds, or Long.parseLong throws NumberFormatException.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateformat = TextHelper.isBlank(currentLog.createTime) ? ""
                    : sdf.format(new Date(Long.parseLong((currentLog.createTime))));
            holder.time.setText(dateformat);
            holder.freeze.setText("￥" + NumberUtil.scaleValue(currentLog.freezeAmount, 2));
            holder.unincome.setText("￥" + NumberUtil.scaleValue(currentLog.unincomeAmount, 2));
            holder.type.setText(currentLog.accountLogType);
            // Hidden on every bind rather than only at inflation, so the available section stays
            // gone on both new and recycled rows.
            holder.availableLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class DynamicCapitalHolder {
        public LinearLayout availableLayout;
        public TextView type;
        public TextView time;
        public TextView amount;
        public TextView freeze;
        public TextView available;
        public TextView unincome;
    }
}
