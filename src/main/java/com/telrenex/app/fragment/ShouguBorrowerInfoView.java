/*
 * Inflates the fragment_finance_borrower_infomation_shougu layout and fills its personal, job and
 * income rows from a BorrowUserMsg, then shows or hides the overdue row. createView inflates the
 * layout and injects the annotated fields, so it must run before bindData. Each blank value is
 * shown as "--". Unlike the two shiying panels, this one has no founding date, licence or scope
 * rows.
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

public class ShouguBorrowerInfoView implements BorrowerInfoView {

    /**
     * ViewUtils.inject sets each field from its annotation's id, and each stays null until
     * createView runs.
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
    @ViewInject(R.id.tv_job_level)
    public TextView jobLevel;

    @ViewInject(R.id.tv_house_address)
    public TextView houseAddress;

    @ViewInject(R.id.ll_has_overdue)
    public LinearLayout overdueLayout;

    /**
     * Root of the most recently inflated layout; each createView call replaces it.
     */
    private View borrowerInfoView;

    @Override
    public View createView(Context context) {
        // With a null parent the view is inflated unattached, so the caller attaches the returned
        // view.
        borrowerInfoView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_shougu, null);
        ViewUtils.inject(this, borrowerInfoView);
        return borrowerInfoView;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg borrowUserMsg, String isOverdue) {
        // The name row shows realName, or "--" when it is blank.
        name.setText(TextHelper.isBlank(borrowUserMsg.realName) ? "--" :TextHelper.isBlank(borrowUserMsg.realName) ? "--" : borrowUserMsg.realName);
        sex.setText(TextHelper.isBlank(borrowUserMsg.sex) ? "--" : borrowUserMsg.sex);
        age.setText(TextHelper.isBlank(borrowUserMsg.age) ? "--" : borrowUserMsg.age);
        maritalStatus.setText(TextHelper.isBlank(borrowUserMsg.maritalStatus) ? "--" : borrowUserMsg.maritalStatus);

        house.setText(TextHelper.isBlank(borrowUserMsg.house) ? "--" : borrowUserMsg.house);
        houseLoan.setText(TextHelper.isBlank(borrowUserMsg.houseloan) ? "--" : borrowUserMsg.houseloan);
        car.setText(TextHelper.isBlank(borrowUserMsg.car) ? "--" : borrowUserMsg.car);
        carLoan.setText(TextHelper.isBlank(borrowUserMsg.carloan) ? "--" : borrowUserMsg.carloan);

        houseAddress.setText(TextHelper.isBlank(borrowUserMsg.address) ? "--" : borrowUserMsg.address);
        // The job level row shows the position field, and the salary row below shows monthIncome
        // as sent.
        jobLevel.setText(TextHelper.isBlank(borrowUserMsg.position) ? "--" : borrowUserMsg.position);
        workYear.setText(TextHelper.isBlank(borrowUserMsg.workyear) ? "--" : borrowUserMsg.workyear);
        salary.setText(TextHelper.isBlank(borrowUserMsg.monthIncome) ? "--" : borrowUserMsg.monthIncome);
        // firmType reads companyType here, whereas the two shiying panels fill it from
        // comanpyType.
        firmType.setText(TextHelper.isBlank(borrowUserMsg.companyType) ? "--" : borrowUserMsg.companyType);
        jobType.setText(TextHelper.isBlank(borrowUserMsg.professionType) ? "--" : borrowUserMsg.professionType);

        // Only "1" shows the overdue row; null or any other value hides it.
        if ("1".equals(isOverdue)) {
            overdueLayout.setVisibility(View.VISIBLE);
        } else {
            overdueLayout.setVisibility(View.GONE);
        }
    }
}
