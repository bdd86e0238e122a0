/*
 * Inflates a company-borrower detail panel and fills its twelve text rows from a BorrowUserMsg.
 * createView inflates the layout and has xUtils inject every annotated TextView field, so it must
 * run before bindData, which would otherwise hit null fields. bindData writes "--" for each blank
 * value, turns the founding date from a numeric string into formatted text, and adds the 万元 suffix
 * to the registered capital. It does not read the isOverdue argument.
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

public class CompanyBorrowerInfoView implements BorrowerInfoView {

    /**
     * ViewUtils.inject fills each of these fields from the inflated layout, using the id in its
     * annotation; all of them stay null until createView runs.
     */
    @ViewInject(R.id.tv_company_name)
    public TextView companyName;
    @ViewInject(R.id.tv_company_manager)
    public TextView manager;
    @ViewInject(R.id.tv_company_job)
    public TextView job;
    @ViewInject(R.id.tv_company_type)
    public TextView companyType;
    @ViewInject(R.id.tv_company_found_time)
    public TextView foundTime;
    @ViewInject(R.id.tv_company_register_department)
    public TextView registerDepartment;
    @ViewInject(R.id.tv_company_code)
    public TextView orgCode;
    @ViewInject(R.id.tv_company_scope)
    public TextView businessScope;
    @ViewInject(R.id.tv_company_address)
    public TextView address;
    @ViewInject(R.id.tv_company_capital)
    public TextView registeredCapital;
    @ViewInject(R.id.tv_company_status)
    public TextView status;
    @ViewInject(R.id.tv_company_period)
    public TextView operatePeriod;

    /**
     * Root of the most recently inflated layout; each createView call replaces it.
     */
    private View borrowerInfoView;

    @Override
    public View createView(Context context) {
        // With a null parent the view is inflated unattached, so the caller must add the returned
        // view to its own container.
        borrowerInfoView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_qiyedai, null);
        // Matches each @ViewInject id against this tree; bindData depends on these fields being
        // set.
        ViewUtils.inject(this, borrowerInfoView);
        return borrowerInfoView;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUserMsg, String isOverdue) {
        // Each row follows one pattern: a blank field shows "--", and anything else is shown as
        // sent. borrowUserMsg itself must not be null.
        companyName.setText(TextHelper.isBlank(borrowUserMsg.businessName) ? "--" : borrowUserMsg.businessName);
        manager.setText(TextHelper.isBlank(borrowUserMsg.legalPerson) ? "--" : borrowUserMsg.legalPerson);
        job.setText(TextHelper.isBlank(borrowUserMsg.tradeType) ? "--" : borrowUserMsg.tradeType);
        companyType.setText(TextHelper.isBlank(borrowUserMsg.companyType1) ? "--" : borrowUserMsg.companyType1);
        // createTime must be a decimal long. A non-numeric value makes Long.parseLong throw
        // NumberFormatException, which leaves this row and every later row unset.
        foundTime.setText(TextHelper.isBlank(borrowUserMsg.createTime) ? "--" : TimeFormatter.formatDate(Long.parseLong(borrowUserMsg.createTime)));
        registerDepartment.setText(TextHelper.isBlank(borrowUserMsg.registerDepar) ? "--" : borrowUserMsg.registerDepar);
        orgCode.setText(TextHelper.isBlank(borrowUserMsg.orgStructureCode) ? "--" : borrowUserMsg.orgStructureCode);
        businessScope.setText(TextHelper.isBlank(borrowUserMsg.scale) ? "--" : borrowUserMsg.scale);
        address.setText(TextHelper.isBlank(borrowUserMsg.companyAddress) ? "--" : borrowUserMsg.companyAddress);
        // "0" counts as missing, the same as a blank value, so "500" shows as "500万元" while "0"
        // shows as "--".
        registeredCapital.setText(TextHelper.isBlank(borrowUserMsg.registeredCapital) || "0".equals(borrowUserMsg.registeredCapital) ? "--" : borrowUserMsg.registeredCapital + "万元");
        status.setText(TextHelper.isBlank(borrowUserMsg.status) ? "--" : borrowUserMsg.status);
        operatePeriod.setText(TextHelper.isBlank(borrowUserMsg.operatePeriod) ? "--" : borrowUserMsg.operatePeriod);
    }
}
