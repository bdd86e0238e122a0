/*
 * Reuses the overdue-details screen. The constructor sets the tracker page and tag, and initView
 * hides the two overdue rows after the parent has built the screen.
 */
package com.telrenex.consume.activity;

import android.view.View;

import com.telrenex.R;

/**
 * Detail screen for a repayment still in progress, opened from RepaymentUnderwayFragment with the
 * row as the "repaymentInfo" Serializable extra. It is the overdue details screen (pay at once after
 * an auth and balance check, or open the loan agreement) without the overdue rows, with its own
 * tracker ids, and tagged "inTheRepayment" so that the acknowledgement screen closes it after paying.
 */
public class InTheRepaymentDetailsActivity extends RepaymentOverdueDetailsActivity {

    /**
     * Set in the constructor so the values exist before any lifecycle method of the parent reads
     * them.
     */
    public InTheRepaymentDetailsActivity() {
        notePage = "xq_03";
        classesTag = "inTheRepayment";
    }

    @Override
    public void initView() {
        // super must run first so the rows exist; each row is hidden through its parent view, so
        // the label and its value disappear together.
        super.initView();
        ((View) findViewById(R.id.tv_left_overdue_data).getParent()).setVisibility(View.GONE);
        ((View) findViewById(R.id.tv_left_deduct_num).getParent()).setVisibility(View.GONE);
    }
}
