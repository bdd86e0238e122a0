/*
 * Tests the older recharge and withdraw screens against the stub state. Recharge checks its amount
 * rules and then hands the order to the payment web page, which is started for a result and read
 * back with peek. The unpaid order is then found on the records tab. Withdraw checks its amount
 * rules and fee, then passes through the SMS code and the trade password, and the records tab
 * counts it. giveCard, also used by RechargeInfoTest, and fragment are the shared helpers.
 * Server-state writes and reads take the state's monitor.
 */
package com.telrenex.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.CashManagementActivity;
import com.telrenex.app.activity.RechargeManageActivity;
import com.telrenex.app.activity.RechargeWebkitActivity;
import com.telrenex.app.activity.WithdrawInputTradePasswordActivity;
import com.telrenex.app.activity.WithdrawManageActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.fragment.IRechargeFragment;
import com.telrenex.app.fragment.IRechargeRecordFragment;
import com.telrenex.app.fragment.WithDrawFragment;
import com.telrenex.app.fragment.WithDrawNotesFragment;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Old-account recharge (amount rule, hand-over to the payment page) and withdraw (amount rule, SMS, trade password). */
@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawTest {

    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /** The one bank card, with city and branch, as bankCard/addBankCardOnlyOneCard keeps it. */
    static void giveCard(PlatformState.User u) {
        JsonObject card = new JsonObject();
        // Derived from the user id so that each user's card id differs; user 7 gets 71.
        card.addProperty("id", u.id * 10 + 1);
        card.addProperty("cardNo", FundTest.CARD);
        card.addProperty("bankId", "1");
        card.addProperty("bankName", "中国工商银行");
        card.addProperty("name", "中国工商银行");
        card.addProperty("mobile", u.mobile);
        card.addProperty("provinceName", "江西省");
        card.addProperty("cityName", "南昌市");
        card.addProperty("cityId", "3601");
        card.addProperty("Subbranch", "中国工商银行南昌八一支行");
        // Added under the state's monitor, as the other state writes are.
        synchronized (AppHost.server().getState()) {
            u.bankCards.add(card);
        }
    }

    /** The payment page the recharge screen started, or null. */
    private static Intent payPage(Activity manage) {
        // Peeking does not take the intent off the queue, so payPage can be called again and
        // again, as clickUntil does before the assertions.
        Intent next = shadowOf(manage).peekNextStartedActivityForResult() == null ? null
                : shadowOf(manage).peekNextStartedActivityForResult().intent;
        // Any other started activity, or none, gives null.
        return next != null && RechargeWebkitActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    /**
     * Returns the first fragment of that type in the support fragment manager, or null. The
     * activity must be a FragmentActivity.
     */
    static <T extends Fragment> T fragment(Activity a, Class<T> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void rechargeRefusesALeadingZeroThenHandsTheOrderToThePaymentPage() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13730000011";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001111234");
        giveCard(u);
        Activity manage = host.start(new Intent(host.app, RechargeManageActivity.class));
        // No paid recharges yet, so the balance reads zero.
        host.runUntil(a -> FundTest.text(a, R.id.tv_account_balance).equals("￥0.00"));
        IRechargeFragment recharge = fragment(manage, IRechargeFragment.class);
        assertNotNull(recharge);
        // Extra steps before typing, although the real tap below still repeats through clickUntil.
        for (int i = 0; i < 10; i++) {
            host.step();
        }

        ((EditText) manage.findViewById(R.id.recharge_money_amount_et)).setText("050");
        manage.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请输入正整数", ShadowToast.getTextOfLatestToast());

        // 50000000 yuan is 5000000000 in hundredths, past what an int holds: refused, no order sent
        ((EditText) manage.findViewById(R.id.recharge_money_amount_et)).setText("50000000");
        manage.findViewById(R.id.recharge_btn).performClick();
        assertEquals("充值金额不能超过交易限额", ShadowToast.getTextOfLatestToast());
        // Pending work is let run before checking that no payment page was started.
        host.settle();
        assertNull(payPage(manage));

        ((EditText) manage.findViewById(R.id.recharge_money_amount_et)).setText("50");
        // a tap before the card lookup has answered only looks the card up again: tap as a user would
        FundTest.clickUntil(host, R.id.recharge_btn, a -> payPage(manage) != null);
        Intent pay = payPage(manage);
        assertNotNull("the payment page opens", pay);
        // 50 yuan goes out as 5000 hundredths.
        assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").contains("amount=5000"));
        // unpaid: the balance is as it was
        synchronized (AppHost.server().getState()) {
            // Opening the payment page records nothing; only the recharge list in the state would
            // hold paid orders.
            assertTrue(u.recharges.isEmpty());
        }
        // back on recharge management the records tab lists the order with its time, not yet paid
        Activity again = host.start(new Intent(host.app, RechargeManageActivity.class));
        ((android.widget.RadioButton) again.findViewById(R.id.rb_retrieveing)).setChecked(true);
        View records = host.runUntil(a -> fragment(a, IRechargeRecordFragment.class) != null
                && AppHost.texts(fragment(a, IRechargeRecordFragment.class).getView()).contains("申请中")).findViewById(R.id.lv_recharge_log);
        String row = AppHost.texts(records);
        // The row has the amount and a full "yyyy-MM-dd HH:mm:ss" time between '|' marks. (?s)
        // lets the pattern run across line breaks in the texts.
        assertTrue(row, row.contains("| ￥50.00 |") && row.matches("(?s).*\\| 20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\|.*"));
    }

    @Test
    public void withdrawRefusesUnderFiveThenChecksTheSmsAndTradePassword() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13730000012";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001121234");
        giveCard(u);
        // A paid recharge (status "1") of 300 is what the screen shows as ￥300.00 available.
        JsonObject paid = new JsonObject();
        paid.addProperty("amount", 300.0);
        paid.addProperty("status", "1");
        synchronized (AppHost.server().getState()) {
            u.recharges.add(paid);
        }
        Activity manage = host.start(new Intent(host.app, WithdrawManageActivity.class));
        host.runUntil(a -> FundTest.text(a, R.id.tv_account_available_amount).equals("￥300.00"));
        host.runUntil(a -> FundTest.text(a, R.id.tv_withdraw_bank).contains("0128"));
        assertNotNull(fragment(manage, WithDrawFragment.class));

        EditText amount = (EditText) manage.findViewById(R.id.et_withdraw_deposit_amount);
        // 3 is below the 5-yuan minimum.
        amount.setText("3");
        manage.findViewById(R.id.submit_btn).performClick();
        assertEquals("提现金额每笔应大于等于5元，最高10万元", ShadowToast.getTextOfLatestToast());

        // Text that is not a number gets a different message from one that is out of range.
        amount.setText("abc");
        manage.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());

        amount.setText("100");
        // The screen works out a fee of 2.00 for 100, and the form is submitted only after it
        // shows.
        host.runUntil(a -> FundTest.text(a, R.id.tv_poundage_quantity).equals("2.00元"));
        manage.findViewById(R.id.submit_btn).performClick();
        Activity cash = host.runUntil(a -> a instanceof CashManagementActivity);
        // The SMS screen shows the phone masked.
        host.runUntil(a -> FundTest.text(a, R.id.tv_phone_number).contains("137****0012"));
        cash.findViewById(R.id.bt_reget_verification_code).performClick();
        // The stub server records the code once the send request is served.
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        ((EditText) cash.findViewById(R.id.et_auth_code)).setText(AppHost.server().lastCaptcha(phone));
        cash.findViewById(R.id.ok).performClick();
        Activity pwd = host.runUntil(a -> a instanceof WithdrawInputTradePasswordActivity);
        ((EditText) pwd.findViewById(R.id.et_password)).setText("123456");
        pwd.findViewById(R.id.btn_ok).performClick();
        // The password screen closes once the withdrawal is accepted.
        host.runUntil(a -> pwd.isFinishing());
        synchronized (AppHost.server().getState()) {
            assertEquals(1, u.withdrawals.size());
            assertEquals(100.0, u.withdrawals.get(0).get("amount").getAsDouble(), 0.001);
        }
        // the records tab counts the withdrawal and its fee
        Activity again = host.start(new Intent(host.app, WithdrawManageActivity.class));
        ((android.widget.RadioButton) again.findViewById(R.id.rb_withdraw_note_btn)).setChecked(true);
        host.runUntil(a -> fragment(a, WithDrawNotesFragment.class) != null
                && FundTest.text(a, R.id.tv_commission_num).equals("￥2.00元"));
        // One withdrawal is counted.
        assertEquals("1笔", ((android.widget.TextView) fragment(again, WithDrawNotesFragment.class).getView()
                .findViewById(R.id.tv_recharge_num)).getText().toString());
    }
}
