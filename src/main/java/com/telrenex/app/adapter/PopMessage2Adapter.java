/*
 * Shows a list of option strings as text rows in a pop-up. The row tapped last is drawn in red and
 * all others in black. Tapping a row records its position in selectedPosition and reports it
 * through the callback's onValueChanged with an empty string. The click handler does not redraw
 * the list, so the new color appears only on the next refresh. Null or empty strings skip binding.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.telrenex.R;

import java.util.List;

/**
 * 弹出选项列表
 */
public class PopMessage2Adapter extends BaseAdapter {
    public LayoutInflater inflater;
    private List<String> items;
    private int defaultIndex;
    private OnValueChangedListener callback;
    /**
     * -1 matches no position, so every row starts black until one is tapped.
     */
    private int selectedPosition = -1;
    private Context context;

    /**
     * 构造方法
     */
    public PopMessage2Adapter(Context context, List<String> items, OnValueChangedListener callback) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.callback = callback;
        this.context = context;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PopMessage2ViewHolder holder = null;
        if (convertView == null) {
            holder = new PopMessage2ViewHolder();
            convertView = inflater.inflate(R.layout.pop_message2_adapter, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (PopMessage2ViewHolder) convertView.getTag();
        }

        // items is non-null here, because getCount returns 0 for a null list and no rows are then
        // requested.
        String nameText = items.get(position);
        if (nameText != null && nameText.length() > 0) {
            holder.nameView.setText(nameText);
            // Coloring is rebuilt on every bind, so a recycled row loses the red it had at another
            // position.
            if(position == selectedPosition) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.public_red));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            }
            // A new listener is attached on each bind and captures this call's final position. A
            // recycled view therefore reports its current position, not the one it was first built
            // for.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // The callback must be non-null. It receives the position and an empty string
                    // as the value.
                    callback.onValueChanged(position, "");
                }
            });
        }
        return convertView;
    }

    static class PopMessage2ViewHolder {
        public TextView nameView;
    }
}
