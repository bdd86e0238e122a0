/*
 * Lists fund search results, showing each fund's short name and number and highlighting the first
 * place the keyword occurs in each with the list_search_txt text style. The name is matched
 * without regard to case and the number is matched exactly. A field with no match is shown as
 * plain text.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.response.FundSearchResp;

import java.util.List;

public class FundSearchAdapter extends BaseAdapter {

    private List<FundSearchResp.Data.FundDetail> funds;
    private String keyword;
    private Context context;

    public FundSearchAdapter(Context context, List<FundSearchResp.Data.FundDetail> funds, String keyword) {
        this.funds=funds;
        this.keyword=keyword;
        this.context=context;
    }


    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the fund, so callers that need the fund look it
        // up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated from the application context on every call and convertView is
        // never reused, so each bind repeats the inflation and the findViewById lookups.
        View view= View.inflate(AppContext.getApplication().getBaseContext(), R.layout.item_fund_sarch, null);
        TextView fundName= (TextView) view.findViewById(R.id.tv_search_fund_name);
        TextView fundNum= (TextView) view.findViewById(R.id.tv_search_fund_num);

        // Both strings are lower-cased for the test and for indexOf, and the span is then laid on
        // the original text. For the name "Growth Fund" and the keyword "fund", the start is 7 and
        // the end is 7 + 4 = 11, which styles "Fund".
        if(funds.get(position).fundAbbrev.toLowerCase().contains(keyword.toLowerCase())){
            SpannableString spannableString=new SpannableString(funds.get(position).fundAbbrev);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.list_search_txt), funds.get(position).fundAbbrev.toLowerCase().indexOf(keyword.toLowerCase()), funds.get(position).fundAbbrev.toLowerCase().indexOf(keyword.toLowerCase())+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fundName.setText(spannableString);
        }else{
            fundName.setText(funds.get(position).fundAbbrev);
        }

        // The fund number is matched case-sensitively and only its first occurrence is styled. The
        // keyword must be non-null for either test.
        if(funds.get(position).fundNo.contains(keyword)){
            SpannableString spannableString=new SpannableString(funds.get(position).fundNo);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.list_search_txt), funds.get(position).fundNo.indexOf(keyword), funds.get(position).fundNo.indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fundNum.setText(spannableString);
        }else{
            fundNum.setText(funds.get(position).fundNo);
        }

        return view;
    }
}
