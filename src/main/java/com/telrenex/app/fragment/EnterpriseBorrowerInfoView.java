/*
 * Inflates an enterprise-borrower panel and fills its six text rows from an EnterpriseMsg, hiding
 * most of the name, legal person and address. createView inflates the layout and injects the
 * fields, so it must be called before bindData. Blank values are shown as "--".
 */
package com.telrenex.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;

public class EnterpriseBorrowerInfoView implements EnterpriseBorrowerInfo {

    @ViewInject(R.id.tv_enterpriseName)
    public TextView enterpriseName;
    @ViewInject(R.id.tv_registerCapital)
    public TextView registerCapital;
    @ViewInject(R.id.tv_legalPerson)
    public TextView legalPerson;
    @ViewInject(R.id.tv_legalPersonSex)
    public TextView legalPersonSex;
    @ViewInject(R.id.tv_register_time)
    public TextView registerTime;
    @ViewInject(R.id.tv_register_address)
    public TextView registerAddress;

    private View borrowerInfoView;

    @Override
    public View createView(Context context) {
        borrowerInfoView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_qiye_borrower_infomation, null);
        // Binds the @ViewInject fields to views in this tree; bindData depends on it.
        ViewUtils.inject(this, borrowerInfoView);
        return borrowerInfoView;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.EnterpriseMsg enterpriseMsg) {

        // Name, legal person and address are shown only partly; the rest is masked.
        enterpriseName.setText(TextHelper.isBlank(enterpriseMsg.enterpriseName) ? "--" : enterpriseMsg.enterpriseName.substring(0, 3) + "****公司");
        legalPersonSex.setText(TextHelper.isBlank(enterpriseMsg.legalPersonSex) ? "--" : enterpriseMsg.legalPersonSex);
        // Capital gets the 万元 suffix with no zero check, so "0" appears as "0万元", unlike on the
        // company panel.
        registerCapital.setText(TextHelper.isBlank(enterpriseMsg.registerCapital) ? "--" : enterpriseMsg.registerCapital + "万元");
        // Only the first character is kept: a name of any length becomes that character plus "**".
        legalPerson.setText(TextHelper.isBlank(enterpriseMsg.legalPerson) ? "--" : enterpriseMsg.legalPerson.substring(0, 1) + "**");
        // registrationTime must be a decimal long. Otherwise Long.valueOf throws
        // NumberFormatException and the address row is never set.
        registerTime.setText(TextHelper.isBlank(enterpriseMsg.registrationTime) ? "--" : TimeFormatter.formatChineseDate(Long.valueOf(enterpriseMsg.registrationTime).longValue()));
        // Length decides the masking: a ten-character address shows its first three characters
        // plus "****", while a three-character address is shown whole.
        if (enterpriseMsg.companyAddress != null && enterpriseMsg.companyAddress.length() > 3) {
            registerAddress.setText(TextHelper.isBlank(enterpriseMsg.companyAddress) ? "--" : enterpriseMsg.companyAddress.substring(0, 3) + "****");
        } else {
            // Reached when the address is null or has at most three characters; null, empty and
            // blank values all give "--".
            registerAddress.setText(TextHelper.isBlank(enterpriseMsg.companyAddress) ? "--" : enterpriseMsg.companyAddress);
        }

    }
}
