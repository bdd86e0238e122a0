/*
 * Binds deposit recharge records to rows showing the asset type description, the amount, the
 * creation time and a status word. The records are passed in once through the constructor. getView
 * inflates a row when no recycled view is given, keeps its four text views in a
 * RechargeRecordHolder tag, and fills them from the record at that position. Amounts pass through
 * NumberUtil.scaleValue with scale 2 behind a ￥ sign, and times go through
 * TimeFormatter.formatDateTimeSeconds.
 */
package com.telrenex.deposit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.deposit.beans.response.DepositRechargeRecordResp;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with whatever it receives, including null, which
     * getCount then treats as empty.
     */
    private List<DepositRechargeRecordResp.Data.DepositRechargeInfo> records =
            new ArrayList<DepositRechargeRecordResp.Data.DepositRechargeInfo>();
    /**
     * Scratch value overwritten for each row; it carries nothing between calls.
     */
    private int status;

    public RechargeRecordAdapter(List<DepositRechargeRecordResp.Data.DepositRechargeInfo> datas) {
        records = datas;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, so the list must be non-null and the position in range.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a different record once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
        RechargeRecordHolder holder = null;
        if (convertView == null) {
            holder = new RechargeRecordHolder();
            convertView = inflater.inflate(R.layout.lv_item_deposit_recharge_record, null);
            holder.where = (TextView) convertView.findViewById(R.id.tv_recharge_where);
            holder.money = (TextView) convertView.findViewById(R.id.tv_recharge_money);
            holder.state = (TextView) convertView.findViewById(R.id.tv_recharge_state);
            holder.date = (TextView) convertView.findViewById(R.id.tv_recharge_date);

            convertView.setTag(holder);
        } else {
            holder = (RechargeRecordHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns a null description into the text "null" instead
        // of passing null to setText.
        holder.where.setText(records.get(position).assetTypeDes + "");

        holder.money.setText("￥" + NumberUtil.scaleValue(records.get(position).amount, 2));
        String stringTime = records.get(position).createTime;
        // A blank createTime leaves the date empty. Otherwise it must be decimal epoch
        // milliseconds, or Long.parseLong throws NumberFormatException.
        holder.date.setText(TextHelper.isBlank(stringTime) ? "" : TimeFormatter.formatDateTimeSeconds(Long.parseLong(stringTime)));
        // Status values other than 0 and 1 clear the state label.
        status = Integer.parseInt(records.get(position).status + "");
        // The status is parsed from its string form, so that form must be a decimal integer. For
        // example, status 1 becomes "1", parses to 1 and shows the success text, while text that
        // is not an integer makes parseInt throw.
        switch (status) {
            case 0:
                holder.state.setText("失败");
                break;
            case 1:
                holder.state.setText("成功");
                break;
            default:
                holder.state.setText("");
                break;
        }
        return convertView;
    }

    static class RechargeRecordHolder {
        public TextView where;
        public TextView money;
        public TextView date;
        public TextView state;

    }

}
