/*
 * Adapter for repayment entries. Each row shows the application date, loan amount, term with unit,
 * deadline and total to repay. Rows are recycled through a ViewHolder, and a null list simply
 * yields no rows.
 */
package com.telrenex.consume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.consume.beans.response.RepaymentResp;

import java.util.ArrayList;
import java.util.List;

public class RepaymentAdapter extends BaseAdapter {
    /**
     * Public so callers can reach the data. The constructor replaces the initial empty list with
     * its argument.
     */
    public List<RepaymentResp.Data.RepaymentInfo> repaymentList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();
    private Context context;

    public RepaymentAdapter(List<RepaymentResp.Data.RepaymentInfo> repaymentList, Context context) {
        this.repaymentList = repaymentList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return repaymentList == null ? 0 : repaymentList.size();
    }

    @Override
    public Object getItem(int position) {
        return repaymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_repayment, null);
            holder.applyTimeText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.loanAmountText = (TextView) convertView.findViewById(R.id.tv_left_borrow_num);
            holder.loanTermText = (TextView) convertView.findViewById(R.id.tv_left_borrow_data);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.tv_left_expire_data);
            holder.totalMoneyText = (TextView) convertView.findViewById(R.id.tv_total_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepaymentResp.Data.RepaymentInfo info = repaymentList.get(position);
        // Term type "1" means days and "2" months, e.g. loanTerm 30 with type "1" shows "30天". Any
        // other type leaves the text unchanged.
        if ("1".equalsIgnoreCase(info.loanTermType)) {
            holder.loanTermText.setText(info.loanTerm + "天");
        } else if ("2".equalsIgnoreCase(info.loanTermType)) {
            holder.loanTermText.setText(info.loanTerm + "月");
        }
        // These string fields must be non-null for isEmpty, and empty ones are skipped. Timestamps
        // are numeric strings parsed with Long.valueOf, which throws on non-numeric text.
        if (!info.applyTime.isEmpty()) {
            holder.applyTimeText.setText(TimeFormatter.formatDate(Long.valueOf(info.applyTime)));
        }
        if (!info.repayTotalAmount.isEmpty()) {
            // The amount is passed to NumberUtil.parseDecimal with 2 and shown with a ￥ prefix.
            holder.totalMoneyText.setText("￥" + NumberUtil.parseDecimal(info.repayTotalAmount, 2));
        }
        if (!info.loanAmount.isEmpty()) {
            holder.loanAmountText.setText("￥" + NumberUtil.parseDecimal(info.loanAmount, 2));
        }
        if (!info.deadlineTime.isEmpty()) {
            holder.deadlineText.setText(TimeFormatter.formatDate(Long.valueOf(info.deadlineTime)));
        }
        return convertView;
    }


    /**
     * Caches a row's views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView applyTimeText;
        TextView loanAmountText;
        TextView loanTermText;
        TextView deadlineText;
        TextView totalMoneyText;
    }
}
