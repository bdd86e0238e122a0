/*
 * Shows financial product rows: title, combined annual rate, loan period in months or days, and
 * the amount still open to invest. Each row also gets a progress bar or a status image chosen by
 * the item's status code. Child views are looked up through ViewHolderUtil, which caches them in a
 * SparseArray kept in the row's tag instead of a typed holder. Rows slide in with an animation the
 * first time each low position is shown while scrolling down.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.view.AnimProgressBar;

import java.util.List;

public class FinanceAdapter4 extends BaseAdapter {

    /**
     * Highest position animated so far. A row animates only when its position is above this, so
     * scrolling back up does not replay animations.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Inflater built from the application's base context when the adapter is constructed.
     */
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());

    private List<FinanceItem> items;

    private Context context;

    public FinanceAdapter4(Context context, List<FinanceItem> items) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the view cache is attached to the tag on the first lookup
            // below.
            convertView = inflater.inflate(R.layout.lv_item_debt_cession_finance,
                    null);
        }

        LinearLayout rl_money = ViewHolderUtil.findView(convertView, R.id.ll_money);
        RelativeLayout rl_iv_status = ViewHolderUtil.findView(convertView, R.id.rl_iv_status);
        LinearLayout rl_progress = ViewHolderUtil.findView(convertView, R.id.ll_progress);

        TextView tv_percent = ViewHolderUtil.findView(convertView, R.id.tv_percent);
        AnimProgressBar progressBar = ViewHolderUtil.findView(convertView, R.id.progressBar);
        ImageView iv_status = ViewHolderUtil.findView(convertView, R.id.iv_status);
        TextView tv_markWords = ViewHolderUtil.findView(convertView, R.id.tv_title_markWords);


        TextView title = ViewHolderUtil.findView(convertView, R.id.tv_title);
        TextView annualRate = ViewHolderUtil.findView(convertView, R.id.tv_annualRate);
        TextView horizon = ViewHolderUtil.findView(convertView, R.id.tv_horizon);
        TextView money = ViewHolderUtil.findView(convertView, R.id.tv_money);

        FinanceItem item = items.get(position);

        // Status 2 shows the amount, mark words and progress; statuses 6, 7 and 9 hide those and
        // show a status image instead. Any other status leaves visibility as a recycled row had
        // it.
        switch (item.status){
            case 2:
                rl_money.setVisibility(View.VISIBLE);
                tv_markWords.setVisibility(View.VISIBLE);
                rl_iv_status.setVisibility(View.GONE);
                rl_progress.setVisibility(View.VISIBLE);
                // 3.进度条
                progressBar.setIndeterminate(false);
                // The same whole-number percent drives both the animated bar and the text, so 35
                // shows "35%".
                int investPercent = item.investPercentInt;
                if (progressBar != null) {
                    progressBar.setProgressAnim(investPercent);
                }
                // 4.百分比
                if (tv_percent != null)
                    tv_percent.setText(investPercent + "%");
                break;
            case 6: // 已满标
                rl_progress.setVisibility(View.GONE);
                rl_money.setVisibility(View.GONE);
                tv_markWords.setVisibility(View.GONE);
                rl_iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.finance_status_fullscale);
                break ;

            case 7:
                rl_progress.setVisibility(View.GONE);
                rl_money.setVisibility(View.GONE);
                tv_markWords.setVisibility(View.GONE);
                rl_iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.finance_status_repayment);
                break;
            case 9:
                rl_progress.setVisibility(View.GONE);
                rl_money.setVisibility(View.GONE);
                tv_markWords.setVisibility(View.GONE);
                rl_iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.finance_status_complete);
                break;

            default:
                break;
        }

        title.setText(item.getTitle());
        // The shown rate is the sum of the base and additional rates, so 8.0 plus 1.5 gives 9.5
        // before formatting.
        annualRate.setText(NumberUtil.createSizedSpannableFromDouble(item.itselfRate+item.additionalRate));
        // loanPeriodType 0 means the period is in months; any other value is read as days.
        if (item.loanPeriodType == 0){
            horizon.setText(item.loanPeriod + "个月");
        }else{
            horizon.setText(item.loanPeriod + "天");
        }
        money.setText(TextHelper.formatThousands(item.canInvestAmount));
        // Only positions below AppConfig.maxAnimatedPosition animate, and each at most once while
        // lastAnimatedPosition grows.
        if (position<AppConfig.maxAnimatedPosition && position>lastAnimatedPosition){
            Animation animation;
            if (AppConfig.animateFromRight) {
                animation = AnimationUtils.loadAnimation(context, R.anim.list_anim_right_in);
            } else {
                animation = AnimationUtils.loadAnimation(context, R.anim.list_anim_left_in);
            }
            // Each later row runs 40 ms longer per position, giving a staggered entrance: position
            // 3 adds 120 ms.
            animation.setDuration(animation.getDuration()+position*40);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            convertView.setAnimation(animation);
            lastAnimatedPosition = position;
        }

        return convertView;
    }


    public static class ViewHolderUtil {
        /**
         * Returns the child with viewId. The tree is searched only on the first request per id,
         * and the result, even null, is cached in a SparseArray stored as the root's tag. Any root
         * passed here must not use its tag for anything else, since the tag is cast to
         * SparseArray.
         */
        public static <T extends View> T findView(View root, int viewId) {
            SparseArray<View> viewHolder = (SparseArray<View>) root.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                root.setTag(viewHolder);
            }
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = root.findViewById(viewId);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }
    }



}
