/*
 * Shows a list of funds of a single type, one row per FundBean, with the views cached in a
 * FundViewHolder. Every bind writes the title from the fund number and short name, the rate title
 * and the rate. The rate and its sign are coloured by whether showRate is negative. The
 * adapter-wide fundType decides whether the second figure is the earnings per ten thousand units
 * or the latest net value.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.FundBean;

import java.util.List;

public class FundListAdapter extends BaseAdapter {

	private Context context;
	private List<FundBean> funds;
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication()
            .getBaseContext());

	private String fundType;
	/**
	 * This field is never read or changed in this class.
	 */
	private int lastPosition = -1;
	public FundListAdapter(Context context, List<FundBean> items,String type) {
		this.context = context;
		this.funds = items;
		this.fundType = type;
	}

	@Override
	public int getCount() {
		return funds == null ? 0 : funds.size();
	}

	@Override
	public Object getItem(int position) {
		return funds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new FundViewHolder();
			convertView = inflater.inflate(R.layout.fund_page_listview_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.incomeTitle = (TextView) convertView.findViewById(R.id.tv_income_title);
			viewHolder.income = (TextView) convertView.findViewById(R.id.tv_income);
			viewHolder.netWorthTitle = (TextView) convertView.findViewById(R.id.tv_net_worth_title);
			viewHolder.netWorth = (TextView) convertView.findViewById(R.id.tv_net_worth);
			viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.sign  = (TextView) convertView.findViewById(R.id.tv_sign);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FundViewHolder) convertView.getTag();
		}
		
		FundBean fund = funds.get(position);
		viewHolder.title.setText(fund.fundNo+" "+fund.fundAbbrev);
		viewHolder.incomeTitle.setText(fund.showRateTitle);
		// NumberUtil.scaleValue receives a scale of 2. The text and the colour test both use the
		// same showRate value.
		viewHolder.income.setText("" + NumberUtil.scaleValue(fund.showRate, 2));
		viewHolder.income.setTextColor(fund.showRate < 0.0?context.getResources().getColor(R.color.fund_yesterday_income):context.getResources().getColor(R.color.color_tab_5));
		viewHolder.sign.setTextColor(fund.showRate < 0.0?context.getResources().getColor(R.color.fund_yesterday_income):context.getResources().getColor(R.color.color_tab_5));
		// fundType is fixed when the adapter is built, so all rows in one adapter show the same
		// second-figure column whatever each bean holds.
		if("FUND_MONEY".equals(fundType)){
			viewHolder.netWorthTitle.setText("万份收益");
			viewHolder.netWorth.setText(fund.profit10k+"");
		}else{
			viewHolder.netWorthTitle.setText("最新净值");
			viewHolder.netWorth.setText(fund.fundNav+"");
		}
		viewHolder.money.setText("￥"+fund.showMinSubscript);
		
		return convertView;
	}

	public final class FundViewHolder {
		public TextView title;
		public TextView incomeTitle;
		public TextView income;
		public TextView netWorthTitle;
		public TextView netWorth;
		public TextView money;
		public TextView sign;
	}

}
