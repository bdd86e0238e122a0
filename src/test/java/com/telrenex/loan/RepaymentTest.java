/*
 * Drives the loan repayment screens end to end against the stub platform server. Each test logs a
 * user in, seeds that user's server record directly with ready and paidOut, and opens the
 * repayment record through openRecord. It then clicks through the list, the detail screen, the
 * confirmation dialog and the acknowledgement screen. Polling with host.runUntil waits for
 * asynchronous server replies. The assertions check both the UI and the seeded loan JsonObject,
 * which the server updates in place. Reads and writes of that shared state hold the PlatformState
 * monitor.
 */
package com.telrenex.loan;

import static com.telrenex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.RechargeManageActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.consume.activity.InTheRepaymentDetailsActivity;
import com.telrenex.consume.activity.MyRepaymentRecordActivity;
import com.telrenex.consume.activity.RepaymentAcknowledgementActivity;
import com.telrenex.consume.activity.RepaymentEndDetailsActivity;
import com.telrenex.consume.activity.RepaymentOverdueDetailsActivity;
import com.telrenex.stub.server.PlatformState;
import com.telrenex.web.WebPageTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My repayments (MyRepaymentRecordActivity, opened from the loan account of the module's host,
 * LoanMainActivity): a paid-out loan is listed in progress or overdue, its
 * detail checks the balance and the acknowledgement screen pays it with the trade password; a paid
 * one is listed as finished, with its loan agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    /**
     * Milliseconds in one day, as a long so that daysAgo * DAY in paidOut is computed in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void dismissLoading() {
        // Runs after every test, so that no test starts with a loading indicator left over from
        // the one before.
        ToastUtils.dismissLoading();
    }

    /**
     * A repayment in progress is paid from its detail screen with the trade password, leaves the
     * balance lower, and then shows on the finished tab with its detail.
     */
    @Test
    public void repaymentInProgressIsPaidAndThenListedAsFinished() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13800000001", "secret123");
        // A 2000 balance covers the 1015.00 owed, so paying goes through to the acknowledgement
        // screen instead of the recharge dialog.
        PlatformState.User u = ready("13800000001", 2000);
        // Paid out 5 days ago on a 30-day term, so the loan is still within its term and is listed
        // as in progress, not overdue.
        JsonObject loan = paidOut(u, "95001", 5);

        MyRepaymentRecordActivity record = openRecord(host);
        // Waits for both the badge count and a loaded row, so the click below has a list row to
        // hit.
        host.runUntil(a -> "1".equals(text(record, R.id.tv_repayment_underway_badge)) && rows(record) == 1);
        ListView list = list(record);
        // Position 1 is the first loan row, because rows() shows that the list carries header
        // views ahead of the data rows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Matching on the total as well as the activity type waits until the detail has loaded
        // from the server, not just been created.
        Activity detail = host.runUntil(a -> a instanceof InTheRepaymentDetailsActivity
                && "￥1015.00".equals(text(a, R.id.tv_total_money)));
        assertEquals("￥1000.00", text(detail, R.id.tv_left_borrow_num));

        detail.findViewById(R.id.immediate_repayment).performClick();
        host.runUntil(a -> dialogSaying("是否确定还款") != null);
        // The confirm dialog's right button carries on to payment; dialogSaying is called again
        // because runUntil only polls and does not return the dialog.
        dialogSaying("是否确定还款").findViewById(R.id.bt_right).performClick();
        Activity pay = host.runUntil(a -> a instanceof RepaymentAcknowledgementActivity);
        assertEquals("￥1015.00", text(pay, R.id.tv_total_repayment));
        ((EditText) pay.findViewById(R.id.et_password)).setText("123456");
        pay.findViewById(R.id.btn_repayment_ok).performClick();
        // Paying with the trade password that ready stored finishes the acknowledgement screen,
        // and the detail screen underneath is finished with it.
        host.runUntil(a -> pay.isFinishing());
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The loan object is the same JsonObject that paidOut added to the user's loanForms, so
        // the server's update shows here; it is read under the state monitor that the helpers also
        // hold.
        synchronized (AppHost.server().getState()) {
            assertEquals("1015.00", loan.get("repaidAmount").getAsString());
        }

        MyRepaymentRecordActivity again = openRecord(host);
        // With the only loan paid, the in-progress tab is empty and shows its no-data view, not a
        // list.
        host.runUntil(a -> again.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.ll_repayment_end).performClick();
        // Switching to the finished tab lists the same loan once, with the finished badge at 1.
        host.runUntil(a -> "1".equals(text(again, R.id.tv_repayment_end_badge)) && rows(again) == 1);
        ListView ended = list(again);
        ended.performItemClick(ended.getChildAt(1), 1, 1);
        // The finished detail shows the full 1015.00 that was repaid.
        Activity end = host.runUntil(a -> a instanceof RepaymentEndDetailsActivity && "￥1015.00".equals(text(a, R.id.tv_total_money)));

        // the loan agreement opens as a page below the platform's web address
        end.findViewById(R.id.jie_deal).performClick();
        // The agreement is opened as a started intent whose data is the page address; startedNext
        // takes that intent from the host.
        String url = WebPageTest.startedNext(host).getData().toString();
        String web = end.getString(R.string.webui_url);
        assertTrue(url, url.startsWith(web + "ln/agreement/loan?"));
        // Swaps the app's configured web prefix for the stub server's base URL, so the same path
        // and query are fetched from the stub instead.
        String page = WebPageTest.fetch(AppHost.server().baseUrl() + url.substring(web.length()));
        // The rendered agreement must carry the amounts that paidOut seeded: 1000.00 lent, 30
        // days, 1015.00 owed.
        assertTrue(page, page.contains("借款金额：1000.00元，期限：30天，应还总额：1015.00元"));
    }

    /**
     * An overdue repayment is counted on its tab and owes a charge for the days past due; with a
     * balance too small for it, paying offers a recharge instead and nothing is paid.
     */
    @Test
    public void overdueRepaymentWithTooLittleBalanceOffersARecharge() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13800000002", "secret123");
        // A 500 balance is below the 1018.00 owed once the overdue charge is added, which is what
        // makes paying offer a recharge.
        PlatformState.User u = ready("13800000002", 500);
        // Paid out 33 days ago on a 30-day term, so the loan is 3 days past due.
        JsonObject loan = paidOut(u, "95002", 33);

        MyRepaymentRecordActivity record = openRecord(host);
        record.findViewById(R.id.ll_repayment_overdue).performClick();
        // The overdue tab's label carries its count in brackets, so it reads 1 once the single
        // loan is counted.
        host.runUntil(a -> "逾期(1)".equals(text(record, R.id.tv_repayment_overdue)) && rows(record) == 1);
        ListView list = list(record);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // 3 days at 0.1 % a day on 1000
        Activity detail = host.runUntil(a -> a instanceof RepaymentOverdueDetailsActivity
                && "￥1018.00".equals(text(a, R.id.tv_total_money)));
        // 33 days since pay-out minus the 30-day term gives the 3 days shown; at 1.00 a day that
        // is 3.00, added to 1015.00 for 1018.00.
        assertEquals("3天", text(detail, R.id.tv_left_overdue_data));
        assertEquals("￥3.00", text(detail, R.id.tv_left_deduct_num));

        detail.findViewById(R.id.immediate_repayment).performClick();
        host.runUntil(a -> dialogSaying("可用余额不足，请进行充值") != null);
        // Taking the recharge offer leads to the recharge screen instead of payment.
        dialogSaying("可用余额不足，请进行充值").findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> a instanceof RechargeManageActivity);
        synchronized (AppHost.server().getState()) {
            // No finish time on the loan proves nothing was paid.
            assertFalse(loan.has("repayfinishTime"));
        }
    }

    /**
     * Paying an overdue repayment: a wrong trade password is refused and nothing is paid; the
     * right one pays the sum with the overdue charge.
     */
    @Test
    public void overdueRepaymentIsPaidOnlyWithTheRightTradePassword() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13800000003", "secret123");
        PlatformState.User u = ready("13800000003", 2000);
        // Same 33-day overdue loan as above, but with a 2000 balance, so payment reaches the
        // password step.
        JsonObject loan = paidOut(u, "95003", 33);

        MyRepaymentRecordActivity record = openRecord(host);
        record.findViewById(R.id.ll_repayment_overdue).performClick();
        host.runUntil(a -> rows(record) == 1);
        ListView list = list(record);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = host.runUntil(a -> a instanceof RepaymentOverdueDetailsActivity
                && "￥1018.00".equals(text(a, R.id.tv_total_money)));
        detail.findViewById(R.id.immediate_repayment).performClick();
        host.runUntil(a -> dialogSaying("是否确定还款") != null);
        dialogSaying("是否确定还款").findViewById(R.id.bt_right).performClick();
        Activity pay = host.runUntil(a -> a instanceof RepaymentAcknowledgementActivity);
        EditText password = (EditText) pay.findViewById(R.id.et_password);

        // A password other than the 123456 that ready stored.
        password.setText("654321");
        pay.findViewById(R.id.btn_repayment_ok).performClick();
        host.runUntil(a -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt keeps the acknowledgement screen open, so the same field can be
        // retyped below.
        assertFalse(pay.isFinishing());
        synchronized (AppHost.server().getState()) {
            assertFalse(loan.has("repayfinishTime"));
        }

        // Retyping into the same still-open screen; the right password pays the full 1018.00, with
        // 3.00 of it recorded as the overdue part.
        password.setText("123456");
        pay.findViewById(R.id.btn_repayment_ok).performClick();
        host.runUntil(a -> pay.isFinishing());
        assertTrue(detail.isFinishing());
        synchronized (AppHost.server().getState()) {
            assertEquals("1018.00", loan.get("repaidAmount").getAsString());
            assertEquals("3.00", loan.get("repaidOverdueAmount").getAsString());
        }
    }

    /** What the account and money areas leave: deposit account with its password, trade password 123456, a recharge. */
    private static PlatformState.User ready(String phone, int balance) {
        PlatformState state = AppHost.server().getState();
        synchronized (state) {
            // The user must already exist on the server, which the preceding host.logIn call
            // ensures; otherwise the AssertionError below is thrown.
            for (PlatformState.User u : state.users) {
                if (phone.equals(u.mobile)) {
                    u.realName = "张测试";
                    u.idCard = "360102199001011234";
                    u.depositOpened = true;
                    u.depositTransPwd = true;
                    // Stored encrypted, as the server keeps it, so that typing 123456 on the
                    // acknowledgement screen matches.
                    u.payPassword = CryptoUtil.encryptDefault("123456");
                    JsonObject recharge = new JsonObject();
                    // A single recharge of the given amount is the user's whole available balance
                    // for these tests.
                    recharge.addProperty("amount", balance);
                    u.recharges.add(recharge);
                    return u;
                }
            }
        }
        throw new AssertionError("not registered: " + phone);
    }

    /**
     * What the platform's back office leaves after paying out an application of 1000 for 30 days
     * (as LoanRoutes keeps it, loanState "6" 已放款) some days ago.
     */
    static JsonObject paidOut(PlatformState.User u, String applyId, int daysAgo) {
        // Built as a plain JsonObject so that tests can read the fields the server later adds,
        // such as repaidAmount and repayfinishTime.
        JsonObject f = new JsonObject();
        long now = System.currentTimeMillis();
        f.addProperty("userId", String.valueOf(u.id));
        f.addProperty("lnApplyInfoId", applyId);
        f.addProperty("loanAmount", "1000");
        f.addProperty("loanTerm", "30");
        f.addProperty("loanTermType", "1");
        f.addProperty("loanApplicationCode", "01");
        f.addProperty("loanApplicationName", "日常消费");
        // 1015.00 is the total owed on 1000 over 30 days, before any overdue charge.
        f.addProperty("repaymentAmountSum", "1015.00");
        // The application is dated two days before the pay-out day.
        f.addProperty("loanApplyDate", String.valueOf(now - (daysAgo + 2) * DAY));
        // One hour more than daysAgo whole days, so the elapsed full days come to exactly daysAgo
        // instead of sitting on a day boundary.
        f.addProperty("loanTime", String.valueOf(now - daysAgo * DAY - 3600000));
        f.addProperty("loanState", "6");
        synchronized (AppHost.server().getState()) {
            // Added to the live user record, so the object returned below is the one the server
            // reads and updates.
            u.loanForms.add(f);
        }
        return f;
    }

    /** Opens my repayments from the loan account. */
    private static MyRepaymentRecordActivity openRecord(AppHost host) throws Exception {
        // The rl_score_manager row in the loan account is the entry to the repayment record.
        host.openLoanAccount().findViewById(R.id.rl_score_manager).performClick();
        return (MyRepaymentRecordActivity) host.runUntil(a -> a instanceof MyRepaymentRecordActivity);
    }

    private static ListView list(MyRepaymentRecordActivity record) {
        // Only the resumed tab fragment with a view is the visible tab, so this finds the list of
        // whichever tab is selected.
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isResumed() && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        // Null until some tab fragment has resumed with its view.
        return null;
    }

    /** The rows shown under the list's header (0 before the list has its adapter). */
    private static int rows(MyRepaymentRecordActivity record) {
        ListView list = list(record);
        // Counts 0 while the list is hidden, for example when the empty tab shows its no-data view
        // instead. Otherwise it subtracts headers and footers from the adapter count, so 3 entries
        // with 1 header and 1 footer give 1 row.
        return list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Dialog dialogSaying(String info) {
        // Robolectric keeps every dialog ever shown, so closed ones are skipped by checking
        // isShowing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.isShowing() ? (TextView) d.findViewById(R.id.tv_info) : null;
            // contentEquals compares the CharSequence from getText directly, without converting it
            // to a String first; null is returned when no showing dialog has that exact text.
            if (t != null && info.contentEquals(t.getText())) {
                return d;
            }
        }
        return null;
    }

}
