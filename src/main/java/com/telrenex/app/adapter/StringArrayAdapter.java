/*
 * Shows a string array as a list. The count is the array length, or 0 for null. A row is inflated
 * only when none is offered for reuse, and each bind sets only the text.
 */
package com.telrenex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;

/**
 * One plain text row per string of the array, as the region pickers list their names.
 */
public class StringArrayAdapter extends BaseAdapter {

    /**
     * Kept by reference, so later changes to the array show once the list is redrawn.
     */
    private String[] items;

    public StringArrayAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_autocomplete, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.simple_item_0)).setText(items[position]);
        return convertView;
    }
}
