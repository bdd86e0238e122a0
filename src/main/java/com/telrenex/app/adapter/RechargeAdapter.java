/*
 * Lists recharge records with method, amount, approval time and a status label. The list comes
 * from the constructor and is read by position; getItem returns the record and its id is the
 * position. The status string is parsed to an int and mapped onto four labels. The approval time
 * is shown only when present, formatted from epoch milliseconds.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.RechargeListResp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

	/**
	 * Built at field setup from the application instance, so AppContext must exist before
	 * construction.
	 */
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getBaseContext());
	private List<RechargeListResp.Data.RechargeInfo> records;
	/**
	 * Scratch value reused by each getView call; it carries nothing between rows.
	 */
	private int statusCode;
	public RechargeAdapter(List<RechargeListResp.Data.RechargeInfo> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Widgets are found once per new view and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_recharge_log, null);
			holder.whereText = (TextView)convertView.findViewById(R.id.tv_recharge_where);
			holder.moneyText = (TextView)convertView.findViewById(R.id.tv_recharge_money);
			holder.stateText = (TextView)convertView.findViewById(R.id.tv_recharge_state);
			holder.dateText = (TextView)convertView.findViewById(R.id.tv_recharge_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with "" passes the string form of rechargeWay to setText, so "null"
		// appears for a null value.
		holder.whereText.setText(records.get(position).rechargeWay+"");

		// Amount rounded to two decimals and shown after the yuan sign.
		holder.moneyText.setText("￥" + NumberUtil.scaleValue(records.get(position).rechargeAmount, 2));
		// 审核时间为空时不显示
		if (!TextHelper.isBlank(records.get(position).approveTime)) {
			// The pattern uses the device's default time zone. When approveTime is blank, the date
			// text is left unchanged.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(Long.parseLong(records.get(position).approveTime));
			holder.dateText.setText(TextHelper.isBlank(records.get(position).approveTime)? "" : format.format(date));
		}
		// status is a string code; null or text that is not an integer throws NumberFormatException.
		statusCode = Integer.parseInt(records.get(position).status);
		// 0 is applied, 1 to 7 are under review, 8 failed, 9 done; any other code clears the
		// text.
		if (statusCode == 0) {
			holder.stateText.setText("申请中");
		}else if (1 <= statusCode&&7>= statusCode) {//审核中
			holder.stateText.setText("审核中");
		}else if (statusCode == 8) {//审核未过
			holder.stateText.setText("审核未过");
		}else if (statusCode == 9) {//审核完成
			holder.stateText.setText("完成");
		} else {
			holder.stateText.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView whereText;
		public TextView moneyText;
		public TextView stateText;
		public TextView dateText;
	}

}
