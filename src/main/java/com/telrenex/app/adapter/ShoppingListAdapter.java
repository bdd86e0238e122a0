/*
 * Lists goods one per row, showing an image loaded through xUtils BitmapUtils, a name, a score, a
 * date line, a market price and a sold-out icon when stock is zero or below. The type set through
 * setType picks how the score and date are shown. When type is 1 and lastAuctionUserscore is 0,
 * the row shows the initial score and a start–end date range; otherwise it shows the current score
 * and the start time.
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
import com.lidroid.xutils.BitmapUtils;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.BankNameList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShoppingListAdapter extends BaseAdapter {

    public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance()
	    .getBaseContext());
    private List<BankNameList> list;
    private BitmapUtils imageLoader = new BitmapUtils(
	    AppContext.getContext());
    private int type;

    /**
     * The context argument is ignored; the list arrives through setData.
     */
    public ShoppingListAdapter(Context context) {
    }

    public void setData(List<BankNameList> list) {
	this.list = list;
    }

    @Override
    public int getCount() {
	return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
	// Returns the element itself, and throws if setData has not been called with a list.
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    public void setType(int type) {
	this.type = type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	if (convertView == null) {

	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.shopping_list_item, null);
	    holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
	    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
	    holder.date = (TextView) convertView.findViewById(R.id.tv_date);
	    holder.score = (TextView) convertView.findViewById(R.id.tv_score);
	    holder.price = (TextView) convertView.findViewById(R.id.tv_price);
	    holder.nothingIcon = (ImageView) convertView
		    .findViewById(R.id.iv_nothing_icon);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// A null element leaves the row exactly as recycled.
	BankNameList goods = list.get(position);
	if (goods != null) {

	    // The image URL is the item's path and image name joined with "/".
	    imageLoader.display(
		    holder.logo, goods.path + "/"
			    + goods.image);

	    holder.name.setText(goods.name);
	    // itemSurplus must be a numeric string, or Integer.parseInt throws.
	    if (Integer.parseInt(goods.itemSurplus) <= 0) {
		holder.nothingIcon.setVisibility(View.VISIBLE);
	    } else {
		holder.nothingIcon.setVisibility(View.GONE);
	    }
	    // type defaults to 0, so without setType(1) every row takes the else branch.
	    if (goods.lastAuctionUserscore == 0 && type == 1) {
		holder.score.setText(goods.initScore+" ");
		holder.date.setText("开始时间："
			+TimeFormatter.formatDotDate(goods.startTime)+ 
			"--"+ TimeFormatter.formatDotDate(goods.endTime));
	    } else {
		holder.score.setText(goods.score + " ");
		// The Date constructor reads startTime as milliseconds since the epoch; 0 formats as
		// 1970-01-01 00:00:00 UTC, shown in the device's default time zone.
		DateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
		Date d = new Date(goods.startTime);
		holder.date.setText("秒杀时间：" + format.format(d));
	    }
	    holder.price.setText("市场价:" +goods.price+"元");

	}

	return convertView;
    }

    public final class ViewHolder {
	public ImageView logo;
	public TextView name;
	public TextView date;
	public TextView score;
	public TextView price;
	public ImageView nothingIcon;
    }

}
