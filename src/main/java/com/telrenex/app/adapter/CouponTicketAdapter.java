/*
 * Fills list rows for a user's coupons from a list of CouponInfo, inflating one row layout and
 * caching its views in a CouponViewHolder. Each bind shows the amount formatted with at most two
 * decimals, and the coupon type chooses which of two coupon labels is visible. The term, minimum
 * investment, validity period and use range are written as text. The row's image is always given
 * the expired drawable. A null list is treated as empty.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FindAllCouponTicketResp.Data.CouponInfo;

import java.text.DecimalFormat;
import java.util.List;

public class CouponTicketAdapter extends BaseAdapter {


	private Context context;
	private List<CouponInfo> coupons;
	/**
	 * One DecimalFormat is shared by every bind, and its pattern is reapplied before each use.
	 */
	private DecimalFormat amountFormat = new DecimalFormat();
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication()
            .getBaseContext());
    /**
     * Holds the coupon most recently bound, and is overwritten on every getView call.
     */
    private CouponInfo currentCoupon;
	
	public CouponTicketAdapter(Context context, List<CouponInfo> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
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

		CouponViewHolder viewHolder;
		// The holder fields do not all match the ids they read: tvUseRange takes
		// tv_investment_amount, tvMinInvestment takes tv_remaining_days and tvValidPeriod takes
		// tv_scope_application.
		if (convertView == null) {
			viewHolder = new CouponViewHolder();
			convertView = inflater.inflate(R.layout.expire_arch_fragment_listview_item,
					null);
			viewHolder.tvUseRange = (TextView) convertView.findViewById(R.id.tv_investment_amount);
			viewHolder.tvInvestmentHorizon = (TextView) convertView.findViewById(R.id.tv_investment_horizon);
			viewHolder.tvMinInvestment = (TextView) convertView.findViewById(R.id.tv_remaining_days);
			viewHolder.tvValidPeriod = (TextView) convertView.findViewById(R.id.tv_scope_application);
			viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.tvCoupons1 = (TextView) convertView.findViewById(R.id.tv_coupons_1);
			viewHolder.tvCoupons2 = (TextView) convertView.findViewById(R.id.tv_coupons_2);
			viewHolder.ivAlready = (ImageView) convertView.findViewById(R.id.iv_already);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CouponViewHolder) convertView.getTag();
		}
		
		// getCount returns the list size, so this check only fails if the list shrank after the
		// ListView asked for the count. In that case the recycled row keeps its old contents.
		if(position < coupons.size()){
			
			currentCoupon = coupons.get(position);
			
			// Type "1" shows the first coupon label and any other type shows the second. Both
			// branches format the amount with "##.##", so 50.0 shows as "50" and 12.5 as "12.5".
			if("1".equalsIgnoreCase(currentCoupon.type)){
				amountFormat.applyPattern("##.##");
				viewHolder.tvAmount.setText(amountFormat.format(currentCoupon.amount));
				viewHolder.tvCoupons1.setVisibility(View.VISIBLE);
				viewHolder.tvCoupons2.setVisibility(View.GONE);
			}else{
				amountFormat.applyPattern("##.##");
				viewHolder.tvAmount.setText(amountFormat.format(currentCoupon.amount));
				viewHolder.tvCoupons1.setVisibility(View.GONE);
				viewHolder.tvCoupons2.setVisibility(View.VISIBLE);
			}
			
			// Labels read "investment term:", "investment amount: ... yuan or more", and a start
			// date "to" an end date.
			viewHolder.tvInvestmentHorizon.setText("投资期限："+currentCoupon.borrowPeriodSuffix);
			viewHolder.tvMinInvestment.setText("投资金额："+ currentCoupon.investmentAmount +"元以上");
			viewHolder.tvValidPeriod.setText(TimeFormatter.formatDate(currentCoupon.startTime) + "至" + TimeFormatter.formatDate(currentCoupon.endTime));
			viewHolder.tvUseRange.setText(currentCoupon.useRange);
			
			// This runs for every row, so every coupon in this adapter is drawn with the expired
			// image.
			viewHolder.ivAlready.setBackgroundResource(R.drawable.expired);
		}
		
		return convertView;
	}

	public final class CouponViewHolder {
		
		public TextView tvUseRange;
		/** 投资期限 */
		public TextView tvInvestmentHorizon;
		public TextView tvMinInvestment;
		public TextView tvValidPeriod;
		public TextView tvAmount;
		public TextView tvCoupons1;
		public TextView tvCoupons2;
		public ImageView ivAlready;
	}

}
