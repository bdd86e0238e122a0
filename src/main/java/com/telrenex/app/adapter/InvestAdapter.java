/*
 * Shows borrowing listings, one row per FineBorrowEntity, with a title, the remaining amount, the
 * term, the base rate, an optional floating rate and an invest button whose text and enabled state
 * follow the listing's status. There is no constructor taking data: callers pass the list through
 * setItems and then refresh the list view. Each bind stores its listing in the public currentItem
 * field, so after a layout pass that field refers to the last row bound, not to any row the user
 * touched.
 */
package com.telrenex.app.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.RecommendBorrowInfoResp;

import java.util.List;

public class InvestAdapter extends BaseAdapter {
    /**
     * The inflater comes from the application context, so the adapter needs no Context argument.
     */
    public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    public List<RecommendBorrowInfoResp.DataEntity.FineBorrowEntity> items;
    public RecommendBorrowInfoResp.DataEntity.FineBorrowEntity currentItem;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only replaces the reference; the list view shows the new rows after notifyDataSetChanged is
     * called.
     */
    public void setItems(List<RecommendBorrowInfoResp.DataEntity.FineBorrowEntity> item){
        this.items=item;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the listing, so callers index items themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvestViewHolder itemViewHolder ;
        if(convertView == null){
            itemViewHolder = new InvestViewHolder();
            convertView=inflater.inflate(R.layout.mxd_home_a_inner_yxb, null);
            itemViewHolder.titleText=(TextView)convertView.findViewById(R.id.yxb_tv_borrow_tittle);
            itemViewHolder.surplusText=(TextView)convertView.findViewById(R.id.tv_yxb_surplus_money);
            itemViewHolder.investTimeText=(TextView)convertView.findViewById(R.id.tv_yxb_invest_time);
            itemViewHolder.yearEarningsText=(TextView)convertView.findViewById(R.id.yxb_tv_year_earnings);
            itemViewHolder.canInvestText=(TextView)convertView.findViewById(R.id.tv_lab_can_invest);
            itemViewHolder.investButton=(TextView)convertView.findViewById(R.id.btn_invest);
            itemViewHolder.floatRateText=(TextView)convertView.findViewById(R.id.yxb_tv_year_earnings2);
            convertView.setTag(itemViewHolder);
        }else {
            itemViewHolder = (InvestViewHolder) convertView.getTag();
        }
        // Guards against a position past the end of the list. In that case the recycled row keeps
        // whatever it showed before.
        if(position < items.size()) {
            currentItem = items.get(position);
            // An empty highTitle clears the title so that a recycled row does not keep the
            // previous listing's title.
            if(!"".equalsIgnoreCase(currentItem.highTitle)){
                itemViewHolder.titleText.setText(currentItem.highTitle);
            }else itemViewHolder.titleText.setText("");

            //剩余金额
            itemViewHolder.surplusText.setText("" + NumberUtil.scaleValue(currentItem.remainingCapital, 2));
            //投资期限
            SpannableString time=null;
            // loanPeriodtype 1 appends the day unit, and every other value appends the month unit.
            if (1 == currentItem.loanPeriodtype) {
                time = new SpannableString(currentItem.loanPeriod + "天");
            } else {
                time = new SpannableString(currentItem.loanPeriod + "个月");
            }
            // Enlarges only the number to 20dp. For loanPeriod 12 in months the text is "12个月" and
            // the span covers 0 to 2, which is just the digits.
            time.setSpan(new AbsoluteSizeSpan(20,true),0,String.valueOf(currentItem.loanPeriod).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.investTimeText.setText(time);
            //预期年化收益
            //年化收益
            itemViewHolder.yearEarningsText.setText(NumberUtil.formatOneDecimal(NumberUtil.toPercentDouble(currentItem.basicRate.doubleValue())));

            //浮动利率
            if("1".equalsIgnoreCase(currentItem.rateType)){
                // Only rateType "1" shows the floating rate, written as "+" + floatRate + "%", so
                // 1.5 gives "+1.5%". In every other case the view is hidden, so a recycled row
                // loses any earlier rate.
                itemViewHolder.floatRateText.setVisibility(View.VISIBLE);
                itemViewHolder.floatRateText.setText("+"+currentItem.floatRate+"%");
            }else {
                itemViewHolder.floatRateText.setVisibility(View.GONE);
            }
            // factorFlag "5" switches the amount label, and further down the button text, to the
            // subscription wording; all other flags use the invest wording.
            if("5".equals(currentItem.factorFlag)){
                itemViewHolder.canInvestText.setText("可认购金额");
            }else{
                itemViewHolder.canInvestText.setText("可投金额");
            }
            // Statuses 6, 4, 7 and 9 make the button non-clickable and disabled, and show the
            // matching state text instead of an action.
            if (currentItem.status == 6) {
                itemViewHolder.investButton.setClickable(false);
                itemViewHolder.investButton.setEnabled(false);
                itemViewHolder.investButton.setText("已满标");
            }else if(currentItem.status == 4){
                itemViewHolder.investButton.setClickable(false);
                itemViewHolder.investButton.setEnabled(false);
                itemViewHolder.investButton.setText("已流标");
            }else if(currentItem.status == 7){
                itemViewHolder.investButton.setClickable(false);
                itemViewHolder.investButton.setEnabled(false);
                itemViewHolder.investButton.setText("还款中");
            }else if(currentItem.status == 9){
                itemViewHolder.investButton.setClickable(false);
                itemViewHolder.investButton.setEnabled(false);
                itemViewHolder.investButton.setText("已完成");
            }else{
                // Any other status re-enables the button, which a recycled row may have left
                // disabled.
                itemViewHolder.investButton.setEnabled(true);
                if("5".equals(currentItem.factorFlag)){
                    itemViewHolder.investButton.setText("立即认购");
                }else{
                    itemViewHolder.investButton.setText("立即抢投");
                }

            }
        }
        return convertView;
    }
    /**
     * Stored in each row's tag so recycled rows skip the view lookups. As a non-static inner
     * class, each instance keeps a reference to its adapter.
     */
    public final class InvestViewHolder{
        public TextView titleText;
        public TextView surplusText;
        public TextView investTimeText;
        public TextView yearEarningsText;
        public TextView canInvestText;
        public TextView investButton;
        public TextView floatRateText;
    }
}
