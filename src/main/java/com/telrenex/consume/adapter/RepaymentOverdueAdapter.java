/*
 * Adapter for overdue repayment entries. Each row shows the application date as a small title,
 * plus loan amount, term, deadline, overdue days, deducted amount and total. Each getView call
 * copies the bound entry's repaymentInfoId and loanInfoId into public fields, so these hold the
 * ids of the most recently rendered row. String fields are checked with isEmpty and must therefore
 * be non-null.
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

public class RepaymentOverdueAdapter extends BaseAdapter {
    public List<RepaymentResp.Data.RepaymentInfo> repaymentList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();
    private Context context;
    /**
     * Both ids are reassigned on every getView call, not when the user picks a row.
     */
    public String repaymentInfoId;
    public String loanInfoId;

    public RepaymentOverdueAdapter(List<RepaymentResp.Data.RepaymentInfo> repaymentList, Context context) {
        this.repaymentList = repaymentList;
        this.context = context;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_repayment_overdue, null);
            holder.smallTitleText = (TextView) convertView.findViewById(R.id.tv_small_title);
            holder.loanAmountText = (TextView) convertView.findViewById(R.id.tv_left_borrow_num);
            holder.loanTermText = (TextView) convertView.findViewById(R.id.tv_left_borrow_data);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.tv_left_expire_data);
            holder.overdueText = (TextView) convertView.findViewById(R.id.tv_left_overdue_data);
            holder.deductAmountText = (TextView) convertView.findViewById(R.id.tv_left_deduct_num);
            holder.totalMoneyText = (TextView) convertView.findViewById(R.id.tv_total_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepaymentResp.Data.RepaymentInfo info = repaymentList.get(position);
        repaymentInfoId = info.repaymentInfoId;
        loanInfoId = info.loanInfoId;
        // Term type "1" means days and "2" months. Other types leave the text unchanged.
        if ("1".equalsIgnoreCase(info.loanTermType)) {
            holder.loanTermText.setText(info.loanTerm + "天");
        } else if ("2".equalsIgnoreCase(info.loanTermType)) {
            holder.loanTermText.setText(info.loanTerm + "月");
        }
        if (!info.applyTime.isEmpty()) {
            // The application date fills the row's small title, since this layout has no separate
            // date field.
            holder.smallTitleText.setText(TimeFormatter.formatDate(Long.valueOf(info.applyTime)));
        }
        if (!info.repayTotalAmount.isEmpty()) {
            holder.totalMoneyText.setText("￥" + NumberUtil.parseDecimal(info.repayTotalAmount, 2));
        }
        if (!info.loanAmount.isEmpty()) {
            holder.loanAmountText.setText("￥" + NumberUtil.parseDecimal(info.loanAmount, 2));
        }
        if (!info.deadlineTime.isEmpty()) {
            holder.deadlineText.setText(TimeFormatter.formatDate(Long.valueOf(info.deadlineTime)));
        }
        // Shown as received with 天 appended, e.g. "12" becomes "12天".
        if (!info.overdueDays.isEmpty()) {
            holder.overdueText.setText(info.overdueDays + "天");
        }
        if (!info.debitAmount.isEmpty()) {
            // The deducted amount uses the same ￥ and parseDecimal formatting as the other
            // amounts.
            holder.deductAmountText.setText("￥" + NumberUtil.parseDecimal(info.debitAmount, 2));
        }
        return convertView;
    }

    /**
     * Caches the seven row views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView smallTitleText;
        TextView loanAmountText;
        TextView loanTermText;
        TextView deadlineText;
        TextView overdueText;
        TextView deductAmountText;
        TextView totalMoneyText;
    }
}
