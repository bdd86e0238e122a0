/*
 * Two-tab host. Each tab's fragment is created on its first visit and kept, and later switches
 * hide one fragment and show the other in a single transaction. currentTab records the last
 * requested tab, including an account-tab tap that sent the user to log in. onResume uses that
 * record to finish the switch once the user comes back.
 */
package com.telrenex.consume.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinActivity;
import com.telrenex.app.fragment.LoanHomeFragment;
import com.telrenex.consume.fragment.AccountCenterCheckFragment;
import com.telrenex.reactive.activity.LoginActivity;

/**
 * The consumer-loan module's pages as tabs, in the style of MainActivity's: 0 the loan home page
 * (LoanHomeFragment), 1 the loan account (AccountCenterCheckFragment), which asks for a login
 * first.
 */
public class LoanMainActivity extends BaseMinXinActivity {
    private LoanHomeFragment homeFragment;
    private AccountCenterCheckFragment accountFragment;
    /**
     * Set even when the login screen opens instead of the account page, which is what lets
     * onResume finish the switch afterwards.
     */
    int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_main);
        ViewUtils.inject(this);
        selectTab(0);
    }

    @OnClick({R.id.tv_loan_nav_home, R.id.tv_loan_nav_account})
    @Override
    public void onClick(View v) {
        // Any id other than the home tab counts as the account tab.
        selectTab(v.getId() == R.id.tv_loan_nav_home ? 0 : 1);
    }

    /** Hides the shown page and shows the tab's, made on its first visit. */
    public void selectTab(int tab) {
        currentTab = tab;
        // Both pages are hidden first, so after the commit at most one of them is visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
        if (tab == 0) {
            if (homeFragment == null) {
                homeFragment = new LoanHomeFragment();
                transaction.add(R.id.content, homeFragment);
            } else
                transaction.show(homeFragment);
        } else if (!app.isLoggedIn()) {
            // Only the login screen is started here; the transaction still commits the hides from
            // above.
            startActivity(LoginActivity.class);
        } else if (accountFragment == null) {
            accountFragment = new AccountCenterCheckFragment();
            transaction.add(R.id.content, accountFragment);
        } else
            transaction.show(accountFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login the account tab opened: its page, or the home page without a login.
        if (currentTab == 1) {
            // For example: if login is cancelled, isLoggedIn is false, so selectTab(0) sets
            // currentTab to 0 and later resumes do nothing; if login succeeds, the account page is
            // added.
            selectTab(app.isLoggedIn() ? 1 : 0);
        }
    }
}
