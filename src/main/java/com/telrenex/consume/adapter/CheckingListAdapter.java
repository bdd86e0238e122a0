/*
 * Renders loan records as ListView rows showing the arrived amount, purpose, term, application
 * date, a bid-or-application date, and a percentage arc driven by bidPercentValue. Records come
 * from setCheckingInfos and are held by reference without notifying the list, and because getItem
 * and getItemId return no record or id, callers read checkingInfos directly. Rows are recycled
 * through a holder stored in the view's tag, and each bind writes into the shared fields current
 * and date.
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
import com.telrenex.consume.view.TextPercentArcView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckingListAdapter extends BaseAdapter {


    public List<CheckingResp.Data.CheckingInfo> checkingInfos;
    public LayoutInflater inflater;
    private CheckingResp.Data.CheckingInfo current;
    private OnValueChangedListener host;
    private Date date;
    /**
     * Shared by every row; SimpleDateFormat is not thread-safe, so binding has to stay on the UI
     * thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public HashMap<String, Integer> indexMap = new HashMap<String, Integer>();


    public CheckingListAdapter(OnValueChangedListener host) {
        super();
        this.host = host;
        this.inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    }

    public void setOnValueChangedListener(OnValueChangedListener host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before the data arrives.
        return checkingInfos == null ? 0 :  checkingInfos.size();
    }

    public void setCheckingInfos(List<CheckingResp.Data.CheckingInfo> checkingInfos){
        this.checkingInfos = checkingInfos;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        final CheckingListViewHolder holder;
        if (convertView == null) {
            holder = new CheckingListViewHolder();
            convertView = inflater.inflate(R.layout.check_end_listitem, null);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_jie_num);
            holder.dataNumText = (TextView) convertView.findViewById(R.id.tv_jie_dataNum);
            holder.yongText = (TextView) convertView.findViewById(R.id.tv_jie_yong);
            holder.dataText = (TextView) convertView.findViewById(R.id.tv_jie_data);
            holder.smallDataText = (TextView) convertView.findViewById(R.id.tv_small_data);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.percentArc = (TextPercentArcView) convertView.findViewById(R.id.percent_arc);
            convertView.setTag(holder);
        } else {
            holder = (CheckingListViewHolder) convertView.getTag();
        }
        // A position past the end of the list returns the view without binding a record.
        if (position < checkingInfos.size()) {
            current = checkingInfos.get(position);
            String loanState = current.loanState;
            // An empty amount clears the text on a recycled view; a null
            // amount makes parseDouble throw.
            if (!"".equals(current.actualArrivalAmount)) {
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.numText.setText("￥" + df.format(Double.parseDouble(current.actualArrivalAmount)));
            } else {
                holder.numText.setText("");
            }
            if (!"".equals(current.loanApplicationName)) {
                holder.yongText.setText(current.loanApplicationName);
            }
            // A loanTermType of 1 suffixes the term with 天 and any other value with 月; for
            // example, a term of 30 with type 1 shows "30天".
            if (current.loanTermType == 1) {
                holder.dataNumText.setText(current.loanTerm + "天");
            } else {
                holder.dataNumText.setText(current.loanTerm + "月");
            }
            // loanApplyDate is parsed as epoch milliseconds and fills only the small date field.
            if (!TextHelper.isBlank(current.loanApplyDate)) {
                date = new Date(Long.parseLong(current.loanApplyDate));
                holder.smallDataText.setText(TextHelper.isBlank(current.loanApplyDate) ? "" : dateFormat.format(date));
            }
            // The main date shows bidTime when it is non-empty; otherwise it falls back to
            // loanApplyDate, or to empty text when that is blank.
            if (!"".equals(current.bidTime) && current.bidTime != null) {
                date = new Date(Long.parseLong(current.bidTime));
                holder.dataText.setText(TextHelper.isBlank(current.bidTime) ? "" : dateFormat.format(date));
            } else {
                holder.dataText.setText(TextHelper.isBlank(current.loanApplyDate) ? "" : dateFormat.format(new Date(Long.parseLong(current.loanApplyDate))));
            }
            // bidPercentValue must be integer text such as "45" when present; null or empty draws
            // the arc at 0, and the same style string is passed for every row.
            if (!"".equals(current.bidPercentValue) && current.bidPercentValue != null) {
                holder.percentArc.setPercent(Integer.parseInt(current.bidPercentValue), "preferenceFinance");
            } else {
                holder.percentArc.setPercent(0, "preferenceFinance");
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row so later binds skip findViewById.
     */
    public final class CheckingListViewHolder {
        public TextView numText;
        public TextView dataNumText;
        public TextView yongText;
        public TextView smallDataText;
        public TextView dataText;
        public ImageView arrowImage;
        public TextPercentArcView percentArc;
    }
}
