/*
 * Lists order entries with an image, name, shipping status, quantity and creation date. The image
 * is loaded by the xUtils BitmapUtils object made in the constructor. Status text and color come
 * from the item's status string, and colors are read through the Context passed in. Items are
 * bound by position only, as getItem and getItemId return null and 0.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtil;
import com.lidroid.xutils.BitmapUtils;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.JfOrderListResp;

import java.util.Date;
import java.util.List;

public class JfOrderAdapter extends BaseAdapter {

	/**
	 * Built at field setup from the application instance, so AppContext must be ready first.
	 */
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().getBaseContext());
	private List<JfOrderListResp.Data.JfInfo> items;
	private JfOrderListResp.Data.JfInfo currentItem;
	private BitmapUtils bitmapUtils;
	private Context context;
	
	public JfOrderAdapter(Context context,List<JfOrderListResp.Data.JfInfo> items) {
		this.context = context;
		this.items = items;
		// One BitmapUtils serves all rows, built from the application context.
		bitmapUtils = new BitmapUtils(AppContext.getContext());
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.record_conversion_list_item, null);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
			holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
			holder.quantityText = (TextView)convertView.findViewById(R.id.tv_quantity);
			holder.dateText = (TextView)convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Skips binding when position is past the list end.
		if(position<items.size())
		{
			currentItem = items.get(position);
			// The image address is path and picUrl joined by a slash, e.g. "a" and "b.png" give
			// "a/b.png".
			bitmapUtils.display(holder.logoImage, currentItem.path+"/"+currentItem.picUrl);
			holder.nameText.setText(currentItem.name);
			// Status "0" is awaiting shipment in blue and "1" is shipped in orange; other values
			// keep the old label. A null status throws here.
			if(currentItem.status.equalsIgnoreCase("0"))
			{
				holder.statusText.setText("待发货");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.blue_my_arch));
			}
			else if(currentItem.status.equalsIgnoreCase("1"))
			{
				holder.statusText.setText("已发货");
				holder.statusText.setTextColor(context.getResources().getColor(R.color.orange_deep));
			}
		}
		// Both lines read the currentItem field. createTime is used as epoch milliseconds,
		// formatted with the "MEDIUM" style name.
		holder.quantityText.setText(currentItem.itemCount);
		holder.dateText.setText(DateFormatUtil.formatDate(new Date(currentItem.createTime), "MEDIUM"));
		
		return convertView;
	}

	public final class ViewHolder {
		public ImageView logoImage;
		public TextView nameText;
		public TextView statusText;
		public TextView quantityText;
		public TextView dateText;
	}

}
