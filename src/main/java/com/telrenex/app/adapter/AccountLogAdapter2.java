/*
 * Binds a list of account money-usage records to a pinned-section list in which some positions are
 * month headings and the rest are detail rows. The yearMonthTitles map, keyed by list position,
 * decides everything: the row type, which layout is inflated, what text is bound, and whether a
 * row is pinned. The record list must have an entry at every position, heading positions included,
 * because getCount returns its size. Dates are formatted relative to referenceTime.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.utils.TimeUtils;
import com.telrenex.app.view.PinnedSectionListView;
import com.telrenex.deposit.beans.bean.AccountUsedMoneyInfo;

import java.util.HashMap;
import java.util.List;

public class AccountLogAdapter2 extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	Context context;
	Time time;
	LayoutInflater inflater;
	private List<AccountUsedMoneyInfo> accountUsedMoneyInfos;
	private HashMap<Integer, String> yearMonthTitles;
	public long referenceTime;
	
	
	/**
	 * yearMonthTitles keys must be positions below the record list's size. The adapter keeps the
	 * list and map passed in, so later changes to them show up on the next redraw.
	 */
	public AccountLogAdapter2(Context context,
			List<AccountUsedMoneyInfo> accountUsedMoneyInfos, HashMap<Integer, String> yearMonthTitles, long referenceTime) {
		this.accountUsedMoneyInfos = accountUsedMoneyInfos;
		this.context = context;
		this.yearMonthTitles = yearMonthTitles;
		this.referenceTime = referenceTime;
		this.time = new Time();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The total includes heading rows, so the record list holds one entry per visible row and not
	 * just per transaction.
	 */
	@Override
	public int getCount() {
		return accountUsedMoneyInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The row type returned by getItemViewType matches the layout chosen here, so a recycled
	 * convertView always has the heading or detail layout that this position needs.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AccountLogViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AccountLogViewHolder();
			
			if (yearMonthTitles.containsKey(position)) {
				convertView= inflater.inflate(
                        R.layout.lv_item_find_acconut_log_year, null);
            } else {
            	convertView = inflater.inflate(
                        R.layout.lv_item_find_acconut_log_detail, null);
            }

			// The holder carries no views, so the child views are looked up again with
			// findViewById on every bind.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AccountLogViewHolder) convertView.getTag();
		}

		// For example, with {0: "2015-06", 4: "2015-05"}, positions 0 and 4 get the heading text
		// and positions 1 to 3 read their own record.
		if (yearMonthTitles.containsKey(position)) {
            ((TextView) convertView.findViewById(R.id.tv_year_mounth)).setText(yearMonthTitles.get(position));
        } else {
        	TextView tvIncomeFrom = (TextView) convertView.findViewById(R.id.tv_income_from);
			TextView tvIncomeDate = (TextView) convertView.findViewById(R.id.tv_income_date);
			TextView tvIncomeAccount = (TextView) convertView.findViewById(R.id.tv_income_account);
			
			SpannableString ss =  new SpannableString(accountUsedMoneyInfos.get(position).amount);
			// The span covers the whole amount string, from 0 to its length, so the full amount is
			// yellow when incomeSign is true and green otherwise.
			ss.setSpan(new TextAppearanceSpan(context, accountUsedMoneyInfos.get(position).incomeSign?R.style.find_account_log_txt_yellow :R.style.find_account_log_txt_green), 0, accountUsedMoneyInfos.get(position).amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvIncomeAccount.setText(ss);
			tvIncomeDate.setText(TimeUtils.formatTime(accountUsedMoneyInfos.get(position).createTime,referenceTime));
			tvIncomeFrom.setText(accountUsedMoneyInfos.get(position).title);
        }
		
		return convertView;
	}

	
	/**
	 * The two types are 0 for a heading and 1 for a detail row, matching getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return yearMonthTitles.containsKey(position) ? 0 : 1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {

        return yearMonthTitles.containsKey(viewType);
    }

	static class AccountLogViewHolder {
	}

	
}
