/*
 * Checks the home tab's fund pages, which list funds by type, and the fund search screen. A search
 * by name fills the list and a tap opens the fund's detail. A keyword with no hits shows a toast
 * and leaves the list at zero height. Frames are paused so they advance only as AppHost.step moves
 * the clock, which lets the steps that pass the search's delay stay deterministic.
 */
package com.telrenex.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.FundDetailActivity;
import com.telrenex.app.activity.FundSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The home tab's fund pages by type; fund search: a fund is found by its code or name and opens its detail; no hit leaves the list shut. */
@RunWith(RobolectricTestRunner.class)
public class FundListTest {

    /** The fund detail pulses an image for ever: frames come only as AppHost.step moves the clock. */
    @Before
    public void framesFollowTheClock() {
        // With the choreographer paused, the detail's endless animation cannot keep the looper
        // busy forever.
        ShadowChoreographer.setPaused(true);
        // Each step of the clock then delivers frames 16 ms apart.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    @After
    public void framesAsUsual() {
        // Restores the default choreographer so the pause does not leak into other test classes.
        ShadowChoreographer.reset();
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    /** Opens the search and waits past its start, when it clears the field once. */
    static Activity openSearch(AppHost host) throws Exception {
        Activity search = host.start(new Intent(host.app, FundSearchActivity.class));
        // Five clock steps get past the start-up clear of the field, so text typed afterwards is
        // not wiped.
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        return search;
    }

    @Test
    public void aFundFoundByNameOpensItsDetail() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000011", "secret123");
        Activity search = openSearch(host);
        ((EditText) search.findViewById(R.id.et_search_list)).setText("货币");
        ListView list = (ListView) search.findViewById(R.id.lv_search_list);
        // the search waits a second after the last keystroke
        for (int i = 0; i < 5; i++) {
            // Five steps more pass the delay after the last keystroke that the search waits for.
            host.step();
        }
        // The list stays at zero height until results arrive.
        assertEquals(0, list.getLayoutParams().height);
        // Waits for more than one row and for the expected fund name to appear anywhere on screen.
        host.runUntil(a -> list.getAdapter() != null && list.getAdapter().getCount() > 1
                && AppHost.describe(a).contains("示例货币A"));
        // The fund's code is shown too, though the search used only its name.
        assertTrue(AppHost.describe(search).contains("000198"));

        // No view is needed for the click; position 1 must open the fund whose id is F1001.
        list.performItemClick(null, 1, 1);
        Activity detail = host.runUntil(a -> a instanceof FundDetailActivity);
        assertEquals("F1001", detail.getIntent().getExtras().getString("fnFundId"));
    }

    @Test
    public void theHomeTabsFundPagesListTheFundsOfTheirType() throws Exception {
        AppHost host = new AppHost(false);
        // localVersion is stored as 1 before MainActivity starts, which then reads it at launch.
        com.app.mobile.base.util.SettingsStore.put(host.app, "localVersion", 1);
        com.telrenex.app.activity.MainActivity main = (com.telrenex.app.activity.MainActivity) host.start(
                new Intent(host.app, com.telrenex.app.activity.MainActivity.class));
        // The tab view exists only after the main screen has built its layout.
        host.runUntil(a -> main.findViewById(R.id.tv_home_tab_fund) != null);
        main.findViewById(R.id.tv_home_tab_fund).performClick();
        // the pages in tab order: 股票型, 指数型, 货币型, 债券型, 混合型
        host.runUntil(a -> fundPage(main, 2) != null && AppHost.texts(fundPage(main, 2)).contains("| 000198 示例货币A |"));
        String money = AppHost.texts(fundPage(main, 2));
        // The money page shows its column title and the fund's figures.
        assertTrue(money, money.contains("| 万份收益 |") && money.contains("| 0.6523 |") && money.contains("| 2.48 |"));
        ListView stocks = (ListView) fundPage(main, 0).findViewById(R.id.lv_fund_list);
        // The stock page, at position 0, lists no funds.
        assertEquals(0, stocks.getAdapter().getCount());
    }

    /** The view of the home tab's fund page at this position, or null while it is not built. */
    private static android.view.View fundPage(android.support.v4.app.FragmentActivity main, int position) {
        // Searches the main screen's fragments for the fund list; on each pass it may still be
        // missing or unattached.
        for (android.support.v4.app.Fragment home : main.getSupportFragmentManager().getFragments()) {
            // Only an added fragment has a usable child manager, so an unadded one is scanned as
            // an empty list.
            for (android.support.v4.app.Fragment f : home.isAdded() ? home.getChildFragmentManager().getFragments()
                    : new java.util.ArrayList<android.support.v4.app.Fragment>()) {
                if (f instanceof com.telrenex.app.fragment.FundListFragment && f.getView() != null) {
                    // The tag "android:switcher:<pager id>:<position>" is the one
                    // FragmentPagerAdapter gives each page it adds.
                    android.support.v4.app.Fragment page = f.getChildFragmentManager()
                            .findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + position);
                    // A page not yet built gives null, so runUntil keeps polling.
                    return page == null ? null : page.getView();
                }
            }
        }
        // Null when no fund list is built yet.
        return null;
    }

    @Test
    public void aKeywordWithoutHitsSaysSoAndKeepsTheListShut() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000012", "secret123");
        Activity search = openSearch(host);
        ((EditText) search.findViewById(R.id.et_search_list)).setText("999999");
        // The no-hit toast is the signal that the search ran.
        host.runUntil(a -> "未找到相关基金".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) search.findViewById(R.id.lv_search_list);
        assertEquals(0, list.getLayoutParams().height);
        // Either no adapter was set, or it holds at most two rows.
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() <= 2);
    }
}
