/*
 * Binds a list of investment records to ListView rows, one row per record, and keeps each row's
 * child-view lookups in a holder stored as the view's tag so recycled rows skip findViewById. For
 * each row, getView formats the invested amount to two decimals and picks a day or month unit for
 * the loan period. It turns the annual rate string into a percent label and feeds the record's
 * percent integer to the arc view. The total-amount label is switched either for the whole adapter
 * by the constructor flag or for a single record by its factor flag.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.InvestRecordResp;
import com.telrenex.app.view.BigArcView;

import java.text.DecimalFormat;
import java.util.List;

public class InvestRecordAdapter3 extends BaseAdapter {

    private Context context;
    private List<InvestRecordResp.Data.InvestRecordInfo> records;
    private OnValueChangedListener listener;
    private boolean showTotalLabel;

    /**
     * The inflater is built from the application's base context, not from the context passed to
     * the constructor.
     */
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance()
	    .getBaseContext());

    /**
     * Delegates with showTotalLabel false, so only records whose factorFlag is "5" get the
     * alternate total label.
     */
    public InvestRecordAdapter3(Context context,
	    List<InvestRecordResp.Data.InvestRecordInfo> records) {
	this(context, records, false);
    }

    public InvestRecordAdapter3(Context context,
	    List<InvestRecordResp.Data.InvestRecordInfo> records, boolean showTotalLabel) {
	this.context = context;
	this.records = records;
	this.showTotalLabel = showTotalLabel;
    }

    public void setListener(OnValueChangedListener listener) {
	this.listener = listener;
    }

    @Override
    public int getCount() {
	// A null list counts as zero rows, so getView is never asked for a row until a list is
	// present.
	return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
	// No record is exposed through getItem; callers must read from the list they passed in.
	return null;
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	ViewHolder holder;
	// A new row inflates the layout and caches its child views in the holder; a recycled row gets
	// its holder back from the tag set below.
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.tendering_fragment_listview_item,
		    null);
	    holder.arcView = (BigArcView) convertView.findViewById(R.id.arc_view);
	    holder.titleTotalAmount = (TextView) convertView.findViewById(R.id.tv_title_total_investment_amount);
	    holder.totalAmount = (TextView) convertView.findViewById(R.id.tv_total_investment_amount);
	    holder.interest = (TextView) convertView.findViewById(R.id.tv_interest);
	    holder.annualRate = (TextView) convertView.findViewById(R.id.tv_annual_rate);
	    holder.periodsTotal = (TextView) convertView.findViewById(R.id.tv_periods_total_number);
	    holder.borrowTitle = (TextView)convertView.findViewById(R.id.borrowTitle);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	
	// 保留两位小数
	DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	// investAmount must be a numeric string, because Double.valueOf throws on anything else. The
	// "#0.00" pattern gives "1234.50" for "1234.5" and "0.50" for "0.5".
	String amountText = decimalFormat.format(Double.valueOf(records.get(position).investAmount));
	holder.totalAmount.setText("￥" + amountText);
	// Only loanPeriodType "1" is shown in days; every other value, null included, is shown in
	// months.
	if ("1".equals(records.get(position).loanPeriodType)) {
	    holder.periodsTotal.setText(records.get(position).loanPeriod + "天");
	} else {
	    holder.periodsTotal.setText(records.get(position).loanPeriod+ "个月");
	}
	// annualRate must parse as a float, or Float.parseFloat throws and the row is not bound.
	holder.annualRate.setText(NumberUtil.toPercentFloat(Float.parseFloat(records.get(position).annualRate)) + "%");
	// The interest field always shows the same placeholder text and no value is computed here.
	holder.interest.setText("计算中");
	holder.arcView.setScore(records.get(position).investPercentInt);
	holder.borrowTitle.setText(records.get(position).borrowTitle);
	// Either the adapter-wide flag or a record whose factorFlag is "5" (case-insensitive) sets the
	// same label text. Neither branch sets any other text.
	if (showTotalLabel) {
	    holder.titleTotalAmount.setText("认购总金额：");
	} 
	if ("5".equalsIgnoreCase(records.get(position).factorFlag)) {
            holder.titleTotalAmount.setText("认购总金额：");
        }
	

	return convertView;
    }

    /**
     * Holds the row's child views between getView calls so each recycled row looks them up only
     * once.
     */
    public final class ViewHolder {
	public BigArcView arcView;
	public TextView totalAmount;
	public TextView interest;
	public TextView annualRate;
	public TextView periodsTotal;
	public TextView borrowTitle;
	public TextView titleTotalAmount;
    }
}
