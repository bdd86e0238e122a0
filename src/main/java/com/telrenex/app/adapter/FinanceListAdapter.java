/*
 * Renders investment-product rows, where the adapter-wide financeType string picks the colour of
 * the rate and its sign. Each item's borrowType picks how the annual rate is computed, and its
 * status picks which of four arc views is visible. On first display, rows below
 * AppConfig.animatedItemCount slide in with an animation that takes longer for each later
 * position. The available amount string gets a comma every three digits, counted from the right.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.view.SmallCompleteArcView;
import com.telrenex.app.view.SmallNowFullArcView;
import com.telrenex.app.view.SmallRepaymentArcView;
import com.telrenex.app.view.SmallTextPercentArcView;

import java.util.List;

public class FinanceListAdapter extends BaseAdapter {

	private Context context;
	private List<FinanceItem> items;
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
	
	private String financeType;
	/**
	 * The highest position animated so far. It starts at -1 so position 0 can animate, and it is
	 * never lowered, so each position animates at most once per adapter.
	 */
	private int lastAnimatedPosition = -1;

	public FinanceListAdapter(Context context, List<FinanceItem> items,String type) {
		this.context = context;
		this.items = items;
		this.financeType = type;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinanceViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new FinanceViewHolder();
			convertView = inflater.inflate(R.layout.finance_home_listview_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.annualRate = (TextView) convertView.findViewById(R.id.tv_annualRate);
			viewHolder.sign = (TextView) convertView.findViewById(R.id.tv_sign);
			viewHolder.horizon = (TextView) convertView.findViewById(R.id.tv_horizon);
			viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.percentArc = (SmallTextPercentArcView) convertView.findViewById(R.id.percent_arc);
			viewHolder.fullArc = (SmallNowFullArcView) convertView.findViewById(R.id.full_arc);
			viewHolder.repaymentArc = (SmallRepaymentArcView) convertView.findViewById(R.id.repayment_arc);
			viewHolder.completeArc = (SmallCompleteArcView) convertView.findViewById(R.id.complete_arc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FinanceViewHolder) convertView.getTag();
		}
		
		// Only these three type strings set colours. Any other type leaves whatever colours the
		// recycled row or the layout already had.
		if("commonFinance".equals(financeType)){
			viewHolder.annualRate.setTextColor(context.getResources().getColor(R.color.color_tab_4));
			viewHolder.sign.setTextColor(context.getResources().getColor(R.color.color_tab_4));
		}else if("preferenceFinance".equals(financeType)){
			viewHolder.annualRate.setTextColor(context.getResources().getColor(R.color.color_tab_3));
			viewHolder.sign.setTextColor(context.getResources().getColor(R.color.color_tab_3));
		}else if("noviciateFinance".equals(financeType)){
			viewHolder.annualRate.setTextColor(context.getResources().getColor(R.color.color_tab_2));
			viewHolder.sign.setTextColor(context.getResources().getColor(R.color.color_tab_2));
		}
		
		//动画效果
		if (position < AppConfig.animatedItemCount && position > lastAnimatedPosition) {
			Animation an;
			// AppConfig.slideFromRight chooses the entry direction for all rows.
			if (AppConfig.slideFromRight) {
				an = AnimationUtils.loadAnimation(context,R.anim.list_anim_right_in);
			} else {
				an = AnimationUtils.loadAnimation(context,R.anim.list_anim_left_in);
			}
			// Each position adds 40 ms to the animation's base duration. For example, position 3
			// runs 120 ms longer than position 0, which staggers the first rows.
			an.setDuration(an.getDuration() + position * 40);
			an.setInterpolator(new AccelerateDecelerateInterpolator());
			convertView.setAnimation(an);
			lastAnimatedPosition = position;
		}

		FinanceItem item = items.get(position);
		viewHolder.title.setText(item.getTitle());
		
		
		// For borrowType "2" the rate shown is itselfRate plus additionalRate. For other types it
		// is annualRate passed through NumberUtil.toPercentDouble.
		if("2".equals(item.borrowType)){
			viewHolder.annualRate.setText(NumberUtil.createSizedSpannableFromDouble(item.itselfRate + item.additionalRate));
		}else{
			viewHolder.annualRate.setText(NumberUtil.createSizedSpannableFromDouble(NumberUtil.toPercentDouble(item.annualRate)));
		}
		// A loanPeriodType of 0 means the period is in months ("个月"). Any other value shows it in
		// days ("天").
		if(item.loanPeriodType == 0){
			viewHolder.horizon.setText(item.loanPeriod+"个月");
		}else{
			viewHolder.horizon.setText(item.loanPeriod+"天");
		}
		
		// Adds thousands separators by reversing the string, cutting it into three-character
		// pieces joined by commas, trimming any trailing comma and reversing again. For example,
		// "1234567" becomes "7654321", then "765,432,1", then "1,234,567". With "123456" the loop
		// leaves "654,321,", the trim gives "654,321" and the result is "123,456". An empty string
		// stays empty.
		String numberStr = item.canInvestAmount;
		StringBuffer sb = new StringBuffer(numberStr);
		sb = sb.reverse(); // 将String字符串翻转
		String result = "";
		for (int i = 0; i < sb.length(); i++) {
			if (i * 3 + 3 > sb.length()) {
				result += sb.substring(i * 3, sb.length());
				break;
			}
			result += sb.substring(i * 3, i * 3 + 3) + ",";
		}
		if (result.endsWith(","))
			result = result.substring(0, result.length() - 1);
		sb = new StringBuffer(result);
		sb = sb.reverse(); // 将String字符串翻转
		result = sb.toString();
		
		viewHolder.amount.setText(result);
		
		
		// Status 2 shows the progress arc with investPercentInt, 6 shows the full arc, 7 the
		// repayment arc and 9 the complete arc, hiding the other three each time. Other statuses
		// change nothing, so a recycled row keeps the arcs of its previous item.
		int pro = item.investPercentInt;
		switch (item.status) {
		case 2:
			viewHolder.percentArc.setVisibility(View.VISIBLE);
			viewHolder.percentArc.setPercent(pro,financeType);
			viewHolder.fullArc.setVisibility(View.GONE);
			viewHolder.repaymentArc.setVisibility(View.GONE);
			viewHolder.completeArc.setVisibility(View.GONE);
			break;
		case 6:
			viewHolder.fullArc.setVisibility(View.VISIBLE);
			viewHolder.fullArc.setContent(financeType);
			viewHolder.percentArc.setVisibility(View.GONE);
			viewHolder.repaymentArc.setVisibility(View.GONE);
			viewHolder.completeArc.setVisibility(View.GONE);
			break;
		case 7:
			viewHolder.repaymentArc.setVisibility(View.VISIBLE);
			viewHolder.fullArc.setVisibility(View.GONE);
			viewHolder.percentArc.setVisibility(View.GONE);
			viewHolder.completeArc.setVisibility(View.GONE);
			break;
		case 9:
			viewHolder.completeArc.setVisibility(View.VISIBLE);
			viewHolder.fullArc.setVisibility(View.GONE);
			viewHolder.percentArc.setVisibility(View.GONE);
			viewHolder.repaymentArc.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return convertView;
	}

	public final class FinanceViewHolder {
		public TextView amount;
		public TextView title;
		public TextView annualRate;
		public TextView sign;
		public TextView horizon;
		public SmallTextPercentArcView percentArc;
		public SmallNowFullArcView fullArc;
		public SmallRepaymentArcView repaymentArc;
		public SmallCompleteArcView completeArc;
	}

}
