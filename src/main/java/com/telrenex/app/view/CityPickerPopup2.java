/*
 * Shows a bottom popup with two linked wheels for choosing a province and then a city, and writes
 * the choice into the bank-card screen. The four-argument constructor first inflates the layout
 * through the one-argument constructor, then stores the data and builds the wheels. cities must
 * run parallel to provinces, so cities[i] holds the cities of provinces[i], and both arrays must
 * be non-empty. Confirm writes "province/city" into FundAddBankcardActivity's view, then notifies
 * the listener.
 */
package com.telrenex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.activity.FundAddBankcardActivity;

public class CityPickerPopup2 extends PopupWindow {

    private View contentView;

    private TextView confirmView;

    private TextView cancelView;

    public OnCitySelectedListener listener;

    WheelView provinceWheel;

    WheelView cityWheel;

    String provinces[];

    /**
     * Indexed as cities[provinceIndex][cityIndex]; every row must be non-empty for the confirm
     * lookup to succeed.
     */
    String cities[][];

    public CityPickerPopup2(Activity context,
                            String[] provinces,
                            String[][] cities,
                            OnCitySelectedListener listener) {
        // Delegates so contentView is inflated before setupViews looks up its children; the fields
        // are assigned before setupViews because it reads them.
        this(context);
        this.provinces = provinces;
        this.cities = cities;
        this.listener = listener;

        setupViews(context);
    }

    public CityPickerPopup2(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.cities_layout, null);
    }

    private void setupViews(final Activity activity) {

        provinceWheel = (WheelView) contentView.findViewById(R.id.country);
        provinceWheel.setVisibleItems(7);
        provinceWheel.setAdapter(new com.telrenex.app.adapter.ArrayWheelAdapter<String>(provinces));

        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        cityWheel.setVisibleItems(7);

        // Each province change rebuilds the city wheel from that province's row, so a city index
        // always refers to the current province.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityWheel.setAdapter(new com.telrenex.app.adapter.ArrayWheelAdapter<String>(cities[newValue]));
                // Places the city wheel on the middle entry; for example, a row of 5 cities gives
                // 5 / 2 = 2, the third city.
                cityWheel.setCurrentItem(cities[newValue].length / 2);
            }
        });

        // Fills the city wheel for province 0 because no change event has fired yet.
        cityWheel.setAdapter(new com.telrenex.app.adapter.ArrayWheelAdapter<String>(cities[0]));
        cityWheel.setCurrentItem(0);

        confirmView = (TextView) contentView.findViewById(R.id.textView1);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancle);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                // The activity passed to the constructor must be a FundAddBankcardActivity, or
                // this cast throws ClassCastException when the user confirms.
                FundAddBankcardActivity realAct = (FundAddBankcardActivity) activity;

                // Both lookups use the wheels' current items. For example, province 1 and city 3
                // give provinces[1] + "/" + cities[1][3].
                realAct.getOpenAccountView().setText(provinces[provinceWheel.getCurrentItem()]
                        + "/"
                        + cities[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()]);

                listener.onSelected();
            }
        });


        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(R.style.popupAnimation);
        setBackgroundDrawable(new ColorDrawable(R.drawable.layout_bg));

        // Returning true consumes every touch on the content view, so touches never reach anything
        // beneath it.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                View dialog = contentView.findViewById(R.id.hahahh);
                int height = dialog.getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                }
                return true;
            }
        });
    }

    public interface OnCitySelectedListener {
        public void onSelected();
    }
}
