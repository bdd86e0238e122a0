// Replaces the item picker library (info.enjoycode.itempicker), not served here: a window of one to three linked wheel columns.
package info.enjoycode.itempicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom window with a "取消"/"确定" bar over up to three wheels. The first wheel shows
 * options1; when linked, the second shows the list of options2 under the first wheel's choice
 * and the third the list of options3 under the first two choices. A column with nothing to show
 * is hidden. "确定" tells the listeners the chosen indexes and texts and closes the window.
 */
public class ItemPickerWindow extends PopupWindow {

    /** Told of the confirmed choice: the index in each column, then the text of each. */
    public interface OnItemSelectListener {
        void onItemSelect(int index1, int index2, int index3);

        void onItemTextSelect(String value1, String value2, String value3);
    }

    /** Told of the confirmed choice: the index in each column, then the text of each. */
    public interface OnWheelListener {
        void onOptionsSelect(int option1, int option2, int option3);

        void onOptionsTextSelect(String option1, String option2, String option3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;

    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private boolean linkage;

    private OnItemSelectListener onItemSelectListener;
    private OnWheelListener onWheelListener;

    public ItemPickerWindow(Context context) {
        super(context);
        wheel1 = createWheel(context);
        wheel2 = createWheel(context);
        wheel3 = createWheel(context);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    showColumn(wheel2, getOrNull(options2Items, newVal), 0);
                    showColumn(wheel3, getOrNull(getOrNull(options3Items, newVal), 0), 0);
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    showColumn(wheel3, getOrNull(getOrNull(options3Items, wheel1.getValue()), newVal), 0);
                }
            }
        });
        setContentView(createContent(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        }, wheel1, wheel2, wheel3));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    static NumberPicker createWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    /** The bar with the two buttons over a row of the given wheels, of equal widths. */
    static View createContent(Context context, View.OnClickListener cancel, View.OnClickListener confirm,
                              NumberPicker... wheels) {
        int padding = Math.round(15 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = new TextView(context);
        cancelButton.setText("取消");
        cancelButton.setPadding(padding, padding, padding, padding);
        cancelButton.setOnClickListener(cancel);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView confirmButton = new TextView(context);
        confirmButton.setText("确定");
        confirmButton.setGravity(Gravity.END);
        confirmButton.setPadding(padding, padding, padding, padding);
        confirmButton.setOnClickListener(confirm);
        bar.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker wheel : wheels) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        setSelectOptions(0, 0, 0);
    }

    /** The same as setPicker. */
    public void setItems(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                         ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        setPicker(options1Items, options2Items, options3Items, linkage);
    }

    /** Turns the wheels to these indexes. */
    public void setSelectOptions(int option1, int option2, int option3) {
        showColumn(wheel1, options1Items, option1);
        int first = linkage ? wheel1.getValue() : 0;
        showColumn(wheel2, getOrNull(options2Items, first), option2);
        int second = linkage && wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        showColumn(wheel3, getOrNull(getOrNull(options3Items, first), second), option3);
    }

    /** The same as setSelectOptions. */
    public void setSelectedOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2, option3);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    private void confirm() {
        int index1 = selectedIndex(wheel1);
        int index2 = selectedIndex(wheel2);
        int index3 = selectedIndex(wheel3);
        String value1 = selectedText(wheel1);
        String value2 = selectedText(wheel2);
        String value3 = selectedText(wheel3);
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelect(index1, index2, index3);
            onItemSelectListener.onItemTextSelect(value1, value2, value3);
        }
        if (onWheelListener != null) {
            onWheelListener.onOptionsSelect(index1, index2, index3);
            onWheelListener.onOptionsTextSelect(value1, value2, value3);
        }
        dismiss();
    }

    private static int selectedIndex(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private static String selectedText(NumberPicker wheel) {
        if (wheel.getVisibility() != View.VISIBLE) {
            return "";
        }
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    /** Shows values in the wheel at index selected, or hides the wheel if there are none. */
    static void showColumn(NumberPicker wheel, List<String> values, int selected) {
        wheel.setDisplayedValues(null);
        if (values == null || values.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.size() - 1);
        wheel.setDisplayedValues(values.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(selected, values.size() - 1)));
    }

    private static <E> E getOrNull(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
