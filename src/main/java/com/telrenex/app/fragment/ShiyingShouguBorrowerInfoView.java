/*
 * Inflates the fragment_finance_borrower_infomation_shiying_shougu layout, which has the most rows
 * of the BorrowUserMsg panels. It combines personal rows, job and income rows, and business rows
 * such as the founding date, licence and operating scope. createView must run first so xUtils can
 * inject the annotated fields. bindData then fills each row, writing "--" for blank values, and
 * shows or hides the overdue row from the isOverdue flag.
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

public class ShiyingShouguBorrowerInfoView implements BorrowerInfoView {
    /**
     * ViewUtils.inject sets each field from its annotation's id; all stay null until createView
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
    @ViewInject(R.id.tv_salary)
    public TextView salary;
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
    @ViewInject(R.id.tv_job_level)
    public TextView jobLevel;

    @ViewInject(R.id.tv_danwei_type)
    public TextView companyType;

    @ViewInject(R.id.tv_operate_scope)
    public TextView operateScope;
    @ViewInject(R.id.ll_has_overdue)
    public LinearLayout overdueLayout;


    @Override
    public View createView(Context context) {
        // The view is inflated with no parent, so the caller attaches the returned root.
        View borrowerInfoView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_shiying_shougu, null);
        ViewUtils.inject(this, borrowerInfoView);
        return borrowerInfoView;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUserMsg, String isOverdue) {
        // realName fills the name row; borrowUserMsg must not be null.
        name.setText(TextHelper.isBlank(borrowUserMsg.realName) ? "--" : borrowUserMsg.realName);
        age.setText(TextHelper.isBlank(borrowUserMsg.age) ? "--" : borrowUserMsg.age);
        sex.setText(TextHelper.isBlank(borrowUserMsg.sex) ? "--" : borrowUserMsg.sex);
        maritalStatus.setText(TextHelper.isBlank(borrowUserMsg.maritalStatus) ? "--" : borrowUserMsg.maritalStatus);
        house.setText(TextHelper.isBlank(borrowUserMsg.house) ? "--" : borrowUserMsg.house);
        houseLoan.setText(TextHelper.isBlank(borrowUserMsg.houseloan) ? "--" : borrowUserMsg.houseloan);
        car.setText(TextHelper.isBlank(borrowUserMsg.car) ? "--" : borrowUserMsg.car);
        carLoan.setText(TextHelper.isBlank(borrowUserMsg.carloan) ? "--" : borrowUserMsg.carloan);
        jobType.setText(TextHelper.isBlank(borrowUserMsg.professionType) ? "--" : borrowUserMsg.professionType);
        // setUpDate must be a decimal long. Otherwise Long.parseLong throws NumberFormatException,
        // and this row and every later row stay unset.
        foundTime.setText(TextHelper.isBlank(borrowUserMsg.setUpDate) ? "--" : TimeFormatter.formatDate(Long.parseLong(borrowUserMsg.setUpDate)));
        // Two similar rows read different fields: firmType takes comanpyType, while companyType
        // takes companyType.
        firmType.setText(TextHelper.isBlank(borrowUserMsg.comanpyType) ? "--" : borrowUserMsg.comanpyType);
        companyType.setText(TextHelper.isBlank(borrowUserMsg.companyType) ? "--" : borrowUserMsg.companyType);

        operateLicence.setText(TextHelper.isBlank(borrowUserMsg.businessLicences) ? "--" : borrowUserMsg.businessLicences);
        // The job level row shows the position field.
        jobLevel.setText(TextHelper.isBlank(borrowUserMsg.position) ? "--" : borrowUserMsg.position);
        workYear.setText(TextHelper.isBlank(borrowUserMsg.workyear) ? "--" : borrowUserMsg.workyear);
        operateScope.setText(TextHelper.isBlank(borrowUserMsg.runningRange) ? "--" : borrowUserMsg.runningRange);
        // monthIncome is shown as sent, with no unit suffix and no zero check.
        salary.setText(TextHelper.isBlank(borrowUserMsg.monthIncome) ? "--" : borrowUserMsg.monthIncome);
        // The house address row takes the shared address field.
        houseAddress.setText(TextHelper.isBlank(borrowUserMsg.address) ? "--" : borrowUserMsg.address);
        // Only the exact string "1" shows the overdue row; null, "0" or any other value hides it.
        if ("1".equals(isOverdue)) {
            overdueLayout.setVisibility(View.VISIBLE);
        } else {
            overdueLayout.setVisibility(View.GONE);
        }
    }
}
