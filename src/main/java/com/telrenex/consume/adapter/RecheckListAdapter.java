/*
 * Renders loan records as ListView rows showing the arrived amount, purpose, term, application
 * date, bid date and full-bid date, with a state icon for four state codes. Records arrive through
 * setCheckingInfos and are held by reference; the setter does not notify the list, and getItem and
 * getItemId return null and 0, so callers read checkingInfos directly. Rows are recycled through a
 * holder kept in the view's tag, and each bind reuses the shared fields current and date.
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

public class RecheckListAdapter  extends BaseAdapter {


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
     * Scratch value reused for up to three date parses in a single bind: application date, then
     * bid time, then full-bid time.
     */
    private Date date;
    /**
     * Shared by every row; SimpleDateFormat is not thread-safe, so binding has to stay on the UI
     * thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    public RecheckListAdapter(OnValueChangedListener host) {
        super();
        this.host = host;
        // The inflater is built from the application context, so the adapter keeps no activity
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){


        final RecheckViewHolder holder;
        if (convertView == null) {
            holder = new RecheckViewHolder();
            convertView = inflater.inflate(R.layout.check_recheck_listitem, null);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_jie_num);
            holder.dataNumText = (TextView) convertView.findViewById(R.id.tv_jie_dataNum);
            holder.yongText = (TextView) convertView.findViewById(R.id.tv_jie_yong);
            holder.dataText = (TextView) convertView.findViewById(R.id.tv_jie_data);
            holder.manbiaoText = (TextView) convertView.findViewById(R.id.tv_jie_manbiao);
            holder.smallDataText = (TextView) convertView.findViewById(R.id.tv_small_data);
            holder.bottomText = (TextView) convertView.findViewById(R.id.bottom_text);
            holder.serviceLineText = (TextView) convertView.findViewById(R.id.service_line);
            holder.stateIcon = (ImageView) convertView
            .findViewById(R.id.imageView5);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (RecheckViewHolder) convertView.getTag();
        }
        // A position past the end of the list returns the view without binding a record.
        if (position < checkingInfos.size()) {
            current = checkingInfos.get(position);
            String loanState = current.loanState;
            // A null or empty amount leaves numText unchanged; any other value must be numeric
            // text, for example "2000" shows as ￥2000.00.
            if (current.actualArrivalAmount != null && !"".equals(current.actualArrivalAmount)) {
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.numText.setText("￥"+df.format(Double.parseDouble(current.actualArrivalAmount)));
            }
            // The purpose text is only set when loanApplicationName is not empty.
            if (!"".equals(current.loanApplicationName)) {
                holder.yongText.setText(current.loanApplicationName);
            }
            // A loanTermType of 1 suffixes the term with 天 and any other value with 月, so a term
            // of 12 with type 0 shows "12月".
            if(current.loanTermType == 1){
                holder.dataNumText.setText(current.loanTerm+"天");
            }
            else{
                holder.dataNumText.setText(current.loanTerm+"月");
            }
            // loanApplyDate is epoch milliseconds as a decimal string and fills only the small
            // date field.
            if (current.loanApplyDate != null && !"".equals(current.loanApplyDate)) {
                date = new Date(Long.parseLong(current.loanApplyDate));
                holder.smallDataText.setText(TextHelper.isBlank(current.loanApplyDate) ? "" : dateFormat.format(date));
            }
            // The bid date fills the main date field and is cleared when absent, so a recycled row
            // does not keep the previous record's bid date.
            if (!"".equals(current.bidTime) && current.bidTime != null) {
                date = new Date(Long.parseLong(current.bidTime));
                holder.dataText.setText(TextHelper.isBlank(current.bidTime) ? "" : dateFormat.format(date));
            } else {
                holder.dataText.setText("");
            }
            // The full-bid date gets its own field; when it is absent, the field is cleared.
            if (!"".equals(current.fullBidTime) && current.fullBidTime != null) {
                date = new Date(Long.parseLong(current.fullBidTime));
                holder.manbiaoText.setText(TextHelper.isBlank(current.fullBidTime) ? "" : dateFormat.format(date));
            } else {
                holder.manbiaoText.setText("");
            }

            // Any state other than the four listed clears the icon.
            if("72".equals(loanState)){
                //满标复审中
                holder.stateIcon.setBackgroundResource(R.drawable.manbiaofushenzhong);
            }
            else if("61".equals(loanState)){
                //放款失败
                holder.stateIcon.setBackgroundResource(R.drawable.fangkuanshibai);
            }

            else if("6".equals(loanState)) {
                //已放款
                holder.stateIcon.setBackgroundResource(R.drawable.yifangkuan);
            }
            else if("74".equals(loanState)){
                //满标审核通过
                holder.stateIcon.setBackgroundResource(R.drawable.manbiaoshenhetongguo);
            }
            else {
                // Resource id 0 means no drawable, which removes the background set by the
                // previous record shown in this recycled view.
                holder.stateIcon.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    /**
     * Caches ten child views once per inflated row so later binds skip findViewById.
     */
    public final class RecheckViewHolder {
        public TextView numText;
        public TextView dataNumText;
        public TextView yongText;
        public TextView smallDataText;
        public TextView dataText;
        public TextView manbiaoText;
        public TextView bottomText;
        public TextView serviceLineText;
        public ImageView stateIcon;
        public ImageView arrowImage;
    }
}
