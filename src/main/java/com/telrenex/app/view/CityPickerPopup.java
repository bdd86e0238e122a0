package com.telrenex.app.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrenex.R;
import com.telrenex.app.activity.AddBankCardActivity;
import com.telrenex.app.adapter.ArrayWheelAdapter;

/**
 * Bottom popup with two linked wheels, provinces and the cities of the province on the left wheel.
 * Confirm writes "province/city" into the screen's account region field, closes the popup and
 * calls the listener's onCitySelected.
 */
public class CityPickerPopup extends PopupWindow {

    private AddBankCardActivity activity;
    private String[] provinces;
    private String[][] cities;
    private OnCitySelectedListener listener;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    public CityPickerPopup(AddBankCardActivity activity, String[] provinces, String[][] cities,
                           OnCitySelectedListener listener) {
        super(activity);
        this.activity = activity;
        this.provinces = provinces;
        this.cities = cities;
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_wheel_picker, null);
        provinceWheel = (WheelView) contentView.findViewById(R.id.picker_wheel_first);
        cityWheel = (WheelView) contentView.findViewById(R.id.picker_wheel_second);
        cityWheel.setVisibility(View.VISIBLE);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);

        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinces));
        // A new province puts its cities on the right wheel, starting from the first.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));
                cityWheel.setCurrentItem(0);
            }
        });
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
                dismiss();
                int province = provinceWheel.getCurrentItem();
                activity.getSelectAccountText().setText(provinces[province] + "/"
                        + cities[province][cityWheel.getCurrentItem()]);
                if (listener != null) {
                    listener.onCitySelected();
                }
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public interface OnCitySelectedListener {
        /**
         * A city was picked; "province/city" is already in the screen's account region field.
         */
        void onCitySelected();
    }
}
