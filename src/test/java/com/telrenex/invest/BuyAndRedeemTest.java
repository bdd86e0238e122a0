/*
 * Drives the 活元佳 product and the investment records against the stub server. Tests set up the
 * user's investments in PlatformState under the server state's lock. They then reach a screen
 * through openBuy, which starts MainActivity and clicks 立即投标 on the home page's product card once
 * that fragment is attached, or by starting TransactionManagementActivity or
 * RedemptionHistoryActivity directly. all and page walk the support fragment managers recursively,
 * click picks whichever of the hub's two tab bars is showing, and rows flattens each list row into
 * '|'-joined text. Amounts are checked both on screen and in the server's stored records.
 */
package com.telrenex.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.ActiveGoodInfoActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.RedemptionHistoryActivity;
import com.telrenex.app.activity.TimelyBenefitsBuyActivity;
import com.telrenex.app.activity.TimelyBenefitsRedemptionActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.fragment.ActiveFragment;
import com.telrenex.app.fragment.RetrievedFragment;
import com.telrenex.app.fragment.RevenueManagerBuyFragment;
import com.telrenex.app.fragment.RetrievingFragment;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Buying 活元佳 from the home page's product card, its records and redemption, its redemption history, the 回收中/已回收 records with an investment's schedule, and transferred claims. */
@RunWith(RobolectricTestRunner.class)
public class BuyAndRedeemTest {

    /**
     * Closes any loading dialog left showing, so it does not carry into the next test.
     */
    @After
    public void dismissLoading() {
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    @Test
    public void buyingWithinTheLimitRecordsThePurchase() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13890000001", "secret123");
        PlatformState.User u = InvestTest.ready("13890000001");
        Activity buy = openBuy(host);
        // no purchase yet: the whole per-user limit (5000) is left, and the 5000 recharged is usable
        host.runUntil(a -> text(buy, R.id.tv_can_buy_amount).equals("5000.0元"));
        host.runUntil(a -> text(buy, R.id.tv_can_used_amount).equals("5000.00元"));

        ((EditText) buy.findViewById(R.id.et_buy_amount)).setText("2000");
        ((EditText) buy.findViewById(R.id.et_pwd)).setText("123456");
        buy.findViewById(R.id.submit_btn).performClick();
        // Waits until the buy screen finishes, then checks that the server holds exactly one
        // investment of 2000 in bid 5001, the id the purchase is stored under.
        host.runUntil(a -> buy.isFinishing());
        assertEquals("认购成功", ShadowToast.getTextOfLatestToast());
        synchronized (AppHost.server().getState()) {
            assertEquals(1, u.investments.size());
            assertEquals("5001", u.investments.get(0).get("borrowId").getAsString());
            assertEquals(2000, u.investments.get(0).get("amount").getAsInt());
        }
    }

    @Test
    public void anAmountOverWhatIsLeftOfTheLimitIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13890000002", "secret123");
        PlatformState.User u = InvestTest.ready("13890000002");
        synchronized (AppHost.server().getState()) {
            // An earlier 4000 purchase in bid 5001 leaves 1000 of the 5000 limit.
            u.investments.add(RecordsTest.entry("investId", 95901, "borrowId", "5001", "amount", 4000,
                    "time", System.currentTimeMillis(), "deposit", false));
        }
        Activity buy = openBuy(host);
        // 4000 of the 5000 limit bought already: 1000 left
        host.runUntil(a -> text(buy, R.id.tv_can_buy_amount).equals("1000.0元"));

