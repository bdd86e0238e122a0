/*
 * Lists redemption entries, each showing an amount in yuan, a creation time and an effective time,
 * plus an icon when the status is "2". Both times are numeric strings parsed to long and formatted
 * by TimeFormatter.formatDate. Child views are cached in a holder kept as the row's tag.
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

import java.util.List;

public class RedemptionAdapter2 extends BaseAdapter {

    private List<TimingRedResp.Data.RedemptionVoList> redemptions;
    private Context context;
    /**
     * Overwritten on every getView call, so it holds only the record being bound at that moment.
     */
    private TimingRedResp.Data.RedemptionVoList current;

    public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance()
	    .getBaseContext());

    public RedemptionAdapter2(Context context,
	    List<TimingRedResp.Data.RedemptionVoList> redemptions) {
	this.context = context;
	this.redemptions = redemptions;
    }

    @Override
    public int getCount() {
	// A null list gives zero rows.
	return redemptions == null ? 0 : redemptions.size();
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

	ViewHolder holder;
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.take_effect_item, null);
	    holder.amount = (TextView) convertView.findViewById(R.id.tv_coupons_1);
	    holder.createTimeView = (TextView) convertView
		    .findViewById(R.id.tv_remaining_days);
	    holder.effectTimeView = (TextView) convertView
		    .findViewById(R.id.tv_investment_horizon);
	    holder.alreadyIcon = (ImageView) convertView
		    .findViewById(R.id.iv_already);


	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// Rows at or beyond the list size are left as they are, which for a recycled view means its
	// previous content.
	if (position < redemptions.size()) {
	    current = redemptions.get(position);
	    holder.amount.setText(current.amount + "元");
	    // createTime and effectTime must be numeric strings, or Long.valueOf throws while binding.
	    holder.createTimeView.setText("创建时间："
		    + TimeFormatter.formatDate(Long.valueOf(current.createTime)));
	    holder.effectTimeView.setText("生效时间："
		    + TimeFormatter.formatDate(Long.valueOf(current.effectTime)));
	    // Only status "2" shows the icon, and any other value hides it, so recycled rows are reset
	    // either way.
	    if ("2".equalsIgnoreCase(current.status)) {
		holder.alreadyIcon.setVisibility(View.VISIBLE);
	    } else {
		holder.alreadyIcon.setVisibility(View.GONE);
	    }

	}
	return convertView;
    }

    public final class ViewHolder {
	public TextView amount;
	public TextView createTimeView;
	public TextView effectTimeView;
	public ImageView alreadyIcon;
    }
}
