/*
 * Adapter for settled repayment entries. Each row shows total, loan amount, deadline, application
 * date, payoff date and term, plus an overdue block shown only when overdueDays is not "0". When a
 * row is inflated, the holder records the deadline's text colours and the block's visibility, so a
 * recycled row can be reset for an entry that is not overdue. Blank strings are skipped with
 * TextHelper.isBlank.
 */
package com.telrenex.consume.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.consume.beans.response.RepaymentResp;

import java.util.ArrayList;
import java.util.List;

public class RepaymentEndAdapter extends BaseAdapter {
    public List<RepaymentResp.Data.RepaymentInfo> repaymentList = new ArrayList<RepaymentResp.Data.RepaymentInfo>();
    private Context context;
    /**
     * Overwritten with each bound entry's id, so it holds the id of whichever row getView rendered
     * last.
     */
    public String loanInfoId;

    public RepaymentEndAdapter(List<RepaymentResp.Data.RepaymentInfo> repaymentList, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_repayment_end, null);
            holder.applyTimeText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.loanAmountText = (TextView) convertView.findViewById(R.id.tv_left_borrow_num);
            holder.loanTermText = (TextView) convertView.findViewById(R.id.tv_left_borrow_data);
            holder.deadlineText = (TextView) convertView.findViewById(R.id.tv_left_expire_data);
            holder.payOffText = (TextView) convertView.findViewById(R.id.tv_left_pay_off_data);
            holder.overdueText = (TextView) convertView.findViewById(R.id.tv_left_overdue_data);
            holder.totalMoneyText = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.overdueDeductLayout = (RelativeLayout) convertView.findViewById(R.id.overdue_deduct);
            // Captured once, straight after inflation and before any recolouring, so they reflect
            // the layout's own state.
            holder.defaultDeadlineColors = holder.deadlineText.getTextColors();
            holder.defaultOverdueVisibility = holder.overdueDeductLayout.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepaymentResp.Data.RepaymentInfo info = repaymentList.get(position);
        if (!TextHelper.isBlank(info.repayTotalAmount)) {
            // The parseDecimal result is turned into text with String.valueOf and prefixed with ￥.
            holder.totalMoneyText.setText("￥" + String.valueOf(NumberUtil.parseDecimal(info.repayTotalAmount, 2)));
        }
        if (!TextHelper.isBlank(info.loanAmount)) {
            holder.loanAmountText.setText("￥" + String.valueOf(NumberUtil.parseDecimal(info.loanAmount, 2)));
        }

        if (!TextHelper.isBlank(info.deadlineTime)) {
            holder.deadlineText.setText(TimeFormatter.formatDate(Long.valueOf(info.deadlineTime)));
        }

        if (!TextHelper.isBlank(info.applyTime)) {
            holder.applyTimeText.setText(TimeFormatter.formatDate(Long.valueOf(info.applyTime)));
        }

        // The payoff date comes from repayfinishTime, parsed as a numeric timestamp string.
        if (!TextHelper.isBlank(info.repayfinishTime)) {
            holder.payOffText.setText(TimeFormatter.formatDate(Long.valueOf(info.repayfinishTime)));
        }

        // Type "1" shows days and "2" months, e.g. 3 with type "2" gives "3月".
        if ("1".equalsIgnoreCase(info.loanTermType)) {
            holder.loanTermText.setText(info.loanTerm + "天");
        } else if ("2".equalsIgnoreCase(info.loanTermType)) {
            holder.loanTermText.setText(info.loanTerm + "月");
        }

        // Depends on scrolling order, because the ListView decides which rows are bound and when.
        loanInfoId = info.loanInfoId;

        // Any overdueDays other than "0", including null, shows the overdue block and recolours
        // the deadline. Otherwise the block and deadline colour return to their inflated state.
        if (!"0".equals(info.overdueDays)) {
            holder.overdueDeductLayout.setVisibility(View.VISIBLE);
            holder.deadlineText.setTextColor(context.getResources().getColor(R.color.repayment_tv0));
            // The overdue count gets the unit 天, e.g. "5" becomes "5天".
            holder.overdueText.setText(info.overdueDays + "天");
        } else {
            holder.overdueDeductLayout.setVisibility(holder.defaultOverdueVisibility);
            holder.deadlineText.setTextColor(holder.defaultDeadlineColors);
        }

        return convertView;
    }

    /**
     * Besides the row views, holds the inflated defaults that the non-overdue branch restores.
     */
    class ViewHolder {
        TextView applyTimeText;
        TextView loanAmountText;
        TextView loanTermText;
        TextView deadlineText;
        TextView payOffText;
        TextView overdueText;
        TextView totalMoneyText;
        RelativeLayout overdueDeductLayout;
        ColorStateList defaultDeadlineColors;
        int defaultOverdueVisibility;
    }
}
