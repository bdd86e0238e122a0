/*
 * Adapts the province picker for the add-bank-card screen. The item the base popup reports is
 * written into the activity's account region text view, and then the caller's optional listener is
 * told, with no argument, that a choice was made.
 */
package com.telrenex.app.view;

import com.telrenex.app.activity.AddBankCardActivity;

/**
 * The province/city picker (ProvincePickerPopup) of AddBankCardActivity: confirm writes
 * "province/city" into the screen's account region field, closes the popup and calls the
 * listener's onCitySelected.
 */
public class CityPickerPopup extends ProvincePickerPopup {

    public CityPickerPopup(final AddBankCardActivity activity, String[] provinces, String[][] cities,
                           final OnCitySelectedListener listener) {
        super(activity, provinces, cities, new OnProvinceSelectedListener() {
            @Override
            public void onSelected(String item) {
                // The text is set before the listener runs, so onCitySelected can read the new
                // value from the screen.
                activity.getSelectAccountText().setText(item);
                if (listener != null) {
                    listener.onCitySelected();
                }
            }
        });
    }

    public interface OnCitySelectedListener {
        /**
         * A city was picked; "province/city" is already in the screen's account region field.
         */
        void onCitySelected();
    }
}
