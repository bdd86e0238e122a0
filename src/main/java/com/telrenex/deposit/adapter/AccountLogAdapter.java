/*
 * Binds account log entries to list rows, one row per entry. The list arrives through setLogs,
 * which only swaps the reference and does not call notifyDataSetChanged, so the caller must
 * trigger a redraw. getView inflates a row once and keeps its six text views in an
 * AccountLogHolder stored as the view's tag. On every call it fills them from the entry at that
 * position: the type text, four amounts passed through NumberUtil.scaleValue with scale 2 behind a
 * ￥ sign, and the creation time formatted from epoch milliseconds.
 */
package com.telrenex.deposit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FindAccountLogResp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountLogAdapter extends BaseAdapter {
    /**
     * Built from the application context once per adapter, so rows are inflated without reference
     * to any activity.
     */
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    private List<FindAccountLogResp.Data.AccountLog> logs;
    /**
     * Overwritten on each getView call, so it holds only the most recently bound entry and carries
     * no state between calls.
     */
    private FindAccountLogResp.Data.AccountLog currentLog;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn until setLogs supplies data.
        return logs == null ? 0 : logs.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear once the list
     * view refreshes.
     */
    public void setLogs(List<FindAccountLogResp.Data.AccountLog> logs) {
        this.logs = logs;
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers must read entries from the list given to setLogs.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountLogHolder holder;
        if (convertView == null) {
            holder = new AccountLogHolder();

            convertView = inflater.inflate(R.layout.jx_transaction_history_activity_listview_item, null);

            holder.type = (TextView) convertView.findViewById(R.id.tv_account_log_type);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.available = (TextView) convertView.findViewById(R.id.tv_available_amount);
            holder.time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.freeze = (TextView) convertView.findViewById(R.id.tv_freeze_amount);
            holder.unincome = (TextView) convertView.findViewById(R.id.tv_unincome_amount);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (AccountLogHolder) convertView.getTag();
        }
        // For a position past the end of the list nothing is set, so a recycled view keeps
        // whatever text it last held.
        if (position < logs.size()) {
            currentLog = logs.get(position);
            holder.type.setText(currentLog.accountLogType);
            holder.amount.setText("￥" + NumberUtil.scaleValue(currentLog.amount, 2));
            holder.available.setText("￥" + NumberUtil.scaleValue(currentLog.availableAmount, 2));
            // A new formatter is made for every row. A blank createTime leaves the time empty; any
            // other value must be decimal epoch milliseconds, or Long.parseLong throws
            // NumberFormatException.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateformat = TextHelper.isBlank(currentLog.createTime) ? ""
                    : sdf.format(new Date(Long.parseLong((currentLog.createTime))));
            holder.time.setText(dateformat);
            holder.freeze.setText("￥" + NumberUtil.scaleValue(currentLog.freezeAmount, 2));
            holder.unincome.setText("￥" + NumberUtil.scaleValue(currentLog.unincomeAmount, 2));
        }
        return convertView;
    }

    public final class AccountLogHolder {
        public TextView type;
        public TextView time;
        public TextView amount;
        public TextView freeze;
        public TextView available;
        public TextView unincome;
    }
}
