/*
 * Lists transfer records in a ListView, showing each record's title and its amount after ￥,
 * rounded to 2 places. It also shows a date-time from TimeFormatter and a status text chosen from
 * transStatus. Instead of a ViewHolder class, ViewFinder keeps a SparseArray of child views keyed
 * by id as the row's tag. The amount and title views are therefore looked up once per inflated
 * row, while the date and status views still call findViewById on every bind.
 */
package com.telrenex.app.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TimeFormatter;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.MeTransferRecordResp;

import java.util.List;

public class TransferRecordAdapter extends BaseAdapter {
	public LayoutInflater inflater = LayoutInflater.from(AppContext.getApplication().getBaseContext());
    private List<MeTransferRecordResp.Data.MeTransferRecordInfo> records ;
    
	public TransferRecordAdapter(List<MeTransferRecordResp.Data.MeTransferRecordInfo> records) {
		super();
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lv_item_me_transfer_record, null);
		}
		// 金额
		TextView transferAmountView = ViewFinder.findView(convertView,R.id.tv_recharge_money);
		TextView transferWhereView = ViewFinder.findView(convertView, R.id.tv_recharge_where);
		// Looked up directly each time, not through the ViewFinder cache.
		TextView dateView = (TextView) convertView.findViewById(R.id.tv_recharge_date);
		// 状态
		TextView statusView = (TextView) convertView.findViewById(R.id.tv_recharge_state);
		
		MeTransferRecordResp.Data.MeTransferRecordInfo item = records.get(position);
		transferWhereView.setText(item.title);
		transferAmountView.setText("￥" + NumberUtil.scaleValue(item.transAmt,2));
		dateView.setText(TimeFormatter.formatDateTimeSeconds(item.transDate));
        // "0" shows success, "1" shows processing, and every other value shows failure. A null
        // transStatus throws NullPointerException, because switching on a String dereferences it.
        switch (item.transStatus) {
            case "0":
                statusView.setText("转账成功");
                break;
            case "1":
                statusView.setText("处理中…");
                break;
            default:
                statusView.setText("失败");
                break;
        }
		return convertView;
	}

	/** Caches child views by id in a SparseArray kept as the view's tag. */
    public static class ViewFinder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View convertView, int id) {
            // The tag must be unset or a SparseArray from an earlier call; a tag of any other type
            // set elsewhere fails this cast with ClassCastException.
            SparseArray<View> cache = (SparseArray<View>) convertView.getTag();
            if (cache == null) {
                cache = new SparseArray<View>();
                convertView.setTag(cache);
            }
            // A cached null counts as a miss, so an id that is absent from the layout is searched
            // again on every call.
            View view = cache.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                cache.put(id, view);
            }
            // The cast to T is unchecked and erased, so a wrong target type fails with
            // ClassCastException at the caller's assignment, not here.
            return (T) view;
        }
    }

}
