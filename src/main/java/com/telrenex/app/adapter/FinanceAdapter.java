/*
 * Shows investment product rows in a ListView and runs a once-per-second countdown for rows whose
 * invest_start_time is still positive. getView binds each FinanceItem according to its status and
 * registers counting-down holders in countdownHolders. A java.util.Timer posts tickTask to a
 * Handler each second, and tickTask decrements the remaining milliseconds stored on the items
 * themselves. It then refreshes each CountdownView, and when a countdown reaches zero it drops
 * that holder and calls notifyDataSetChanged, so the row rebinds with its progress bar. The
 * constructor starts the timer, which keeps firing until stopTimer cancels it.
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

public class FinanceAdapter extends BaseAdapter{
	private List<FinanceItem> items;
	private Context context;
	public LayoutInflater inflater;

	private Timer timer;

	/**
	 * Stays true until startTimer schedules a Timer, which prevents repeated startTimer calls from
	 * stacking timers.
	 */
	private boolean timerStopped = true;

	/**
	 * Bound to the looper of the thread that constructs the adapter, so tickTask runs on that
	 * thread and not on the Timer's background thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Milliseconds taken once from every registered item on the next tick and then reset to 0. For
	 * example, startTimer(5000) makes the first tick remove an extra 5000 ms from each countdown.
	 */
	private long elapsedOffset = 0;

	/**
	 * Belongs to this FinanceAdapter only, keyed by item id.
	 */
	private final SparseArray<ViewHolder> countdownHolders = new SparseArray<>();

	/**
	 * Each item is first reduced by elapsedOffset, then displayed, then reduced by 1000 for the
	 * next tick. With invest_start_time 3000 and no offset, the ticks show 3000, 2000 and 1000,
	 * and the fourth tick finds 0 and unregisters the row.
	 */
	private Runnable tickTask = () -> {
		if (countdownHolders.size() == 0) {
			return;
		}

		// Uses the same lock as getView's register and unregister blocks; the empty-map check
		// above runs without the lock.
		synchronized (countdownHolders) {
			for (int i = 0; i < countdownHolders.size(); i++) {
				int key = countdownHolders.keyAt(i);
				ViewHolder holder = countdownHolders.get(key);
				holder.item.invest_start_time -= elapsedOffset;
				// Clamping to 0 makes getView's invest_start_time > 0 test fail when
				// notifyDataSetChanged rebinds the row, so the row shows its progress bar instead
				// of the countdown.
				if (holder.item.invest_start_time <= 0) {
					holder.item.invest_start_time= 0;
					countdownHolders.remove(key);
					notifyDataSetChanged();
					continue;
				}
                holder.refreshCountdown();
                holder.item.invest_start_time -= 1000;
			}
			// Reset only after every registered item has been adjusted, so an offset is applied
			// exactly once.
			elapsedOffset = 0;
		}
	};


	public FinanceAdapter(Context context, List<FinanceItem> items) {
		inflater = LayoutInflater.from(context);
		this.items= items;
		this.context = context;

		// timerStopped is still true at this point, so this call creates the Timer and the first
		// tick is scheduled with no delay.
		startTimer(0);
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
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_new_user_finance, null);
			holder.moneyLayout = (LinearLayout)convertView.findViewById(R.id.ll_money);
			//状态图标的layoutcontainer
			holder.statusLayout = (RelativeLayout)convertView.findViewById(R.id.rl_iv_status);

			holder.progressLayout =(LinearLayout) convertView.findViewById(R.id.ll_progress);
			holder.percentView = (TextView)convertView.findViewById(R.id.tv_percent);
			holder.progressBar = (AnimProgressBar)convertView.findViewById(R.id.progressBar);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.iv_status);

			holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_time);
			holder.countdownView = (CountdownView) convertView.findViewById(R.id.tv_title_markWords);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.annualRateView = (TextView) convertView.findViewById(R.id.tv_annualRate);
			holder.horizon0View = (TextView) convertView.findViewById(R.id.tv_horizon0);
			holder.horizon1View = (TextView) convertView.findViewById(R.id.tv_horizon1);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holder.moneyTextView = (TextView) convertView.findViewById(R.id.tv_money_text);
			holder.floatRateView = (TextView) convertView.findViewById(R.id.tv_floatRate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled holder may still be registered under the item it showed before. It is removed
		// only if that entry still points at this holder, so another row now showing the same item
		// keeps its registration.
		if (holder.item != null) {
			synchronized (countdownHolders) {
				if (countdownHolders.get(holder.item.id) == holder) {
					countdownHolders.remove(holder.item.id);
				}
			}
		}
		holder.item = items.get(position);


		// factorFlag为5时展示可认购金额，否则展示可投金额
		if ("5".equalsIgnoreCase(holder.item.factorFlag)) {
			holder.moneyTextView.setText("可认购金额(元)");
		} else{
			holder.moneyTextView.setText("可投金额(元)");
		}
		// 标状态
		switch (holder.item.status) {
			case 2:
				holder.moneyLayout.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				// A positive value means investing has not opened yet, so the countdown takes the
				// place of the progress bar.
				if (holder.item.invest_start_time > 0) {
					AppLog.logCategory3(position + "倒计时毫秒值："+ holder.item.invest_start_time);
					holder.progressLayout.setVisibility(View.GONE);
					holder.timeLayout.setVisibility(View.VISIBLE);

					holder.refreshCountdown();
				} else {
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.timeLayout.setVisibility(View.GONE);

					// 进度
					holder.progressBar.setIndeterminate(false);
                    // The same whole-number percent drives the animated bar and the label; for
                    // example, 45 shows as 45%.
                    int percent = holder.item.investPercentInt;
                    if (holder.progressBar != null) {
                        holder.progressBar.setProgressAnim(percent);
                    }
                    if (holder.percentView != null)
                        holder.percentView.setText(percent + "%");
				}
				break;
			// Hides the money, progress and time areas like statuses 7 and 9, but picks its icon
			// by factorFlag.
			case 6:
				holder.progressLayout.setVisibility(View.GONE);
				holder.moneyLayout.setVisibility(View.GONE);
				holder.timeLayout.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.VISIBLE);
				if ("5".equalsIgnoreCase(holder.item.factorFlag)) {
					holder.statusIcon.setImageResource(R.drawable.finance_status_raise_repayment);
				} else {
					//满标
					holder.statusIcon.setImageResource(R.drawable.finance_status_fullscale);
				}
				break;
			case 7:
				holder.progressLayout.setVisibility(View.GONE);
				holder.moneyLayout.setVisibility(View.GONE);
				holder.timeLayout.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.finance_status_repayment);
				break;
			case 9:
				holder.progressLayout.setVisibility(View.GONE);
				holder.moneyLayout.setVisibility(View.GONE);
				holder.timeLayout.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.finance_status_complete);
				break;
		}
		// 标题
		holder.titleView.setText(holder.item.getTitle());
		// 年利率
		holder.annualRateView.setText(NumberUtil.formatOneDecimal(NumberUtil
				.toPercentDouble(holder.item.basicRate)));
		// 浮动利率
		if("1".equalsIgnoreCase(holder.item.rateType)) {
			// Reached only when rateType is "1"; for example, a floatRate of 1.5 shows as +1.5%.
			holder.floatRateView.setVisibility(View.VISIBLE);
			holder.floatRateView.setText("+" + holder.item.floatRate + "%");
		} else {
			holder.floatRateView.setVisibility(View.GONE);
		}
		holder.horizon0View.setText(holder.item.loanPeriod);
		// A loanPeriodType of 0 is shown in months; any other value is shown in days.
		if (holder.item.loanPeriodType == 0) {
			holder.horizon1View.setText("个月");
		} else {
			holder.horizon1View.setText("天");
		}
		// 可投金额
		String scaledAmount = NumberUtil.scaleValue(holder.item.canInvestAmount, 2) + "";
		String money = TextHelper.formatMoney(Double.valueOf(scaledAmount).doubleValue());
		holder.moneyView.setText(money);


		// Only rows still counting down are added; a recycled view is first unregistered from its
		// old item id.
		if (holder.item.invest_start_time > 0) {
			synchronized (countdownHolders) {
				countdownHolders.put(holder.item.id, holder);
			}
		}
		return convertView;
	}

	/**
	 * Does nothing while a timer is already running. A stopped adapter gets a new Timer, because a
	 * cancelled java.util.Timer cannot schedule new tasks. The task only posts tickTask, so the
	 * list state is changed on the Handler's thread.
	 */
	public void startTimer(long elapsedOffsetTime) {
		if (timerStopped) {
			if (timer != null) {
				timer.cancel();
			}
			timerStopped = false;
			elapsedOffset = elapsedOffsetTime;
			timer = new Timer();
			TimerTask tsk = new TimerTask() {
				@Override
				public void run() {
					handler.post(tickTask);
				}
			};
			timer.schedule(tsk, 0, 1000);
		}
	}

	/**
	 * Besides cancelling the Timer, removes any tickTask posts still queued on the Handler;
	 * countdown values stay frozen until the next startTimer call.
	 */
	public void stopTimer() {
		timerStopped = true;
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacks(tickTask);
	}
	
	public static class ViewHolder{
		public AnimProgressBar progressBar;
		public TextView percentView;
		public TextView moneyView;
		public TextView titleView;
		public TextView annualRateView;
		public TextView horizon0View;
		public TextView horizon1View;
		public TextView moneyTextView; //金额说明文字
		public TextView floatRateView;
		public RelativeLayout timeLayout;
		public LinearLayout progressLayout;
		public LinearLayout moneyLayout;
		public RelativeLayout statusLayout;
		public ImageView statusIcon;
		public CountdownView countdownView; //倒计时控件

		public FinanceItem item;

		/**
		 * Restarts the CountdownView from the item's remaining milliseconds; a zero or negative
		 * value leaves the view unchanged.
		 */
		public void refreshCountdown() {
			if (item != null && item.invest_start_time > 0) {
				countdownView.start(item.invest_start_time, false);
			}
		}
	}
}
