/*
 * Renders the unusable-coupon records (Nouselist) as reusable list rows. The record's type code
 * decides the layout: "1" draws a cash coupon and every other value draws an interest-rate coupon.
 * getView inflates each row once, caches its child views in a holder stored as the view's tag, and
 * rebinds every field on each call. The caller sets the public selectedId, and the row whose
 * record id equals it is drawn taller with its usage prompt sliding into view. Every other row is
 * collapsed.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.beans.response.GetAllTicketResp;
import com.telrenex.app.utils.PixelUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 不可使用券列表的adapter
 */
public class CouponsAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with its argument. getCount reports 0 when that argument
     * is null.
     */
    private List<GetAllTicketResp.Data.Nouselist> records = new ArrayList<GetAllTicketResp.Data.Nouselist>();
    /**
     * This formatter is shared by all rows. Its "##.##" pattern is applied only in the cash-coupon
     * branch, so rate-coupon rows format with whatever pattern it last had.
     */
    DecimalFormat formatter = new DecimalFormat();
    /**
     * The caller sets this before refreshing the list. getView compares it with each record's id
     * to choose the one expanded row.
     */
    public String selectedId = "";

    private Context context;

    public CouponsAdapter(List<GetAllTicketResp.Data.Nouselist> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponsViewHolder holder = null;
        // Inflation and the findViewById lookups happen only for a new row. A recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new CouponsViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lv_item_select_coupons, null);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_type);
            holder.info1View = (TextView) convertView
                    .findViewById(R.id.tv_coupons_info1);
            holder.info2View = (TextView) convertView
                    .findViewById(R.id.tv_coupons_info2);
            holder.signTypeView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_sign_type);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_time);
            holder.amountSymbolView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_1);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.tv_coupons_2);
            holder.promptView = (TextView) convertView
                    .findViewById(R.id.tv_prompt);
            holder.separatorView = (TextView) convertView
                    .findViewById(R.id.text);
            holder.promptLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_prompt);
            holder.backgroundLayout = (RelativeLayout) convertView
                    .findViewById(R.id.Rl_coupons_bg);
            holder.promptIcon = (ImageView) convertView
                    .findViewById(R.id.iv_prompt);
            convertView.setTag(holder);
        } else {
            holder = (CouponsViewHolder) convertView.getTag();
        }

        // Only the exact code "1", compared ignoring case, counts as a cash coupon. Null or any
        // other code falls into the rate-coupon branch.
        GetAllTicketResp.Data.Nouselist record = records.get(position);
        if ("1".equalsIgnoreCase(record.type)) {  // 现金券
            holder.typeView.setText("现金券");
            holder.amountSymbolView.setTextSize(12);
            holder.amountSymbolView.setText("￥");
            holder.amountView.setTextSize(25);
            // This pattern keeps at most two fraction digits and drops trailing zeros. For
            // example, "50" shows as 50 and "12.5" shows as 12.5.
            formatter.applyPattern("##.##");
            // amount must be a numeric string, or Double.valueOf throws NumberFormatException
            // while the row is being drawn.
            holder.amountView.setText(formatter.format(Double.valueOf(record.amount)));
            holder.amountView.getPaint().setFakeBoldText(true);
            holder.info1View.setText(record.investmentAmount + "及以上");
            holder.separatorView.setText("，");
        } else {  // 加息卷
            holder.typeView.setText("加息券");
            holder.info1View.setText(record.investAmountString);
            // The two amount views swap roles between the branches. Here the symbol view holds the
            // large bold number and the amount view holds the small % sign.
            holder.amountSymbolView.setTextSize(25);
            // The rate is stored as a fraction and scaled by 100. For example, "0.015" becomes 1.5
            // and is shown in front of the % sign.
            holder.amountSymbolView.setText(formatter.format(Double
                    .valueOf(record.amount) * 100));
            holder.amountSymbolView.getPaint().setFakeBoldText(true);
            holder.amountView.setTextSize(12);
            holder.amountView.setText("%");
            holder.separatorView.setText("，");
        }
        holder.info2View.setText(record.borrowPeriodSuffix);
        String startTime = record.startTime.isEmpty() ? ""
                : TimeFormatter.formatDotDate(Long.valueOf(record.startTime));
        // Each date is formatted only when its own timestamp is non-empty.
        String endTime = record.endTime.isEmpty() ? ""
                : TimeFormatter.formatDotDate(Long.valueOf(record.endTime));
        // Joins the two dates into a validity range. If startTime is empty, the text begins
        // directly with 至.
        holder.timeView.setText(startTime + "至" + endTime + "有效");
        holder.signTypeView.setText(record.useRange);
        // The prompt starts 24 dp above its place and slides down over 500 ms. This offset equals
        // the height difference between the expanded and collapsed rows below.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
                -(int) PixelUtils.dipToPixels(context.getResources(), 24), 0f);
        translateAnimation.setDuration(500);
        // The visibility test reads the recycled row's current state. If the selected row is
        // rebound while its prompt is already showing, it takes the else branch and collapses, so
        // repeated refreshes alternate between expanded and collapsed.
        if (selectedId.equals(record.id) && holder.promptLayout.getVisibility() != View.VISIBLE) {
            // Expanded rows are 114 dp tall and collapsed rows are 90 dp, a gap of 24 dp for the
            // prompt.
            setItemHeight(holder.backgroundLayout, 114);
            holder.promptLayout.setVisibility(View.VISIBLE);
            holder.promptView.setText(record.useMsg);
            holder.promptLayout.setAnimation(translateAnimation);
        } else {
            setItemHeight(holder.backgroundLayout, 90);
            holder.promptLayout.setVisibility(View.GONE);
            // Clears any pending slide so a recycled row that was expanded does not replay it.
            holder.promptLayout.clearAnimation();
        }
        return convertView;
    }

    /**
     * Converts a height in dp to pixels and writes it into the view's existing layout params. The
     * cast follows the parent's type, and any parent that is neither a LinearLayout nor a
     * RelativeLayout leaves the height unchanged. The view must already have layout params.
     */
    private void setItemHeight(View view, int height) {
        if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            para.height = (int) PixelUtils.dipToPixels(
                    context.getResources(), height);
            view.setLayoutParams(para);
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            para.height = (int) PixelUtils.dipToPixels(
                    context.getResources(), height);
            view.setLayoutParams(para);
        }
    }

    class CouponsViewHolder {
        TextView typeView;
        TextView info1View;
        TextView info2View;
        TextView signTypeView;
        TextView timeView;
        TextView amountSymbolView;
        TextView amountView;
        TextView promptView;
        TextView separatorView;  // 这个是个分隔符（实际上只是个逗号的点）
        LinearLayout promptLayout;
        RelativeLayout backgroundLayout;
        ImageView promptIcon;
    }
}
