/*
 * Binds used coupon entries to list rows with the same type-based layout as the unused coupon
 * list, plus a fixed used-stamp image. Each row's views are found once and kept in a ViewHolder on
 * the view's tag. The type field picks between two tag views and two accent colors, and the
 * period, minimum amount and date range are built as labeled text. The list passed to the
 * constructor is kept by reference and read on every bind.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class UsedCouponAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private List<CouponInfo> coupons;
	private CouponInfo currentCoupon;
	private Context context;

	/**
	 * Shared by all rows; applyPattern runs before each format, so the output never depends on an
	 * earlier row.
	 */
	private DecimalFormat decimalFormat;

	public UsedCouponAdapter(Context context, List<CouponInfo> list) {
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
					R.layout.used_arch_fragment_listview_item, null);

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
			holder.alreadyUsedIcon = (ImageView) convertView
					.findViewById(R.id.iv_already);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position at or beyond the list size skips binding and leaves the recycled content.
		if (position < coupons.size()) {

			currentCoupon = coupons.get(position);

			// Type "1" gets #ff8484. Any other value gets #fba367, including null, since the
			// literal is the receiver.
			if ("1".equalsIgnoreCase(currentCoupon.type)) {
				// ##.## keeps up to two decimals without trailing zeros, e.g. 8.0 prints 8 and
				// 5.25 prints 5.25.
				decimalFormat.applyPattern("##.##"); //保留两位小数
				holder.amount.setText(decimalFormat.format(currentCoupon.amount)); // 优惠券面额

				holder.coupons1
						.setVisibility(holder.coupons1.VISIBLE);
				holder.coupons2
						.setVisibility(holder.coupons1.GONE);
				holder.coupons2
						.setTextColor(Color.parseColor("#ff8484"));

				holder.amount.setTextColor(Color.parseColor("#ff8484"));
				holder.useRange.setTextColor(Color.parseColor("#ff8484"));

			} else {
				decimalFormat.applyPattern("##.##");//保留两位小数
				holder.amount.setText(decimalFormat.format(currentCoupon.amount)); // 优惠券面额
				holder.coupons1
						.setVisibility(holder.coupons2.GONE);
				holder.coupons2
						.setVisibility(holder.coupons2.VISIBLE);
				holder.coupons2
						.setTextColor(Color.parseColor("#fba367"));

				holder.amount.setTextColor(Color.parseColor("#fba367"));
				holder.useRange.setTextColor(Color.parseColor("#fba367"));
			}

			holder.investmentHorizon.setText("投资期限："
					+ currentCoupon.borrowPeriodSuffix);// 使用条件投资期限
			// The minimum investment is the stored value placed between fixed label texts, with no
			// number formatting.
			holder.minInvestment.setText("投资金额："
					+ currentCoupon.investmentAmount
					+ "元以上");
			holder.validPeriod
					.setText(TimeFormatter
							.formatDate(currentCoupon.startTime)
							+ "至"
							+ TimeFormatter
									.formatDate(currentCoupon.endTime));// 使用时间
			holder.useRange.setText(currentCoupon.useRange);
			// Every bound row gets the same used-stamp drawable as its background, whatever the
			// coupon type.
			holder.alreadyUsedIcon.setBackgroundResource(R.drawable.already_used);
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
		public ImageView alreadyUsedIcon;
	}

}