        ((EditText) buy.findViewById(R.id.et_buy_amount)).setText("1500");
        ((EditText) buy.findViewById(R.id.et_pwd)).setText("123456");
        buy.findViewById(R.id.submit_btn).performClick();
        // The refusal is a toast naming the 1000 left. The step after it shows that the screen
        // stays open and the server still holds only the earlier purchase.
        host.runUntil(a -> "超过限购金额，您还可认购1000元".equals(ShadowToast.getTextOfLatestToast()));
        host.step();
        assertFalse(buy.isFinishing());
        synchronized (AppHost.server().getState()) {
            assertEquals(1, u.investments.size());
        }
    }

    @Test
    public void theRedemptionHistoryListsEachRedemptionWithItsState() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13890000003", "secret123");
        PlatformState.User u = InvestTest.ready("13890000003");
        long now = System.currentTimeMillis();
        synchronized (AppHost.server().getState()) {
            // 3000 was bought ten days ago. Two redemptions hang off that investment: one redeemed
            // two days ago and one under review since an hour ago.
            JsonObject bought = RecordsTest.entry("investId", 95902, "borrowId", "5001", "amount", 3000, "time", now - 86400000L * 10,
                    "deposit", false);
            JsonArray redemptions = new JsonArray();
            redemptions.add(RecordsTest.entry("principal", 1000, "interest", 2.5, "fee", 1, "status", 1, "time", now - 86400000L * 2));
            redemptions.add(RecordsTest.entry("principal", 500, "interest", 0.4, "fee", 0, "status", 0, "time", now - 3600000L));
            bought.add("redemptions", redemptions);
            u.investments.add(bought);
        }
        Activity history = host.start(new Intent(host.app, RedemptionHistoryActivity.class));
        ListView list = (ListView) history.findViewById(R.id.lv_contact);
        host.runUntil(a -> rows(list).size() == 2);
        // newest first: the one under review, then the redeemed one with its fee taken off
        assertTrue(rows(list).get(0), rows(list).get(0).contains("|500.40|0.00|审核中|"));
        assertTrue(rows(list).get(1), rows(list).get(1).contains("|1,001.50|1.00|已赎回|"));
    }

    @Test
    public void theRecordsHubSplitsRepayingFromRepaidBids() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13890000004", "secret123");
        PlatformState.User u = InvestTest.ready("13890000004");
        long now = System.currentTimeMillis();
        synchronized (AppHost.server().getState()) {
            // Bid 5101 with interest 41 stays repaying and bid 5102 with interest 6.33 is repaid;
            // the two tabs are checked on this split.
            u.investments.add(RecordsTest.entry("investId", 95903, "borrowId", "5101", "amount", 2000, "interest", 41,
                    "time", now - 86400000L * 30, "deposit", false));
            u.investments.add(RecordsTest.entry("investId", 95904, "borrowId", "5102", "amount", 1000, "interest", 6.33,
                    "time", now - 86400000L * 90, "deposit", false));
        }
        // opened as a won investment opens it: the scattered-bid records on their first tab
        Activity hub = host.start(new Intent(host.app, TransactionManagementActivity.class).putExtra("from", "2"));
        // One step lets the hub lay out, so click can see which tab bar is visible.
        host.step();

        // On the repaying tab the investment shows its 2000 principal and 2041.00, which is
        // principal plus the 41 interest.
        click(hub, R.id.button22, R.id.zr_button22);
        host.runUntil(a -> AppHost.texts(page(hub, RetrievingFragment.class)).contains("| 稳盈季度-021期 |"));
        String repaying = AppHost.texts(page(hub, RetrievingFragment.class));
        assertTrue(repaying, repaying.contains("| ￥2000.00 |"));
        assertTrue(repaying, repaying.contains("| ￥2041.00 |"));
        assertFalse(repaying, repaying.contains("稳盈月度-015期"));
        // its schedule: three months of interest (41.00 in all), the capital with the last
        ListView repayingList = (ListView) page(hub, RetrievingFragment.class).findViewById(R.id.retrieving_container_listview);
        // Opening the repaying investment shows a three-row schedule in which 13.67 + 13.67 +
        // 13.66 = 41.00, with the 2000 capital coming back in the last row.
        repayingList.performItemClick(null, 1, 1);
        Activity schedule = host.runUntil(a -> a instanceof com.telrenex.app.activity.RetrieveDetailsActivity
                && rows((ListView) a.findViewById(R.id.listview)).size() == 3);
        List<String> periods = rows((ListView) schedule.findViewById(R.id.listview));
        // each row: period, day, interest, state, capital
        assertTrue(periods.get(0), periods.get(0).startsWith("|1|") && periods.get(0).contains("|￥13.67|") && periods.get(0).endsWith("|￥0.00|"));
        assertTrue(periods.get(2), periods.get(2).startsWith("|3|") && periods.get(2).contains("|￥13.66|未还清|￥2000.00|"));
        // Starts the hub again from its own intent and takes the new front activity, so the repaid
        // tab is chosen on a fresh hub rather than underneath the schedule screen.
        host.start(hub.getIntent());
        Activity hub2 = host.current();
        host.step();

        // The repaid tab lists bid 5102 with its 1000 principal and 6.33 interest, and leaves out
        // the repaying bid.
        click(hub2, R.id.button33, R.id.zr_button33);
        host.runUntil(a -> AppHost.texts(page(hub2, RetrievedFragment.class)).contains("| 稳盈月度-015期 |"));
        String repaid = AppHost.texts(page(hub2, RetrievedFragment.class));
        assertTrue(repaid, repaid.contains("| ￥1000.00 |"));
        assertTrue(repaid, repaid.contains("| ￥6.33 |"));
        assertFalse(repaid, repaid.contains("稳盈季度-021期"));
    }

    @Test
    public void withoutADepositAccountOpenNowLeadsToTheRealNameStep() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13890000005", "secret123");
        // Only a real name and an ID number are set, without InvestTest.ready, and openBuy then
        // meets the prompt to open a deposit account.
        PlatformState.User u = AppHost.user("13890000005");
        synchronized (AppHost.server().getState()) {
            u.realName = "张测试";
            u.idCard = "360102199001011234";
        }
        Activity buy = openBuy(host);
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先开通存管账户"));
        // 立即开通 opens the registration step and finishes the buy screen it came from.
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即开通").performClick();
        host.runUntil(a -> a instanceof DepositAppRegistAuthActivity);
        assertTrue(buy.isFinishing());
    }

    @Test
    public void theRecordsHubsActivePageListsPurchasesAndRedeemsOne() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13890000006", "secret123");
        PlatformState.User u = InvestTest.ready("13890000006");
        JsonObject bought = RecordsTest.entry("investId", 95905, "borrowId", "5001", "amount", 3000,
                "time", System.currentTimeMillis() - 86400000L * 10, "deposit", false);
        synchronized (AppHost.server().getState()) {
            u.investments.add(bought);
        }
        // the account centre's 投资管理, its last page: 活元佳
        SettingsStore.put(host.app, "localVersion", 1);
        // The same localVersion setting openBuy writes is put first, then the account tab's 投资管理
        // row opens the hub.
        Activity main = host.start(new Intent(host.app, MainActivity.class));
        main.findViewById(R.id.iv_nav_account_center).performClick();
        host.step();
        main.findViewById(R.id.rl_invest_manager).performClick();
        TransactionManagementActivity hub = (TransactionManagementActivity) host.runUntil(a -> a instanceof TransactionManagementActivity);
        // The 活元佳 page is the hub's last fragment; selecting it makes the fragment build its view,
        // which page can then find.
        hub.viewPager.setCurrentItem(hub.fragments.size() - 1);
        host.runUntil(a -> page(hub, RevenueManagerBuyFragment.class) != null);
        ListView bought1 = (ListView) page(hub, RevenueManagerBuyFragment.class).findViewById(R.id.lv_contact);
        host.runUntil(a -> rows(bought1).size() == 1);
        // The single purchase row carries the product's 8.50% rate.
        assertTrue(rows(bought1).get(0), rows(bought1).get(0).contains("|8.50%|"));

        // its detail, 赎回: 3000 held for 10 days at 8.5%, a fee of 0.5%
        // (the hub's replies come in first, and the detail's own before 赎回: any reply closes the one shared loading dialog)
        host.settle();
        // Clicks the first row of the purchases list, which opens ActiveGoodInfoActivity for that
        // purchase.
        bought1.performItemClick(bought1.getChildAt(0), 0, 0);
        // the button is enabled from the start; the loading dialog covers it until the status came
        Activity detail = host.runUntil(a -> a instanceof ActiveGoodInfoActivity
                && a.findViewById(R.id.bt_redemption).isEnabled() && !ShadowDialog.getLatestDialog().isShowing());
        host.settle();
        detail.findViewById(R.id.bt_redemption).performClick();
        Activity redeem = host.runUntil(a -> a instanceof TimelyBenefitsRedemptionActivity);
        assertEquals("3000.00元", text(redeem, R.id.tv_can_redemption_amount));
        // 3000 × 0.5% gives the 15.00 fee, and 3000 × 8.5% × 10 / 365 ≈ 6.99 interest, so
        // principal plus interest shows as 3006.99.
        host.runUntil(a -> text(redeem, R.id.tv_poundage_amount).equals("15.00元"));
        assertEquals("3006.99元", text(redeem, R.id.tv_interest_principal_amount));
        // a lone decimal point is no amount yet: nothing to pay out
        ((EditText) redeem.findViewById(R.id.et_redemption_amount)).setText(".");
        assertEquals("0元", text(redeem, R.id.tv_poundage_amount));
        assertEquals("0元", text(redeem, R.id.tv_interest_principal_amount));
        ((EditText) redeem.findViewById(R.id.et_redemption_amount)).setText("1000");
        // For 1000 the same rates give a 5.00 fee and 2.33 interest, 1002.33 in all.
        host.runUntil(a -> text(redeem, R.id.tv_poundage_amount).equals("5.00元"));
        assertEquals("1002.33元", text(redeem, R.id.tv_interest_principal_amount));
        ((EditText) redeem.findViewById(R.id.et_pwd)).setText("123456");
        redeem.findViewById(R.id.submit_btn).performClick();
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("赎回申请已提交"));
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        assertTrue(redeem.isFinishing());

        // it is under review in the redemption history (findRedemptionTrack)
        Activity history = host.start(new Intent(host.app, RedemptionHistoryActivity.class));
        ListView list = (ListView) history.findViewById(R.id.lv_contact);
        host.runUntil(a -> rows(list).size() == 1);
        // The history row shows 1002.33 less the 5.00 fee, which is 997.33, followed by the fee
        // and the under-review state.
        assertTrue(rows(list).get(0), rows(list).get(0).contains("|997.33|5.00|审核中|"));

        // the detail's 资金动态 opens the transaction history with the user's purchase
        detail.findViewById(R.id.tv_topbar_right).performClick();
        // The detail activity kept from earlier is clicked again. The transaction history has to
        // list the purchase and must not show its empty message.
        Activity flow = host.runUntil(a -> a instanceof com.telrenex.app.activity.TransactionHistoryActivity
                && AppHost.describe(a).contains("| 投资 |"));
        assertFalse(AppHost.describe(flow).contains("暂无交易记录"));
    }

    @Test
    public void aHolderOfTransferredClaimsSeesTheTransfersAndTheirDetail() throws Exception {
        AppHost host = new AppHost(false);
        // the platform transferred a claim to this phone (transferredClaims)
        host.logIn("13840000031", "secret123");
        InvestTest.ready("13840000031");
        Activity hub = host.start(new Intent(host.app, TransactionManagementActivity.class).putExtra("from", "2"));
        // The wait for the extended tab bar to show comes first, because the transfers tab
        // zr_button44 sits on that bar.
        host.runUntil(a -> a.findViewById(R.id.zr_segmented2).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.zr_button44).performClick();
        host.runUntil(a -> AppHost.describe(a).contains("| 优选月盈-011期 |"));
        String transfers = AppHost.describe(hub);
        // held 151 days, 5000 invested, 120.50 interest received
        assertTrue(transfers, transfers.contains("| ￥5000.00 |") && transfers.contains("| 151天 |") && transfers.contains("| ￥120.50 |"));

        // The transfers page's list; position 0 of its adapter is the pull-to-refresh header,
        // whose label is read below.
        ListView list = (ListView) page(hub, com.telrenex.app.fragment.BidScatteredTransfarFragment.class)
                .findViewById(R.id.retrieved_container_listview);
        // pulled down and let go: the header loads, and closes again when the answer came
        View header = list.getAdapter().getView(0, null, list);
        long t = SystemClock.uptimeMillis();
        // A down at y 100, a move to y 500 and an up there make a 400-pixel pull, long enough for
        // the header to start loading.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(AppHost.texts(header), AppHost.texts(header).contains("正在加载..."));
        // settle lets the reload's reply come in, after which the header goes back to its pull
        // label.
        host.settle();
        assertTrue(AppHost.texts(header), AppHost.texts(header).contains("下拉刷新"));
        // Opening the claim's detail, the test waits for its transfer number and the 4000
        // principal left.
        list.performItemClick(null, 1, 1);
        Activity detail = host.runUntil(a -> a instanceof com.telrenex.app.activity.BidScateredTransfarDetailActivity
                && AppHost.describe(a).contains("| ZR20180601001 |") && AppHost.describe(a).contains("| 4000.00 |"));
        // 4000 of principal left, 0.3% fee, what was received so far
        String shown = AppHost.describe(detail);
        // 0.3% of 4000 is the 12.00 fee, and 4000 − 12.00 = 3988.00. 1120.50 is the 1000 of the
        // 5000 principal already returned plus the 120.50 interest. The counterparty is shown only
        // under a masked name.
        assertTrue(shown, shown.contains("| 12.00 |") && shown.contains("| 3988.00 |") && shown.contains("| 1120.50 |"));
        assertTrue(shown, shown.contains("| 赵** |"));
    }

    /** MainActivity's home page, its first section (the 活元佳 card), and 立即投标 on it. */
    private static Activity openBuy(AppHost host) throws Exception {
        // The wait needs the ActiveFragment attached with a view, the card titled 活元佳-第12期, and
        // its buy button enabled before the button is clicked.
        SettingsStore.put(host.app, "localVersion", 1);
        MainActivity main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        host.runUntil(a -> active(main) != null
                && "活元佳-第12期".equals(text(active(main).getView(), R.id.tv_active_banner_img))
                && active(main).getView().findViewById(R.id.bt_buy_now).isEnabled());
        active(main).getView().findViewById(R.id.bt_buy_now).performClick();
        return host.runUntil(a -> a instanceof TimelyBenefitsBuyActivity);
    }

    private static ActiveFragment active(Activity main) {
        // Searches the whole fragment tree, nested child managers included, and returns null until
        // an ActiveFragment with a view exists.
        for (Fragment f : all(((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager())) {
            if (f instanceof ActiveFragment && f.getView() != null) {
                return (ActiveFragment) f;
            }
        }
        return null;
    }

    /**
     * Collects fragments depth first, skipping null slots in the manager's list, and descends only
     * into the child managers of added fragments.
     */
    private static List<Fragment> all(FragmentManager fm) {
        List<Fragment> found = new ArrayList<Fragment>();
        for (Fragment f : fm.getFragments()) {
            if (f != null) {
                found.add(f);
                if (f.isAdded()) {
                    found.addAll(all(f.getChildFragmentManager()));
                }
            }
        }
        return found;
    }

    /** Checks the tab on whichever of the two segmented bars shows. */
    private static void click(Activity hub, int id, int extendedId) {
        // The plain tab is used when its parent bar is visible; otherwise the tab of the same
        // meaning on the extended bar is clicked.
        View plain = hub.findViewById(id);
        if (((View) plain.getParent()).getVisibility() == View.VISIBLE) {
            plain.performClick();
        } else {
            hub.findViewById(extendedId).performClick();
        }
    }

    /**
     * Returns the view of the first fragment of the type that has one, or null, which the waits
     * treat as not ready yet.
     */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : all(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager())) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Both text helpers throw ClassCastException when the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of each row of a list, through its adapter, each text followed by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // A HeaderViewListAdapter is unwrapped so that only data rows are read, not header or
        // footer views. Each row string starts with '|', which lets a row's first text be matched
        // as "|1|".
        ListAdapter adapter = list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null) {
                StringBuilder sb = new StringBuilder("|");
                collectAll(row, sb);
                rows.add(sb.toString());
            }
        }
        return rows;
    }

    /**
     * Appends texts depth first in layout order, each one followed by '|'.
     */
    private static void collectAll(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

}
