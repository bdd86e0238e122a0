/*
 * Fills a popup with two wheels from a layout, the second wheel made visible for cities, and keeps
 * them linked. Turning the province wheel swaps the city wheel's adapter to that province's list
 * and jumps it to the first city. On confirm the popup closes and the listener receives both
 * current items joined by "/". cities is indexed in parallel with provinces, so cities[i] is the
 * list for provinces[i].
 */
package com.telrenex.app.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrenex.R;
import com.telrenex.app.adapter.ArrayWheelAdapter;

/**
 * Bottom popup with two linked wheels, provinces and the cities of the province on the left wheel.
 * Confirm closes it and hands the choice to the listener as "province/city".
 */
public class ProvincePickerPopup extends PopupWindow {

    private String[] provinces;
    /**
     * Row i lists the cities shown when the province wheel is on item i.
     */
    private String[][] cities;
    private OnProvinceSelectedListener listener;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    public ProvincePickerPopup(Activity activity, String[] provinces, String[][] cities,
                               OnProvinceSelectedListener listener) {
        super(activity);
        this.provinces = provinces;
        this.cities = cities;
        this.listener = listener;
        setupViews(activity);
    }

    private void setupViews(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_wheel_picker, null);
        provinceWheel = (WheelView) contentView.findViewById(R.id.picker_wheel_first);
        cityWheel = (WheelView) contentView.findViewById(R.id.picker_wheel_second);
        cityWheel.setVisibility(View.VISIBLE);
        // Each wheel shows 7 items at a time.
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);

        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinces));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A fresh adapter is built on every province change, and the city wheel goes back
                // to item 0, so its index always falls inside the new province's list.
                cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));
                cityWheel.setCurrentItem(0);
            }
        });
        // The city wheel starts with the first province's cities, matching the province wheel
        // before it has been turned.
        cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities[0]));
        cityWheel.setCurrentItem(0);

        contentView.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, but the wheels still hold their current items, so
                // the choice read afterwards is unaffected.
                dismiss();
                int province = provinceWheel.getCurrentItem();
                if (listener != null) {
                    // For example, province item 2 and city item 1 produce provinces[2] + "/" +
                    // cities[2][1].
                    listener.onSelected(provinces[province] + "/" + cities[province][cityWheel.getCurrentItem()]);
                }
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable, with the background drawable set just below, lets a
        // tap outside close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public interface OnProvinceSelectedListener {
        /**
         * @param item the choice as "province/city"
         */
        void onSelected(String item);
    }
}
