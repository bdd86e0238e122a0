/*
 * Four-tab list of loan applications. Each new tab choice builds a fresh list fragment, puts it in
 * the container in place of the previous one and recolours the four labels. currentTab stops a tap
 * on the tab already shown from rebuilding its page. The list fragments fetch their own data.
 */
package com.telrenex.consume.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.consume.fragment.CheckEndFragment;
import com.telrenex.consume.fragment.CheckPreviousFragment;
import com.telrenex.consume.fragment.CheckRecheckFragment;
import com.telrenex.consume.fragment.CheckingFragment;

/**
 * 我的借款: the user's loan applications by state, one tab each: 审核 (CheckingFragment, status
 * A1), 招标 (CheckPreviousFragment, D1), 复审 (CheckRecheckFragment, C1) and 流标
 * (CheckEndFragment, B1). Opened from the loan account page (AccountCenterCheckFragment).
 */
public class MyLoanActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_my_loan_checking)
    private TextView checkingTab;
    @ViewInject(R.id.tv_my_loan_previous)
    private TextView previousTab;
    @ViewInject(R.id.tv_my_loan_recheck)
    private TextView recheckTab;
    @ViewInject(R.id.tv_my_loan_end)
    private TextView endTab;

    /**
     * The tab on screen, 0 to 3 in the order above.
     */
    private int currentTab = -1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_my_loan;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的借款");
        // currentTab starts at -1, so this first call always gets past the same-tab check.
        showTab(0);
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.tv_my_loan_checking, R.id.tv_my_loan_previous, R.id.tv_my_loan_recheck, R.id.tv_my_loan_end})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_loan_checking:
                // Each tab logs its own tracker id on every tap, even on the tab already shown,
                // since showTab's early return comes later.
                notePointUmeng("jz_03_02_01_1");
                showTab(0);
                break;
            case R.id.tv_my_loan_previous:
                notePointUmeng("jz_04_02_01_1");
                showTab(1);
                break;
            case R.id.tv_my_loan_recheck:
                notePointUmeng("jz_05_02_01_1");
                showTab(2);
                break;
            case R.id.tv_my_loan_end:
                notePointUmeng("jz_06_02_01_1");
                showTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Puts a new list fragment of the tab in the container; the list loads itself on resume.
     */
    private void showTab(int index) {
        // A tap on the tab already shown does nothing, so its list is not rebuilt or reloaded.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        BaseMinXinFragment fragment;
        switch (index) {
            case 1:
                fragment = new CheckPreviousFragment();
                break;
            case 2:
                fragment = new CheckRecheckFragment();
                break;
            case 3:
                fragment = new CheckEndFragment();
                break;
            // Index 0 and any unlisted index both fall back to CheckingFragment.
            default:
                fragment = new CheckingFragment();
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the previous tab's fragment, so only one list exists at a time, and
        // returning to a tab creates and loads it again.
        transaction.replace(R.id.fl_my_loan_container, fragment);
        transaction.commit();
        int selected = getResources().getColor(R.color.transaction_management_text_selected);
        int normal = getResources().getColor(R.color.account_center_asset);
        // Each label compares its own index, so for an index of 0 to 3 exactly one label gets the
        // selected colour.
        checkingTab.setTextColor(index == 0 ? selected : normal);
        previousTab.setTextColor(index == 1 ? selected : normal);
        recheckTab.setTextColor(index == 2 ? selected : normal);
        endTab.setTextColor(index == 3 ? selected : normal);
    }
}
