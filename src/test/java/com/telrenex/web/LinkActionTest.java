/*
 * Taps the links of one activity page the platform serves and checks which screen each link starts
 * and with which extras, and checks that the tab links close the page and switch MainActivity to
 * their tab. It uses WebPageTest's open, fetch and link helpers. A "tap" hands the link's resolved
 * address to the WebView's client, and the intent the tap produced is taken from the current
 * activity's shadow without launching it. The tab test drives MainActivity's lifecycle by hand so
 * that the main screen sits behind the page and comes back once the page finishes.
 */
package com.telrenex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.MyArchActivity;
import com.telrenex.app.activity.ScoreAccountActivity;
import com.telrenex.app.activity.SmallCreditBigShopActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.fragment.MxdHomeAPageFragment;
import com.telrenex.app.fragment.ScoreShoppingHomeFragment;
import com.telrenex.app.fragment.WebviewFragment;
import com.telrenex.reactive.activity.AppRegistActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * The link actions of the web screen (WebviewFragment's actionMap) not covered by WebPageTest:
 * register, the two malls, the account pages and the tab switches, on an activity page the
 * platform serves. Robolectric's WebView loads nothing, so the test fetches the page and hands
 * its links to the screen's client as a tap would.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkActionTest {

    /**
     * Relative path; it is appended to the stub server's base URL.
     */
    private static final String PAGE = "web/activity/points-week.html";

    @After
    public void dismissLoading() {
        // Screens opened here can leave a loading dialog showing; it is closed after each test.
        ToastUtils.dismissLoading();
    }

    /** A tap on the link; gives the screen it started. */
    private static Intent tap(AppHost host, WebView webView, String link) {
        // The link is the failure message; true means the app's client took the link instead of
        // letting the WebView load it.
        assertTrue(link, shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        // Reading the intent consumes it and does not create the screen, so each tap in a test
        // sees only its own intent.
        return shadowOf(host.current()).getNextStartedActivity();
    }

    @Test
    public void theLinksOpenRegisterTheMallsAndTheAccountPages() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13870000011", "secret123");
        String url = AppHost.server().baseUrl() + PAGE;
        // The fragment is shown through WebViewActivity, but its WebView loads nothing, so the
        // HTML is fetched separately to find the links.
        WebviewFragment page = WebPageTest.open(host, url);
        String html = WebPageTest.fetch(url);

        assertEquals(AppRegistActivity.class.getName(),
                tap(host, page.webView, WebPageTest.link(url, html, "register")).getComponent().getClassName());

        Intent mall = tap(host, page.webView, WebPageTest.link(url, html, "mall"));
        assertEquals(SmallCreditBigShopActivity.class.getName(), mall.getComponent().getClassName());
        // The two mall links start the same activity and differ only in the "from" extra ("1"
        // here, "0" for welfare) and the title extra.
        assertEquals("1", mall.getStringExtra("from"));
        assertEquals("小积分 大商城", mall.getStringExtra("title"));

        Intent welfare = tap(host, page.webView, WebPageTest.link(url, html, "welfare"));
        assertEquals(SmallCreditBigShopActivity.class.getName(), welfare.getComponent().getClassName());
        assertEquals("0", welfare.getStringExtra("from"));
        assertEquals("小积分 大福利", welfare.getStringExtra("title"));

        Intent redCash = tap(host, page.webView, WebPageTest.link(url, html, "redcash"));
        assertEquals(MyArchActivity.class.getName(), redCash.getComponent().getClassName());
        // -1 is the default, so a missing index extra fails instead of passing as 0.
        assertEquals(1, redCash.getIntExtra("index", -1));

        assertEquals(ScoreAccountActivity.class.getName(),
                tap(host, page.webView, WebPageTest.link(url, html, "points")).getComponent().getClassName());

        // the mall link's screen opens with the title the link gave it
        Activity shop = host.start(mall);
        assertTrue(AppHost.describe(shop), AppHost.describe(shop).contains("小积分 大商城"));
    }

    @Test
    public void theTabLinksCloseThePageOnTheirMainTab() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        // Built with a controller rather than host.start so the test can pause, stop and restart
        // it; setup runs it through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shown(main.get(), MxdHomeAPageFragment.class));
        String url = AppHost.server().baseUrl() + PAGE;
        String html = WebPageTest.fetch(url);

        // the page covers the main screen
        main.pause().stop();
        WebviewFragment page = WebPageTest.open(host, url);
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, WebPageTest.link(url, html, "tab2")));
        // The tab link finishes the web page itself instead of starting a new screen.
        assertTrue(host.current().isFinishing());
        main.restart().resume();
        // Runs pending main-thread work so the tab switch requested through the link is applied
        // after resume.
        host.step();
        assertTrue(shown(main.get(), ScoreShoppingHomeFragment.class));

        main.pause().stop();
        page = WebPageTest.open(host, url);
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, WebPageTest.link(url, html, "home")));
        assertTrue(host.current().isFinishing());
        main.restart().resume();
        host.step();
        assertTrue(shown(main.get(), MxdHomeAPageFragment.class));
        // Going home must also hide or remove the points tab, not just add the home fragment over
        // it.
        assertFalse(shown(main.get(), ScoreShoppingHomeFragment.class));
    }

    /**
     * True only for a fragment of the type that is added and not hidden, since MainActivity can
     * hold several tab fragments with only one visible; false when none match.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
