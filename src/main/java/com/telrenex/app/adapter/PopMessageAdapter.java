/*
 * Shows option strings in a pop-up list as buttons. The button tapped last is tinted red and the
 * rest black. A tap stores the tapped index in selectedPosition and forwards it to the callback's
 * onValueChanged along with an empty string. The adapter never triggers a redraw itself, so the
 * tint follows the next refresh of the list. Entries that are null or empty are not bound.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.app.mobile.base.OnValueChangedListener;
import com.telrenex.R;

import java.util.List;

/**
 * 弹出选项列表
 */
public class PopMessageAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    private List<String> items;
    private int defaultIndex;
    private OnValueChangedListener callback;
    /**
     * Starts at -1, which no row position equals, so no button is red at first.
     */
    private int selectedPosition = -1;
    private Context context;

    /**
     * 构造方法
     */
    public PopMessageAdapter(Context context, List<String> items, OnValueChangedListener callback) {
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
        PopMessageViewHolder holder = null;
        if (convertView == null) {
            holder = new PopMessageViewHolder();
            convertView = inflater.inflate(R.layout.pop_message_adapter, null);
            holder.nameButton = (Button) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (PopMessageViewHolder) convertView.getTag();
        }

        // getCount is 0 for a null items list, so this lookup only runs with a list present.
        String nameText = items.get(position);
        if (nameText != null && nameText.length() > 0) {
            holder.nameButton.setText(nameText);
            // Both color branches run on each bind, so recycled buttons are always repainted for
            // their current position.
            if(selectedPosition == position) {
                holder.nameButton.setTextColor(context.getResources().getColor(R.color.public_red));
            } else {
                holder.nameButton.setTextColor(context.getResources().getColor(R.color.black));
            }
            // Each bind installs a fresh listener bound to this position, replacing the one a
            // recycled button carried.
            holder.nameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Requires a non-null callback. The value argument is always an empty string.
                    callback.onValueChanged(position, "");
                }
            });
        }
        return convertView;
    }

    static class PopMessageViewHolder {
        public Button nameButton;
    }
}
