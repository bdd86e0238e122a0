/*
 * Three-tab host for repayment lists. showTab swaps in a new list fragment and recolours the
 * labels, guarded by currentTab. The lists call back into updateBadge and setOverdueCountText with
 * their totals. updateBadge picks its badge from currentTab, so showTab updates the index before
 * the new list can report.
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
import com.telrenex.consume.fragment.RepaymentEndFragment;
import com.telrenex.consume.fragment.RepaymentOverdueFragment;
import com.telrenex.consume.fragment.RepaymentUnderwayFragment;

/**
 * 我的还款: the user's repayments in three tabs, 还款中 (RepaymentUnderwayFragment, status 0),
 * 逾期 (RepaymentOverdueFragment, status 2) and 已还完 (RepaymentEndFragment, status 1). Only the
 * list of the chosen tab lives in the container, and it reports its total back through
 * updateBadge; the overdue list also reports its total through setOverdueCountText.
 */
public class MyRepaymentRecordActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_repayment_underway)
    private TextView underwayTab;
    @ViewInject(R.id.tv_repayment_overdue)
    private TextView overdueTab;
    @ViewInject(R.id.tv_repayment_end)
    private TextView endTab;
    @ViewInject(R.id.tv_repayment_underway_badge)
    private TextView underwayBadge;
    @ViewInject(R.id.tv_repayment_overdue_badge)
    private TextView overdueBadge;
    @ViewInject(R.id.tv_repayment_end_badge)
    private TextView endBadge;

    /**
     * The tab on screen: 0 in progress, 1 overdue, 2 finished.
     */
    private int currentTab = -1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_my_repayment_record;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的还款");
        // currentTab starts at -1, so this first call always passes the same-tab check.
        showTab(0);
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.ll_repayment_underway, R.id.ll_repayment_overdue, R.id.ll_repayment_end})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_repayment_underway:
                // The tracker id is logged on every tap, before showTab can return early.
                notePointUmeng("jz_07_02_01_1");
                showTab(0);
                break;
            case R.id.ll_repayment_overdue:
                notePointUmeng("jz_08_02_01_1");
                showTab(1);
                break;
            case R.id.ll_repayment_end:
                notePointUmeng("jz_09_02_01_1");
                showTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Puts a new list fragment of the tab in the container; the list loads itself on resume.
     */
    private void showTab(int index) {
        // A tap on the tab already shown keeps its list as it is, without reloading.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        BaseMinXinFragment fragment;
        switch (index) {
            case 1:
                fragment = new RepaymentOverdueFragment();
                break;
            case 2:
                fragment = new RepaymentEndFragment();
                break;
            // Index 0 and any unlisted index show the in-progress list.
            default:
                fragment = new RepaymentUnderwayFragment();
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops the previous tab's list, which is what lets updateBadge assume that the
        // caller belongs to currentTab.
        transaction.replace(R.id.fl_repayment_container, fragment);
        transaction.commit();
        int selected = getResources().getColor(R.color.transaction_management_text_selected);
        int normal = getResources().getColor(R.color.account_center_asset);
        underwayTab.setTextColor(index == 0 ? selected : normal);
        overdueTab.setTextColor(index == 1 ? selected : normal);
        endTab.setTextColor(index == 2 ? selected : normal);
    }

    /**
     * Shows the number of records of the list on screen on its tab; a count of 0 hides the badge.
     * Only the chosen tab's list is alive, so the count always belongs to that tab.
     */
    public void updateBadge(int count) {
        TextView badge;
        // The badge is chosen from currentTab, not from the caller; for example, a report of 3
        // while tab 1 is shown writes "3" into overdueBadge.
        switch (currentTab) {
            case 1:
                badge = overdueBadge;
                break;
            case 2:
                badge = endBadge;
                break;
            default:
                badge = underwayBadge;
                break;
        }
        // Zero or a negative count hides the badge and leaves its old text in place.
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Names the overdue tab with the number of overdue repayments, for example 逾期(2); none
     * leaves the bare name.
     */
    public void setOverdueCountText(int count) {
        // This changes the tab label itself, apart from the badge, so the overdue total can show
        // in both places.
        if (count > 0) {
            overdueTab.setText("逾期(" + count + ")");
        } else {
            overdueTab.setText("逾期");
        }
    }
}
