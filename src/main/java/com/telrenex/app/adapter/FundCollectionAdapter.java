/*
 * Shows a user's collected funds, one row per FundCollectionInfo, with views cached in a
 * FundCollectionViewHolder. A fundStatus of "3" switches the row to its off-shelf look, with the
 * stop button shown and grey-toned text. For other funds, the colour of the income and its sign
 * follows whether showRate is negative. The fundType chooses whether the row shows money-market
 * figures or the past-year return and net value.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.FundCollectionInfo;

import java.util.List;

public class FundCollectionAdapter extends BaseAdapter {

	private Context context;
	private List<FundCollectionInfo> fundCollections;
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication()
            .getBaseContext());

	public FundCollectionAdapter(Context context, List<FundCollectionInfo> items) {
		this.context = context;
		this.fundCollections = items;
	}

	@Override
	public int getCount() {
		return fundCollections == null ? 0 : fundCollections.size();
	}

	@Override
	public Object getItem(int position) {
		return fundCollections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundCollectionViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new FundCollectionViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_fund_collection, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.income = (TextView) convertView.findViewById(R.id.tv_income);
			viewHolder.incomeTitle = (TextView) convertView.findViewById(R.id.tv_income_title);
			viewHolder.netWorth = (TextView) convertView.findViewById(R.id.tv_net_worth);
			viewHolder.netWorthTitle = (TextView) convertView.findViewById(R.id.tv_net_worth_title);
			viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.sign  = (TextView) convertView.findViewById(R.id.tv_sign);
			viewHolder.stopButton = (Button) convertView.findViewById(R.id.btn_fund_stop);
			viewHolder.titleBg =(LinearLayout) convertView.findViewById(R.id.ll_title_bg);
			viewHolder.fundData =(LinearLayout) convertView.findViewById(R.id.ll_fund_data);
			// Fake bold is set once, when the view is inflated, and stays on the recycled view for
			// every later bind.
			viewHolder.income.getPaint().setFakeBoldText(true);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FundCollectionViewHolder) convertView.getTag();
		}
		

		FundCollectionInfo fund = fundCollections.get(position);
		// Status "3" (下架, taken off the shelf) shows the stop button and gives the income, sign
		// and net worth a single colour.
		if("3".equalsIgnoreCase(fund.fundStatus)){ //下架
			viewHolder.stopButton.setVisibility(View.VISIBLE);
			viewHolder.titleBg.getResources().getColor(R.color.account_center_btn_bg);
			viewHolder.fundData.getResources().getColor(R.color.fund_collection_bg);
			viewHolder.income.setTextColor(context.getResources().getColor(R.color.select_coupons_info_tv_1));
			viewHolder.sign.setTextColor(context.getResources().getColor(R.color.select_coupons_info_tv_1));
			viewHolder.netWorth.setTextColor(context.getResources().getColor(R.color.select_coupons_info_tv_1));
		}else{
			viewHolder.stopButton.setVisibility(View.GONE);
			viewHolder.fundData.getResources().getColor(R.color.white_me);
			viewHolder.titleBg.getResources().getDrawable(R.drawable.tendering_fragment_listview_item_title_bg);
			// The negative-rate colour depends on showRate even when the text shown below comes
			// from rate7day or rateYear.
			viewHolder.income.setTextColor(fund.showRate < 0.0?context.getResources().getColor(R.color.fund_yesterday_income):context.getResources().getColor(R.color.color_tab_5));
			viewHolder.sign.setTextColor(fund.showRate < 0.0?context.getResources().getColor(R.color.fund_yesterday_income):context.getResources().getColor(R.color.color_tab_5));
			viewHolder.netWorth.setTextColor(context.getResources().getColor(R.color.color_tab_5));
		}
		viewHolder.title.setText(fund.fundNo+" "+fund.fundAbbrev);
		// This text is replaced in both branches below, so the value finally shown is rate7day or
		// rateYear, never showRate.
		viewHolder.income.setText("" + NumberUtil.scaleValue(fund.showRate, 2));
		// Money-market funds show the seven-day annualised rate and the earnings per ten thousand
		// units. All other types show the past-year return and the latest net value.
		if("FUND_MONEY".equals(fund.fundType)){
			viewHolder.incomeTitle.setText("七日年化利率");
			viewHolder.netWorthTitle.setText("万份收益");
			viewHolder.netWorth.setText(fund.profit10k+"");
			viewHolder.income.setText("" + NumberUtil.scaleValue(fund.rate7day, 2));
		}else{
			viewHolder.incomeTitle.setText("近一年收益");
			viewHolder.netWorthTitle.setText("最新净值");
			viewHolder.netWorth.setText(fund.fundNav+"");
			viewHolder.income.setText("" + NumberUtil.scaleValue(fund.rateYear, 2));
		}
		// The minimum subscription is shown after a yuan sign exactly as the bean holds it, with
		// no formatting.
		viewHolder.money.setText("￥"+fund.showMinSubscript);
		
		return convertView;
	}

	public final class FundCollectionViewHolder {
		public TextView title;
		public TextView income;
		public TextView incomeTitle;
		public TextView netWorth;
		public TextView netWorthTitle;
		public TextView money;
		public TextView sign;
		public Button stopButton;
		public LinearLayout titleBg;
		public LinearLayout fundData;
	}

}
