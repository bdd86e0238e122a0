/*
 * Lists the investors in a product. The list is supplied through setInvesters and not through the
 * constructor. Each row shows the investor's name masked down to its first character, the amount
 * cut to a whole number, the date and a number string. Rows are striped white and light grey by
 * whether their position is even or odd.
 */
package com.telrenex.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FindInvesterResp.Data.InvesterInfo;

import java.util.List;

public class InvesterListAdapter extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication()
            .getBaseContext());
	
	private List<InvesterInfo> investers;
	/**
	 * Holds the investor most recently bound, and is overwritten on every getView call.
	 */
	private InvesterInfo currentInvester;
	@Override
	public int getCount() {
		return investers == null ? 0 : investers.size();
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
	 * a refresh. Until this is called the count is 0.
	 */
	public void setInvesters(List<InvesterInfo> items){
		investers = items;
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
		InvesterViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new InvesterViewHolder();
			convertView = inflater.inflate(R.layout.finance_investment_record_fargment_listview_item,null);
			viewHolder.accountName = (TextView) convertView.findViewById(R.id.tv_account_name);
			viewHolder.investmentAmount = (TextView) convertView.findViewById(R.id.tv_investment_amount);
			viewHolder.investmentDate = (TextView) convertView.findViewById(R.id.tv_investment_date);
			viewHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InvesterViewHolder) convertView.getTag();
		}
		
		// If the list shrank after the count was taken, the row keeps its previous text but still
		// gets a stripe colour below.
		if(position < investers.size()){
			currentInvester = investers.get(position);
			String name = currentInvester.realName;
			if(name == null || "".equalsIgnoreCase(name)){
				viewHolder.accountName.setText("---");
			}else{
				// The number of stars depends on the length of the name: 2 gives one star, 3 gives
				// two and 4 gives three. A length of 1, or of 5 or more, gives four, so "Wang"
				// shows as "W***" and "Li" as "L*".
				if(name.length() == 2){
					String newName = name.substring(0, 1)+"*";
					viewHolder.accountName.setText(newName);
				}else if(name.length() == 3){
					String newName = name.substring(0, 1)+"**";
					viewHolder.accountName.setText(newName);
				}else if(name.length() == 4){
					String newName = name.substring(0, 1)+"***";
					viewHolder.accountName.setText(newName);
				}else{
					String newName = name.substring(0, 1)+"****";
					viewHolder.accountName.setText(newName);
				}
			}
			// The cast to long drops the fraction, so 1000.9 shows as "1000".
			viewHolder.investmentAmount.setText("" + (long)currentInvester.money);
			viewHolder.investmentDate.setText(currentInvester.date);
			viewHolder.num.setText(currentInvester.num);
		}
		
		// The stripe colour is set on every bind because recycled rows can move between even and
		// odd positions.
		if (position % 2 == 0) {
		   convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
		  convertView.setBackgroundColor(Color.parseColor("#F9F9F9"));
		}
		  
		
		return convertView;
	}

	public final class InvesterViewHolder {
		
		/** 账户名*/
		public TextView accountName;
		/** 投资金额 */
		public TextView investmentAmount;
		public TextView investmentDate;
		public TextView num;
	}

}
