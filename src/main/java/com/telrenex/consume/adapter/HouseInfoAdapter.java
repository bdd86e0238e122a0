/*
 * ListView adapter for house records. Each row shows a two-colour labelled address and a permit
 * photo loaded through ImageLoader. Rows are recycled through a ViewHolder kept as the row view's
 * tag. The adapter keeps the caller's list reference, so changes to that list show after the
 * ListView is told the data changed.
 */
package com.telrenex.consume.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.consume.beans.response.QuerryHouseInfoResp;
import com.telrenex.consume.utils.ImageLoader;

import java.util.List;

public class HouseInfoAdapter extends BaseAdapter {
    private List<QuerryHouseInfoResp.Data.HouseInfo> houseList;
    private Context context;
    private ImageLoader imageLoader;

    public HouseInfoAdapter(List<QuerryHouseInfoResp.Data.HouseInfo> houseList, Context context) {
        this.houseList = houseList;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    class ViewHolder {
        TextView addressText;
        ImageView photoView;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return houseList.size();
    }

    @Override
    public Object getItem(int position) {
        return houseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.house_info_item_layout, null);
            holder = new ViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_house_info);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_house_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StringBuilder addressBuilder = new StringBuilder();
        // Province, city, county and detailed address are joined with no separators, in grey,
        // followed by a line break.
        String span1 = "<font color=\"#666666\">" + houseList.get(position).houseProvinceName + houseList.get(position).houseCityName + houseList.get(position).houseCountyName + houseList.get(position).houseDetailedAddress + "</font><br>";
        addressBuilder.append(span1);
        // The darker "房产地址" label is put before the address, and Html.fromHtml turns the font tags
        // into coloured spans.
        String mes = "<font color=\"#333333\">" + "房产地址: " + "</font>" + addressBuilder.toString();
        holder.addressText.setText(Html.fromHtml(mes));
        // The photo URL is stored as the tag, and the old bitmap is cleared so a recycled row does
        // not keep the previous photo.
        holder.photoView.setTag(houseList.get(position).premisesPermitPhoto);
        holder.photoView.setImageBitmap(null);
        // The tag was just set to this URL, so the check passes whenever the URL is non-null.
        if (holder.photoView.getTag() != null && holder.photoView.getTag().equals(houseList.get(position).premisesPermitPhoto)) {
            imageLoader.load(holder.photoView, houseList.get(position).premisesPermitPhoto);
        }
        return convertView;
    }
}
