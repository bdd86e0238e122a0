/*
 * Renders finance product rows from a list of FinanceItem, keeping a view holder in each row's tag
 * so that recycled rows skip the findViewById lookups. getView picks which areas to show from the
 * item's status: status 2 shows the amount area and an animated progress bar, while statuses 6, 7
 * and 9 show only a status icon. Title, annual rate, loan period with its unit and the investable
 * amount are then written whatever the status. The list is held by reference, so changes the
 * caller makes to it appear once the list view is told to refresh.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.view.AnimProgressBar;

import java.util.List;

public class FinanceAdapter5 extends BaseAdapter {
    private Context context;
    private List<FinanceItem> items;

    private static SparseArray<FinanceViewHolder> viewHolderCache = new SparseArray<FinanceViewHolder>();

    public LayoutInflater inflater;
    private Handler handler = new Handler();
    private boolean enabled = true;
    private long lastTime = 0;

    public FinanceAdapter5(Context context, List<FinanceItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FinanceViewHolder viewHolder;
        // A null convertView means no row is free for reuse. The layout is then inflated, its
        // children are looked up once and the holder is stored in the tag; later binds of the same
        // row read them back from the tag.
        if (convertView == null) {
            viewHolder = new FinanceViewHolder();
            convertView = inflater.inflate(R.layout.lv_item_happy_worry_free_finance, null);
            viewHolder.moneyLayout = (LinearLayout) convertView.findViewById(R.id.ll_money);
            viewHolder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv_status);

            viewHolder.progressLayout = (LinearLayout) convertView.findViewById(R.id.ll_progress);
            viewHolder.percentText = (TextView) convertView.findViewById(R.id.tv_percent);
            viewHolder.progressBar = (AnimProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.rateText = (TextView) convertView.findViewById(R.id.tv_annualRate);
            viewHolder.horizon0Text = (TextView) convertView.findViewById(R.id.tv_horizon0);
            viewHolder.horizon1Text = (TextView) convertView.findViewById(R.id.tv_horizon1);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FinanceViewHolder) convertView.getTag();
        }

        FinanceItem item = items.get(position);
        // Replaced on every bind, so the holder always refers to the item its row is showing now.
        viewHolder.item = item;

        // Only statuses 2, 6, 7 and 9 set the visibility of the three areas. Any other status
        // leaves them as the recycled row last had them, or as the layout's defaults for a newly
        // inflated row.
        switch (item.status) {
            case 2:
                viewHolder.moneyLayout.setVisibility(View.VISIBLE);
                viewHolder.statusLayout.setVisibility(View.GONE);

                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                // Indeterminate mode is turned off before a concrete progress value is applied.
                viewHolder.progressBar.setIndeterminate(false);

                // investPercentInt is used as a whole-number percentage; for example, 45 is passed
                // to the bar and shown as "45%".
                int progress = item.investPercentInt;
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setProgressAnim(progress);
                }
                if (viewHolder.percentText != null) {
                    viewHolder.percentText.setText(progress + "%");
                }
                break;
            // Statuses 6, 7 and 9 share one layout, with progress and amount hidden and the status
            // area shown. They differ only in the drawable.
            case 6:
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.moneyLayout.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.finance_status_raise_repayment);
                break;
            case 7:
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.moneyLayout.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.finance_status_repayment);
                break;
            case 9:
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.moneyLayout.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.finance_status_complete);
                break;
            default:
                break;
        }

        viewHolder.titleText.setText(viewHolder.item.getTitle());
        viewHolder.rateText.setText(NumberUtil.formatTwoDecimals(NumberUtil.toPercentDouble(viewHolder.item.annualRate)));
        viewHolder.horizon0Text.setText(viewHolder.item.loanPeriod);
        // loanPeriodType 0 labels the period in months, and every other value labels it in days,
        // so a new type code would show as days.
        if (viewHolder.item.loanPeriodType == 0) {
            viewHolder.horizon1Text.setText("个月");
        } else {
            viewHolder.horizon1Text.setText("天");
        }
        // The investable amount is written for every status, including the statuses that hide the
        // amount area.
        String canInvestAmount = TextHelper.formatThousands(viewHolder.item.canInvestAmount);
        viewHolder.moneyText.setText(canInvestAmount);

        return convertView;
    }

    /**
     * Public, with public fields, so a row's tag can be read outside the adapter. item records
     * which FinanceItem the row currently shows.
     */
    public static class FinanceViewHolder {
        public LinearLayout moneyLayout;
        public RelativeLayout statusLayout;
        public LinearLayout progressLayout;
        public TextView percentText;
        public AnimProgressBar progressBar;
        public ImageView statusIcon;
        public TextView titleText;
        public TextView rateText;
        public TextView horizon0Text;
        public TextView horizon1Text;
        public TextView moneyText;
        public FinanceItem item;
    }

}
