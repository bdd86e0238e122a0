/*
 * Walks the loan module from its home page through the login its account tab forces, then opens
 * each account row in turn, printing every screen through AppHost.
 */
package com.telrenex;

import android.app.Activity;
import android.content.Intent;

import com.telrenex.consume.activity.LoanMainActivity;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the loan module's host (LoanMainActivity) against the platform stand-in and prints each
 * screen reached: the loan home page, the login its account tab asks for, then for a logged-in
 * user the loan account and the asset summary, my loans and my repayments its rows open:
 * mvn -q test -Dtest=LoanStart
 */
@RunWith(RobolectricTestRunner.class)
public class LoanStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(true);
        Activity loans = host.start(new Intent(host.app, LoanMainActivity.class));
        // One turn lets the home page's first answers and layout arrive before its texts are
        // printed.
        host.step();
        System.out.println("loan home: " + AppHost.describe(loans));
        loans.findViewById(R.id.tv_loan_nav_account).performClick();
        // Logged out, the account tab leads to the login screen, which the host follows.
        host.runUntil(a -> a instanceof LoginActivity);
        // logIn registers the phone and starts its own LoginActivity, so the one reached above is
        // only passed through.
        host.logIn("13700000000", "secret123");
        for (int row : new int[]{R.id.ll_account_asset_info1, R.id.rl_invest_manager, R.id.rl_score_manager}) {
            // Reopened for each row, because the previous row's click left another activity in
            // front.
            Activity account = host.openLoanAccount();
            System.out.println("loan account: " + AppHost.describe(account));
            account.findViewById(row).performClick();
            // Waits for whatever screen the row opens; the host prints it as it starts.
            host.runUntil(a -> a != account);
        }
    }
}
