/*
 * Turns a GridView into a month calendar whose cells are dates fed to a CalendarAdapter.
 * setDateTime fixes the reference day and the first of its month. Setting the date or any show
 * mode calls refresh, which counts leading, current-month and trailing cells. refresh then builds
 * the date array in fillCells and passes counts and dates to the adapter. refresh reads
 * firstDayOfMonth, so setDateTime has to run before the mode setters.
 */
package com.telrenex.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.telrenex.app.adapter.CalendarAdapter;

import org.joda.time.DateTime;

/**
 * 原声GridView简单调整，达成日历效果
 */

public class CalendarView extends GridView {

    int totalCells;
    int firstDayOfWeek;
    int leadingDays, currentMonthDays, trailingDays;
    int headerCellCount;
    TitleShowMode titleShowMode;
    RowsShowMode rowsShowMode;
    MonthShowMode monthShowMode;
    private DateTime dateTime;
    DateTime firstDayOfMonth;
    CalendarAdapter adapter;
    DateTime[] cells;

    public CalendarView(Context context) {
        super(context);
        init(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        adapter = new CalendarAdapter(context);
        setAdapter(adapter);
    }

    public void setRowsShowMode(RowsShowMode rowsShowMode) {
        this.rowsShowMode = rowsShowMode;
        refresh();
    }

    public void setMonthShowMode(MonthShowMode monthShowMode) {
        this.monthShowMode = monthShowMode;
        refresh();
    }

    public MonthShowMode getMonthShowMode() {
        return monthShowMode;
    }

    public void setTitleShowMode(TitleShowMode titleShowMode) {
        this.titleShowMode = titleShowMode;
        refresh();
    }

    public void setDateTime(long date) {
        dateTime = new DateTime(date);
        firstDayOfMonth = dateTime.withDate(dateTime.getYear(), dateTime.getMonthOfYear(), 1);
        // Joda numbers Monday 1 to Sunday 7; modulo 7 turns Sunday into 0, giving the column in a
        // Sunday-first week, so a month starting Wednesday gets 3 leading cells.
        firstDayOfWeek = (firstDayOfMonth.getDayOfWeek()) % 7;
        refresh();
    }

    private void refresh() {
        // A null title mode counts as no header row.
        headerCellCount = titleShowMode == TitleShowMode.YES ? 7 : 0;
        // A null rows mode falls through to the single-row branch.
        if (rowsShowMode == RowsShowMode.ALL) {
            leadingDays = (firstDayOfMonth.getDayOfWeek()) % 7;
            // Fills the last week through Saturday: a month ending Tuesday (2) gets 6 - 2 = 4
            // trailing cells, one ending Saturday gets none.
            trailingDays = 7 - firstDayOfMonth.dayOfMonth().withMaximumValue().getDayOfWeek() % 7 - 1;
            currentMonthDays = firstDayOfMonth.dayOfMonth().withMaximumValue().getDayOfMonth();
        } else {
            totalCells = 7;
            leadingDays = (firstDayOfMonth.getDayOfWeek()) % 7;
            // Single row covers only the first week, always 7 cells: a month starting Thursday
            // gives 4 leading days plus 3 current days.
            currentMonthDays = 7 - leadingDays;
            trailingDays = 0;
        }

        // For example, a 28-day February starting on a Sunday gives 0 + 28 + 0 = 28 cells, four
        // full weeks.
        totalCells = leadingDays + currentMonthDays + trailingDays;// 计算单元格个数

        // The adapter count includes the header cells; cells holds dates only, so the adapter uses
        // headerCount as the offset.
        adapter.count = headerCellCount + totalCells;// day数
        fillCells();
        adapter.dates = cells;

        adapter.today = dateTime;
        adapter.monthStart = firstDayOfMonth;
        adapter.headerCount = headerCellCount;
        adapter.leadingBlankCount = leadingDays;

        adapter.notifyDataSetChanged();
    }

    // 填充上月末、本月、下月初的日期
    private void fillCells() {
        // Sized for dates only; header cells are left to the adapter's offset.
        cells = new DateTime[totalCells];

        int index = 0;
        // Counts offsets down so the earliest previous-month day lands at index 0.
        for (int offset = leadingDays; offset > 0; offset--) {
            cells[index] = firstDayOfMonth.minusDays(offset);
            index++;
        }
        for (int offset = 0; offset < currentMonthDays; offset++) {
            cells[index] = firstDayOfMonth.plusDays(offset);
            index++;
        }
        for (int offset = 0; offset < trailingDays; offset++) {
            // Day after the month's last day, plus offset, continuing into the next month.
            cells[index] = firstDayOfMonth.dayOfMonth().withMaximumValue().plusDays(1).plusDays(offset);
            index++;
        }
    }

    public enum MonthShowMode {
        ALL, CURRENT_MONTH_ONLY
    }

    public enum RowsShowMode {
        /**
         * SINGLE_ROW shows only the week containing the first of the month.
         */
        ALL, SINGLE_ROW
    }

    public enum TitleShowMode {
        YES, NO
    }

}
