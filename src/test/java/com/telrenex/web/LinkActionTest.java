package com.telrenex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.MyArchActivity;
import com.telrenex.app.activity.ScoreAccountActivity;
import com.telrenex.app.activity.SmallCreditBigShopActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.fragment.MxdHomeAPageFragment;
import com.telrenex.app.fragment.ScoreShoppingHomeFragment;
import com.telrenex.app.fragment.WebviewFragment;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.activity.AppRegistActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The link actions of the web screen (WebviewFragment's actionMap) not covered by WebPageTest:
 * register, the two malls, the account pages and the tab switches, on an activity page the
 * platform serves. Robolectric's WebView loads nothing, so the test fetches the page and hands
 * its links to the screen's client as a tap would.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkActionTest {

    private static final String PAGE = "web/activity/points-week.html";

    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    private static WebviewFragment open(AppHost host, String url) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new WebViewData(url));
        WebViewActivity web = (WebViewActivity) host.start(new Intent(host.app, WebViewActivity.class).putExtras(bundle));
        host.step();
        WebviewFragment page = (WebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        return page;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The address of the page's link with this id, resolved against the page as a browser does. */
    private static String link(String pageUrl, String html, String id) {
        Matcher m = Pattern.compile("<a id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(id, m.find());
        return URI.create(pageUrl).resolve(m.group(1)).toString();
    }

    /** A tap on the link; gives the screen it started. */
    private static Intent tap(AppHost host, WebView webView, String link) {
        assertTrue(link, shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        return shadowOf(host.current()).getNextStartedActivity();
    }

    @Test
    public void theLinksOpenRegisterTheMallsAndTheAccountPages() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13870000011", "secret123");
        String url = AppHost.server().baseUrl() + PAGE;
        WebviewFragment page = open(host, url);
        String html = fetch(url);

        assertEquals(AppRegistActivity.class.getName(),
                tap(host, page.webView, link(url, html, "register")).getComponent().getClassName());

        Intent mall = tap(host, page.webView, link(url, html, "mall"));
        assertEquals(SmallCreditBigShopActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("1", mall.getStringExtra("from"));
        assertEquals("小积分 大商城", mall.getStringExtra("title"));

        Intent welfare = tap(host, page.webView, link(url, html, "welfare"));
        assertEquals(SmallCreditBigShopActivity.class.getName(), welfare.getComponent().getClassName());
        assertEquals("0", welfare.getStringExtra("from"));
        assertEquals("小积分 大福利", welfare.getStringExtra("title"));

        Intent redCash = tap(host, page.webView, link(url, html, "redcash"));
        assertEquals(MyArchActivity.class.getName(), redCash.getComponent().getClassName());
        assertEquals(1, redCash.getIntExtra("index", -1));

        assertEquals(ScoreAccountActivity.class.getName(),
                tap(host, page.webView, link(url, html, "points")).getComponent().getClassName());

        // the mall link's screen opens with the title the link gave it
        Activity shop = host.start(mall);
        assertTrue(AppHost.describe(shop), AppHost.describe(shop).contains("小积分 大商城"));
    }

    @Test
    public void theTabLinksCloseThePageOnTheirMainTab() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shown(main.get(), MxdHomeAPageFragment.class));
        String url = AppHost.server().baseUrl() + PAGE;
        String html = fetch(url);

        // the page covers the main screen
        main.pause().stop();
        WebviewFragment page = open(host, url);
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link(url, html, "tab2")));
        assertTrue(host.current().isFinishing());
        main.restart().resume();
        host.step();
        assertTrue(shown(main.get(), ScoreShoppingHomeFragment.class));

        main.pause().stop();
        page = open(host, url);
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link(url, html, "home")));
        assertTrue(host.current().isFinishing());
        main.restart().resume();
        host.step();
        assertTrue(shown(main.get(), MxdHomeAPageFragment.class));
        assertFalse(shown(main.get(), ScoreShoppingHomeFragment.class));
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
