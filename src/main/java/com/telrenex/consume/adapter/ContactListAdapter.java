/*
 * Lists contacts with name, phone and relation, plus a check box that reports to a listener when
 * the user checks a row. A contact whose emergencyStatus is "1" is shown checked and disabled with
 * its description visible, so the user cannot toggle it; every other contact is reset to unchecked
 * and enabled on each bind. setContacts swaps the list and refreshes the view at once, while the
 * constructor's list is held by reference.
 */
package com.telrenex.consume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.ContactInfoDetail;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private Context context;
	public LayoutInflater inflater;
	public List<ContactInfoDetail> contacts;
	private OnContactCheckListener listener;

	public ContactListAdapter(Context context,OnContactCheckListener listener,List<ContactInfoDetail> contacts) {
		super();
		this.listener = listener;
		this.inflater = LayoutInflater.from(AppContext.getApplication()
				.getBaseContext());
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so the list must never be null.
		return contacts.size();
	}
	public void setContacts(List<ContactInfoDetail> contacts){
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}
	public ContactInfoDetail getContact(int position){
		return this.contacts.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are row positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = inflater.inflate(
					R.layout.fragment_cantact_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_linkman_name);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.tv_linkman_phone_number);
			holder.relationText = (TextView) convertView
					.findViewById(R.id.tv_relation);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.checkBox =  (CheckBox)convertView.findViewById(R.id.contact_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// A new click listener is set on every bind so the callback reports this row's position;
		// the listener from an earlier bind would report the row the recycled view showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox)v).isChecked();
				// Only a change to checked is reported; unchecking calls nothing, and the next
				// bind resets non-emergency rows to unchecked, so the host has to keep its own
				// record of checks.
				if (checked){
					listener.onContactChecked(position);
				}
			}
		});

		ContactInfoDetail currentcontact = getContact(position);
		// Comparing with "1".equals makes a null status count as not emergency.
		if("1".equals(currentcontact.emergencyStatus)){
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(true);
			holder.checkBox.setEnabled(false);
		}
		else{
			holder.descriptionText.setVisibility(View.INVISIBLE);
			holder.checkBox.setChecked(false);
			holder.checkBox.setEnabled(true);
		}

		holder.nameText.setText(currentcontact.contactName);
		holder.phoneText.setText(currentcontact.contactPhone);
		holder.relationText.setText(currentcontact.contactRelationName);
		return convertView;
	}

	public final class ContactViewHolder {
		public TextView nameText;
		public TextView phoneText;
		public TextView relationText;
		public TextView descriptionText;
		public CheckBox checkBox;
	}

	/**
	 * Receives the adapter position of a row the user has just checked.
	 */
	public interface OnContactCheckListener{
		public void onContactChecked(int position);
	}

}
