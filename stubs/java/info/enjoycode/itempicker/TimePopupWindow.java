// Replaces the item picker library (info.enjoycode.itempicker), not served here: a year-month picker window.
package info.enjoycode.itempicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A bottom window with a year wheel (1990 to 2100) and a month wheel. "确定" tells the listener
 * the first day of the chosen month and closes the window.
 */
public class TimePopupWindow extends PopupWindow {

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        yearWheel = ItemPickerWindow.createWheel(context);
        monthWheel = ItemPickerWindow.createWheel(context);
        List<String> years = new ArrayList<>();
        for (int year = START_YEAR; year <= END_YEAR; year++) {
            years.add(year + "年");
        }
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month + "月");
        }
        ItemPickerWindow.showColumn(yearWheel, years, 0);
        ItemPickerWindow.showColumn(monthWheel, months, 0);
        setContentView(ItemPickerWindow.createContent(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(START_YEAR + yearWheel.getValue(), monthWheel.getValue(), 1);
                    timeSelectListener.onTimeSelect(calendar.getTime());
                }
                dismiss();
            }
        }, yearWheel, monthWheel));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Turns the wheels to date's year and month. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearWheel.setValue(calendar.get(Calendar.YEAR) - START_YEAR);
        monthWheel.setValue(calendar.get(Calendar.MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /** Shows the window with the wheels turned to date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setTime(date);
        showAtLocation(parent, gravity, x, y);
    }
}
