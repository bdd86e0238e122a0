/*
 * Lists contacts from FindRelationShipListResp, filling each linkman_item row with the contact's
 * name, relation and mobile phone. Row views are reused through a ViewHolder kept as the view tag.
 */
package com.telrenex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FindRelationShipListResp;

import java.util.ArrayList;

public class LinkManAdapter extends BaseAdapter {

    private ArrayList<FindRelationShipListResp.Data.LinkMan> linkMen;

    public LinkManAdapter(ArrayList<FindRelationShipListResp.Data.LinkMan> linkMen){
        this.linkMen = linkMen;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked to index into it.
        return linkMen != null ? linkMen.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the contact object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated from the application's base context instead of the parent's context.
            convertView = View.inflate(AppContext.getApplication().getBaseContext(), R.layout.linkman_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_linkman_name);
            holder.relationView = (TextView) convertView.findViewById(R.id.tv_linkman_relation);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_linkman_phone);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder) convertView.getTag();

        /****赋值****/
        holder.nameView.setText(linkMen.get(position).name);
        holder.relationView.setText(linkMen.get(position).relation);
        holder.phoneView.setText(linkMen.get(position).mobilePhone);

        return convertView;
    }

    /**
     * Inner, non-static class; getView can still reach its private fields because both are nested
     * in LinkManAdapter.
     */
    class ViewHolder{
        private TextView nameView;
        private TextView relationView;
        private TextView phoneView;
    }
}
