/*
 * Tests the web screen on a page the platform serves: the address WebViewActivity hands its
 * WebView, the page title, the link actions for login, goods, sign-in and invite, and the register
 * screen's agreement viewer. Because Robolectric's WebView loads nothing, the test fetches the
 * page over HTTP, finds links by their anchor id with a regex, resolves them against the page
 * address, and passes them to the WebView client's shouldOverrideUrlLoading. The static helpers
 * open, fetch, link and startedNext are shared with LinkActionTest and MessageCentreTest's sibling
 * tests. Platform-side effects such as sign days and points are read back through AppHost.user.
 */
package com.telrenex.web;

import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.GetDealWebkitActivity;
import com.telrenex.app.activity.GoodsInfoActivity;
import com.telrenex.app.activity.SignActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.response.SignInResp;
import com.telrenex.app.fragment.WebviewFragment;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.activity.AppRegistActivity;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web screen (WebViewActivity with WebviewFragment) on a page the platform serves, the link
 * actions its links run, and the agreement viewer. Robolectric's WebView loads nothing, so the
 * test does the engine's part: it fetches the page the WebView was told to load, reports the
 * page's title to the screen, and hands a link to the screen as a tap on it would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Relative path; it is appended to the stub server's base URL.
     */
    private static final String PAGE = "web/news/91.html";

    /** A loading dialog a screen left showing belongs to this test's window manager only. */
    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /** Opens the page as the news list and the banners do: WebViewActivity with a WebViewData. */
    static WebviewFragment open(AppHost host, String url) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new WebViewData(url));
        // The bundle carries the WebViewData under "data", the key the activity reads its page
        // from.
        Activity web = host.start(new Intent(host.app, WebViewActivity.class).putExtras(bundle));
        // Lets the activity attach its fragment before it is looked up by container id.
        host.step();
        return (WebviewFragment) ((WebViewActivity) web).getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
    }

    public static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Fails the test on any status but 200 or a type other than HTML, before the body is read.
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream; the body is always decoded as
        // UTF-8, whatever charset the header names.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        // A missing match fails the test with the pattern as its message; on success the first
        // capture group of the first match is returned.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /** The address of the page's link with this id, resolved against the page as a browser does. */
    static String link(String pageUrl, String html, String id) {
        // The pattern needs the id attribute immediately before href with a single space between
        // them. A relative href such as "../activity/x" on ".../web/news/91.html" resolves to
        // ".../web/activity/x"; an absolute href comes back unchanged.
        return URI.create(pageUrl).resolve(find(html, "<a id=\"" + id + "\" href=\"([^\"]+)\"")).toString();
    }

    /**
     * Runs the main looper until the current screen starts another, and gives that intent
     * without opening the screen.
     */
    public static Intent startedNext(AppHost host) throws Exception {
        // A 60-second real-time limit; each round advances the main looper by 100 ms and sleeps 10
        // ms so background work such as network calls can finish.
        long end = System.currentTimeMillis() + 60000;
        Intent next;
        // Each read consumes the queued intent, so the returned intent is not seen again by a
        // later check.
        while ((next = shadowOf(host.current()).getNextStartedActivity()) == null) {
            assertTrue("no screen started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return next;
    }

    /** A tap on the link: the WebView asks the screen's client whether the app takes it. */
    private static boolean tap(WebView webView, String link) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the app handled the link itself; false leaves the WebView to load it.
        return client.shouldOverrideUrlLoading(webView, link);
    }

    @Test
    public void thePageLoadsAndItsLinksRunTheirActions() throws Exception {
        AppHost host = new AppHost(false);
        // Clears any stored user, so the page runs as a logged-out visitor.
        AppContext.getInstance().clearUserData();
        String url = AppHost.server().baseUrl() + PAGE;
        WebviewFragment page = open(host, url);
        WebView webView = page.webView;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        String html = fetch(url);
        // Does the engine's part of reporting the page title; host.step lets the screen show it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, find(html, "<title>([^<]*)</title>"));
        host.step();
        assertTrue(AppHost.describe(host.current()), AppHost.describe(host.current()).contains("签到有礼"));

        // a plain link stays in the page
        assertFalse(tap(webView, link(url, html, "rules")));
        assertNull(shadowOf(host.current()).getNextStartedActivity());

        assertTrue(tap(webView, link(url, html, "login")));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host.current()).getNextStartedActivity().getComponent().getClassName());

        assertTrue(tap(webView, link(url, html, "goods")));
        Intent goods = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen receives the event id carried in the link.
        assertEquals("801", goods.getStringExtra("eventId"));
    }

    @Test
    public void theSignInLinkSignsTheUserInForToday() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13750000011", "secret123");
        String url = AppHost.server().baseUrl() + PAGE;
        WebviewFragment page = open(host, url);
        String html = fetch(url);

        assertTrue(tap(page.webView, link(url, html, "sign")));
        // The sign-in screen is started only after the sign-in request returns, so the looper is
        // run until it appears.
        Intent next = startedNext(host);
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((SignInResp.Data) next.getSerializableExtra("signInfo")).sign);
        // Formatted like the platform's sign-day records, with the device's current date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(user("13750000011").signDays.contains(today));
        assertEquals(5, user("13750000011").points);
    }

    @Test
    public void theInviteLinkAsksAUserWithoutARealNameToVerifyFirst() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13750000012", "secret123");
        String url = AppHost.server().baseUrl() + PAGE;
        WebviewFragment page = open(host, url);
        String html = fetch(url);

        assertTrue(tap(page.webView, link(url, html, "invite")));
        // Waits for a dialog while the user stays on the web screen, and the platform still has no
        // real name for the user.
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.current() instanceof WebViewActivity);
        assertNull(user("13750000012").realName);
    }

    @Test
    public void theRegisterScreenShowsTheServiceAgreement() throws Exception {
        AppHost host = new AppHost(false);
        AppContext.getInstance().clearUserData();
        Activity regist = host.start(new Intent(host.app, AppRegistActivity.class));
        regist.findViewById(R.id.tv_agreement).performClick();
        Activity deal = host.runUntil(a -> a instanceof GetDealWebkitActivity);
        WebView webView = (WebView) deal.findViewById(R.id.recharge_webkit_id);
        // The agreement is shown as data through loadDataWithBaseURL, not by loading an address,
        // so its text is read from that call.
        String shown = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("网站服务协议"));
        assertTrue(AppHost.describe(deal), AppHost.describe(deal).contains("网站服务协议"));
    }
}
