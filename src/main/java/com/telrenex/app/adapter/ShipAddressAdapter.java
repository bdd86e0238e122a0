/*
 * Lists shipping addresses, each row showing name, phone, province followed by address, and an
 * icon marking the default entry. The list is fixed at construction, and getCount treats a null
 * list as empty. getItem returns the position itself, boxed, so callers look the address up in
 * their own list. Rows inflate from the application's base context and cache their child views in
 * a holder tagged on the row.
 */
package com.telrenex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FindJfAddressVoListResp;

import java.util.ArrayList;

public class ShipAddressAdapter extends BaseAdapter implements ListAdapter {

    private ArrayList<FindJfAddressVoListResp.AddressItem> addresses;

    /**
     * 构造函数
     *
     * @param addresses 地址列表
     */
    public ShipAddressAdapter(ArrayList<FindJfAddressVoListResp.AddressItem> addresses) {
        this.addresses = addresses;
    }


    @Override
    public int getCount() {
        if (addresses == null) {
            return 0;
        }
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position boxed as an Integer, not the address at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShipAddressViewHolder holder;
        if (null == convertView) {
            holder=new ShipAddressViewHolder();
            convertView = View.inflate(AppContext.getInstance().getBaseContext(), R.layout.ship_address_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_address_salect_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address_info);
            convertView.setTag(holder);
        } else {
            holder = (ShipAddressViewHolder) convertView.getTag();
        }
        FindJfAddressVoListResp.AddressItem item = addresses.get(position);
        // Only the exact string "1" marks the default address. Null or any other value shows the
        // unselected icon.
        if("1".equals(item.defaultFlag)){
            // Each branch sets the icon, so a recycled row never keeps the previous address's
            // marker.
            holder.iconView.setImageResource(R.drawable.integral_coorrect_icon2x);
        }else{
            holder.iconView.setImageResource(R.drawable.showpwd_unselected2x);
        }
        holder.nameView.setText(item.name);
        holder.phoneView.setText(item.phone);
        // Province and address are joined with no separator. A null part appears as the text
        // "null".
        holder.addressView.setText(item.province+item.address);
        return convertView;
    }

    /**
     * 内部ViewHolder
     */
    private class ShipAddressViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
    }
}
