/*
 * Binds RevenueManager records into rows showing the investment time to the minute, the annual
 * rate as a percentage, and the interest at two decimals. The list comes in as a raw List and is
 * stored in a typed field. Every element must therefore be a RevenueManager, or the read in
 * getView throws ClassCastException. The list must be non-null, because getCount calls size on it
 * directly.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.beans.bean.RevenueManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益管理adapter
 */
public class RevenueManagerAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this empty default with its argument.
	 */
	private List<RevenueManager> records = new ArrayList<RevenueManager>();

	public RevenueManagerAdapter(Context context,
			@SuppressWarnings("rawtypes") List records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RevenueViewHolder holder = null;
		if (convertView == null) {
			holder = new RevenueViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_revenue_manager, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.revenueView = (TextView) convertView
					.findViewById(R.id.tv_revenue);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (RevenueViewHolder) convertView.getTag();
		}
		RevenueManager record = records.get(position);
		// Blank when investCreateTime is empty. Otherwise the string is parsed as a long timestamp
		// and formatted to minutes. getInvestCreateTime must not return null.
		String time = record.getInvestCreateTime().isEmpty() ? "" : TimeFormatter.formatDateTimeMinutes(Long.valueOf(record.getInvestCreateTime()).longValue());
		// Rounds the interest to two places, then converts it with String.valueOf.
		String money = String.valueOf(NumberUtil.scaleValue(record.getInterestAmount().doubleValue(), 2));
		holder.timeView.setText(time);
		// The annual rate is passed as a double to the shared percent formatter.
		holder.revenueView.setText(NumberUtil.formatPercent(record
				.getAnnualRate().doubleValue()));
		holder.moneyView.setText(money);
		return convertView;
	}

	static final class RevenueViewHolder {
		TextView timeView;
		TextView revenueView;
		TextView moneyView;
	}
}
