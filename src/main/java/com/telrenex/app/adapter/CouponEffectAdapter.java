/*
 * Binds a list of TimingRedResp.Data.RedemptionVoList entries to rows of the last_effect_item
 * layout in a ListView. Each row shows the entry's amount followed by 元, and its creation and
 * effect times formatted by TimeFormatter. Rows are reused through a ViewHolder stored as the view
 * tag, so findViewById runs only when a row is first inflated.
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
import com.telrenex.app.beans.response.TimingRedResp;

import java.text.DecimalFormat;
import java.util.List;

public class CouponEffectAdapter extends BaseAdapter {
	/**
	 * Created from the application's base context rather than the context passed to the
	 * constructor, so every row is inflated with the application context.
	 */
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
	private DecimalFormat decimalFormat= new DecimalFormat();//格式化对象
	/**
	 * Scratch field that each getView call overwrites; it holds the most recently bound entry, not
	 * a selected one.
	 */
	private TimingRedResp.Data.RedemptionVoList currentItem ;
    private List<TimingRedResp.Data.RedemptionVoList> items;
	private Context context;
	public CouponEffectAdapter(Context context, List<TimingRedResp.Data.RedemptionVoList> items) {
		super();
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.last_effect_item, null);
			viewHolder.couponView = (TextView) convertView.findViewById(R.id.tv_coupons_1);//金额
			viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.tv_remaining_days);
			viewHolder.effectTimeView = (TextView) convertView.findViewById(R.id.tv_investment_horizon);
			viewHolder.alreadyIcon = (ImageView) convertView.findViewById(R.id.iv_already);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// If the position is past the end of the list, nothing is rebound and a recycled row keeps
		// the text of the entry it showed before. A null list never reaches this point, because
		// getCount then returns 0.
		if (position < items.size()) {
			currentItem = items.get(position);

			viewHolder.couponView.setText(currentItem.amount + "元");
			viewHolder.createTimeView.setText("创建时间："+ TimeFormatter.formatDate(Long.valueOf(currentItem.createTime)));
			viewHolder.effectTimeView.setText("生效时间："+ TimeFormatter.formatDate(Long.valueOf(currentItem.effectTime)));

		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView couponView;
		public TextView createTimeView;
		public TextView effectTimeView;
		public ImageView alreadyIcon;
	}
}
