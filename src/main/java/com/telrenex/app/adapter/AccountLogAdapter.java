/*
 * Binds account transaction log entries to list rows. getView inflates the row layout only when no
 * recycled view is passed, keeps its seven text views in a ViewHolder stored as the view's tag,
 * and fills them from the entry at that position. setAccountLogs only stores the list reference
 * and does not refresh anything, so a caller must notify the list view after setting it; until
 * then the count is zero.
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
import com.telrenex.app.beans.response.FindAccountLogResp.Data.AccountLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountLogAdapter extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(AppContext
			.getApplication().getBaseContext());
	private List<AccountLog> accountLogs;
	/**
	 * Scratch reference to the entry being bound; each getView call overwrites it, and nothing
	 * else reads it.
	 */
	private AccountLog currentLog;

	@Override
	public int getCount() {
		return accountLogs == null ? 0 : accountLogs.size();
	}

	public void setAccountLogs(List<AccountLog> accountLogs) {
		this.accountLogs = accountLogs;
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
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.transaction_history_activity_listview_item, null);

			holder.logType = (TextView) convertView
					.findViewById(R.id.tv_account_log_type);
			holder.amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.availableAmount = (TextView) convertView
					.findViewById(R.id.tv_available_amount);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			holder.freezeAmount = (TextView) convertView
					.findViewById(R.id.tv_freeze_amount);
			holder.totalAmount = (TextView) convertView
					.findViewById(R.id.tv_total_amount);
			holder.unincomeAmount = (TextView) convertView
					.findViewById(R.id.tv_unincome_amount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position at or past the list size skips binding, leaving the recycled row's old text
		// in place.
		if (position < accountLogs.size()) {

			currentLog = accountLogs.get(position);
			/** 该笔账户交易日志分类 */
			holder.logType.setText(currentLog.accountLogType);
			/** 该笔交易的金额 */
			holder.amount.setText("￥" + currentLog.amount);
			/** 用户可用余额 */
			holder.availableAmount.setText("￥" + NumberUtil.scaleValue(currentLog.availableAmount, 2));
			/** 交易日志创建时间 */
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// createTime holds epoch milliseconds as text. Blank text shows an empty field, and
			// non-numeric text makes Long.parseLong throw NumberFormatException.
			holder.createTime
					.setText(TextHelper.isBlank(currentLog.createTime) ? ""
							: format.format(new Date(Long.parseLong(currentLog.createTime))));
			/** 冻结中的金额 */
			holder.freezeAmount.setText("￥" + currentLog.freezeAmount);
			holder.unincomeAmount.setText("￥" + currentLog.unincomeAmount);

			/** 总金额 */
			double total =  currentLog.freezeAmount +currentLog.availableAmount
					+ currentLog.unincomeAmount + currentLog.loanAmount;

			// The total adds the frozen, available, unincome and loan amounts before scaling to
			// two places, e.g. 100 + 250.5 + 30 + 0 = 380.5. Only this value and availableAmount
			// go through scaleValue; the other amounts print as stored.
			holder.totalAmount.setText("￥" +	NumberUtil.scaleValue(total, 2));

		}

		return convertView;
	}

	public final class ViewHolder {

		public TextView logType;
		public TextView amount;
		public TextView availableAmount;
		public TextView createTime;
		public TextView freezeAmount;
		public TextView totalAmount;
		public TextView unincomeAmount;

	}

}
