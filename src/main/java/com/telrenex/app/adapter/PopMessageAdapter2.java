/*
 * Shows a list of strings as buttons in a popup and tracks one selected position, which is drawn
 * in red while every other button is black. Clicking a button records its position as selected and
 * reports the position to the listener with an empty string. The new color appears only when the
 * list is redrawn, because nothing here notifies the list of the change.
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

public class PopMessageAdapter2 extends BaseAdapter {

	public LayoutInflater inflater;
	private List<String> items;
	private OnValueChangedListener listener;
	private int type;
	private Context context;
	/**
	 * -1 means no button is selected yet, so every row starts black.
	 */
	private int selectedPosition = -1;

	public PopMessageAdapter2(Context context, List<String> items,
			OnValueChangedListener listener) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
		this.context = context;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		// A null list gives zero rows.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pop_message_weal_adapter,
					null);
			holder.button = (Button) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = items.get(position);
		// Null or empty strings are skipped entirely, so such a row keeps whatever text, color and
		// click handler its recycled button already had.
		if (text != null && text.length() > 0) {
			holder.button.setText(text);
			if (selectedPosition == position  ) {
				holder.button.setTextColor(context.getResources()
						.getColor(R.color.public_red));
			}else {
				holder.button.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
			// position is captured as final, so each handler reports the row it was bound for.
			holder.button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					// Called without a null check, so the listener given to the constructor must
					// be non-null for clicks to work.
					listener.onValueChanged(position, "");
				}
			});

		}
		return convertView;
	}

	static class ViewHolder {
		public Button button;
	}
}
