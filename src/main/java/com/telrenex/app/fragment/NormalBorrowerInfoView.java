/*
 * Inflates the personal-borrower panel, fills its text rows from a BorrowUserMsg, and shows or
 * hides an overdue row based on the isOverdue flag. createView inflates the layout and injects the
 * annotated fields, so it must run before bindData. The root view is held only in a local
 * variable, so a second createView call rebinds every field to the new tree.
 */
package com.telrenex.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;

public class NormalBorrowerInfoView implements BorrowerInfoView {

    /**
     * ViewUtils.inject sets each field from the id in its annotation, and each stays null until
     * createView runs.
     */
    @ViewInject(R.id.tv_name)
    public TextView name;

    @ViewInject(R.id.tv_real_name)
    public TextView realName;
    @ViewInject(R.id.tv_age)
    public TextView age;
    @ViewInject(R.id.tv_xueli)
    public TextView education;
    @ViewInject(R.id.tv_marriage_info)
    public TextView maritalStatus;
    @ViewInject(R.id.tv_work_time)
    public TextView workYear;
    @ViewInject(R.id.tv_has_house)
    public TextView house;
    @ViewInject(R.id.tv_has_house_loan)
    public TextView houseLoan;
    @ViewInject(R.id.tv_has_car)
    public TextView car;
    @ViewInject(R.id.tv_has_car_loan)
    public TextView carLoan;
    @ViewInject(R.id.tv_firm_trade)
    public TextView firmTrade;
    @ViewInject(R.id.tv_firm_scope)
    public TextView firmScope;
    @ViewInject(R.id.tv_work_city)
    public TextView workCity;

    @ViewInject(R.id.tv_congshi_hangye)
    public TextView industry;
    /**
     * This row is shown only when the borrower is flagged as overdue.
     */
    @ViewInject(R.id.ll_has_overdue)
    public LinearLayout overdueLayout;

    @Override
    public View createView(Context context) {
        View borrowerInfoView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_norm, null);
        ViewUtils.inject(this, borrowerInfoView);
        return borrowerInfoView;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUserMsg, String isOverdue) {
        // name and realName come from separate fields and fill separate rows; a blank value in
        // either one shows "--".
        name.setText(TextHelper.isBlank(borrowUserMsg.name) ? "--" : borrowUserMsg.name);
        age.setText(TextHelper.isBlank(borrowUserMsg.age) ? "--" : borrowUserMsg.age);
        realName.setText(TextHelper.isBlank(borrowUserMsg.realName) ? "--" : borrowUserMsg.realName);
        education.setText(TextHelper.isBlank(borrowUserMsg.education) ? "--" : borrowUserMsg.education);
        maritalStatus.setText(TextHelper.isBlank(borrowUserMsg.maritalStatus) ? "--" : borrowUserMsg.maritalStatus);
        // firmTrade ignores the message and always shows "--".
        firmTrade.setText("--");
        house.setText(TextHelper.isBlank(borrowUserMsg.house) ? "--" : borrowUserMsg.house);
        houseLoan.setText(TextHelper.isBlank(borrowUserMsg.houseloan) ? "--" : borrowUserMsg.houseloan);
        car.setText(TextHelper.isBlank(borrowUserMsg.car) ? "--" : borrowUserMsg.car);
        carLoan.setText(TextHelper.isBlank(borrowUserMsg.carloan) ? "--" : borrowUserMsg.carloan);
        // Like firmTrade, firmScope always shows "--" whatever the message holds.
        firmScope.setText("--");
        workYear.setText(TextHelper.isBlank(borrowUserMsg.workyear) ? "--" : borrowUserMsg.workyear);
        // The work city row is filled from the address field.
        workCity.setText(TextHelper.isBlank(borrowUserMsg.address) ? "--" : borrowUserMsg.address);
        // The literal "无" is treated the same as a blank value, so both show "--".
        industry.setText(TextHelper.isBlank(borrowUserMsg.industry)||"无".equals(borrowUserMsg.industry) ? "--" : borrowUserMsg.industry);
        // Only the exact string "1" shows the row; null, "0" or any other value hides it. Calling
        // equals on the literal keeps a null flag from throwing.
        if ("1".equals(isOverdue)) {
            overdueLayout.setVisibility(View.VISIBLE);
        } else {
            overdueLayout.setVisibility(View.GONE);
        }
    }
}
