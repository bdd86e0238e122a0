/*
 * Drives the app inside Robolectric through an AppHost, which launches it, steps its looper and
 * waits with runUntil until the current screen matches a predicate, against a stub server whose
 * shared state the tests edit under its lock. A fresh host is built per test, and a stored
 * "localVersion" of 1 is what lets the launch skip the introduction. The checks read what views
 * and the fragment manager show and which intents an activity's shadow recorded, with homeDialog
 * and shown locating the home pop-up and the visible tab.
 */
package com.telrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.google.gson.JsonObject;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.IntroductionActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.fragment.MxdFinanceHomeFragment;
import com.telrenex.app.fragment.MxdHomeAPageFragment;
import com.telrenex.app.fragment.ScoreShoppingHomeFragment;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch from the launcher, MainActivity's four tabs and what the home tab loads when it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunShowsTheIntroductionThenMain() throws Exception {
        AppHost host = new AppHost(false);
        host.launch();
        // runUntil hands back the screen that satisfied the predicate, so the introduction's views
        // can be reached directly.
        Activity intro = host.runUntil(a -> a instanceof IntroductionActivity);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.ii_viewpager);
        // Jumps to the last introduction page; the step lets the pager settle before its first
        // child view is clicked to leave the introduction.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.step();
        pager.getChildAt(0).performClick();
        host.runUntil(a -> a instanceof MainActivity);
        // Finishing the introduction must have stored localVersion 1; the default 0 is returned
        // only if nothing was written.
        assertEquals(1, SettingsStore.get(host.app, "localVersion", 0));
    }

    @Test
    public void laterRunGoesStraightToMainAndItsTabsShow() throws Exception {
        AppHost host = new AppHost(false);
        // Presetting the value the first test shows being written makes the launch go straight to
        // MainActivity.
        SettingsStore.put(host.app, "localVersion", 1);
        host.launch();
        MainActivity main = (MainActivity) host.runUntil(a -> a instanceof MainActivity);
        // Every screen the host recorded since the launch is checked by its class-name prefix, so
        // even a brief pass through the introduction fails the test.
        for (String screen : host.screens) {
            assertFalse(screen, screen.startsWith(IntroductionActivity.class.getName()));
        }
        // The home tab is the one on show right after launch, with no click.
        assertTrue(shown(main, MxdHomeAPageFragment.class));

        // Each tab click is followed by a step so the fragment switch has run before the fragment
        // manager is asked.
        main.findViewById(R.id.iv_nav_finance).performClick();
        host.step();
        assertTrue(shown(main, MxdFinanceHomeFragment.class));

        main.findViewById(R.id.iv_nav_shopping).performClick();
        host.step();
        assertTrue(shown(main, ScoreShoppingHomeFragment.class));

        main.findViewById(R.id.iv_nav_home).performClick();
        host.step();
        assertTrue(shown(main, MxdHomeAPageFragment.class));

        // nobody is logged in: the account tab opens the login screen
        main.findViewById(R.id.iv_nav_account_center).performClick();
        // No step is needed here because the started intent is recorded by the shadow as soon as
        // the click starts it.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeTabListsTheRecommendedBidsAndARowOpensTheBid() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        host.launch();
        // Waiting on the list's count, not just on MainActivity, covers the time until the stub
        // server's recommended bids fill the adapter.
        MainActivity main = (MainActivity) host.runUntil(a -> a instanceof MainActivity
                && ((ListView) a.findViewById(R.id.lv_home_recommend)).getCount() > 0);
        ListView list = (ListView) main.findViewById(R.id.lv_home_recommend);
        // the one 优选 bid the platform puts on the home page; its rate is sent as a fraction
        assertEquals(1, list.getCount());
        // The row is built through the adapter with no recycled view, so the check does not depend
        // on the ListView having laid out its children.
        assertEquals("| 优选 | 38000.00 | 3个月 | 8.2 | 可投金额 | 立即抢投 |",
                AppHost.texts(list.getAdapter().getView(0, null, list)));

        // the platform has not set its pop-up
        for (int i = 0; i < 5; i++) {
            // Five steps give a pop-up request time to answer before the test concludes none was
            // shown.
            host.step();
        }
        assertEquals(null, homeDialog(main));

        // The detail intent carries the row's bid identity: borrowId 3002, depository id "CG3002"
        // and borrowType 2, the same extras BidDetailTest.openBid sends.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3002, detail.getIntExtra("borrowId", -1));
        assertEquals("CG3002", detail.getStringExtra("depositoryId"));
        assertEquals(2, detail.getIntExtra("borrowType", -1));
    }

    @Test
    public void thePopupThePlatformSetsShowsOnTheHomeTabAndOpensItsLink() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        // The pop-up object lives in the server's shared state, so it is changed only while
        // holding the state's lock.
        JsonObject popup = AppHost.server().getState().homePopup;
        synchronized (AppHost.server().getState()) {
            popup.addProperty("alertStatus", "1");
        }
        // The finally block sets alertStatus back to "0" because the server state is shared with
        // later tests, which expect no pop-up.
        try {
            host.launch();
            // Waits for the home pop-up that belongs to this MainActivity, not just for any
            // dialog.
            host.runUntil(a -> a instanceof MainActivity && homeDialog(a) != null);
            Dialog dialog = homeDialog(host.current());
            dialog.findViewById(R.id.invest_share_moment).performClick();
            // Clicking the pop-up's link button also dismisses it.
            assertFalse(dialog.isShowing());
            // skips intents without a component (the permission request), which the host leaves to the system
            Intent web = shadowOf(host.current()).getNextStartedActivity();
            while (web.getComponent() == null) {
                web = shadowOf(host.current()).getNextStartedActivity();
            }
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://h5.platform.example/activity/new-user.html",
                    ((WebViewData) web.getSerializableExtra("data")).url);
        } finally {
            synchronized (AppHost.server().getState()) {
                popup.addProperty("alertStatus", "0");
            }
        }
    }

    /** The home pop-up (DialogUtils.showHomeDialog) while it shows, or null. */
    /** The home pop-up over this screen (earlier tests' screens may show their own). */
    private static Dialog homeDialog(Activity screen) {
        // The shown-dialog list can still hold dialogs from earlier screens and tests, hence the
        // owner and visibility checks below.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = d.getContext();
            // A dialog's context may be a wrapper around the activity, such as a theme wrapper, so
            // base contexts are unwrapped until an Activity is reached for the identity
            // comparison.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // Only a showing dialog, owned by this screen and containing the link button, counts
            // as the home pop-up.
            if (d.isShowing() && owner == screen && d.findViewById(R.id.invest_share_moment) != null) {
                return d;
            }
        }
        return null;
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment can stay added to the manager while hidden, so only one that is both
            // added and not hidden is the tab on show.
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
