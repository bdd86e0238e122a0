/*
 * Lists car entries for a ListView and implements SectionIndexer, using the character code of the
 * first sort letter as each entry's section key. A positive mode makes it a selection list:
 * section headings and dividers are hidden, and each row's check box shows whether that car is in
 * the public selectedCars list, which callers fill and read. With mode zero or below, the first
 * row of each section shows its sort letters as a heading, with a divider above every heading
 * except the first row's. Rows are recycled through a holder kept in the view's tag.
 */
package com.telrenex.consume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.beans.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<CarInfo> cars  = null;
    private Context context;
    /**
     * Membership is tested with List.contains, so it relies on CarInfo equality; the list starts
     * empty and getView only reads it, never changes it.
     */
    public List<CarInfo> selectedCars;
    /**
     * A value greater than zero selects the check-box layout; zero or any negative value selects
     * the sectioned layout.
     */
    private int mode;

    public CarSortAdapter(Context mContext, List<CarInfo> cars, int mode) {
        this.context = mContext;
        this.cars = cars;
        selectedCars = new ArrayList<>();
        this.mode = mode;

    }

    public int getCount() {
        return this.cars.size();
    }

    public Object getItem(int position) {
        return cars.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final CarSortViewHolder holder;
        final CarInfo mContent = cars.get(position);
        if (view == null) {
            holder = new CarSortViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_vehicle, null);
            holder.catalogText = (TextView) view.findViewById(R.id.catalog);
            holder.mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
            holder.checkBox = (CheckBox)view.findViewById(R.id.btn_check);
            holder.nameText =(TextView)view.findViewById(R.id.tv_contact_name);
            holder.numberText= (TextView)view.findViewById(R.id.tv_contact_num);
            holder.dividerView = (TextView)view.findViewById(R.id.divider_area);
            view.setTag(holder);
        } else {
            holder = (CarSortViewHolder) view.getTag();
        }

        holder.nameText.setText(cars.get(position).getName());




        if (mode > 0)
        {
            // In selection mode the first row shows no check box and is the only row marked
            // clickable; every other row shows one.
            holder.checkBox.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.catalogText.setVisibility(View.GONE);
            view.setClickable(position == 0);
        } else {

            // A divider is shown above every row except the first; the else branch below hides it
            // again for rows that do not start a section.
            holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            int section = getSectionForPosition(position);
            // A row starts a section when it is the first row whose section key matches its own;
            // for sort letters "B", "B", "C" the headings appear at positions 0 and 2.
            if (position == getPositionForSection(section)) {
                holder.catalogText.setVisibility(View.VISIBLE);
                holder.catalogText.setText(mContent.getSortLetters());
            } else {
                holder.catalogText.setVisibility(View.GONE);
                // Rows inside a section get neither heading nor divider, so a divider appears only
                // above a heading row that is not the first row.
                holder.dividerView.setVisibility(View.GONE);

            }
        }

        // The check state is set on every bind because a recycled row still carries the check
        // state of the row it showed before.
        boolean isChecked = selectedCars.contains(cars.get(position));
        holder.checkBox.setChecked(isChecked);
        return view;
    }

    static final class CarSortViewHolder {
        TextView catalogText;
        LinearLayout mainLayout;
        CheckBox checkBox;
        TextView nameText;
        TextView numberText;
        TextView dividerView;
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = cars.get(i).getSortLetters();
            // Scans from the top and returns the first entry whose upper-cased leading letter
            // equals the section key, or -1 when none does; each call costs one pass over the
            // list, and getView makes one call per bound row.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section)return i;
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // The section key is the char code of the first sort letter, for example "B" gives 66.
        return cars.get(position).getSortLetters().charAt(0);
    }

    public Object[] getSections() {
        // Returns null, so the adapter supplies no section objects.
        return null;
    }
}
