/*
 * Binds unused coupon entries to list rows, keeping each row's text views in a ViewHolder held as
 * the view's tag. Coupon type "1" and every other type differ only in which of the two tag views
 * is visible and in the accent color of the amount, the usage range and the second tag. The
 * remaining fields are labeled text built from the entry. The list is fixed at construction, and
 * each position is checked against its size before binding.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FindAllCouponTicketResp.Data.CouponInfo;

import java.text.DecimalFormat;
import java.util.List;

public class UnusedCouponAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private List<CouponInfo> coupons;
	private CouponInfo currentCoupon;
	/**
	 * One DecimalFormat is shared by all rows, and its pattern is reapplied before each format.
	 */
	private DecimalFormat decimalFormat;
	private Context context;

	public UnusedCouponAdapter(Context context, List<CouponInfo> list) {
		decimalFormat = new DecimalFormat();
		inflater = LayoutInflater.from(AppContext.getApplication()
				.getBaseContext());
		this.context = context;
		coupons = list;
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

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.unused_arch_fragment_listview_item, null);

			holder.useRange = (TextView) convertView
					.findViewById(R.id.tv_investment_amount);
			holder.investmentHorizon = (TextView) convertView
					.findViewById(R.id.tv_investment_horizon);
			holder.minInvestment = (TextView) convertView
					.findViewById(R.id.tv_remaining_days);
			holder.validPeriod = (TextView) convertView
					.findViewById(R.id.tv_scope_application);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.coupons1 = (TextView) convertView
					.findViewById(R.id.tv_coupons_1);
			holder.coupons2 = (TextView) convertView
					.findViewById(R.id.tv_coupons_2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < coupons.size()) {

			currentCoupon = coupons.get(position);

			// The literal is the receiver, so a null type falls to the else branch instead of
			// throwing.
			if ("1".equalsIgnoreCase(currentCoupon.type)) {
				// The pattern ##.## prints at most two fraction digits and drops trailing zeros,
				// e.g. a face value of 12.50 shows as 12.5 and 20.0 shows as 20.
				decimalFormat.applyPattern("##.##"); //保留两位小数
				holder.amount.setText(decimalFormat.format(currentCoupon.amount));// 优惠券面额

				holder.coupons1
						.setVisibility(holder.coupons1.VISIBLE);
				holder.coupons2
						.setVisibility(holder.coupons1.GONE);

				holder.coupons2
						.setTextColor(Color.parseColor("#ff8484"));

				holder.amount.setTextColor(Color.parseColor("#ff8484"));
				holder.useRange.setTextColor(Color.parseColor("#ff8484"));

			} else {
				decimalFormat.applyPattern("##.##"); //保留两位小数
				holder.amount.setText(decimalFormat.format(currentCoupon.amount));// 优惠券面额

				holder.coupons1
						.setVisibility(holder.coupons2.GONE);
				holder.coupons2
						.setVisibility(holder.coupons2.VISIBLE);

				holder.coupons2
						.setTextColor(Color.parseColor("#fba367"));
				holder.amount.setTextColor(Color.parseColor("#fba367"));
				holder.useRange.setTextColor(Color
						.parseColor("#fba367"));
			}

			holder.investmentHorizon
					.setText("投资期限："
							+ currentCoupon.borrowPeriodSuffix);// 使用条件投资期限
			holder.minInvestment.setText("投资金额："
					+ currentCoupon.investmentAmount
					+ "元以上");
			// The validity period reads as two dates from TimeFormatter.formatDate joined by 至.
			holder.validPeriod
					.setText(TimeFormatter
							.formatDate(currentCoupon.startTime)
							+ "至"
							+ TimeFormatter
									.formatDate(currentCoupon.endTime));// 使用时间
			// Its colour was set per type above.
			holder.useRange.setText(currentCoupon.useRange);

		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView useRange;
		public TextView minInvestment;
		public TextView investmentHorizon;
		public TextView validPeriod;
		public TextView amount;
		public TextView coupons1;
		public TextView coupons2;
	}

}
