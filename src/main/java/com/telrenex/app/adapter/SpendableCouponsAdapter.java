/*
 * Binds usable coupons (UseList records) into selectable rows for SelectSpendableCouponsActivity.
 * Type "1" is drawn as a cash coupon and type "2" as an interest-rate coupon. The activity serves
 * as the inflation context and also holds the current selection: getView compares each record id
 * with the activity's selectedCouponId and chooses the row background and check-box drawables from
 * that. The adapter never changes the selection, so the activity must update that field and
 * refresh the list. Child views are cached in a holder stored as the row's tag.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.activity.SelectSpendableCouponsActivity;
import com.telrenex.app.beans.response.GetAllTicketResp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用订单-选择现金劵
 */
public class SpendableCouponsAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list, and getCount treats a null replacement as empty.
     */
    private List<GetAllTicketResp.Data.UseList> records = new ArrayList<GetAllTicketResp.Data.UseList>();
    private SelectSpendableCouponsActivity activity;
    /**
     * Shared across rows. Its pattern is applied only in the cash branch, so rate rows use
     * whatever pattern was applied last.
     */
    private DecimalFormat formatter = new DecimalFormat();

    public SpendableCouponsAdapter(List<GetAllTicketResp.Data.UseList> records,
                                   SelectSpendableCouponsActivity activity) {
        this.records = records;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, while getItemId returns the position.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpendableCouponsViewHolder holder = null;
        if (convertView == null) {
            holder = new SpendableCouponsViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.lv_item_select_spendable_coupons, null);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_type);
            holder.info1View = (TextView) convertView
                    .findViewById(R.id.tv_coupons_info1);
            holder.info2View = (TextView) convertView
                    .findViewById(R.id.tv_coupons_info2);
            holder.signTypeView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_sign_type);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_time);
            holder.amountSymbolView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_1);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_2);
            holder.separatorView = (TextView) convertView
                    .findViewById(R.id.text);
            holder.backgroundLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_coupons);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.btn_check);
            convertView.setTag(holder);
        } else {
            holder = (SpendableCouponsViewHolder) convertView.getTag();
        }

        GetAllTicketResp.Data.UseList record = records.get(position);
        // Codes are compared ignoring case.
        if ("1".equalsIgnoreCase(record.type)) {
            holder.typeView.setText("现金券");
            holder.amountSymbolView.setTextSize(12);
            holder.amountSymbolView.setText("￥");
            holder.amountView.setTextSize(25);
            // The pattern keeps up to two fraction digits and drops trailing zeros. For example,
            // "20.50" shows as 20.5.
            formatter.applyPattern("##.##");
            holder.amountView.setText(formatter.format(Double.valueOf(record.amount)));
            holder.amountView.getPaint().setFakeBoldText(true);
            holder.info1View.setText(record.investmentAmount + "及以上");
            holder.separatorView.setText("，");
        } else if ("2".equalsIgnoreCase(record.type)) {
            holder.typeView.setText("加息券");
            holder.amountSymbolView.setTextSize(25);
            holder.info1View.setText(record.investAmountString);
            // The stored fraction is multiplied by 100. For example, "0.02" shows as 2 in front of
            // the % sign.
            holder.amountSymbolView.setText(formatter.format(Double
                    .valueOf(record.amount) * 100));
            holder.amountSymbolView.getPaint().setFakeBoldText(true);
            holder.amountView.setTextSize(12);
            holder.amountView.setText("%");
            holder.separatorView.setText("，");
        }
        // The period suffix is shown for both coupon types.
        holder.info2View.setText(record.borrowPeriodSuffix);
        // endTime is what is parsed and shown; it must be a numeric timestamp whenever both
        // startTime and endTime are non-empty.
        String time = record.startTime.isEmpty() || record.endTime == null
                || record.endTime.isEmpty() ? ""
                : TimeFormatter.formatDotDate(Long.valueOf(record.endTime));
        // startTime must be non-null, because isEmpty is called on it without a null check. A null
        // endTime, by contrast, yields blank text.
        holder.timeView.setText(time);
        holder.signTypeView.setText(record.useRange);
        // selectedCouponId must be non-null, because equals is called on it. A record with a null
        // id is never selected.
        if (activity.selectedCouponId.equals(record.id)) {
            // Both branches set both drawables, so a recycled row always reflects its current
            // record's selection state.
            holder.backgroundLayout.setBackgroundResource(R.drawable.bg_selected_coupons);
            holder.checkBox.setBackgroundResource(R.drawable.checkbox_selected_coupons);
        } else {
            holder.backgroundLayout.setBackgroundResource(R.drawable.bg_select_coupons);
            holder.checkBox.setBackgroundResource(R.drawable.checkbox_select_coupons);
        }

        return convertView;
    }

    /**
     * 可用券的ViewHolder
     */
    class SpendableCouponsViewHolder {
        TextView typeView;
        TextView info1View;
        TextView info2View;
        TextView signTypeView;
        TextView timeView;
        TextView amountSymbolView;
        TextView amountView;
        TextView separatorView;  // 这个是个分隔符（实际上只是个逗号的点）
        RelativeLayout backgroundLayout;
        CheckBox checkBox;
    }
}
