/*
 * Exercises the home page's top-bar popup, the login gate in front of screens that need a user,
 * and the Me account web page. The popup tests open the popup through its anchor view and reach
 * the TabTitlePopup instance tied to that view. They click list rows and then read the next
 * started intent, which startedNext polls for on the main looper with a one-minute limit. The
 * unread count lives in the static AppConfig.unreadMessageCount, which the home tab fills from the
 * server, so the test resets it first and waits on it. The Me page test calls the page's
 * WebViewClient directly to check which links stay in the page and which one leaves for the
 * transfer records.
 */
package com.telrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.CustomServiceActivity;
import com.telrenex.app.activity.InformationCenterActivity;
import com.telrenex.app.activity.InstationMessageDetailsActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.MeTransferRecordActivity;
import com.telrenex.app.activity.MeTransferWebkitActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.view.TabTitlePopup;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home page's top-bar popup (TabTitlePopup: 消息中心 with the unread count, 新手引导, 帮助中心, 咨询客服), the login
 * gate of the screens that need a user (BaseMXLoginCheckActivity), and the Me account page
 * (MeTransferWebkitActivity) with its link to the transfer records.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @After
    public void dismissLoading() {
        // Runs after every test so that a loading indicator left up does not carry into the next
        // test.
        ToastUtils.dismissLoading();
    }

    /** Runs the main looper until a screen is started (from an activity or the app context). */
    private static Intent startedNext(AppHost host) throws Exception {
        // Gives up after 60 seconds of wall-clock time with a failed assertion instead of looping
        // forever.
        long end = System.currentTimeMillis() + 60000;
        Intent next;
        // Reads the started-intent queue of whichever activity is current at each pass; each
        // intent is taken off the queue once returned.
        while ((next = shadowOf(host.current()).getNextStartedActivity()) == null) {
            assertTrue("no screen started", System.currentTimeMillis() < end);
            // Advances the main looper by 100 ms per pass so posted and delayed work runs, and the
            // short sleep lets work on other threads progress between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return next;
    }

    /** Taps the popup's row as a user would; the popup is shown again for each tap. */
    private static Intent tapEntry(AppHost host, View more, int row) throws Exception {
        // The popup is opened again for every tap, because a row click closes it, as the assertion
        // below checks.
        more.performClick();
        TabTitlePopup popup = TabTitlePopup.getInstance(more);
        assertTrue(popup.popupWindow.isShowing());
        ListView list = (ListView) popup.popupWindow.getContentView().findViewById(R.id.title_pop_list);
        // Passes a freshly built row view from the adapter, with position and id both equal to the
        // row index, as a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertFalse(popup.popupWindow.isShowing());
        return startedNext(host);
    }

    private static int guideIcon(View more) {
        // Reads the icon of row 1, the new-user guide, and returns the drawable resource it was
        // created from, which tells the unread icon from the read one.
        TabTitlePopup popup = TabTitlePopup.getInstance(more);
        ListView list = (ListView) popup.popupWindow.getContentView().findViewById(R.id.title_pop_list);
        ImageView icon = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.iv_tp);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePopupEntriesOpenTheMessagesTheConfiguredPagesAndTheService() throws Exception {
        AppHost host = new AppHost(false);
        // localVersion is set to 1 before MainActivity starts, as in the account centre test.
        SettingsStore.put(host.app, "localVersion", 1);
        host.logIn("13870000001", "secret123");
        Activity main = host.start(new Intent(host.app, MainActivity.class));
        // One step lets the main screen lay out before the more button is used.
        host.step();
        View more = main.findViewById(R.id.tv_home_more);

        more.performClick();
        ListView list = (ListView) TabTitlePopup.getInstance(more).popupWindow.getContentView()
                .findViewById(R.id.title_pop_list);
        ListAdapter rows = list.getAdapter();
        // The popup has exactly four rows in this order, and tapEntry relies on these indexes
        // below.
        assertEquals(4, rows.getCount());
        String[] titles = {"消息中心", "新手引导", "帮助中心", "咨询客服"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        // the new-user guide is marked unread until it has been opened
        assertEquals(R.drawable.nav_tanc_xsyd_ts, guideIcon(more));
        // Closed here so that the first tapEntry opens it fresh.
        TabTitlePopup.getInstance(more).popupWindow.dismiss();

        assertEquals(InformationCenterActivity.class.getName(), tapEntry(host, more, 0).getComponent().getClassName());

        Intent guide = tapEntry(host, more, 1);
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        WebViewData guidePage = (WebViewData) guide.getSerializableExtra("data");
        assertEquals("https://h5.platform.example/guide/new-client.html", guidePage.url);
        assertEquals("新手引导", guidePage.titleText);
        // Opening the guide stores newClientGuide as true, which is what switches its icon to the
        // read one at the end.
        assertTrue(SettingsStore.get(host.app, "newClientGuide", false));

        Intent help = tapEntry(host, more, 2);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://h5.platform.example/help/index.html", ((WebViewData) help.getSerializableExtra("data")).url);

        assertEquals(CustomServiceActivity.class.getName(), tapEntry(host, more, 3).getComponent().getClassName());

        // once opened, the guide no longer shows as unread
        more.performClick();
        assertEquals(R.drawable.nav_tanc_xsyd, guideIcon(more));
    }

    /** The badge on the popup's 消息中心 row, "" while it is hidden. */
    private static String messageBadge(View more) {
        // Opens the popup only long enough to read row 0's count view and closes it again, so the
        // badge can be read several times. A hidden badge reads as the empty string.
        more.performClick();
        TabTitlePopup popup = TabTitlePopup.getInstance(more);
        ListView list = (ListView) popup.popupWindow.getContentView().findViewById(R.id.title_pop_list);
        TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_count);
        popup.popupWindow.dismiss();
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void theMessageCentreEntryShowsTheUnreadCountTheHomeTabAsks() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        String phone = "13870000004";
        host.logIn(phone, "secret123");
        // the count is process-wide; an earlier test's user may have left one
        AppConfig.unreadMessageCount = 0;
        Activity main = host.start(new Intent(host.app, MainActivity.class));
        // The home tab's request sets the count to 2 for this user, and the badge must show the
        // same number.
        host.runUntil(a -> AppConfig.unreadMessageCount == 2);
        assertEquals("2", messageBadge(main.findViewById(R.id.tv_home_more)));

        // read as the message centre opens it
        Bundle bundle = new Bundle();
        bundle.putString("messageId", "71");
        // Opening the details screen with a message id marks that message read on the server, as
        // the message centre does when a row is tapped.
        host.start(new Intent(host.app, InstationMessageDetailsActivity.class).putExtras(bundle));
        host.runUntil(a -> AppHost.user(phone).messagesRead.contains("71"));

        // A new main screen asks for the count again, which has now dropped by one to 1.
        main = host.start(new Intent(host.app, MainActivity.class));
        host.runUntil(a -> AppConfig.unreadMessageCount == 1);
        assertEquals("1", messageBadge(main.findViewById(R.id.tv_home_more)));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndThenOnToTheMessageCentre() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13870000002", "secret123");
        // Clearing the local user data after logging in leaves the app logged out while the server
        // keeps the account, so the later login succeeds.
        AppContext.getInstance().clearUserData();

        // as the popup's 消息中心 entry opens it
        Activity gated = host.start(new Intent(host.app, InformationCenterActivity.class));
        // The gated screen finishes at once and starts login, naming itself as the screen to
        // return to.
        assertTrue(gated.isFinishing());
        Activity login = host.runUntil(a -> a instanceof LoginActivity);
        assertEquals(InformationCenterActivity.class.getName(), login.getIntent().getStringExtra("CALL_BACK_ACTIVITY"));

        ((TextView) login.findViewById(R.id.user_login_et)).setText("13870000002");
        ((TextView) login.findViewById(R.id.user_pwd_et)).setText("secret123");
        login.findViewById(R.id.login_btn).performClick();
        // After a successful login the named screen is started again and, now that a user is
        // present, stays open.
        Activity centre = host.runUntil(a -> a instanceof InformationCenterActivity);
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertFalse(centre.isFinishing());
    }

    @Test
    public void theMeAccountPageLeadsToTheTransferRecords() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13870000003", "secret123");
        // as the account centre opens it with the token answer's account URL and token id
        Bundle bundle = new Bundle();
        // The page takes its address and title from the data extra and its token from the params
        // extra.
        bundle.putSerializable("data", new WebViewData("https://me.platform.example/me-h5/account.html", "示例理财账户"));
        bundle.putString("params", "token-13870000003");
        MeTransferWebkitActivity page = (MeTransferWebkitActivity) host.start(
                new Intent(host.app, MeTransferWebkitActivity.class).putExtras(bundle));
        assertEquals("示例理财账户", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        WebView webView = page.webView;
        // a link inside the account page stays in the page
        assertFalse(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://me.platform.example/me-h5/detail.html"));
        assertFalse(page.isFinishing());

        // The transfer-records address is intercepted instead: the page finishes and the native
        // records screen starts.
        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://me.platform.example/me-h5/meTransferRecords.html");
        assertTrue(page.isFinishing());
        Activity records = host.runUntil(a -> a instanceof MeTransferRecordActivity);
        // The screen's description serves as the failure message, so a mismatch shows what was
        // actually on screen.
        assertTrue(AppHost.describe(records), AppHost.describe(records).contains("转账记录"));
        // the user has made no transfer: the list says so
        host.runUntil(a -> "没有转账记录哦！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // With no records, the list's empty-state view is visible alongside the toast.
        assertEquals(View.VISIBLE, records.findViewById(R.id.no_data).getVisibility());
    }
}
