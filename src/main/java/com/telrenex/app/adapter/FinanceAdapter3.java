/*
 * Shows finance product rows and runs a one-second countdown for products whose startTime is still
 * positive. getView binds each row by status and registers the holder of each such product in a
 * static map keyed by borrowSetId. A Timer started in the constructor posts tickTask every 1000
 * ms, and tickTask lowers each visited startTime by 1000 and refreshes its CountdownView. When a
 * startTime reaches zero, the holder is dropped and the list is rebound, so the row then shows its
 * progress bar. stopTimer halts the ticks, and startTimer restarts them with an optional one-off
 * offset.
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
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.WorryFreeFinanceInfo;
import com.telrenex.app.view.AnimProgressBar;
import com.telrenex.app.view.countdowntimerview.CountdownView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FinanceAdapter3 extends BaseAdapter {

	public LayoutInflater inflater = LayoutInflater.from(AppContext
			.getApplication().getBaseContext());
	private List<WorryFreeFinanceInfo> financeList;
	private int lastPosition = -1;
	private Context context;

	/** 按borrowSetId记录正在倒计时的ViewHolder */
	private static SparseArray<ViewHolder> holdersById = new SparseArray<ViewHolder>();
	
	/**
	 * startTimer replaces this on each start and stopTimer cancels it; a cancelled Timer cannot be
	 * rescheduled, so each start needs a new one.
	 */
	private Timer refreshTimer;
	
	/**
	 * True while no timer runs. startTimer acts only when it is true, so repeated calls never
	 * stack timers.
	 */
	private boolean timerIdle = true;
	
	private Handler uiHandler;
	
	/**
	 * Milliseconds subtracted once from every registered startTime on the next tick that finds
	 * holders, then reset to zero.
	 */
	private long elapsedOffset = 0;
	
	public static class ViewHolder {
		public RelativeLayout timeLayout;
		public RelativeLayout statusLayout;
		public LinearLayout moneyLayout;
		public LinearLayout progressLayout;
		public AnimProgressBar progressBar;
		public TextView percentText;
		public TextView titleText;
		public ImageView statusIcon;
		public CountdownView countdownView;
		public TextView annualRateText;
		public TextView horizon0Text;
		public TextView horizon1Text;
		public TextView moneyText;

		/** 包含的bean */
		public WorryFreeFinanceInfo financeInfo;

		/**
		 * 更新UI
		 * 
		 */
		public void updateCountdown() {
			// There is nothing to count down when no item is bound or its startTime is zero or
			// negative. tickTask lowers startTime by 1000 each second, so the value passed in
			// shrinks tick by tick.
			if (financeInfo == null || financeInfo.startTime <= 0L) {
				return;
			}
			countdownView.startCountdown(financeInfo.startTime, false);
		}
	}

	public FinanceAdapter3(Context context, List<WorryFreeFinanceInfo> data) {
		this.financeList = data;
		this.context = context;
		// Handler() binds to the calling thread's Looper, so the adapter must be built on a thread
		// that has one, and tickTask runs there.
		this.uiHandler = new Handler();
		// tickTask is already assigned here, because field initializers run before the constructor
		// body.
		this.startTimer(0L);
	}

	@Override
	public int getCount() {
		return financeList == null ? 0 : financeList.size();
	}

	@Override
	public Object getItem(int position) {
		return financeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lv_item_new_user_finance,
					null);

			holder.moneyLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_money);
			holder.statusLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_iv_status);
			holder.progressLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_progress);
			holder.percentText = (TextView) convertView
					.findViewById(R.id.tv_percent);
			holder.progressBar = (AnimProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.timeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_time);
			holder.countdownView = (CountdownView) convertView
					.findViewById(R.id.tv_title_markWords);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.annualRateText = (TextView) convertView
					.findViewById(R.id.tv_annualRate);
			holder.horizon0Text = (TextView) convertView
					.findViewById(R.id.tv_horizon0);
			holder.horizon1Text = (TextView) convertView
					.findViewById(R.id.tv_horizon1);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.tv_money);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.financeInfo = this.financeList.get(position);

		WorryFreeFinanceInfo info = this.financeList.get(position);

		holder.titleText.setText(info.borrowSetName);
		holder.annualRateText.setText(NumberUtil
				.formatTwoDecimals(NumberUtil.toPercentDouble(info.annualRate)));
		holder.horizon0Text.setText(info.loanPeriod);
		holder.horizon1Text.setText("个月");
		holder.moneyText.setText(NumberUtil.scaleValue(info.residualAmount, 2)
				.toString());

		// Status 2 shows the amount plus either a countdown or a progress bar; statuses 6, 9 and 7
		// hide those and show a status icon. Any other status changes no visibility, so a recycled
		// row keeps its last layout.
		switch (info.status) {
		case 2:
			holder.moneyLayout.setVisibility(View.VISIBLE);
			holder.statusLayout.setVisibility(View.GONE);

			if (holder.financeInfo.startTime > 0L) {
				// 如果新标讯倒计时还没有开始
				AppLog.logCategory3("无忧开抢时间："
						+ TimeFormatter
								.formatDateTimeSeconds(holder.financeInfo.startTime));
				holder.progressLayout.setVisibility(View.GONE);
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.updateCountdown();
			} else {
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.timeLayout.setVisibility(View.GONE);
				holder.progressBar.setIndeterminate(false);

				int investPercentInt = holder.financeInfo.investPercentInt;
				if (holder.progressBar != null) {
					holder.progressBar.setProgressAnim(investPercentInt); // 进度条的动画展示
				}
				if (holder.percentText != null) {
					holder.percentText.setText(investPercentInt + "%"); // 控件里面文字的展示
				}
			}

			break;
		case 6:
			holder.progressLayout.setVisibility(View.GONE);
			holder.moneyLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.finance_status_fullscale);
			break;
		case 9:
			holder.progressLayout.setVisibility(View.GONE);
			holder.moneyLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.finance_status_complete);
			break;
		case 7:
			holder.progressLayout.setVisibility(View.GONE);
			holder.moneyLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.finance_status_repayment);
			break;

		}

		// A recycled holder may still be registered under the id of the item it showed before, so
		// that entry is removed first. Without this, one holder could sit under two ids and have
		// its startTime lowered twice per second.
		if (holder.financeInfo.startTime > 0L) {
			synchronized (holdersById) {
				int oldIndex = holdersById.indexOfValue(holder);
				if (oldIndex >= 0) {
					holdersById.removeAt(oldIndex);
				}
				holdersById.put(holder.financeInfo.borrowSetId, holder);
			}
		}

		return convertView;
	}

	/**
	 * 开始计时器
	 * */
	public void startTimer(final long reduced) {
		if (timerIdle) {// 如果没有开启定时器,则开启
			if (refreshTimer != null) {
				refreshTimer.cancel();
			}
			timerIdle = false;
			
			// Only the first tick that finds holders applies the offset. For example, a reduced of
			// 5000 with a startTime of 65000 shows 60000 on that tick and stores 59000 afterwards.
			this.elapsedOffset = reduced;
				
			refreshTimer = new Timer();
			// The first run is immediate and later runs follow every 1000 ms. The timer thread
			// only posts, so all view and map work happens on the Handler's thread.
			refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					uiHandler.post(tickTask);
				}
			}, 0, 1000);
		}
	}

	/**
	 * 结束定时器
	 * */
	public void stopTimer() {
		timerIdle = true;
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		uiHandler.removeCallbacks(tickTask);
	}

	private Runnable tickTask = new Runnable() {
		@Override
		public void run() {
			// An empty map means no row is counting down. Returning here also leaves elapsedOffset
			// pending for a later tick.
			if (holdersById.size() == 0) {
				return;
			}
			synchronized (holdersById) {
				long currentTime = System.currentTimeMillis();
				for (int i = 0; i < holdersById.size(); i++) {
					int bsid = holdersById.keyAt(i);
					ViewHolder holder = holdersById.get(bsid);
					
					// The one-off offset is subtracted before the expiry test, so a large offset
					// can end a countdown on this very tick.
					holder.financeInfo.startTime -= elapsedOffset; 
					
					// An expired item is pinned to zero, unregistered, and the list is rebound.
					// getView then sees startTime 0, shows the progress bar, and does not register
					// the item again.
					if (holder.financeInfo.startTime <= 0) {
						holder.financeInfo.startTime = 0;
						holdersById.remove(bsid);
						notifyDataSetChanged();
						continue;
					}

					holder.updateCountdown();
					
					// The next tick displays one second less. For example, 3000 is shown as 3000,
					// 2000 and 1000, and expires on the fourth tick.
					holder.financeInfo.startTime = holder.financeInfo.startTime - 1000;
				}

				elapsedOffset = 0;
			}
		}
	};
}
