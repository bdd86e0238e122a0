/*
 * Fills a month calendar grid. The first headerCount cells show weekday names, the rest show dates
 * from the dates array, and days of the current month carry a sign-in mark, an icon or today's
 * circle. The caller sets count, dates, headerCount, leadingBlankCount, monthStart, today and
 * signDatas directly before the grid asks for views. A sign-in record's index is the cell position
 * minus headerCount minus leadingBlankCount.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.SignInResp;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarAdapter extends BaseAdapter {
    public List<SignInResp.Data.CalendarDatas> signDatas = new ArrayList<SignInResp.Data.CalendarDatas>();
    private Context context;
    public DateTime[] dates;
    public int headerCount;
    public DateTime monthStart;
    public int count;
    public DateTime today;
    public int leadingBlankCount;

    /**
     * Weekday labels starting from Sunday; header cells index this array by position, so
     * headerCount may be at most 7.
     */
    String [] weekNames = {"日","一","二","三","四","五","六"};

    public CalendarAdapter(Context context ) {
        this.context = context;
    }

    public int getCount() {
        return count;
    }

    public SignInResp.Data.CalendarDatas getSignData(int position) {
        // With headerCount 7 and leadingBlankCount 3, positions 0 to 9 return null and position 10
        // returns signDatas[0].
        if (position < headerCount + leadingBlankCount) return null;
        return signDatas.get(position - headerCount - leadingBlankCount);
    }

    public Object getItem(int position) {
        return getSignData(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_calendar, null);
            viewHolder.cellLayout = (RelativeLayout) convertView.findViewById(R.id.rl_gridview_item);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.tv_days);
            viewHolder.signedMark = (ImageView) convertView.findViewById(R.id.tv_signed);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset first because a recycled cell may have had its day text hidden.
        viewHolder.dayText.setVisibility(View.VISIBLE);

        String name;

        if (position < headerCount) {

            name = weekNames[position];
            viewHolder.cellLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.sign_date_bg));
            viewHolder.signedMark.setVisibility(View.INVISIBLE);
            // Header and out-of-month cells are made clickable so they take touches themselves;
            // bindDayCell makes in-month cells non-clickable.
            viewHolder.cellLayout.setClickable(true);
        } else {

            // The dates index skips only the header, unlike signDatas, which also skips the
            // leading blanks.
            DateTime date = dates[position - headerCount];
            //首先恢复默认值
            viewHolder.signedMark.setVisibility(View.VISIBLE);
            viewHolder.cellLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.white_me));
            // Out-of-month test: the date is before monthStart, or after the month's last day,
            // found by setting day-of-month to its maximum.
            if (date.isBefore(monthStart) || date.isAfter(monthStart.dayOfMonth().withMaximumValue())) {
                //当选中的是 前月或者下月的数据
                viewHolder.cellLayout.setClickable(true);
                viewHolder.dayText.setVisibility(View.GONE);
                viewHolder.signedMark.setVisibility(View.INVISIBLE);

            } else {
                //当选中的是 当前月的数据
                bindDayCell(position, viewHolder, date);
            }

            // Pads to width two: day 5 becomes " 5".
            name = String.format("%2d", date.getDayOfMonth());
        }

        viewHolder.dayText.setText(name);

        return convertView;
    }

    /**
     * 当选中的是 当前月的数据 : 设置图标
     */
    private void bindDayCell(int position, ViewHolder viewHolder, DateTime date) {
        // Text color is reset here because a recycled cell may still carry today's white text.
        viewHolder.cellLayout.setClickable(false);
        //默认文字颜色
        viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.sign_tx));

        // When no sign-in data has arrived, only the defaults above are applied.
        if (signDatas.size() > 0 && position >= headerCount + leadingBlankCount) {
            SignInResp.Data.CalendarDatas calendarDatas = signDatas.get(position - headerCount - leadingBlankCount);
            // Only the day of month is compared with today, so the month of today is not checked.
            if (date.getDayOfMonth() == today.getDayOfMonth()) {
                viewHolder.dayText.setVisibility(View.VISIBLE);
                viewHolder.dayText.setTextColor(0xffffffff);
                viewHolder.signedMark.setImageResource(R.drawable.sign_circle);
            } else if (!TextHelper.isBlank(calendarDatas.picture)) {
                //有图标则显示图标
                viewHolder.dayText.setVisibility(View.GONE);
                AppContext.imageLoader.displayImage(calendarDatas.picture, viewHolder.signedMark);
            } else {
                //没有图标
                viewHolder.dayText.setVisibility(View.VISIBLE);
                // signedIn equal to "1" shows the signed mark; any other value hides the mark.
                if ("1".equalsIgnoreCase(calendarDatas.signedIn)) {
                    //当天签到
                    viewHolder.signedMark.setImageResource(R.drawable.sign_mark);
                } else // 漏签天数
                    viewHolder.signedMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    class ViewHolder {
        RelativeLayout cellLayout;
        TextView dayText;
        ImageView signedMark;
    }
}
