/*
 * Binds withdrawal records to rows showing the bank name followed by the card's last digits, the
 * amount, the creation time and a status word. The records are passed in once through the
 * constructor. getView inflates a row when no recycled view is given, caches its views in a
 * WithdrawRecordHolder tag, and fills them from the record at that position. It also toggles a
 * divider so the final row has none. Amounts pass through NumberUtil.scaleValue with scale 2
 * behind a ￥ sign, and times go through TimeFormatter.formatDateTimeSeconds.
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
import com.telrenex.deposit.beans.response.DepositWithdrawRecordResp;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with whatever it receives, including null, which
     * getCount treats as empty.
     */
    private List<DepositWithdrawRecordResp.Data.DepositWithdrawInfo> records =
            new ArrayList<DepositWithdrawRecordResp.Data.DepositWithdrawInfo>();
    /**
     * Scratch value overwritten for each row; it carries nothing between calls.
     */
    private int status;

    public WithdrawRecordAdapter(List<DepositWithdrawRecordResp.Data.DepositWithdrawInfo> datas) {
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
        WithdrawRecordHolder holder = null;
        if (convertView == null) {
            holder = new WithdrawRecordHolder();
            convertView = inflater.inflate(R.layout.lv_item_deposit_withdraw_record, null);
            holder.bank = (TextView) convertView.findViewById(R.id.tv_withdraw_bank);
            holder.cardNum = (TextView) convertView.findViewById(R.id.tv_withdraw_cardnum);
            holder.money = (TextView) convertView.findViewById(R.id.tv_withdraw_money);
            holder.state = (TextView) convertView.findViewById(R.id.tv_withdraw_state);
            holder.date = (TextView) convertView.findViewById(R.id.tv_withdraw_date);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.tv_bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (WithdrawRecordHolder) convertView.getTag();
        }
        DepositWithdrawRecordResp.Data.DepositWithdrawInfo info = records.get(position);
        // only the last four digits of the card number are shown
        String cardno = "";
        // A card number of four characters or fewer yields an empty suffix, so only the bank name
        // shows. For 1234567890 the substring runs from index 6 to 10, giving 7890.
        if (info.cardNo.length() > 4) {
            cardno = info.cardNo.substring(info.cardNo.length() - 4, info.cardNo.length());
        }

        // The suffix is joined with no separator, so the bank name runs straight into 7890.
        holder.bank.setText(info.bankName + cardno);
        // Only the last row hides its divider, and INVISIBLE keeps its space so row heights stay
        // equal. The else branch must reset the divider to VISIBLE, because a recycled view that
        // last served as the final row would otherwise keep it hidden.
        if (position + 1 == records.size()) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        holder.money.setText("￥" + NumberUtil.scaleValue(info.withdrawAmount, 2));
        String stringTime = info.createTime;
        // A blank createTime leaves the date empty. Other text must be decimal epoch milliseconds,
        // since Long.valueOf throws NumberFormatException otherwise.
        holder.date.setText(TextHelper.isBlank(stringTime) ? "" : TimeFormatter.formatDateTimeSeconds(Long.valueOf(stringTime)));
        // Unmatched status codes show an empty state text.
        status = Integer.parseInt(info.status + "");
        // The status is parsed from its string form, so that form must be a decimal integer.
        // Status 0 becomes "0" and shows the failure text, while non-integer text makes parseInt
        // throw.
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

    static class WithdrawRecordHolder {
        public TextView money;
        public TextView date;
        public TextView bank;
        public TextView cardNum;
        public TextView state;
        public TextView bottomLine;

    }

}
