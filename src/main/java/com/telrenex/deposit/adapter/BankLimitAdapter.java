/*
 * Shows a list of bank entries, each row with a logo, the bank name and a description text. The
 * list is handed in once through the constructor and kept by reference. getView inflates a row the
 * first time and caches its views in a BankLimitHolder tag. It then loads the logo with Picasso
 * and sets both texts from the entry at that position.
 */
package com.telrenex.deposit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.squareup.picasso.Picasso;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.JinDunBankListResp;

import java.util.List;

public class BankLimitAdapter extends BaseAdapter {
    List<JinDunBankListResp.Data.JinDunBankInfo> bankInfos ;
    public BankLimitAdapter(List<JinDunBankListResp.Data.JinDunBankInfo> dataList) {
        bankInfos = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return bankInfos == null? 0 : bankInfos.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        BankLimitHolder holder ;
        if(convertView==null){
            holder= new BankLimitHolder();
            convertView= View.inflate(AppContext.getContext(),R.layout.adapter_recharge_limit,null);
            holder.info= (TextView) convertView.findViewById(R.id.tv_bank_info);
            holder.bankName= (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
            convertView.setTag(holder);
        }else{
            holder= (BankLimitHolder) convertView.getTag();
        }
        // There is no bounds check here, so the position must lie within the list.
        JinDunBankListResp.Data.JinDunBankInfo info=bankInfos.get(position);
        // A blank picture URL loads the bundled default logo directly. Otherwise the URL is
        // loaded, with the same default shown if that load fails. Either way a recycled row does
        // not keep the previous entry's logo.
        if (TextHelper.isBlank(info.pictureUrl)) {
            Picasso.with(AppContext.getContext())
                    .load(R.drawable.default_bank_logo)
                    .into(holder.logo);
        }else{
            Picasso.with(AppContext.getContext())
                    .load(info.pictureUrl)
                    .error(R.drawable.default_bank_logo)
                    .into(holder.logo);
        }
        // Passed straight through, so a null name clears the text.
        holder.bankName.setText(info.bankName   );
        holder.info.setText(info.description);
        return convertView;
    }


    class BankLimitHolder {
        public TextView info,bankName;
        public ImageView logo;
    }
}
