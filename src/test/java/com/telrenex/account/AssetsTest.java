/*
 * Drives the account centre of the app under Robolectric against a stub server. Each test logs a
 * fresh AppHost in and writes recharges, withdrawals or investments into that user's PlatformState
 * while holding the server state's lock. It then opens MainActivity on the account tab with
 * accountCentre and follows one click with open to the asset breakdown, an income list, the
 * balance ledger, the Me account page or customer service. open clicks a view of the activity
 * accountCentre returns, so accountCentre has to run first. List rows are read through their
 * adapters and flattened by rows and collect into '|'-joined text that the assertions match.
 */
package com.telrenex.account;

import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AccumulativeIncomeActivity;
import com.telrenex.app.activity.AssetsListActivity;
import com.telrenex.app.activity.AvailableDetailActivity;
import com.telrenex.app.activity.CustomServiceActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.MeTransferRecordActivity;
import com.telrenex.app.activity.MeTransferWebkitActivity;
import com.telrenex.app.activity.ServiceDialogueActivity;
import com.telrenex.app.activity.YesterdayIncomeActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** What the account centre opens: asset breakdown, income lists, the balance ledger; and customer service. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * Runs after every test so that a loading dialog a test leaves showing does not carry into the
     * next one.
     */
    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /**
     * Builds a money record for the stub server's lists. deposit true files it under the deposit
     * account and false under the old account, which is the split the deposit-balance tests rely
     * on.
     */
    private static JsonObject entry(double amount, boolean deposit) {
        JsonObject e = new JsonObject();
        e.addProperty("amount", amount);
        e.addProperty("deposit", deposit);
        return e;
    }

    /** An investment of the first product as invest/app/investSeptadTicket keeps it. */
    private static JsonObject investment(double amount, double interest) {
        // Starts from an old-account entry and adds the bid ids, the interest the breakdown
        // reports as still to come, and a purchase time of now. Tests overwrite that time to age
        // the investment.
        JsonObject i = entry(amount, false);
        i.addProperty("investId", "1");
        i.addProperty("borrowId", "3001");
        i.addProperty("interest", interest);
        i.addProperty("time", System.currentTimeMillis());
        return i;
    }

    /** MainActivity on the account tab, once it shows the old account's balance. */
    private static Activity accountCentre(AppHost host, String balance) throws Exception {
        // depositUserType is static, so it is reset to -1 first; the wait below can then tell a
        // freshly received account status from a value an earlier test left behind.
        SettingsStore.put(host.app, "localVersion", 1);
        AppConfig.depositUserType = -1;
        Activity main = host.start(new Intent(host.app, MainActivity.class));
        // The balance field may not exist until the account tab is built, which is why the wait
        // checks it for null before reading it.
        main.findViewById(R.id.iv_nav_account_center).performClick();
        // also once it holds the user's account status (which the asset breakdown follows)
        host.runUntil(a -> main.findViewById(R.id.tv_mxd_used_capital) != null
                && text(main, R.id.tv_mxd_used_capital).equals(balance) && AppConfig.depositUserType != -1);
        return main;
    }

    /** Clicks a view of the account centre and runs until the screen it opens is in front. */
    private static Activity open(AppHost host, Activity main, int id, Class<? extends Activity> type) throws Exception {
        // While main is still in front, the wait's last line is false. Once another activity is in
        // front, an intent main started for the wanted class is taken from Robolectric's queue and
        // started through host, and the wait ends when that screen is an instance of type.
        main.findViewById(id).performClick();
        return host.runUntil(a -> {
            if (a != main) {
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                    try {
                        return type.isInstance(host.start(next));
                    } catch (Exception e) {
                        // host.start throws a checked exception that the wait's lambda cannot pass
                        // on, so it is rethrown as an AssertionError.
                        throw new AssertionError(e);
                    }
                }
            }
            // Also ends the wait when the wanted screen reached the front without a queued intent
            // from main.
            return type.isInstance(a);
        });
    }

    /** The texts of every row of a list, through its adapter. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty string rather than an exception. getView with a null
        // convertView inflates every row afresh, so rows outside the visible area are read too.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null) {
                collect(row, sb);
            }
        }
        return sb.toString();
    }

    /**
     * Appends each TextView's text followed by '|' and descends into groups depth first, so texts
     * come out in layout order; a row with a name and an amount reads as "name|amount|".
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void assetBreakdownShowsRecoverablePrincipalInterestAndBalances() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000001", "secret123");
        PlatformState.User u = user("13820000001");
        synchronized (AppHost.server().getState()) {
            u.userType = 0; // old account only
            u.recharges.add(entry(3000, false));
            u.investments.add(investment(1000, 50));
        }
        // 3000 recharged less 1000 invested leaves the 2,000.00 balance the centre waits for. The
        // breakdown then shows the 1000 principal, the 50 interest still to come and their sum of
        // 1,050.00 as the total.
        Activity main = accountCentre(host, "2,000.00");
        Activity assets = open(host, main, R.id.rl_total_asset_area, AssetsListActivity.class);
        // The breakdown fills in after its own request, so the test waits on the principal and
        // asserts the other fields once it has arrived.
        host.runUntil(a -> text(a, R.id.tv_wait_principal).equals("1,000.00"));
        assertEquals("50.00", text(assets, R.id.tv_wait_harvest));
        assertEquals("1,050.00", text(assets, R.id.tv_assets_total));
        assertEquals("2,000.00", text(assets, R.id.tv_used_capital));
        // no deposit account opened: its balances are not shown
        assertEquals("--", text(assets, R.id.tv_deposit_used_capital));
    }

    @Test
    public void assetBreakdownShowsDepositBalancesOnceTheDepositAccountIsOpened() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000002", "secret123");
        PlatformState.User u = user("13820000002");
        synchronized (AppHost.server().getState()) {
            u.userType = 2; // old and deposit account
            u.depositOpened = true;
            u.recharges.add(entry(800, true));
        }
        // The 800 recharge is a deposit-account entry, so the old balance in the centre stays 0.00
        // while the breakdown's deposit field shows 800.00.
        Activity main = accountCentre(host, "0.00");
        Activity assets = open(host, main, R.id.rl_total_asset_area, AssetsListActivity.class);
        host.runUntil(a -> text(a, R.id.tv_deposit_used_capital).equals("800.00"));
        assertEquals("0.00", text(assets, R.id.tv_used_capital));
    }

    @Test
    public void aDepositOnlyUsersBreakdownHidesTheOldAccount() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000007", "secret123");
        PlatformState.User u = user("13820000007");
        synchronized (AppHost.server().getState()) {
            u.userType = 1;
            u.depositOpened = true;
            u.recharges.add(entry(600, true));
        }
        // With userType 1 the old-account row is hidden, and the deposit's 600.00 appears in
        // tv_used_capital, the field the other tests read the old balance from.
        Activity main = accountCentre(host, "0.00");
        Activity assets = open(host, main, R.id.rl_total_asset_area, AssetsListActivity.class);
        // the deposit balance takes the main fields
        host.runUntil(a -> text(a, R.id.tv_used_capital).equals("600.00"));
        assertEquals(View.GONE, assets.findViewById(R.id.rl_old_account).getVisibility());
    }

    @Test
    public void yesterdayAndAccumulatedIncomeListTheInvestments() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000003", "secret123");
        PlatformState.User u = user("13820000003");
        // held ten days at the bid's 9.6%: 0.26 a day; and three days at 8.2%: 0.45 a day
        JsonObject held = investment(1000, 50);
        held.addProperty("time", System.currentTimeMillis() - 10 * 24 * 3600 * 1000L - 60000);
        JsonObject recent = investment(2000, 40);
        recent.addProperty("borrowId", "3002");
        recent.addProperty("time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000);
        synchronized (AppHost.server().getState()) {
            u.recharges.add(entry(4000, false));
            u.investments.add(held);
            u.investments.add(recent);
        }
        // 4000 recharged less the 1000 and 2000 invested leaves the 1,000.00 balance.
        Activity main = accountCentre(host, "1,000.00");
        // the header's totals are the sums of the lists' rows
        assertEquals("0.71", text(main, R.id.tv_yesterday_money));
        assertEquals("3.98", text(main, R.id.tv_acquired_income));
        Activity yesterday = open(host, main, R.id.ll_yesterday_money, YesterdayIncomeActivity.class);
        ListView list = (ListView) yesterday.findViewById(R.id.lv_contact);
        // The count check keeps rows() from reading an adapter that is only partly filled.
        host.runUntil(a -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && text(a, R.id.tv_yesterday_money).equals("0.71"));
        assertEquals("新手专享-001期|¥ 0.26|优选月盈-018期|¥ 0.45|", rows(list));

        // Returns to the account centre for the second list; accountCentre starts MainActivity
        // again and waits for the same balance.
        main = accountCentre(host, "1,000.00");
        Activity accumulated = open(host, main, R.id.ll_acquired_income, AccumulativeIncomeActivity.class);
        ListView list2 = (ListView) accumulated.findViewById(R.id.lv_contact);
        host.runUntil(a -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2
                && text(a, R.id.tv_money).equals("3.98"));
        assertEquals("新手专享-001期|¥ 2.63|优选月盈-018期|¥ 1.35|", rows(list2));
    }

    @Test
    public void withoutInvestmentsTheIncomeListIsEmpty() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000004", "secret123");
        // Starts the income list directly, without going through the account centre; with no
        // investments, the empty view shows and the data area is gone.
        Activity yesterday = host.start(new Intent(host.app, YesterdayIncomeActivity.class));
        host.runUntil(a -> a.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, yesterday.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void ledgerListsRechargesWithdrawalsAndInvestmentsByMonth() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000005", "secret123");
        PlatformState.User u = user("13820000005");
        long now = System.currentTimeMillis();
        JsonObject recharge = entry(3000, false);
        recharge.addProperty("time", now - 60000);
        JsonObject withdrawal = entry(500, false);
        withdrawal.addProperty("status", "1");
        // The withdrawal's time is a formatted date string while the recharge's is in epoch
        // milliseconds. Recharge 60 s ago, withdrawal 30 s ago and investment now give the
        // newest-first order investment, withdrawal, recharge that is asserted below.
        withdrawal.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 30000)));
        synchronized (AppHost.server().getState()) {
            u.recharges.add(recharge);
            u.withdrawals.add(withdrawal);
            u.investments.add(investment(1000, 50));
        }
        // 3000 recharged less 500 withdrawn and 1000 invested leaves 1,500.00.
        Activity main = accountCentre(host, "1,500.00");
        Activity ledger = open(host, main, R.id.rl_mxd_used_capital, AvailableDetailActivity.class);
        // The ledger shows the same balance without a grouping separator, as 1500.00, and the 1000
        // invested as this month's investment total.
        host.runUntil(a -> text(a, R.id.tv_detail_available_amount).equals("1500.00"));
        assertEquals("1000.00", text(ledger, R.id.tv_invest_amount_this_month));
        String rows = rows((ListView) ledger.findViewById(R.id.lv_available_amount_detail));
        assertTrue(rows, rows.contains("本月|"));
        // indexOf compares positions in the joined text, so this checks that the three kinds
        // appear newest first.
        assertTrue(rows, rows.indexOf("投资|") < rows.indexOf("提现|") && rows.indexOf("提现|") < rows.indexOf("充值|"));
        assertTrue(rows, rows.contains("-1000.00") && rows.contains("-500.00") && rows.contains("+3000.00"));

        // the deposit account's ledger holds none of them
        Activity deposit = host.start(new Intent(host.app, AvailableDetailActivity.class).putExtra("isMXD", 2));
        // isMXD set to 2 opens the deposit account's ledger. Every entry above is an old-account
        // one, so that ledger hides its list and shows the no-data view.
        host.runUntil(a -> a.findViewById(R.id.lv_available_amount_detail).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.rl_available_nodata).getVisibility());
    }

    @Test
    public void anAuthorisedMeUserOpensTheMeAccountPageAndSeesTheTransfers() throws Exception {
        AppHost host = new AppHost(false);
        // this phone holds a Me金融 account (meFinance.accounts) that its owner authorised
        host.logIn("13820000007", "secret123");
        Activity main = accountCentre(host, "0.00");
        // btn_account switches the centre to the Me account. Its balance and the phone number,
        // masked to its first three and last four digits, appear once they have loaded.
        main.findViewById(R.id.btn_account).performClick();
        host.runUntil(a -> text(main, R.id.tv_me_used_capital).equals("1,250.50"));
        assertEquals("138****0007", text(main, R.id.tv_account_me));

        main.findViewById(R.id.ll_bank_deposit_used_capital).performClick();
        // The click raises a confirmation dialog, and its 确定 button starts
        // MeTransferWebkitActivity.
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Activity page = host.runUntil(a -> a instanceof MeTransferWebkitActivity);
        assertEquals("https://me.platform.example/me-h5/account.html",
                ((com.telrenex.consume.beans.bean.WebViewData) page.getIntent().getSerializableExtra("data")).url);
        // Only the shape of the params extra is checked: 32 lowercase hexadecimal characters.
        assertTrue(page.getIntent().getStringExtra("params").matches("[0-9a-f]{32}"));

        // the page's transfer-records link opens the transfers
        WebView web = (WebView) page.findViewById(R.id.action_webkit);
        // Hands the transfer-records URL to the page's WebViewClient as if the page had navigated
        // there; the client answers by opening MeTransferRecordActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://me.platform.example/me-h5/meTransferRecords.html");
        Activity records = host.runUntil(a -> a instanceof MeTransferRecordActivity && AppHost.describe(a).contains("Me金融转入"));
        assertTrue(AppHost.describe(records), AppHost.describe(records).contains("| ￥500.00 |"));

        // twelve transfers: 查看更多 brings the last two under the first ten, and the list stays where it was scrolled to
        ListView list = ((MeTransferRecordActivity) records).listView;
        // Scrolls to row 5 and lets a step pass, so the selection is applied before more rows
        // load.
        list.setSelection(5);
        host.step();
        ListAdapter shown = list.getAdapter();
        ((View) AppHost.withText(shown.getView(shown.getCount() - 1, null, list), "查看更多").getParent()).performClick();
        // the twelve rows, the header and the footer
        host.runUntil(a -> list.getAdapter().getCount() == 14);
        // Another step lets the list lay out the appended rows before its first visible position
        // is read.
        host.step();
        assertEquals(5, list.getFirstVisiblePosition());
    }

    @Test
    public void customServiceOpensTheChatAndCallsTheHotline() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13820000006", "secret123");
        Activity service = host.start(new Intent(host.app, CustomServiceActivity.class));
        // The date header is today in yy-MM-dd, formatted the same way here so the check holds on
        // any day.
        assertEquals(new SimpleDateFormat("yy-MM-dd").format(new Date()), text(service, R.id.tv_date));

        // The top bar's right icon opens the hotline dialog, and its right button starts an
        // ACTION_CALL to the number the dialog shows.
        service.findViewById(R.id.iv_topbar_right).performClick();
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertTrue(shown(hotline.findViewById(R.id.tv_info)).contains("400-000-0000"));
        hotline.findViewById(R.id.bt_right).performClick();
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // The chat row opens ServiceDialogueActivity; reaching that screen is the whole check.
        service.findViewById(R.id.rl_chat).performClick();
        host.runUntil(a -> a instanceof ServiceDialogueActivity);
    }

    /**
     * Expects a TextView; any other view throws ClassCastException.
     */
    private static String shown(View v) {
        return ((TextView) v).getText().toString();
    }
}
