/*
 * The constructor inflates popup_wheel_picker, uses only its first wheel, shows the names through
 * ArrayWheelAdapter with five rows visible and starts on the first bank. Both buttons close the
 * popup; only confirm reads the wheel and calls the listener.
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
 * Bottom popup with a wheel of bank names. Confirm closes it and reports the index of the bank on
 * the wheel; cancel just closes it.
 */
public class BankPickerPopup extends PopupWindow {

    private String[] bankNames;
    private OnBankPickedListener listener;
    /**
     * Kept as a field so the confirm handler reads the wheel's position at the moment of the tap,
     * not at set-up.
     */
    private WheelView bankWheel;

    public BankPickerPopup(Activity activity, String[] bankNames, OnBankPickedListener listener) {
        super(activity);
        this.bankNames = bankNames;
        this.listener = listener;
        setupViews(activity);
    }

    private void setupViews(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_wheel_picker, null);
        bankWheel = (WheelView) contentView.findViewById(R.id.picker_wheel_first);
        bankWheel.setVisibleItems(5);
        bankWheel.setAdapter(new ArrayWheelAdapter<String>(bankNames));
        bankWheel.setCurrentItem(0);

        contentView.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, so the listener runs with it already gone.
                dismiss();
                // The listener is skipped for an empty name list, where index 0 would point at no
                // bank, but the popup still closes.
                if (listener != null && bankNames.length > 0) {
                    listener.onBankPicked(bankWheel.getCurrentItem());
                }
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The same window settings as the bank list popup: full width, wrapping height, focusable,
        // closed by an outside touch over a transparent background, and sliding like the keyboard.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public interface OnBankPickedListener {
        /**
         * @param index the picked bank's index in the names given to the popup
         */
        void onBankPicked(int index);
    }
}
