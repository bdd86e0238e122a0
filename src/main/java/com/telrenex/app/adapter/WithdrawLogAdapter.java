/*
 * Binds withdrawal records to list rows. Each row shows the bank name with the card's last four
 * digits, the amount, the approval time and a status label, and the divider is hidden under the
 * final row. Views are kept in a ViewHolder tagged on the row, and the status, divider and text
 * fields are reset on each bind so recycled rows carry nothing over. The list is given at
 * construction and held by reference.
 */
package com.telrenex.app.adapter;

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
import com.telrenex.app.beans.response.WithDrawListResp.Data.WithDrawInfo;

import java.util.List;

public class WithdrawLogAdapter extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
	private List<WithDrawInfo> withdrawList;
	/**
	 * Per-row scratch value reassigned on each getView; it holds the last status parsed.
	 */
	private int status;

	public WithdrawLogAdapter(List<WithDrawInfo> withdrawList) {
		super();
		this.withdrawList = withdrawList;
	}

	@Override
	public int getCount() {
		return withdrawList == null ? 0 : withdrawList.size();
	}

	@Override
	public Object getItem(int position) {
		return withdrawList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_withdraw_log,null);
			viewHolder.bankName = (TextView) convertView.findViewById(R.id.tv_withdraw_bank);
			viewHolder.cardNumber = (TextView) convertView.findViewById(R.id.tv_withdraw_cardnum);
			viewHolder.withdrawMoney = (TextView) convertView.findViewById(R.id.tv_withdraw_money);
			viewHolder.withdrawState = (TextView) convertView.findViewById(R.id.tv_withdraw_state);
			viewHolder.withdrawDate = (TextView) convertView.findViewById(R.id.tv_withdraw_date);
			viewHolder.bottomLine = (TextView) convertView.findViewById(R.id.tv_bottom_line);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// cardNo must be non-null. A tail is taken only when it is longer than four characters, so
		// a 16-digit number yields its last 4 digits and a 4-digit one yields nothing.
		String cardNo = withdrawList.get(position).cardNo;// 卡号
		String cardTail  = cardNo.length() >4 ? withdrawList.get(position).cardNo.substring(withdrawList.get(position).cardNo.length() - 4, withdrawList.get(position).cardNo.length()) : "";
		// 设置数据到控件
		viewHolder.bankName.setText(withdrawList.get(position).bankName + cardTail);
		//如果是最底下一项，那么下面那条分割线隐藏
		if(position + 1 == withdrawList.size())
			viewHolder.bottomLine.setVisibility(View.INVISIBLE);
		else
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		// The amount goes through NumberUtil.scaleValue with scale 2 and is shown after a yuan
		// sign.
		viewHolder.withdrawMoney.setText("￥"+NumberUtil.scaleValue(withdrawList.get(position).withdrawAmount, 2));
		// approveTime is epoch milliseconds as text. Blank text shows nothing, and Long.valueOf
		// throws NumberFormatException on non-numeric text.
		viewHolder.withdrawDate.setText(TextHelper.isBlank(withdrawList.get(position).approveTime) ? "" : TimeFormatter
				.formatDateTimeSeconds(Long.valueOf(withdrawList.get(position).approveTime)));

		// status is a string code; null or text that is not an integer throws NumberFormatException.
		status = Integer.parseInt(withdrawList.get(position).status);
		if (status == 0) {
			//0  申请中
			viewHolder.withdrawState.setText("申请中");
		} else if (1 <= status && status <= 7) {
			// Statuses 1 through 7 share one in-review label. Values outside 0 to 10 clear the
			// label.
			viewHolder.withdrawState.setText("审核中");
		} else if (status == 8) {
			//审核未过：8  审核未通过
			viewHolder.withdrawState
					.setText("审核未过");
		} else if (status == 9) {
			//审核完成：9
			viewHolder.withdrawState
					.setText("完成");
		} else if (status == 10) {
			//10  已撤销提现
			viewHolder.withdrawState
					.setText("撤销提现");
		} else {
			// Setting empty text here, rather than leaving the view alone, keeps a recycled row
			// from showing its previous label for codes such as 11 or -1.
			viewHolder.withdrawState.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView bankName;
		public TextView cardNumber;
		public TextView withdrawMoney;
		public TextView withdrawState;
		public TextView withdrawDate;
		public TextView bottomLine;
	}


}
