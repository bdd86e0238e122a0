/*
 * Inflates the fragment_finance_borrower_infomation_shiying layout and fills its text rows from a
 * BorrowUserMsg, including the founding date, licence and operating scope, then shows or hides the
 * overdue row. createView inflates the layout and injects the fields, so it must run before
 * bindData. Blank values show as "--", and the root view is not kept after createView returns.
 */
package com.telrenex.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.beans.response.GetBorrowUserInfoResp;

public class ShiyingBorrowerInfoView implements BorrowerInfoView {
    /**
     * ViewUtils.inject sets these fields from each annotation's id; all are null until createView
     * runs.
     */
    @ViewInject(R.id.tv_name)
    public TextView name;
    @ViewInject(R.id.tv_age)
    public TextView age;
    @ViewInject(R.id.tv_sex)
    public TextView sex;
    @ViewInject(R.id.tv_marriage_info)
    public TextView maritalStatus;
    @ViewInject(R.id.tv_has_house)
    public TextView house;
    @ViewInject(R.id.tv_has_house_loan)
    public TextView houseLoan;
    @ViewInject(R.id.tv_has_car)
    public TextView car;
    @ViewInject(R.id.tv_has_car_loan)
    public TextView carLoan;
    @ViewInject(R.id.tv_job_type)
    public TextView jobType;
    @ViewInject(R.id.tv_firm_type)
    public TextView firmType;
    @ViewInject(R.id.tv_house_address)
    public TextView houseAddress;
    @ViewInject(R.id.tv_found_time)
    public TextView foundTime;
    @ViewInject(R.id.tv_operate_licence)
    public TextView operateLicence;
    @ViewInject(R.id.tv_operate_scope)
    public TextView operateScope;
    @ViewInject(R.id.ll_has_overdue)
    public LinearLayout overdueLayout;

    @Override
    public View createView(Context context) {
        // With a null parent the view is inflated unattached, and the caller adds it to a
        // container.
        View borrowerInfoView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_shiying, null);
        ViewUtils.inject(this, borrowerInfoView);
        return borrowerInfoView;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUserMsg, String isOverdue) {

        // The name row shows realName, not the name field used by the normal panel.
        name.setText(TextHelper.isBlank(borrowUserMsg.realName) ? "--" : borrowUserMsg.realName);
        age.setText(TextHelper.isBlank(borrowUserMsg.age) ? "--" : borrowUserMsg.age);
        sex.setText(TextHelper.isBlank(borrowUserMsg.sex) ? "--" : borrowUserMsg.sex);
        // setUpDate must be a decimal long. A non-numeric value makes Long.parseLong throw
        // NumberFormatException, so every row bound after it stays unset.
        foundTime.setText(TextHelper.isBlank(borrowUserMsg.setUpDate) ? "--" : TimeFormatter.formatDate(Long.parseLong(borrowUserMsg.setUpDate)));
        maritalStatus.setText(TextHelper.isBlank(borrowUserMsg.maritalStatus) ? "--" : borrowUserMsg.maritalStatus);
        operateLicence.setText(TextHelper.isBlank(borrowUserMsg.businessLicences) ? "--" : borrowUserMsg.businessLicences);

        house.setText(TextHelper.isBlank(borrowUserMsg.house) ? "--" : borrowUserMsg.house);
        houseLoan.setText(TextHelper.isBlank(borrowUserMsg.houseloan) ? "--" : borrowUserMsg.houseloan);
        car.setText(TextHelper.isBlank(borrowUserMsg.car) ? "--" : borrowUserMsg.car);
        carLoan.setText(TextHelper.isBlank(borrowUserMsg.carloan) ? "--" : borrowUserMsg.carloan);

        // The firm type row reads the comanpyType field, spelled as it is in the message class.
        firmType.setText(TextHelper.isBlank(borrowUserMsg.comanpyType) ? "--" : borrowUserMsg.comanpyType);
        jobType.setText(TextHelper.isBlank(borrowUserMsg.professionType) ? "--" : borrowUserMsg.professionType);
        operateScope.setText(TextHelper.isBlank(borrowUserMsg.runningRange) ? "--" : borrowUserMsg.runningRange);
        // The house address row takes the shared address field.
        houseAddress.setText(TextHelper.isBlank(borrowUserMsg.address) ? "--" : borrowUserMsg.address);

        // Only "1" shows the overdue row; null or any other value hides it without throwing.
        if ("1".equals(isOverdue)) {
            overdueLayout.setVisibility(View.VISIBLE);
        } else {
            overdueLayout.setVisibility(View.GONE);
        }
    }
}
