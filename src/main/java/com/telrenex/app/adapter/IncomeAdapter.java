/*
 * Lists yesterday's income entries, one row per item, showing its title and its value as yuan with
 * thousands separators and two decimals.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.beans.bean.YesterdayIncome;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeAdapter extends BaseAdapter {

    private Context context;
    private List<YesterdayIncome> items = new ArrayList<YesterdayIncome>();

    /**
     * The list is stored as given, under a raw type, and is expected to hold YesterdayIncome; it
     * replaces the initial empty list.
     */
    public IncomeAdapter(Context context, List list){
        this.context = context;
        this.items = list;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the row's root layout parameters from XML are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_yesterdayincome, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        YesterdayIncome info = items.get(position);
        String name = info.title;
        // The value arrives as a string; null or non-numeric text throws from parseDouble.
        double value = Double.parseDouble(info.value);
        // Groups by thousands and always shows two decimals: "1234567.5" becomes "1,234,567.50",
        // and "0.5" becomes "0.50" because of the 0 before the point.
        NumberFormat numberFormat = new DecimalFormat("###,###,###,##0.00");
        String moneyValue = numberFormat.format(value);

        viewHolder.nameView.setText(name);
        viewHolder.moneyView.setText("¥ "+ moneyValue);

        return convertView;
    }
    static final class ViewHolder{
        TextView nameView;
        TextView moneyView;

    }
}
