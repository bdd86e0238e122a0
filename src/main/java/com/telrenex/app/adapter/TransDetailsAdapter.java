/*
 * Lists fund transaction records, one row per TransDetails, with fund name, status, amount,
 * shares, fee, time and an optional transaction type line. The display strings arrive ready-made
 * on each record and are set as they are. Only the time is converted here, from a millisecond
 * timestamp string into yyyy-MM-dd HH:mm:ss text. Rows are inflated with the application context
 * held by AppContext.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.TransDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransDetailsAdapter extends BaseAdapter {

    public LayoutInflater inflater =LayoutInflater.from(AppContext.getApplication().getBaseContext());
    public List<TransDetails> transDetails;

    public TransDetailsAdapter(Context context,List<TransDetails> transDetails) {

        this.transDetails=transDetails;

    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return transDetails == null ? 0 : transDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return transDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TransDetailsViewHolder transDetailsViewHolder;
        if(convertView == null){
            transDetailsViewHolder = new TransDetailsViewHolder();
            convertView=inflater.inflate(R.layout.fund_transaction_detail_activity_listview_item, null);
            transDetailsViewHolder.titleText=(TextView)convertView.findViewById(R.id.tv_title);
            transDetailsViewHolder.amountText=(TextView)convertView.findViewById(R.id.tv_tranAmount);
            transDetailsViewHolder.feeText=(TextView)convertView.findViewById(R.id.tv_tranFee);
            transDetailsViewHolder.sharesText=(TextView)convertView.findViewById(R.id.tv_tranShares);
            transDetailsViewHolder.statusText=(TextView)convertView.findViewById(R.id.tv_tranStatus);
            transDetailsViewHolder.timeText=(TextView)convertView.findViewById(R.id.tv_transUtime);
            transDetailsViewHolder.typeText=(TextView)convertView.findViewById(R.id.tv_tranType);

            convertView.setTag(transDetailsViewHolder);
        }else{
            transDetailsViewHolder = (TransDetailsViewHolder) convertView.getTag();

        }
        TransDetails transDetail = transDetails.get(position);
        transDetailsViewHolder.titleText.setText(transDetail.fundName);
        transDetailsViewHolder.statusText.setText(transDetail.tranStatusName);
        transDetailsViewHolder.amountText.setText(transDetail.tranAmountName);
        transDetailsViewHolder.sharesText.setText(transDetail.tranSharesName);
        transDetailsViewHolder.feeText.setText(transDetail.tranFeeName);

        // A new formatter is created on each bind, so no SimpleDateFormat instance is shared
        // between calls. It formats in the device's default time zone.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 时间为空时不解析，直接显示空串
        Date d1 = TextHelper.isBlank(transDetail.transCTimeLong) ? null : new Date(Long.parseLong(transDetail.transCTimeLong));
        // Non-blank values are read as milliseconds since the epoch; for example, "86400000"
        // formats as 1970-01-02 00:00:00 when the default zone is UTC. A non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        transDetailsViewHolder.timeText.setText(d1 == null ? "" : sdf.format(d1));

        // A null or empty type name hides the type line; otherwise the line is shown with the type
        // label as a prefix. Visibility is set in both branches because a recycled row may be in
        // the other state.
        if("".equals(transDetail.tranTypeName)||transDetail.tranTypeName==null){
            transDetailsViewHolder.typeText.setVisibility(View.GONE);
        }else {
            transDetailsViewHolder.typeText.setVisibility(View.VISIBLE);
            transDetailsViewHolder.typeText.setText("交易类型："+transDetail.tranTypeName);
        }

        return convertView;

    }
    /**
     * Cached in each row's tag. As a non-static inner class, each instance keeps a reference to
     * the adapter.
     */
    public final class TransDetailsViewHolder{
        public TextView titleText;
        public TextView sharesText;
        public TextView feeText;
        public TextView amountText;
        public TextView statusText;
        public TextView timeText;
        public TextView typeText;
    }
}
