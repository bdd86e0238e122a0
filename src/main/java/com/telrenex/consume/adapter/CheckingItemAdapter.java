/*
 * Renders loan application records as ListView rows: the amount with a currency sign and two
 * decimals, the purpose name, the term with its unit, the application date, and a state icon
 * chosen from the loanState code. Records are supplied later through setCheckingInfos and held by
 * reference; the setter does not call notifyDataSetChanged, so the caller must. Rows are recycled
 * through a holder stored in the view's tag, and every bind writes into the adapter's shared
 * fields current and date.
 */
package com.telrenex.consume.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.consume.beans.response.CheckingResp;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckingItemAdapter extends BaseAdapter {


    /**
     * Null until setCheckingInfos is called; getCount reports zero rows while it is null.
     */
    public List<CheckingResp.Data.CheckingInfo> checkingInfos;
    public LayoutInflater inflater;
    /**
     * The record being bound, overwritten by each getView call and only meaningful during that
     * call.
     */
    private CheckingResp.Data.CheckingInfo current;
    private OnValueChangedListener host;
    /**
     * Holds the application date parsed in the current bind; state "73" formats it again when
     * bidTime is null.
     */
    Date date;
    /**
     * One formatter shared by all rows; SimpleDateFormat is not thread-safe, so binding has to
     * stay on the UI thread.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public CheckingItemAdapter(OnValueChangedListener host) {
        super();
        this.host = host;
        // The inflater is built from the application context, so the adapter needs no activity
        // reference.
        this.inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    }

    public void setOnValueChangedListener(OnValueChangedListener host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return this.checkingInfos == null ? 0 : this.checkingInfos.size();
    }

    public void setCheckingInfos(List<CheckingResp.Data.CheckingInfo> checkingInfos){
        this.checkingInfos = checkingInfos;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so callers read records
        // from checkingInfos directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        CheckingItemViewHolder holder;
        if (convertView == null) {
            holder = new CheckingItemViewHolder();
            convertView = inflater.inflate(R.layout.checking_listitem, null);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_jie_num);
            holder.timeLabel = (TextView) convertView.findViewById(R.id.textView14);
            holder.dataNumText = (TextView) convertView.findViewById(R.id.tv_jie_dataNum);
            holder.yongText = (TextView) convertView.findViewById(R.id.tv_jie_yong);
            holder.dataText = (TextView) convertView.findViewById(R.id.tv_jie_data);
            holder.smallDataText = (TextView) convertView.findViewById(R.id.tv_small_data);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.imageView5);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (CheckingItemViewHolder) convertView.getTag();
        }
        // A position past the end of the list returns the view without binding any record to it.
        if (position < checkingInfos.size()) {
            current = checkingInfos.get(position);
            String loanState = current.loanState;
            // A non-empty loanAmount must be numeric text; for example "1500.5" is shown as
            // ￥1500.50.
            if (!"".equals(current.loanAmount)) {
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.numText.setText("￥"+df.format(Double.parseDouble(current.loanAmount)));
            }
            if (!"".equals(current.loanApplicationName)) {
                holder.yongText.setText(current.loanApplicationName);
            }
            // A loanTermType of 1 suffixes the term with 天 and any other value with 月, so a term
            // of 6 with type 2 shows "6月".
            if(current.loanTermType == 1){
                holder.dataNumText.setText(current.loanTerm+"天");
            }
            else{
                holder.dataNumText.setText(current.loanTerm+"月");
            }
            // loanApplyDate is epoch milliseconds as a decimal string, and the same formatted date
            // fills both date fields.
            if (current.loanApplyDate != null && !"".equals(current.loanApplyDate)) {
                date = new Date(Long.parseLong(current.loanApplyDate));
                holder.dataText.setText(TextHelper.isBlank(current.loanApplyDate) ? "" : dateFormat.format(date));
                holder.smallDataText.setText(TextHelper.isBlank(current.loanApplyDate) ? "" : dateFormat.format(date));
            }
            // loanState must be non-null for the switch; a code with no case leaves the icon and
            // the time label unchanged.
            switch (loanState) {
                case "1":
                    holder.stateIcon.setBackgroundResource(R.drawable.shenhezhong);
                    holder.timeLabel.setText("申请时间：");
                    break;
                // States "2", "31" and "73" replace the amount shown above with
                // actualArrivalAmount, which must then be numeric text.
                case "2":
                    holder.stateIcon.setBackgroundResource(R.drawable.shenghetongguo);
                    DecimalFormat df = new DecimalFormat("#0.00");
                    holder.numText.setText("￥"+df.format(Double.parseDouble(current.actualArrivalAmount)));
                    break;
                case "3":
                    holder.stateIcon.setBackgroundResource(R.drawable.jinetiaozheng);
                    break;
                case "4":
                    holder.stateIcon.setBackgroundResource(R.drawable.fangqi);
                    break;
                case "5":
                    holder.stateIcon.setBackgroundResource(R.drawable.weitongguo);
                    break;
                case "31":
                    holder.stateIcon.setBackgroundResource(R.drawable.dengdaiqueren);
                    DecimalFormat amountFormat = new DecimalFormat("#0.00");
                    holder.numText.setText("￥"+amountFormat.format(Double.parseDouble(current.actualArrivalAmount)));
                    break;
                case "51":
                    holder.stateIcon.setBackgroundResource(R.drawable.weitongguo);

                    break;
                // State "73" relabels the date field and shows bidTime when present, otherwise the
                // application date parsed earlier in this bind.
                case "73":
                    holder.stateIcon.setBackgroundResource(R.drawable.yiliubiao);
                    holder.timeLabel.setText("发布时间：");
                    if (current.bidTime!=null){
                        holder.dataText.setText(TextHelper.isBlank(current.bidTime) ? "" : dateFormat.format(new Date(Long.parseLong(current.bidTime))));
                    }else {
                        holder.dataText.setText(TextHelper.isBlank(current.loanApplyDate) ? "" : dateFormat.format(date));
                    }
                    DecimalFormat arrivalAmountFormat = new DecimalFormat("#0.00");
                    holder.numText.setText("￥"+arrivalAmountFormat.format(Double.parseDouble(current.actualArrivalAmount)));
                    break;
                case "11":
                    holder.stateIcon.setBackgroundResource(R.drawable.shenhezhong);
                    holder.timeLabel.setText("申请时间：");
                    break;
                // "12" is the last case, so it needs no break.
                case "12":
                    holder.stateIcon.setBackgroundResource(R.drawable.jiekuanchexiao);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row so later binds skip findViewById.
     */
    public final class CheckingItemViewHolder {
        public TextView numText;
        public TextView dataNumText;
        public TextView yongText;
        public TextView smallDataText;
        public TextView dataText;
        public ImageView stateIcon;
        public ImageView arrowImage;
        public TextView timeLabel;
    }
}
