/*
 * The constructor inflates popup_bank_list, fills its ListView with the names through an
 * ArrayAdapter and fixes the list's height, then the window settings make the popup full width,
 * focusable and closed by an outside touch. It takes a FundAddBankcardActivity rather than any
 * screen because the click handler writes straight into that screen's getBankNameView.
 */
package com.telrenex.app.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrenex.R;
import com.telrenex.app.activity.FundAddBankcardActivity;

/**
 * Bottom popup listing the banks to pick from. A tapped bank's name is written into the screen's
 * bank name field, the popup closes and the listener's onSelected is called.
 */
public class BankListPopup extends PopupWindow {

    private static final int ROW_HEIGHT_DP = 48;
    private static final int MAX_VISIBLE_ROWS = 6;

    /**
     * Kept for the click handler, which writes into this screen's bank name view.
     */
    private FundAddBankcardActivity activity;
    /**
     * Bank names in display order; a tapped row's position indexes straight into this array.
     */
    private String[] bankNames;
    private BankSelectListener listener;

    public BankListPopup(FundAddBankcardActivity activity, String[] bankNames, BankSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.bankNames = bankNames;
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_bank_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.bank_list_view);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, bankNames));
        // Up to six rows show at once; longer lists scroll.
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows times 48 dp in pixels: 10 banks at density 2 give min(10, 6) × 48 × 2 = 576 px, 3
        // banks give 288 px, and an empty array gives a height of 0.
        params.height = (int) (Math.min(bankNames.length, MAX_VISIBLE_ROWS) * ROW_HEIGHT_DP * density);
        listView.setLayoutParams(params);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the name is written and before the listener runs, so the
                // listener sees it closed and the field filled.
                dismiss();
                // The name written is the tapped array element itself, so it matches the list
                // exactly.
                activity.getBankNameView().setText(bankNames[position]);
                if (listener != null) {
                    listener.onSelected();
                }
            }
        });
        contentView.findViewById(R.id.bank_list_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that touches outside can dismiss the popup; its colour
        // is fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The platform's input-method animation makes the popup slide in and out at the bottom
        // like the keyboard.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public interface BankSelectListener {
        /**
         * A bank was picked; its name is already in the screen's bank name field.
         */
        void onSelected();
    }
}
