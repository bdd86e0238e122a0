/*
 * Binds points-detail rows, each showing a formatted time, a description and a point amount whose
 * sign and colour come from the entry's type.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.beans.bean.IntegralDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细列表适配器
 */
public class IntegralAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralDetail> items = new ArrayList<IntegralDetail>();

    /**
     * Takes an untyped List that replaces the initial empty list. The caller's list must hold
     * IntegralDetail objects, or getView fails with a ClassCastException, and a null list makes
     * getCount throw.
     */
    public IntegralAdapter(Context context, List items){
        this.context = context;
        this.items = items;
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
        IntegralViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new IntegralViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_integral_detail, null);

            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IntegralViewHolder) convertView.getTag();
        }

        IntegralDetail bean = items.get(position);

        String time = "";
        // An empty date gives a blank time. Any other value must parse as a long, or Long.valueOf
        // throws NumberFormatException, and a null date throws on isEmpty.
        if(bean.date.isEmpty()){
            time = "";
        }else {
            time = TimeFormatter.formatDateTimeSeconds(Long.valueOf(bean.date));
        }

        viewHolder.timeText.setText(time);
        viewHolder.detailText.setText(bean.content);

        int score = bean.score;
        // Type 1 shows the score with a plus sign in blue_my_arch, and any other type shows it
        // with a minus sign in orange; for example, score 20 gives "+20" or "-20". The colour is
        // set in both branches because rows are recycled.
        if(bean.type == 1){
            viewHolder.numText.setTextColor(context.getResources().getColor(R.color.blue_my_arch));
            viewHolder.numText.setText("+" + score);
        }else {
            viewHolder.numText.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.numText.setText("-" + score);
        }

        return convertView;
    }

    static final class IntegralViewHolder{
        TextView timeText;
        TextView detailText;
        TextView numText;
    }
}
