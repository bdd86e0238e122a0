/*
 * Drives a bid's detail screen against the stub server. openBid starts BidDetailActivity with the
 * extras the finance lists send and waits until its invest button is enabled. openTabs then pulls
 * up past the summary so that the ViewPager holding the detail tabs gets its adapter. Tab tests
 * call openBid and then openTabs before clicking a tab header. Other tests go from the detail into
 * InvestActivity and the coupon choosers, check the pull-to-refresh header's coin animation, or
 * build a RulerWheel with the detail as its context.
 */
package com.telrenex.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.MXLoadingView;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.InvestActivity;
import com.telrenex.app.activity.SelectSpendableCouponsActivity;
import com.telrenex.app.activity.SelectUnusedCouponsActivity;
import com.telrenex.app.view.RulerWheel;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** A bid detail's tabs (basic info, borrower, investors, interest demo, repayment schedule) and choosing a coupon while investing. */
@RunWith(RobolectricTestRunner.class)
public class BidDetailTest {

    /**
     * Closes any loading dialog left showing, so it does not carry into the next test.
     */
    @After
    public void dismissLoading() {
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    @Test
    public void aPersonalBidsBorrowerTabShowsNoCompanySizeAndItsInvestorsTabWhoInvested() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13840000001", "secret123");
        // After InvestTest.ready, adds a 1500 investment in bid 3002; the investors tab is
        // expected to list it under the real name masked to its first character and **.
        PlatformState.User u = InvestTest.ready("13840000001");
        synchronized (AppHost.server().getState()) {
            u.realName = "李投资";
            JsonObject investment = new JsonObject();
            investment.addProperty("investId", 81001);
            investment.addProperty("borrowId", "3002");
            investment.addProperty("amount", 1500);
            investment.addProperty("time", System.currentTimeMillis());
            u.investments.add(investment);
        }
        BidDetailActivity detail = openBid(host, 3002, "CG3002");
        openTabs(host, detail);
        // a personal borrower, sent without a company size
        detail.findViewById(R.id.tv_borrower_info).performClick();
        // Waits until the borrower tab has put some text into the company-size field, then checks
        // that the text is the placeholder "--".
        host.runUntil(a -> a.findViewById(R.id.tv_firm_scope) != null && AppHost.text(a, R.id.tv_firm_scope).length() > 0);
        assertEquals("--", AppHost.text(detail, R.id.tv_firm_scope));

        detail.findViewById(R.id.tv_invester_log).performClick();
        host.runUntil(a -> AppHost.describe(a).contains("| 李** |"));
        assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains("| 1500 |"));
    }

    @Test
    public void theTabsShowBasicInfoBorrowerInterestDemoAndRepaymentSchedule() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13840000003", "secret123");
        InvestTest.ready("13840000003");
        // the 12-month bid of a company, repaid in equal instalments, as the 优选 list opens it
        BidDetailActivity detail = openBid(host, 3003, "CG3003");
        openTabs(host, detail);
        // Waits for the deposit notice in the basic-info tab before checking its agreement link.
        host.runUntil(a -> AppHost.describe(a).contains("本项目资金由江西银行存管"));
        assertTrue(AppHost.describe(detail).contains("| 借款协议 |"));

        detail.findViewById(R.id.tv_borrower_info).performClick();
        // the company's name and legal person masked, as the page shows them
        host.runUntil(a -> AppHost.withText(a.getWindow().getDecorView(), "南昌示****公司") != null);
        assertTrue(AppHost.withText(detail.getWindow().getDecorView(), "刘**") != null);

        detail.findViewById(R.id.tv_lixi_log).performClick();
        // The interest-demo tab is a WebView; Robolectric records the last URL it was asked to
        // load, and that URL is compared here.
        host.runUntil(a -> a.findViewById(R.id.content_fragment) != null && org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) a.findViewById(R.id.content_fragment)).getLastLoadedUrl() != null);
        assertEquals("https://h5.platform.example/invest/interest-demo.html", org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) detail.findViewById(R.id.content_fragment)).getLastLoadedUrl());

        // 200000 at 10.5% over 12 months: the first instalment's interest is 200000 × 10.5% / 12
        detail.findViewById(R.id.tv_huan_log).performClick();
        // 200000 × 10.5% / 12 = 1750.00 is the first row's interest, and every instalment starts
        // out unpaid.
        host.runUntil(a -> AppHost.describe(a).contains("| 1750.00 |"));
        assertTrue(AppHost.describe(detail).contains("| 未还款 |"));
    }

    @Test
    public void theCoinHeaderKeepsTickingWhenItRefreshesAfterATick() throws Exception {
        AppHost host = new AppHost(false);
        BidDetailActivity detail = openBid(host, 3002, "CG3002");
        // the pull-to-refresh header's coin animation, as a pull starts it and a release goes on refreshing
        LoadingLayout header = (LoadingLayout) detail.pullScrollView.getChildAt(0);
        MXLoadingView coins = (MXLoadingView) header.getChildAt(1);
        // pullToRefresh starts the coins, and a step lets a first tick run before refreshing
        // switches the header, which is the order the test name describes.
        header.pullToRefresh();
        host.step();
        header.refreshing();
        // refreshHandler is private, so it is read by reflection. A pending message whose what is
        // 3 is taken by the assertion to mean the animation is still ticking.
        Field ticks = MXLoadingView.class.getDeclaredField("refreshHandler");
        ticks.setAccessible(true);
        assertTrue("the refreshing animation stopped", ((Handler) ticks.get(coins)).hasMessages(3));
    }

    /** Pulls up from the bottom of the summary, which brings in the detail tabs. */
    static void openTabs(AppHost host, BidDetailActivity detail) throws Exception {
        // Scrolling by the content's full height puts the summary at its bottom, where a pull
        // upward asks for the tabs.
        ScrollView sv = detail.pullScrollView.getScrollView();
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // A down at y 1000 followed 200 ms later by an up at y 100 makes a 900-pixel upward drag.
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_container);
        // the summary slides away (Robolectric draws no frames, so its animation is run to its end here)
        android.view.animation.Animation slide = detail.findViewById(R.id.finance_info).getAnimation();
        assertTrue("the pull-up started no slide", slide != null);
        long start = AnimationUtils.currentAnimationTimeMillis();
        // Calling getTransformation at the start time and again past start plus duration makes the
        // Animation start and then end, which fires its listener's end callback; after that, the
        // wait expects the pager's adapter to be set.
        slide.getTransformation(start, new Transformation());
        slide.getTransformation(start + slide.getDuration() + 1, new Transformation());
        host.runUntil(a -> pager.getAdapter() != null);
    }

    @Test
    public void theCouponChooserSplitsUsableFromUnusableCoupons() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13840000002", "secret123");
        PlatformState.User u = InvestTest.ready("13840000002");
        synchronized (AppHost.server().getState()) {
            // A cash coupon whose 5000 minimum is above the 1000 typed below, so it has to land on
            // the unusable side.
            JsonObject big = new JsonObject();
            big.addProperty("ticketId", "84002");
            big.addProperty("type", "1");
            big.addProperty("name", "满五千现金券");
            big.addProperty("amount", "50");
            big.addProperty("minInvest", "5000");
            big.addProperty("validDays", 30);
            big.addProperty("status", "1");
            big.addProperty("issuedAt", System.currentTimeMillis());
            u.coupons.add(big);
        }
        BidDetailActivity detail = openBid(host, 3002, "CG3002");
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText("1000");
        // Investing from the detail opens InvestActivity. The wait on available_money starting
        // with 5000 makes sure the balance has arrived before the chooser is opened.
        detail.findViewById(R.id.bt_invest).performClick();
        InvestActivity invest = (InvestActivity) host.runUntil(a -> a instanceof InvestActivity);
        host.runUntil(a -> ((TextView) a.findViewById(R.id.available_money)).getText().toString().startsWith("5000"));

        // 1000 reaches the registration coupon's minimum but not the 5000 one's
        invest.findViewById(R.id.rl_use_arch).performClick();
        Activity chooser = host.runUntil(a -> a instanceof SelectSpendableCouponsActivity
                && AppHost.describe(a).contains("投资满1000元可用"));
        // The unusable count shows just the coupon with the 5000 minimum.
        assertEquals("不可使用的券( 1 )", ((TextView) chooser.findViewById(R.id.tv_unuse_coupons_total)).getText().toString());
        assertTrue(!AppHost.describe(chooser).contains("投资满5000元可用"));

        // Back after choosing the coupon asks whether to use it, and the chooser stays open meanwhile
        ((ListView) chooser.findViewById(R.id.lv_contact)).performItemClick(null, 1, 1);
        // Back is sent as a down and an up key event, and a step then lets the chooser handle it.
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.step();
        assertFalse("the chooser stays open under its question", chooser.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing() && AppHost.texts(confirm.getWindow().getDecorView()).contains("是否使用"));
        // Cancelling the question keeps the chooser open for the unusable-coupons link below.
        confirm.cancel();

        chooser.findViewById(R.id.rl_unuse_coupons).performClick();
        Activity unusable = host.runUntil(a -> a instanceof SelectUnusedCouponsActivity
                && AppHost.describe(a).contains("投资满5000元可用"));
        assertTrue(!AppHost.describe(unusable).contains("投资满1000元可用"));
    }

    /** The detail's ruler left in integer model 0 gives its clamped position as its value. */
    @Test
    public void aRulerInIntegerModelGivesItsPositionAsItsValue() throws Exception {
        AppHost host = new AppHost(false);
        BidDetailActivity detail = openBid(host, 3002, "CG3002");
        // Built with a position attribute of 150, the ruler reports "100", so 150 is clamped down
        // to 100 when it is read back as the value.
        RulerWheel ruler = new RulerWheel(detail, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.position, "150").build());
        assertEquals("100", ruler.getValue());
    }

    /** Opens the bid's detail as the finance lists do, and waits until it can be invested in. */
    public static BidDetailActivity openBid(AppHost host, int borrowId, String depositoryId) throws Exception {
        Intent intent = new Intent(host.app, BidDetailActivity.class);
        intent.putExtra("borrowId", borrowId);
        intent.putExtra("depositoryId", depositoryId);
        intent.putExtra("borrowType", 2);
        BidDetailActivity detail = (BidDetailActivity) host.start(intent);
        // borrowType 2 is the value the finance lists send. The invest button becoming enabled is
        // taken as the sign that the bid's data has arrived.
        host.runUntil(a -> a.findViewById(R.id.bt_invest).isEnabled());
        return detail;
    }

}
