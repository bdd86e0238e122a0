/*
 * Shows repayment records, one row each, with issue number, deadline, unpaid interest and
 * principal, and a status label. Records come in through setRecords, and getItem and getItemId
 * return null and 0, so rows are reached only by position.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.IncomeRecordListResp;

import java.util.List;

/**
 * 回款 适配器
 *
 */
public class IncomeRecordAdapter extends BaseAdapter {

    private List<IncomeRecordListResp.Data.IncomeRecord> records;
    /**
     * Built at field setup from the application instance, so AppContext must be ready before this
     * adapter is created.
     */
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getBaseContext());

    /**
     * Scratch reference to the record being bound, overwritten on every getView call.
     */
    private IncomeRecordListResp.Data.IncomeRecord currentRecord;

    @Override
    public int getCount() {
        // Until setRecords is called the list is null and the list shows no rows.
        return records == null ? 0 : records.size();
    }

    /**
     * Stores the list by reference; this method does not refresh the list view.
     */
    public void setRecords(List<IncomeRecordListResp.Data.IncomeRecord> records){this.records = records;}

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

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.retrieve_details_activity_listview_item, null);
            holder.issueNoText = (TextView)convertView.findViewById(R.id.tv_issue_number);
            holder.interestText = (TextView)convertView.findViewById(R.id.tv_unincome_interest);
            holder.deadlineText = (TextView)convertView.findViewById(R.id.tv_deadline);
            holder.principalText = (TextView)convertView.findViewById(R.id.tv_unincome_principal);
            holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Skips binding when position is past the list end, leaving that view's old text.
        if(position<records.size())
        {
            currentRecord = records.get(position);
            holder.issueNoText.setText(currentRecord.issueNo);
            holder.deadlineText.setText(currentRecord.deadline);
            // Amounts are shown as given, prefixed with the yuan sign.
            holder.interestText.setText("￥"+currentRecord.unincomeInterest);
            holder.principalText.setText("￥"+currentRecord.unincomeCapital);
            // Status 0 is unpaid, 1 paid, 2 overdue unpaid and 3 overdue paid; any other code
            // leaves the recycled row's old label.
            if(currentRecord.status==1)
                holder.statusText.setText("已还清");
            else if(currentRecord.status==0)
                holder.statusText.setText("未还清");
            else if(currentRecord.status==2)
                holder.statusText.setText("逾期未还清");
            else if(currentRecord.status==3)
                holder.statusText.setText("逾期已还清");
        }

        return convertView;
    }

    public final class ViewHolder {
        public TextView issueNoText;
        public TextView deadlineText;
        public TextView interestText;
        public TextView statusText;
        public TextView principalText;
    }

}
