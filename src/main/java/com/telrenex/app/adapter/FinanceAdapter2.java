/*
 * Binds a list of finance items to rows and keeps a once-a-second countdown for items whose
 * invest_start_time is still positive. getView fills a reused ItemHolder from the item's status,
 * rate, period and amount. It also registers each counting row in countdownHolders under the item
 * id. The constructor starts a java.util.Timer that posts tickTask to the Handler every second.
 * tickTask lowers each registered item's remaining milliseconds and redraws its CountdownView; at
 * zero it drops the row and refreshes the list so the row shows its progress bar. stopTimer
 * cancels the timer and any queued tick, after which startTimer can start it again.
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

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.view.AnimProgressBar;
import com.telrenex.app.view.countdowntimerview.CountdownView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 理财项目 适配器
 */
public class FinanceAdapter2 extends BaseAdapter {

    /**
     * Held by reference, so tickTask changes invest_start_time on the caller's own item objects.
     */
    private List<FinanceItem> items;
    public LayoutInflater inflater;
    private Context context;
    /**
     * Owned by this adapter instance and lives only as long as the list; it is
     * keyed by item id and holds only rows still counting down.
     */
    private final SparseArray<FinanceAdapter2.ItemHolder> countdownHolders = new SparseArray<FinanceAdapter2.ItemHolder>();

    /**
     * Starts true so the constructor's startTimer call schedules. It is false while a timer runs,
     * which makes a second startTimer call do nothing rather than add another timer.
     */
    private boolean timerStopped = true;
    private Timer timer;
    /**
     * A Handler built with no arguments is tied to the Looper of the thread that creates the
     * adapter, so tickTask and its view updates run on that thread, not on the Timer thread.
     */
    private Handler handler = new Handler();
    /**
     * Extra milliseconds taken off every counting item on the next tick, then reset to zero. For
     * example, startTimer(3000) makes the first tick subtract 3000 before the usual 1000.
     */
    private long tickOffset = 0;

    public FinanceAdapter2(Context context, List<FinanceItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        // timerStopped is still true here, so the timer is scheduled at once with no offset.
        startTimer(0);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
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
        FinanceAdapter2.ItemHolder holder;

        // Views and the holder are built once per row view, and the holder rides on the view tag
        // for reuse.
        if (convertView == null) {
            holder = new FinanceAdapter2.ItemHolder();
            convertView = inflater.inflate(R.layout.lv_item_new_user_finance, null);
            holder.moneyLayout = ((LinearLayout)convertView.findViewById(R.id.ll_money));
            holder.statusLayout = ((RelativeLayout)convertView.findViewById(R.id.rl_iv_status));
            holder.progressLayout = (LinearLayout)convertView.findViewById(R.id.ll_progress);
            holder.percentText = (TextView)convertView.findViewById(R.id.tv_percent);
            holder.progressBar = (AnimProgressBar)convertView.findViewById(R.id.progressBar);
            holder.statusImage = (ImageView)convertView.findViewById(R.id.iv_status);
            holder.timeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_time);
            holder.countdownView = (CountdownView)convertView.findViewById(R.id.tv_title_markWords);
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
            holder.annualRateText = (TextView)convertView.findViewById(R.id.tv_annualRate);
            holder.horizon0Text = (TextView)convertView.findViewById(R.id.tv_horizon0);
            holder.horizon1Text = (TextView)convertView.findViewById(R.id.tv_horizon1);
            holder.moneyText = (TextView)convertView.findViewById(R.id.tv_money);
            holder.moneyLabel = (TextView)convertView.findViewById(R.id.tv_money_text);
            holder.floatRateText = (TextView)convertView.findViewById(R.id.tv_floatRate);
            convertView.setTag(holder);
        } else {
            holder = (FinanceAdapter2.ItemHolder) convertView.getTag();
        }

        // Reassigned on every bind, and tickTask reads holder.item, so the countdown follows
        // whatever item this recycled view now shows.
        holder.item = items.get(position);
        if ("5".equalsIgnoreCase(holder.item.factorFlag)) {
            holder.moneyLabel.setText("可认购金额(元)");
        } else {
            holder.moneyLabel.setText("可投金额(元)");
        }

        // Status picks which block is visible: 2 shows money plus countdown or progress, while 6,
        // 7 and 9 show a status icon. Any other code leaves visibility as the recycled view had
        // it.
        switch (holder.item.status) {
            //显示可投金额和进度条
            case 2:
                holder.moneyLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.GONE);
                // 开投时间未到时显示倒计时
                if (holder.item.invest_start_time > 0) {
                    AppLog.logCategory3(position + "倒计时毫秒值：" + holder.item.invest_start_time);
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.updateCountdown();
                } else {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.timeLayout.setVisibility(View.GONE);
                    holder.progressBar.setIndeterminate(false);
                    //每个进度条进度设定值
                    int progress = holder.item.investPercentInt;
                    if (holder.progressBar != null) {
                        holder.progressBar.setProgressAnim(progress);
                    }
                    if (holder.percentText != null) {
                        holder.percentText.setText(progress + "%");
                    }
                }
                break;
            case 7:
                //隐藏金额和进度，显示状态图标
                holder.progressLayout.setVisibility(View.GONE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.finance_status_repayment);
                break;
            case 6:
                //隐藏金额和进度，显示状态图标
                holder.progressLayout.setVisibility(View.GONE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                if ("5".equalsIgnoreCase(holder.item.factorFlag)) {
                    holder.statusImage.setImageResource(R.drawable.finance_status_raise_repayment);
                } else {
                    holder.statusImage.setImageResource(R.drawable.finance_status_fullscale);
                }
                break;
            case 9:
                //隐藏金额和进度，显示状态图标
                holder.progressLayout.setVisibility(View.GONE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.timeLayout.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.finance_status_complete);
                break;
            default:
                break;
        }

