/*
 * Covers the partner authorisation web page opened from the login screen. The tests call the
 * page's WebViewClient directly with the addresses the page would load, and check what the app
 * does with each one. A success address carrying the platform user id logs that user in. A tel:
 * link is held back behind a dialog. A back-to-login address closes the page and opens the login
 * screen.
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.MeLoginWebkitActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me金融 authorisation page opened from the login screen, and the addresses it catches. */
@RunWith(RobolectricTestRunner.class)
public class PartnerLoginTest {

    private static final String PAGE = "https://me.mejinrong.com/me-h5/login_authorization.html";

    /**
     * Starts from the login screen and taps its partner-login entry, returning the web activity
     * that it opens.
     */
    private static Activity openFromLogin(AppHost host) throws Exception {
        Activity login = host.start(new Intent(host.app, LoginActivity.class));
        login.findViewById(R.id.tv_me_login).performClick();
        return host.runUntil(a -> a instanceof MeLoginWebkitActivity);
    }

    @Test
    public void authorisedPartnerAccountLogsTheUserIn() throws Exception {
        String phone = "13700000401";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        String id = String.valueOf(AppHost.user(phone).id);
        // The account exists on the server, but the app is logged out, so the later login must
        // come from the page's address alone.
        AppContext.getInstance().clearUserData();

        Activity me = openFromLogin(host);
        WebView web = (WebView) me.findViewById(R.id.action_webkit);
        // The page address arrives in the activity's intent as a WebViewData extra named data.
        assertTrue(((com.telrenex.consume.beans.bean.WebViewData) me.getIntent().getSerializableExtra("data")).url
                .startsWith(PAGE));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // the page reports the authorisation with the platform's user id
        client.shouldOverrideUrlLoading(web, PAGE + "?a=authorme_success&userId=" + id);
        // The app ends up logged in as the user whose id the address carried.
        host.runUntil(a -> phone.equals(AppContext.getInstance().getUserName()));
        assertEquals(id, AppContext.getInstance().getUserId());
    }

    @Test
    public void pageAskingBackToThePlatformLoginOpensLoginAndTelLinksAskFirst() throws Exception {
        AppHost host = new AppHost(false);
        AppContext.getInstance().clearUserData();
        Activity me = openFromLogin(host);
        WebView web = (WebView) me.findViewById(R.id.action_webkit);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the app handles the tel: link itself instead of loading it; it
        // first shows the number in a dialog.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4005550100"));
        assertTrue(Ui.dialogSays("4005550100"));
        Ui.dialog().dismiss();

        client.shouldOverrideUrlLoading(web, PAGE + "?mutlApp=backMXD");
        // The back-to-login address opens the login screen and finishes the web page.
        host.runUntil(a -> a instanceof LoginActivity);
        assertTrue(me.isFinishing());
    }
}
