/*
 * Shows a list of AccumulativeIncome entries in lv_item_yesterdayincome rows, with each title
 * beside its value string formatted as a grouped two-decimal number after ¥. Row views are reused
 * through a ViewHolder kept as the view tag.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.beans.bean.AccumulativeIncome;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YesterdayIncomeAdapter extends BaseAdapter {

    private Context context;
    private List<AccumulativeIncome> incomes = new ArrayList<>();

    /**
     * incomes must not be null, since getCount calls size() on it directly. Its elements must be
     * AccumulativeIncome, because the raw List is unchecked until getView reads them.
     */
    public YesterdayIncomeAdapter(Context context, List incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    @Override
    public int getCount() {
        return incomes.size();
    }

    @Override
    public Object getItem(int position) {
        return incomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_yesterdayincome, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccumulativeIncome item = incomes.get(position);
        String title = item.title;
        // The pattern groups by threes and forces two decimals; in a locale with comma grouping,
        // "1234567.5" shows as 1,234,567.50 and "0" as 0.00. A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
        String number = df.format(Double.parseDouble(item.value));
        holder.titleView.setText(title);
        holder.amountView.setText("¥ " + number);
        return convertView;
    }

    static final class ViewHolder {
        TextView titleView;
        TextView amountView;
    }
}
