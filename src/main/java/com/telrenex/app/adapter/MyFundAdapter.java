/*
 * Shows a user's fund holdings in a ListView. Each lv_item_my_fund_info row gets the fund code,
 * short name and type, plus four amounts rounded to two decimals by NumberUtil.scaleValue.
 * Yesterday's income and total income change text colour by sign: fund_yesterday_income is used
 * for values below zero and text4_b_home otherwise. Row views are reused through a ViewHolder
 * stored as the view tag, and the constructor's context supplies both the inflater and the colour
 * resources.
 */
package com.telrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.telrenex.R;
import com.telrenex.app.beans.bean.MyFundInfo;

import java.util.ArrayList;
import java.util.List;

public class MyFundAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with whatever it receives, including null; getCount
	 * treats null as empty.
	 */
	private List<MyFundInfo> funds = new ArrayList<MyFundInfo>();
    private Context context;

    public MyFundAdapter(List<MyFundInfo> funds,Context context) {
        this.funds = funds;
        this.context = context;
    }

    @Override
    public int getCount() {
        return funds == null ? 0 : funds.size();
    }

    @Override
    public Object getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder = null;
        if (convertView == null) {
    		holder = new ViewHolder();
    		// Uses the constructor's context, which is also where the colour lookups below get
    		// their resources.
    		convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_my_fund_info, null);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_stock_code);//基金代码
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_stock_name);//基金简称
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_stock_type);//基金类别
            holder.yesterdayIncomeView = (TextView) convertView.findViewById(R.id.tv_fund_yesterday_income);//昨日收益
            holder.holdAssetsView = (TextView) convertView.findViewById(R.id.tv_hold_assets);//持有资产
            holder.totalIncomeView = (TextView) convertView.findViewById(R.id.tv_total_income);//累计收益
            holder.netValueView = (TextView) convertView.findViewById(R.id.tv_unit_net_value);//基金净值
            convertView.setTag(holder);
        }else
            holder = (ViewHolder)convertView.getTag();
        
        
        MyFundInfo item = funds.get(position);
        
        // The hold-assets text comes from fundShares and the net-value text from fundNav. All four
        // amounts are rounded to 2 places and shown without a currency sign or grouping.
        String strHoldAssets = String.valueOf(NumberUtil.scaleValue(item.fundShares,2));
        String strUnitNetValue = String.valueOf(NumberUtil.scaleValue(item.fundNav,2));
        String strTotalIncome = String.valueOf(NumberUtil.scaleValue(item.profit,2));
        String strYesterdayIncome = String.valueOf(NumberUtil.scaleValue(item.profitYesterday,2));
        
        holder.codeView.setText(item.fundNo);
        holder.nameView.setText(item.fundAbbrev);
        holder.typeView.setText(item.fundTypeName);
        holder.holdAssetsView.setText(strHoldAssets);
        holder.netValueView.setText(strUnitNetValue);
        holder.totalIncomeView.setText(strTotalIncome);
        holder.yesterdayIncomeView.setText(strYesterdayIncome);
        //昨日收益小于0时使用另一种字体颜色
        if (item.profitYesterday < 0.00) {
        	holder.yesterdayIncomeView.setTextColor(context.getResources().getColor(R.color.fund_yesterday_income));
        }else{
        	// The normal colour must be set here because a recycled row keeps the colour of the
        	// fund it showed before. For example, a profitYesterday of 0.0 is not below 0.00, so
        	// it resets to text4_b_home.
        	holder.yesterdayIncomeView.setTextColor(context.getResources().getColor(R.color.text4_b_home));
        }
        //累计收益小于0时使用另一种字体颜色
        if (item.profit < 0.00) {
        	holder.totalIncomeView.setTextColor(context.getResources().getColor(R.color.fund_yesterday_income));
        }else{
        	holder.totalIncomeView.setTextColor(context.getResources().getColor(R.color.text4_b_home));
        }
        return convertView;
    }

    /**
     * Holds the seven TextViews of one row, so getView can skip findViewById when a row is
     * recycled.
     */
    class ViewHolder {
        TextView codeView;
        TextView nameView;
        TextView typeView;
        TextView yesterdayIncomeView;
        TextView holdAssetsView;
        TextView totalIncomeView;
        TextView netValueView;
    }
}
