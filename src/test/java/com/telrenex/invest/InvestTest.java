/*
 * Robolectric tests drive the app's finance screens end to end against the stub platform reached
 * through AppHost. Each test builds a host, logs in a registered phone where it needs one, and
 * seeds the server's PlatformState while holding that state's monitor. It then taps views and
 * waits with runUntil for the screen or list state that the platform's answers produce. Shared
 * helpers walk the launcher to the finance tab, prepare a user who can invest (ready), and carry a
 * bid up to the trade-password screen. Others read list titles, row texts and dialog texts out of
 * view trees and nested fragment managers.
 */
package com.telrenex.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.SettingsStore;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.ExchangeCodeActivity;
import com.telrenex.app.activity.InvestActivity;
import com.telrenex.app.activity.InvestPwdActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.ShareAfterInvestActivity;
import com.telrenex.app.beans.response.FinanceItem;
import com.telrenex.app.fragment.MxdFinanceHomeFragment;
import com.telrenex.app.fragment.NewUserFinanceFragment;
import com.telrenex.app.fragment.OptimizationFinanceFragment;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.view.gridpasswordview.GridPasswordView;
import com.telrenex.app.view.XListView;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The finance tab's product list, a bid's detail, investing from the old account, coupon codes. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    /** The loading dialog is held in a static field; it must not outlive this test's window. */
    @org.junit.After
    public void dismissLoading() {
        // Runs after every test, failed ones included, so a loading dialog left open by a failed
        // assertion is cleared as well.
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    @Test
    public void preferredListFiltersByRateAndOpensTheBidDetail() throws Exception {
        AppHost host = new AppHost(false);
        Fragment home = financeTab(host);
        // find throws an AssertionError unless the fragment is added; financeTab has already
        // waited until this one has a view.
        Fragment preferred = find(home.getChildFragmentManager().getFragments(), OptimizationFinanceFragment.class);
        ListView list = (ListView) preferred.getView().findViewById(R.id.content_view);
        // titles reads the FinanceItem entries of the adapter, so this waits until the platform's
        // answer has filled the list with its three products.
        host.runUntil(a -> titles(list).size() == 3);
        assertTrue(titles(list).contains("优选月盈-018期"));
        assertTrue(titles(list).contains("优选季享-006期"));
        // rates come as fractions of the bid: 8.2% shows as 8.2, not 820.0
        // the list keeps its footer in view when the answer comes after its first layout: scroll to the top
        list.setSelection(0);
        host.runUntil(a -> AppHost.texts(list).contains("| 8.2 |"));
        // The rendered texts are passed as the assertion message, so a failure shows what the list
        // actually displays.
        assertFalse(AppHost.texts(list), AppHost.texts(list).contains("820.0"));

        // rate filter "10%以上" keeps only the 10.5% product
        preferred.getView().findViewById(R.id.ll_product_lilv).performClick();
        // One step lets the click handler open its popup before the latest popup window is
        // fetched.
        host.step();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(host.app).getLatestPopupWindow();
        // findList returns the first visible ListView inside the popup, depth first.
        ListView options = findList(popup.getContentView());
        // Position 2 is the third option, the "10%以上" rate band, which the tv_product_lilv label
        // is checked for below.
        options.performItemClick(options.getChildAt(2), 2, 2);
        host.runUntil(a -> titles(list).size() == 1);
        assertEquals("优选季享-006期", titles(list).get(0));
        assertEquals("10%以上", ((TextView) preferred.getView().findViewById(R.id.tv_product_lilv)).getText().toString());

        // getChildAt(0) needs the row to be laid out; the filtered list holds that one product
        // only.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Both the type and the loaded project name are awaited, so the assertions below never
        // read a detail screen whose answer has not arrived yet.
        BidDetailActivity detail = (BidDetailActivity) host.runUntil(a -> a instanceof BidDetailActivity
                && "优选季享-006期".equals(((TextView) a.findViewById(R.id.tv_project_name)).getText().toString()));
        assertEquals("200000", ((TextView) detail.findViewById(R.id.tv_zong_money)).getText().toString());
        // The 10.5% product that the filter kept shows as a base of 9.5 plus a float of 1.0 (9.5 +
        // 1.0 = 10.5).
        assertEquals("9.5", AppHost.text(detail, R.id.tv_yuqishouyi));
        assertEquals("+1.0%", AppHost.text(detail, R.id.tv_floatRate));
        assertTrue(detail.findViewById(R.id.bt_invest).isEnabled());
    }

    @Test
    public void theNewUserTabListsItsProductsWhenTapped() throws Exception {
        AppHost host = new AppHost(false);
        Fragment home = financeTab(host);
        // Tapping the ll_xsb tab adds NewUserFinanceFragment to the home fragment's child manager;
        // the step lets that transaction run before the lookup.
        home.getView().findViewById(R.id.ll_xsb).performClick();
        host.step();
        Fragment newUser = find(home.getChildFragmentManager().getFragments(), NewUserFinanceFragment.class);
        ListView list = (ListView) newUser.getView().findViewById(R.id.content_view);
        host.runUntil(a -> titles(list).contains("新手专享-001期"));
        assertEquals(1, titles(list).size());
    }

    @Test
    public void theLimitedLayoutsOneProductTabCanBeTapped() throws Exception {
        AppHost host = new AppHost(false);
        // The switch is published before the finance tab is built, because the tabs are built from
        // the platform's mark-switch answer; finally restores "1" even when an assertion fails.
        AppHost.server().publish("switches", "markSwitch", "0");
        try {
            Fragment home = financeTab(host);
            // With the switch at "0" the ll_xsb tab is hidden and ll_yxb still opens the preferred
            // list.
            assertEquals(View.GONE, home.getView().findViewById(R.id.ll_xsb).getVisibility());
            home.getView().findViewById(R.id.ll_yxb).performClick();
            host.step();
            Fragment preferred = find(home.getChildFragmentManager().getFragments(), OptimizationFinanceFragment.class);
            ListView list = (ListView) preferred.getView().findViewById(R.id.content_view);
            host.runUntil(a -> titles(list).size() == 3);
        } finally {
            AppHost.server().publish("switches", "markSwitch", "1");
        }
    }

    @Test
    public void myCouponsListTheRegistrationCoupon() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13720000006", "secret123");
        PlatformState.User u = AppHost.user("13720000006");
        // Changes to the server state are made under its monitor, as everywhere in these tests, so
        // they never interleave with other code holding that lock.
        synchronized (AppHost.server().getState()) {
            u.coupons.add(coupon("9001", "3000", "2", System.currentTimeMillis()));
            // 60 * 24 * 3600 * 1000L is 5,184,000,000 ms, past the int maximum of 2,147,483,647;
            // the long factor makes the product long. Issued 60 days ago with 30 valid days, this
            // 4000 coupon is expected on the expired tab, while the 3000 one with status "2" is
            // expected on the used tab.
            u.coupons.add(coupon("9002", "4000", "1", System.currentTimeMillis() - 60 * 24 * 3600 * 1000L));
        }
        Activity arch = host.start(new Intent(host.app, com.telrenex.app.activity.MyArchActivity.class));
        host.runUntil(a -> AppHost.describe(a).contains("投资金额：1000元及以上"));
        // the registration coupon's detail names the bids it serves
        View row = AppHost.withText(arch.getWindow().getDecorView(), "投资金额：1000元及以上");
        // Climbs from the text up to the first ancestor with a click listener, the row that opens
        // the coupon's detail.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = host.runUntil(a -> a instanceof com.telrenex.app.activity.MyArchDetailActivity);
        assertEquals("新手专享 优选月盈 优选季享", AppHost.text(detail, R.id.tv_scope_application));

        // the used and the expired tab (any type) list theirs
        Activity again = host.start(new Intent(host.app, com.telrenex.app.activity.MyArchActivity.class));
        host.runUntil(a -> AppHost.describe(a).contains("投资金额：1000元及以上"));
        again.findViewById(R.id.rb_tab_two).performClick();
        host.runUntil(a -> listed(a, com.telrenex.app.fragment.UsedArchFragment.class).contains("投资金额：3000元以上"));
        again.findViewById(R.id.rb_tab_three).performClick();
        host.runUntil(a -> listed(a, com.telrenex.app.fragment.ExpireArchFragment.class).contains("投资金额：4000元以上"));

        // the red envelopes of the registration: one in effect, one not yet
        host.start(new Intent(host.app, com.telrenex.app.activity.MyArchActivity.class).putExtra("index", 1));
        host.runUntil(a -> listed(a, com.telrenex.app.fragment.TakeEffectFragment.class).contains("| 8元 |")
                && listed(a, com.telrenex.app.fragment.UnTakeEffectFragment.class).contains("| 18元 |"));
    }

    /** The texts of the rows the list of the fragment of this type holds, through its adapter. */
    private static String listed(Activity a, Class<? extends Fragment> type) {
        // The ternary keeps the previous match when a fragment does not qualify, so the last
        // matching fragment with a view wins. When none matches, list stays null and the result is
        // empty.
        ListView list = null;
        for (Fragment f : all(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager())) {
            list = type.isInstance(f) && f.getView() != null ? findList(f.getView()) : list;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for every item, so rows that are
            // off screen or not yet laid out are read too.
            View row = list.getAdapter().getView(i, null, list);
            sb.append(row == null ? "" : AppHost.texts(row));
        }
        return sb.toString();
    }

    /**
     * Each coupon carries type "1", amount "30" and 30 valid days; only the id, minimum
     * investment, status and issue time vary.
     */
    private static JsonObject coupon(String id, String minInvest, String status, long issuedAt) {
        JsonObject c = new JsonObject();
        c.addProperty("ticketId", id);
        c.addProperty("type", "1");
        c.addProperty("name", "投资红包");
        c.addProperty("amount", "30");
        c.addProperty("minInvest", minInvest);
        c.addProperty("validDays", 30);
        c.addProperty("status", status);
        c.addProperty("issuedAt", issuedAt);
        return c;
    }

    @Test
    public void investingWithTheTradePasswordRecordsTheInvestment() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13720000001", "secret123");
        PlatformState.User u = ready("13720000001");
        // 1000 is above the 100-yuan minimum that the refusal test checks, so the flow reaches the
        // password screen.
        Activity pwd = investUpToPassword(host, "1000");
        typePassword(pwd, "123456");
        pwd.findViewById(R.id.btn_ok).performClick();
        host.runUntil(a -> a instanceof ShareAfterInvestActivity);
        synchronized (AppHost.server().getState()) {
            // The server recorded exactly one investment, with the typed amount of 1000.
            assertEquals(1, u.investments.size());
            assertEquals(1000, u.investments.get(0).get("amount").getAsInt());
        }

        // the records hub (投资管理), opened as a won investment opens it, lists it among the bids still tendering
        host.start(new Intent(host.app, com.telrenex.app.activity.TransactionManagementActivity.class).putExtra("from", "2"));
        host.runUntil(a -> AppHost.describe(a).contains("优选月盈-018期"));
        // The "from" extra of "2" opens the hub on the bids still tendering, where the bid shows
        // with its 8.2% rate.
        assertTrue(AppHost.describe(host.current()).contains("| 8.2% |"));
    }

    @Test
    public void aWrongTradePasswordIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13720000003", "secret123");
        PlatformState.User u = ready("13720000003");
        Activity pwd = investUpToPassword(host, "1000");
        typePassword(pwd, "654321");
        pwd.findViewById(R.id.btn_ok).performClick();
        // Only the toast shows the refusal; the screen stays on InvestPwdActivity and the server
        // records nothing.
        host.runUntil(a -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof InvestPwdActivity);
        synchronized (AppHost.server().getState()) {
            assertTrue(u.investments.isEmpty());
        }
    }

    @Test
    public void anAmountBelowTheMinimumIsRefusedBeforeThePassword() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13720000004", "secret123");
        ready("13720000004");
        InvestActivity invest = openInvest(host, "50");
        invest.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> "起投金额为100元哦~".equals(ShadowToast.getTextOfLatestToast()));
        // The extra step gives any pending navigation a chance to run, so a screen change after
        // the toast would fail the assertion.
        host.step();
        assertTrue(AppHost.describe(host.current()), host.current() instanceof InvestActivity);
    }

    @Test
    public void aCouponCodeIsExchangedOnce() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13720000005", "secret123");
        PlatformState.User u = ready("13720000005");
        Activity exchange = host.start(new Intent(host.app, ExchangeCodeActivity.class));
        ((EditText) exchange.findViewById(R.id.code)).setText("TOUZI50");
        exchange.findViewById(R.id.btn).performClick();
        // Both outcomes contain "兑换", so the wait matches either dialog and the assertion that
        // follows tells success from failure.
        host.runUntil(a -> shownDialogSays("兑换"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("兑换成功"));
        synchronized (AppHost.server().getState()) {
            // The registration coupon plus the exchanged one; the new one is appended at index 1
            // with an amount of 50.
            assertEquals(2, u.coupons.size());
            assertEquals("50", u.coupons.get(1).get("amount").getAsString());
        }

        // the same code a second time is refused
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) exchange.findViewById(R.id.code)).setText("TOUZI50");
        exchange.findViewById(R.id.btn).performClick();
        host.runUntil(a -> shownDialogSays("兑换"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("兑换失败"));
        synchronized (AppHost.server().getState()) {
            // A refused exchange leaves the coupon count at 2.
            assertEquals(2, u.coupons.size());
        }
    }

    @Test
    public void aPlanFromTheHomeTabIsJoinedAndShowsInThePlanRecords() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13720000007", "secret123");
        PlatformState.User u = ready("13720000007");
        // a repaying plan the user joined earlier
        synchronized (AppHost.server().getState()) {
            // A seeded 2000 investment in borrow 6002, dated 20 days back (86400000L * 20 =
            // 1,728,000,000 ms), which takes 2000 off the 5000 recharge.
            u.investments.add(RecordsTest.entry("investId", 96901, "borrowId", "6002", "amount", 2000, "interest", 44,
                    "time", System.currentTimeMillis() - 86400000L * 20, "deposit", false));
        }
        // Set as financeTab sets it before MainActivity starts.
        SettingsStore.put(host.app, "localVersion", 1);
        MainActivity main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        // Waits until the home tab's views exist before tapping one of them.
        host.runUntil(a -> main.findViewById(R.id.tv_home_tab_worry_free) != null);
        main.findViewById(R.id.tv_home_tab_worry_free).performClick();
        host.runUntil(a -> all(main.getSupportFragmentManager()).stream().anyMatch(f ->
                f instanceof com.telrenex.app.fragment.WorryFreeFinancePageFragment && f.getView() != null));
        Fragment plans = find(all(main.getSupportFragmentManager()), com.telrenex.app.fragment.WorryFreeFinancePageFragment.class);
        ListView list = (ListView) plans.getView().findViewById(R.id.content_view);
        host.runUntil(a -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // as published: the tendering plan first, at 9% a year, with what is left of its 300000
        String row = AppHost.texts(list.getAdapter().getView(0, null, list));
        // 180000.00 left of the 300000 means 120000 is already taken; the 9.00 yearly rate is the
        // 8.5 base plus the 0.5 float checked on the detail.
        assertTrue(row, row.contains("| 无忧计划-A012期 |") && row.contains("| 9.00 |") && row.contains("| 180000.00 |"));

        // A null view is enough here, because the item click listener is given the position.
        list.performItemClick(null, 0, 0);
        BidDetailActivity detail = (BidDetailActivity) host.runUntil(a -> a instanceof BidDetailActivity
                && a.findViewById(R.id.bt_invest).isEnabled());
        assertEquals("无忧计划-A012期", AppHost.text(detail, R.id.tv_project_name));
        assertEquals("8.5", AppHost.text(detail, R.id.tv_yuqishouyi));
        assertEquals("+0.5%", AppHost.text(detail, R.id.tv_floatRate));
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText("1000");
        detail.findViewById(R.id.bt_invest).performClick();
        InvestActivity invest = (InvestActivity) host.runUntil(a -> a instanceof InvestActivity);
        // 5000 recharged less the 2000 in the earlier plan; 1000 for half a year at 9% brings 45
        host.runUntil(a -> ((TextView) a.findViewById(R.id.available_money)).getText().toString().startsWith("3000")
                && AppHost.describe(a).contains("| 45.00元 |"));
        invest.findViewById(R.id.bt_invest).performClick();
        // The confirmation dialog is awaited until it shows its ok button, which leads on to the
        // password screen.
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Activity pwd = host.runUntil(a -> a instanceof InvestPwdActivity);
        typePassword(pwd, "123456");
        pwd.findViewById(R.id.btn_ok).performClick();
        host.runUntil(a -> a instanceof ShareAfterInvestActivity);
        synchronized (AppHost.server().getState()) {
            assertEquals(2, u.investments.size());
            // The purchase is appended after the seeded record, at index 1, and is on plan 6001
            // rather than the seeded 6002.
            assertEquals("6001", u.investments.get(1).get("borrowId").getAsString());
            assertEquals(1000, u.investments.get(1).get("amount").getAsInt());
        }

        // the plan's investors tab lists the purchase
        Intent again = new Intent(host.app, BidDetailActivity.class).putExtra("borrowId", 6001).putExtra("borrowType", 3);
        BidDetailActivity plan = (BidDetailActivity) host.start(again);
        host.runUntil(a -> a.findViewById(R.id.bt_invest).isEnabled());
        BidDetailTest.openTabs(host, plan);
        plan.findViewById(R.id.tv_invester_log).performClick();
        // The investors tab shows the buyer's masked name with the 1000.00 amount.
        host.runUntil(a -> AppHost.describe(a).contains("| 张** |") && AppHost.describe(a).contains("| 1000.00 |"));

        // the records hub's 无忧计划 tab (shown for a user whose account has plans) lists it while the plan tenders
        // as the account centre stores its oldAccount/getUserType answer
        int userType = AppConfig.userType;
        // The static AppConfig fields are saved first and restored in finally, so the values set
        // here never leak into later tests.
        String[] config = {AppConfig.rank, AppConfig.plan, AppConfig.vip};
        AppConfig.userType = 0;
        AppConfig.rank = "2";
        AppConfig.plan = "1";
        AppConfig.vip = "0";
        try {
            Activity hub = host.start(new Intent(host.app, com.telrenex.app.activity.TransactionManagementActivity.class));
            hub.findViewById(R.id.ll_wyjh).performClick();
            host.runUntil(a -> AppHost.describe(a).contains("| 无忧计划-A009期 |"));
            // the repaying tab opens first: the earlier plan, whose record splits it over the plan's bids
            XListView repaying = (XListView) find(all(((android.support.v4.app.FragmentActivity) hub).getSupportFragmentManager()),
                    com.telrenex.app.fragment.BidCarefreeComeBackFragment.class).getView().findViewById(R.id.retrieving_container_listview);
            // Clicks the earlier plan's row, at child and position 1; the detail must show its
            // split over the plan's bids.
            repaying.performItemClick(repaying.getChildAt(1), 1, 1);
            Activity record = host.runUntil(a -> a instanceof com.telrenex.app.activity.BidCasefreeDetailsActivity
                    && AppHost.describe(a).contains("| 陈** |"));
            assertTrue(AppHost.describe(record), AppHost.describe(record).contains("| 赣州示**** |"));
            assertTrue(AppHost.describe(record), AppHost.describe(record).contains("| 1000.00 |"));

            // Restarting the hub with its own intent brings up a fresh copy, read back through
            // current().
            host.start(hub.getIntent());
            Activity hub2 = host.current();
            hub2.findViewById(R.id.ll_wyjh).performClick();
            host.runUntil(a -> AppHost.describe(a).contains("| 无忧计划-A009期 |"));
            find(all(((android.support.v4.app.FragmentActivity) hub2).getSupportFragmentManager()),
                    com.telrenex.app.fragment.BidCarefreeFragment.class).getView().findViewById(R.id.button11).performClick();
            host.runUntil(a -> AppHost.describe(a).contains("| 无忧计划-A012期 |"));
            assertTrue(AppHost.describe(hub2), AppHost.describe(hub2).contains("| ￥1000.00 |"));
            assertFalse(AppHost.describe(hub2).contains("无忧计划-A009期"));
        } finally {
            AppConfig.userType = userType;
            AppConfig.rank = config[0];
            AppConfig.plan = config[1];
            AppConfig.vip = config[2];
        }
    }

    /** The launcher's way to MainActivity's finance tab, once its tabs are built (优选 opens first). */
    private static Fragment financeTab(AppHost host) throws Exception {
        // Stored before launch, so the launcher already sees it when it leads on to MainActivity.
        SettingsStore.put(host.app, "localVersion", 1);
        host.launch();
        MainActivity main = (MainActivity) host.runUntil(a -> a instanceof MainActivity);
        main.findViewById(R.id.iv_nav_finance).performClick();
        host.step();
        Fragment home = find(main.getSupportFragmentManager().getFragments(), MxdFinanceHomeFragment.class);
        // the tabs are built once the platform answered the mark switch
        host.runUntil(a -> all(home.getChildFragmentManager()).stream()
                .anyMatch(f -> f instanceof OptimizationFinanceFragment && f.getView() != null));
        // the tab's other answers come before a tap
        host.settle();
        return home;
    }

    /** Taps the bid of this title on the finance tab's 优选 list, as a user does; its detail once it can be invested in. */
    public static BidDetailActivity fromPreferredList(AppHost host, String title) throws Exception {
        // Public so other tests can reach a bid detail the way a user does, through the list.
        Fragment preferred = find(financeTab(host).getChildFragmentManager().getFragments(), OptimizationFinanceFragment.class);
        ListView list = (ListView) preferred.getView().findViewById(R.id.content_view);
        host.runUntil(a -> titles(list).contains(title));
        // The position tapped is the title's index among the FinanceItem entries of the adapter.
        int i = titles(list).indexOf(title);
        list.performItemClick(null, i, i);
        return (BidDetailActivity) host.runUntil(a -> a instanceof BidDetailActivity && a.findViewById(R.id.bt_invest).isEnabled());
    }

    /** What the account area's jobs leave: real name, deposit account with its password, trade password, risk test, 5000 yuan. */
    static PlatformState.User ready(String phone) {
        // Fails with an AssertionError for a phone with no user, so the phone must be registered
        // (through logIn) first.
        PlatformState state = AppHost.server().getState();
        synchronized (state) {
            for (PlatformState.User u : state.users) {
                if (phone.equals(u.mobile)) {
                    u.realName = "张测试";
                    u.idCard = "360102199001011234";
                    u.depositOpened = true;
                    u.depositTransPwd = true;
                    // The stored trade password is the encryption of "123456", the digits the
                    // passing tests type.
                    u.payPassword = CryptoUtil.encryptDefault("123456");
                    u.riskLevel = "1";
                    JsonObject recharge = new JsonObject();
                    recharge.addProperty("amount", 5000);
                    // A single recharge of 5000 is what openInvest waits for as available money.
                    u.recharges.add(recharge);
                    return u;
                }
            }
        }
        throw new AssertionError("not registered: " + phone);
    }

    /** Opens the preferred bid 3002 as its list does, enters the amount and presses invest. */
    private static InvestActivity openInvest(AppHost host, String amount) throws Exception {
        // Bid 3002 is opened through BidDetailTest.openBid with its code "CG3002", not through the
        // list.
        BidDetailActivity detail = BidDetailTest.openBid(host, 3002, "CG3002");
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText(amount);
        detail.findViewById(R.id.bt_invest).performClick();
        InvestActivity invest = (InvestActivity) host.runUntil(a -> a instanceof InvestActivity);
        // The 5000 comes from ready's recharge; waiting for it means the account answer has
        // arrived before the amount is checked.
        host.runUntil(a -> ((TextView) a.findViewById(R.id.available_money)).getText().toString().startsWith("5000"));
        // The amount typed on the detail screen is carried over into the invest screen's
        // input_money field.
        assertEquals(amount, ((EditText) invest.findViewById(R.id.input_money)).getText().toString());
        return invest;
    }

    private static Activity investUpToPassword(AppHost host, String amount) throws Exception {
        InvestActivity invest = openInvest(host, amount);
        invest.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return host.runUntil(a -> a instanceof InvestPwdActivity);
    }

    /** Types the digits into the password field the screen reads (passwordForm 1: the plain field). */
    private static void typePassword(Activity pwd, String digits) {
        // A missing extra counts as 1, so the plain et_password field is filled unless the intent
        // asks for the grid.
        if (pwd.getIntent().getIntExtra("passwordForm", 1) == 1) {
            ((EditText) pwd.findViewById(R.id.et_password)).setText(digits);
        } else {
            GridPasswordView grid = (GridPasswordView) pwd.findViewById(R.id.gpv_normal);
            ((EditText) grid.getChildAt(grid.getChildCount() - 1)).setText(digits);
        }
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list, and items that are not FinanceItem are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FinanceItem) {
                titles.add(((FinanceItem) item).title);
            }
        }
        return titles;
    }

    private static ListView findList(View view) {
        return findView(view, ListView.class);
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // Only visible views match, so hidden lists are passed over; the search is depth first and
        // returns the first hit.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shownDialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when there is no dialog yet or the latest one has been dismissed.
        return d != null && d.isShowing() && dialogText(d).contains(text);
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            // Each text is followed by '|', so a check can look for a whole value between bars.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static List<Fragment> all(android.support.v4.app.FragmentManager fm) {
        List<Fragment> found = new ArrayList<Fragment>();
        for (Fragment f : fm.getFragments()) {
            found.add(f);
            // Every fragment is listed, but only added ones have their child managers walked.
            if (f.isAdded()) {
                found.addAll(all(f.getChildFragmentManager()));
            }
        }
        return found;
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            // Returns the first added instance in list order; the AssertionError names the type
            // and the fragments that were searched.
            if (type.isInstance(f) && f.isAdded()) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }
}
