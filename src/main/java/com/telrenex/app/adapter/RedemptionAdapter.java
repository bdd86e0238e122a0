/*
 * Lists redemption history with time, total amount, fee and a status label. The list comes from
 * the constructor and is read by position; getItem and getItemId return null and 0. Rows are
 * inflated with the application context and reused through a holder on the view tag.
 */
package com.telrenex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.RedemptionHistoryResp;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RedemptionAdapter extends BaseAdapter {
	private ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> redemptions;

	public RedemptionAdapter(ArrayList<RedemptionHistoryResp.Data.RedemptionHistory> redemptions) {
		this.redemptions = redemptions;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any.
		return redemptions == null ? 0 : redemptions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before any view work, so position must be inside the list.
		RedemptionHistoryResp.Data.RedemptionHistory redemption = redemptions.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			// View.inflate uses the application context taken from AppContext.
			convertView=View.inflate(AppContext.getInstance().getBaseContext(), R.layout.lv_item_revenue_manager_redemption, null);
			holder.takeBackTimeText=(TextView) convertView.findViewById(R.id.tv_take_back_time);
			holder.totalText=(TextView) convertView.findViewById(R.id.tv_take_back_total);
			holder.feeText=(TextView) convertView.findViewById(R.id.tv_handling_charge);
			holder.stateText=(TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Groups thousands and keeps two decimals, e.g. 1234567.5 becomes "1,234,567.50".
		DecimalFormat decimalFormat=new DecimalFormat("###,###,###,##0.00");
		// createTime is passed straight to TimeFormatter, and the result is turned into a string
		// with "".
		holder.takeBackTimeText.setText(""+ TimeFormatter.formatDateTimeMinutes(redemption.createTime));
		holder.totalText.setText(decimalFormat.format(redemption.totalAmount));
		holder.feeText.setText(decimalFormat.format(redemption.feeAmount));
		// 0 is under review, 1 redeemed and 2 failed; other codes keep the recycled row's old
		// label.
		if (redemption.status == 0) {
			holder.stateText.setText("审核中");
		}else if (redemption.status == 1) {
			holder.stateText.setText("已赎回");
		}else if (redemption.status == 2) {
			holder.stateText.setText("赎回失败");
		}
		return convertView;
	}

	/**
	 * Holds one row's widgets, stored on the view tag.
	 */
	class ViewHolder{
		private TextView takeBackTimeText;
		private TextView totalText;
		private TextView feeText;
		private TextView stateText;
	}
}
