/*
 * Checks the two help routes of the deposit recharge screen: the banks' limit list, and the
 * transfer channel pages. The channel pages show the account to pay into, load an explanation web
 * page and copy the card number to the clipboard. openRecharge prepares a user through
 * FundTest.readyUser, binds CARD both through DepositRoutes and in the user's card list through
 * RechargeWithdrawTest.giveCard, and returns only once the screen names the card. Each test then
 * taps from that screen and waits on the page it opens.
 */
package com.telrenex.money;

import static com.telrenex.money.FundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.deposit.activity.DepositRechargeChannelExplainActivity;
import com.telrenex.deposit.activity.DepositRechargeManageActivity;
import com.telrenex.deposit.activity.RechargeLimitActivity;
import com.telrenex.stub.server.DepositRoutes;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the deposit recharge screen explains: the banks' recharge limits and the transfer channels (Alipay, bank transfer). */
@RunWith(RobolectricTestRunner.class)
public class RechargeInfoTest {

    @After
    public void dismissLoading() {
        // Runs after every test, pass or fail, so a loading indicator left by one test does not
        // carry into the next.
        ToastUtils.dismissLoading();
    }

    /** The deposit recharge screen of a user with the deposit account open and its card (ICBC) bound, once the card came. */
    private static Activity openRecharge(AppHost host, String phone, String idCard) throws Exception {
        PlatformState.User u = FundTest.readyUser(host, phone, idCard);
        // The card is bound on the deposit side as well as in the user's card list added just
        // below.
        DepositRoutes.of(AppHost.server().getState()).bindCard(u.id, FundTest.CARD, phone);
        RechargeWithdrawTest.giveCard(u);
        Activity manage = host.start(new Intent(host.app, DepositRechargeManageActivity.class));
        // The screen is ready only when it shows the bank name with CARD's last four digits.
        host.runUntil(a -> text(a, R.id.tv_bank_name).equals("中国工商银行 (0128)"));
        return manage;
    }

    @Test
    public void theLimitsPageListsEveryBanksLimits() throws Exception {
        AppHost host = new AppHost(false);
        Activity manage = openRecharge(host, "13880000101", "360102199002011234");

        manage.findViewById(R.id.tv_explain).performClick();
        // The wait also needs the footer, because the list's count below includes it.
        Activity limits = host.runUntil(a -> a instanceof RechargeLimitActivity
                && ((ListView) a.findViewById(R.id.recharge_limit)).getFooterViewsCount() == 1);
        ListView list = (ListView) limits.findViewById(R.id.recharge_limit);
        // Two bank rows plus the one footer view that the list's adapter counts.
        assertEquals(2 + 1, list.getAdapter().getCount());
        // Rows are built straight from the adapter, so the check does not depend on what the list
        // has laid out.
        String shown = AppHost.texts(list.getAdapter().getView(0, null, list)) + "|"
                + AppHost.texts(list.getAdapter().getView(1, null, list));
        assertTrue(shown, shown.contains("中国工商银行") && shown.contains("单笔限额5万元，单日限额20万元"));
        assertTrue(shown, shown.contains("中国建设银行") && shown.contains("单笔限额2万元，单日限额5万元"));
    }

    @Test
    public void theTransferPagesShowTheAccountToPayIntoAndThePlatformsExplanations() throws Exception {
        AppHost host = new AppHost(false);
        Activity manage = openRecharge(host, "13880000102", "360102199002021234");

        manage.findViewById(R.id.rl_bank).performClick();
        DepositRechargeChannelExplainActivity bank = explainPage(host, null);
        assertEquals("江西银行股份有限公司总行营业部", text(bank, R.id.tv_bank));
        assertEquals("张三", text(bank, R.id.tv_name));
        // Spaces are removed because the page shows the number in groups.
        assertEquals(FundTest.CARD, text(bank, R.id.tv_card_id).replace(" ", ""));
        // The explanation is the last URL loaded into the page's web view.
        assertEquals("https://h5.platform.example/recharge/bank-transfer.html", shadowOf(bank.webView).getLastLoadedUrl());
        bank.findViewById(R.id.btn_copy).performClick();
        // Copying shows a toast and puts the number, still grouped, on the clipboard.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(FundTest.CARD, clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace(" ", ""));

        // Finishing the first page and passing it as earlier keeps explainPage from taking it for
        // the new page.
        bank.finish();
        manage.findViewById(R.id.rl_zfb).performClick();
        DepositRechargeChannelExplainActivity alipay = explainPage(host, bank);
        // The second channel page shows a shorter bank label than the transfer page.
        assertEquals("江西银行", text(alipay, R.id.tv_bank));
        assertEquals("https://h5.platform.example/recharge/alipay-transfer.html", shadowOf(alipay.webView).getLastLoadedUrl());
    }

    /** The channel page (not the earlier one) once the account and the explanation page's address came. */
    private static DepositRechargeChannelExplainActivity explainPage(AppHost host, Activity earlier) throws Exception {
        // The page counts as loaded only once both the account holder's name and the web view's
        // URL have arrived.
        return (DepositRechargeChannelExplainActivity) host.runUntil(a -> a != earlier
                && a instanceof DepositRechargeChannelExplainActivity && text(a, R.id.tv_name).equals("张三")
                && shadowOf(((DepositRechargeChannelExplainActivity) a).webView).getLastLoadedUrl() != null);
    }
}
