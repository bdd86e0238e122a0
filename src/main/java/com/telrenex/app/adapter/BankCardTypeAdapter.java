/*
 * Feeds a list of bank card types to a list view, one row per entry showing the type's name and
 * its bank image, loaded from a URL through AppContext's image loader. Rows are inflated once and
 * then reused through a ViewHolder stored in the view's tag.
 */
package com.telrenex.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.GetBankCardTypeResp;

import java.util.List;

public class BankCardTypeAdapter extends BaseAdapter {

    public List<GetBankCardTypeResp.Data.BankCardType> bankCardTypes;
    public BankCardTypeAdapter(List<GetBankCardTypeResp.Data.BankCardType> bankCardTypes) {
        super();
        this.bankCardTypes = bankCardTypes;
    }

    public int getCount() {
        // A null list counts as empty, so no rows show until a list is assigned.
        return bankCardTypes == null ? 0 : bankCardTypes.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder=new ViewHolder();
            // Inflated with no parent, so the row root's layout parameters are not resolved
            // against a parent, and with the context from AppContext rather than the parent's.
            convertView = View.inflate(AppContext.getContext(), R.layout.select_bank_adapter, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_card_image);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_card_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(bankCardTypes.get(position).name);
        //加载图片
        AppContext.getImageLoader().displayImage(bankCardTypes.get(position).bankImageUrl,holder.imageView,AppContext.displayOptions) ;

        return convertView;
    }

    public class ViewHolder{
        public ImageView imageView;
        public TextView nameView;
    }
}
