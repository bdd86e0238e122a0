/*
 * Binds each contact to a reused row that shows the name, the phone and a tick mirroring whether
 * the contact is in selectedContacts. The adapter never changes that list: the screen does, and
 * the ticks follow only when the rows are bound again. getPositionForSection lets the letter bar
 * find the first row of a letter.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.beans.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone contacts of the invite screen (InviteShowContactActivity), sorted by their first
 * letter, each with a tick showing whether it is in selectedContacts. Unlike ContactAdapter the
 * selection starts empty and the screen changes it: a row tap goes to the list's item-click
 * listener, so the tick itself takes no taps. In pick mode the screen keeps at most one contact
 * selected.
 */
public class ContactAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Kept as given, not copied. getCount treats null as empty, but getItem and getView index it
     * directly.
     */
    private List<ContactInfo> contacts;

    /**
     * The selected contacts; the screen adds and removes them and reads them on "OK".
     */
    public List<ContactInfo> selectedContacts = new ArrayList<ContactInfo>();

    /**
     * The listener and the pick mode are the screen's: it applies them in its own item-click
     * handling, and the rows look the same in both modes.
     */
    public ContactAdapter2(Context context, List<ContactInfo> contacts, ContactSelectListener listener, boolean pickMode) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_addinvitefriend, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.btn_check);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_contact_num);
            // Taps belong to the row, which the screen handles.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactInfo contact = contacts.get(position);
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getMobilePhone());
        // contains compares with ContactInfo.equals, so an equal but distinct object in the
        // selection also shows a tick.
        holder.checkBox.setChecked(selectedContacts.contains(contact));
        return convertView;
    }

    /**
     * Position of the first contact whose upper-cased sort letter is the given letter, or -1; the
     * side letter bar jumps there.
     */
    public int getPositionForSection(int section) {
        // A linear scan in list order, so the first match wins. It lands on the start of a
        // letter's block only while the list stays sorted by sort letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            // The letter is compared as a character code: "bob" gives 'B', which matches section
            // 66.
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds a row's views so that a reused row skips findViewById.
     */
    static final class ContactViewHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView phoneText;
    }

    /**
     * The screen that lists the contacts and owns the selection (InviteShowContactActivity). It
     * handles the row taps and the "OK" button itself, so the adapter calls nothing on it.
     */
    public interface ContactSelectListener {
    }
}