        //标题
        holder.titleText.setText(holder.item.getTitle());
        //年化收益
        holder.annualRateText.setText(NumberUtil.formatOneDecimal(NumberUtil.toPercentDouble(holder.item.basicRate)));
        // rateType "1" adds the floating rate, e.g. floatRate 1.5 gives "+1.5%".
        if ("1".equalsIgnoreCase(holder.item.rateType)) {
            holder.floatRateText.setVisibility(View.VISIBLE);
            holder.floatRateText.setText("+" + holder.item.floatRate + "%");
        } else {
            holder.floatRateText.setVisibility(View.GONE);
        }
        //期限
        holder.horizon0Text.setText(holder.item.loanPeriod);
        //期限单位
        if (holder.item.loanPeriodType == 0) {
            holder.horizon1Text.setText("个月");
        } else {
            holder.horizon1Text.setText("天");
        }
        // 可投金额
        String money = "" + NumberUtil.scaleValue(holder.item.canInvestAmount, 2);
        holder.moneyText.setText(TextHelper.formatMoney(Double.valueOf(money)));
        // 设置倒计时控件
        if (holder.item.invest_start_time > 0) {
            // Registers the row for the per-second tick. The map is keyed by item id, so a
            // recycled view is first taken off its old key before being put under the new one.
            synchronized (countdownHolders) {
                // SparseArray.indexOfValue matches by reference, so this finds the entry this
                // holder had under a previous item's id.
                int oldIndex = countdownHolders.indexOfValue(holder);
                if (oldIndex >= 0) {
                    countdownHolders.removeAt(oldIndex);
                }
                // Any other holder already stored under this id is replaced.
                countdownHolders.put(holder.item.id, holder);
            }
        }
        return convertView;
    }


    /**
     * 启动 开始定时管理
     */
    public void startTimer(long offset) {
        // Acts only after the adapter has been marked stopped. The old timer is cancelled first,
        // so just one timer posts ticks.
        if (timerStopped) {
            if (timer != null) {
                timer.cancel();
            }
            timerStopped = false;
            this.tickOffset = offset;

            timer = new Timer();
            // Runs with no delay and then every 1000 ms on the Timer thread; it only posts, so
            // views are touched on the Handler's thread.
            timer.schedule(new TimerTask() { // 每秒刷新倒计时
                @Override
                public void run() {
                    handler.post(tickTask);
                }
            }, 0, 1000);
        }
    }

    /**
     * 停止 停止定时管理
     */
    public void stopTimer() {
        // Marking stopped first lets a later startTimer run. removeCallbacks drops a tick already
        // posted but not yet run.
        timerStopped = true;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(tickTask);
    }

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Cheap exit with nothing counting, checked before taking the lock.
            if (countdownHolders.size() == 0) {
                return;
            }
            synchronized (countdownHolders) {
                for (int i = 0; i < countdownHolders.size(); i++) {
                    int key = countdownHolders.keyAt(i);
                    // get the time
                    FinanceAdapter2.ItemHolder holder = countdownHolders.get(key);
                    // Applies the one-off offset given to startTimer, which is zero on later
                    // ticks.
                    holder.item.invest_start_time -= tickOffset;
                    // At or below zero the value is clamped to 0 and the row is unregistered.
                    // notifyDataSetChanged makes getView redraw it with the progress bar.
                    if (holder.item.invest_start_time <= 0) {
                        holder.item.invest_start_time = 0;
                        // Remove the item from map
                        countdownHolders.remove(key);
                        notifyDataSetChanged();
                    } else {
                        // Shows the current value, then stores it one second lower for the next
                        // tick. For example, 5000 is shown and stored as 4000, then 4000 is shown
                        // next second.
                        holder.updateCountdown();
                        holder.item.invest_start_time -= 1000;
                    }
                }
                // The offset is used for one tick only.
                tickOffset = 0;
            }
        }
    };

    /**
     * One per row view. It holds that row's widgets and the item the row is currently showing.
     */
    public static class ItemHolder {
        public FinanceItem item;
        public LinearLayout moneyLayout;
        public RelativeLayout statusLayout;
        // 进度条控件
        public LinearLayout progressLayout; // 进度条总布局
        public TextView percentText;
        public AnimProgressBar progressBar;
        public ImageView statusImage;
        // 倒计时控件
        public RelativeLayout timeLayout;// 倒计时总布局
        public CountdownView countdownView;

        // 文本显示控件
        public TextView titleText;// 标题
        public TextView annualRateText;// 年化收益
        public TextView horizon0Text;
        public TextView horizon1Text;
        public TextView moneyText;//  金额
        public TextView moneyLabel; // 可投金额标签
        public TextView floatRateText;

        // 更新倒计时显示
        public void updateCountdown() {
            // Starts the view only for a present item with time left; the false flag is passed to
            // CountdownView.start as is.
            if (item != null && item.invest_start_time > 0) {
                countdownView.start(item.invest_start_time,false);
            }
        }
    }

}
