/*
 * Binds investment record entries to list rows. getView reuses a ViewHolder kept as the row's tag
 * and fills in a masked investor name, a sequence number, an amount and a date, then shades rows
 * alternately. setInvestors only stores the list reference, so a caller notifies the list view
 * afterwards. isNumeric decides whether createTime is formatted as a timestamp or shown as given.
 */
package com.telrenex.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.WuyouInvestResp.Data.InvesterInfo;

import java.util.List;

public class InvestRecordAdapter4 extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(AppContext
			.getApplication().getBaseContext());
	private List<InvesterInfo> investors;

	/**
	 * Scratch reference to the entry being bound; each getView call overwrites it.
	 */
	private InvesterInfo currentInvestor;

	@Override
	public int getCount() {
		return investors == null ? 0 : investors.size();
	}

	public void setInvestors(List<InvesterInfo> investors) {
		this.investors = investors;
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
					R.layout.finance_investment_record_fargment_listview_item,
					null);

			holder.accountNameText = (TextView) convertView
					.findViewById(R.id.tv_account_name);

			holder.investmentAmountText = (TextView) convertView
					.findViewById(R.id.tv_investment_amount);
			holder.investmentDateText = (TextView) convertView
					.findViewById(R.id.tv_investment_date);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position at or past the list size leaves the recycled row's old content untouched.
		if (position < investors.size()) {

			currentInvestor = investors.get(position);

			String name;
			// Only the first character of the real name is kept. Length 2 adds one star, length 3
			// adds two, length 4 adds three, and length 1 or 5 and above adds four, so a
			// five-character name becomes its first character plus four stars. A null or empty
			// name shows three dashes.
			if (null != currentInvestor.realName
					&& !"".equalsIgnoreCase(currentInvestor.realName)) {
				name = currentInvestor.realName;
				if (name.length() == 2) {
					name = name.substring(0, 1) + "*";
					holder.accountNameText.setText(name);
				}else if (name.length() == 3) {
					name = name.substring(0, 1) + "**";
					holder.accountNameText.setText(name);
				}else if(name.length() == 4){
					name = name.substring(0, 1) + "***";
					holder.accountNameText.setText(name);
				}else{
					name = name.substring(0, 1) + "****";
					holder.accountNameText.setText(name);
				}
			} else {
				holder.accountNameText.setText("---");
			}
			// 序号赋值
			holder.numText.setText(currentInvestor.num);
			holder.investmentAmountText.setText(""
					+ NumberUtil.scaleValue(currentInvestor.amount, 2));

			// createTime may be epoch milliseconds or preformatted text; only a string that
			// Long.parseLong accepts is formatted as a date and time.
			if (isNumeric(currentInvestor.createTime)) {
				holder.investmentDateText.setText(TimeFormatter
						.formatDateTimeSeconds(Long  
		                     .parseLong(currentInvestor.createTime)));// long值
			} else {
				// 不含数字本身显示不变
				holder.investmentDateText.setText(currentInvestor.createTime);
			}
			// 偶数行背景色为白色 奇数行背景色为灰色
			 if(position%2 == 0){
				 // Both branches set the color on every bind, because a recycled row may still
				 // carry the other parity's background.
				 convertView.setBackgroundColor(Color.parseColor("#FFFFFF")); 
			 }else {
				 convertView.setBackgroundColor(Color.parseColor("#F9F9F9")); 
			}
		}

		return convertView;
	}

	/**
	 * 判断String字符串是不是数字
	 */
	public boolean isNumeric(String str)  
	{  
	   // Returns true exactly when Long.parseLong succeeds. Null, empty text, decimals and values
	   // beyond the long range give false, while a leading + or - sign still counts as numeric.
	   boolean flag=false;
		try {  
		  Long.parseLong(str);  
		  flag = true;
		}  
		catch(Exception e) {  
			flag = false;
		}  
		return flag;
	}  
	
	public final class ViewHolder {

		public TextView accountNameText;
		public TextView investmentAmountText;
		public TextView investmentDateText;
		public TextView numText;
	}

}
