/*
 * Binds a list of ContactInfo rows, each with a name, a mobile number and a check box, and tracks
 * the chosen contacts in selectedContacts. The selection starts as a copy of every contact in the
 * list, so all rows begin checked. Each click on a box adds or removes that contact and then calls
 * the OnSelectionChangedListener so the owner can react. The SectionIndexer methods map a position
 * to the first character of the contact's sort letters and map a letter back to the first matching
 * position, for letter-based fast scrolling.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.beans.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Public so callers can read the chosen contacts. getView sets each box from membership in
     * this list on every bind, so the list is what decides the checked state.
     */
    public List<ContactInfo> selectedContacts = null;
    private List<ContactInfo> contacts = null;
    private OnSelectionChangedListener listener;

    /**
     * Leaves every field null, so getCount and getView throw on an instance built this way; only
     * the three-argument constructor gives a working adapter.
     */
    public ContactAdapter(){
    }

    public ContactAdapter(Context mContext, List<ContactInfo> list, OnSelectionChangedListener listener) {
        this.context = mContext;
        this.contacts = list;
        this.listener = listener;
        selectedContacts= new ArrayList<ContactInfo>();
        // Copies the element references rather than keeping the list itself, so contacts added to
        // the source list later are not selected automatically.
        selectedContacts.addAll(list);
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ContactViewHolder viewHolder = null;
        final ContactInfo mContent = contacts.get(position);

        if (view == null) {
            viewHolder = new ContactViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.lv_item_addinvitefriend, null);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.btn_check);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_contact_name);
            viewHolder.phoneText=(TextView)view.findViewById(R.id.tv_contact_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        viewHolder.nameText.setText(mContent.getName());
        viewHolder.phoneText.setText(contacts.get(position).getMobilePhone());
        // Rows are recycled, so the box state has to be set on every bind rather than kept from
        // the contact the row showed before.
        viewHolder.checkBox.setChecked(selectedContacts.contains(contacts.get(position)));
        final ContactViewHolder finalViewHolder = viewHolder;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs. Clicking an unchecked box sees
                // isChecked true and adds the contact; clicking a checked box sees false and falls
                // through to the removal branch.
                if(finalViewHolder.checkBox.isChecked()&&!selectedContacts.contains(getItem(position))){
                    selectedContacts.add((ContactInfo)getItem(position));
                }else if(selectedContacts.contains(getItem(position))){
                    selectedContacts.remove((ContactInfo)getItem(position));
                }
                // Called after every click, so the listener passed to the constructor must not be
                // null.
                listener.onSelectionChanged();
            }
        });

        return view;

    }

    /**
     * Scans from the top and returns the first contact whose upper-cased first sort letter equals
     * the section code, or -1 when none matches. For example, section 'B' (66) over sort letters
     * A, A, B returns 2.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first sort letter, so 'B' gives 66. An empty sort
        // string makes charAt(0) throw.
        return contacts.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 存放控件
     *
     */
    static final class ContactViewHolder {

        CheckBox checkBox;

        TextView nameText;

        TextView phoneText;

    }
    public interface OnSelectionChangedListener{

        public void onSelectionChanged();

    }
}
