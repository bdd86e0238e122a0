/*
 * Tests InformationCenterActivity's two tabs against the platform stub: opening an in-app message,
 * deleting messages in edit mode, entering edit mode after the centre has been left and resumed,
 * and opening a news item in the web screen. Each tab is a fragment found by its tag, and its
 * ListView holds a header row, so the first item sits at position 1. Whether the app's requests
 * reached the platform is checked through AppHost.user's per-user records (messages read and
 * deleted) or, for news, by asking the platform directly with a blocking request. Screens and the
 * network are advanced with host.step and host.runUntil.
 */
package com.telrenex.web;

import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.InformationCenterActivity;
import com.telrenex.app.activity.InstationMessageDetailsActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.NewsMessageReq;
import com.telrenex.app.beans.response.NewsMessagesResp;
import com.telrenex.app.fragment.WebviewFragment;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The message centre: in-app messages (open, batch delete) and the news opened as web pages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** A loading dialog a screen left showing belongs to this test's window manager only. */
    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /** The list of the centre's tab ("tab_one" news, "tab_two" in-app messages). */
    private static ListView list(Activity centre, String tab) {
        // Assumes the tab's fragment exists and has a view; a tab not yet built throws here, which
        // is why rows guards first.
        Fragment f = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentByTag(tab);
        return (ListView) f.getView().findViewById(R.id.lv_contact);
    }

    /** The rows the tab's list holds (its header included), 0 while the tab is not built. */
    private static int rows(Activity centre, String tab) {
        Fragment f = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentByTag(tab);
        // Returns 0 both when the fragment is missing and when its view is not created yet, so
        // runUntil can poll it safely.
        return f == null || f.getView() == null ? 0 : list(centre, tab).getCount();
    }

    private static Activity openMessages(AppHost host) throws Exception {
        Activity centre = host.start(new Intent(host.app, InformationCenterActivity.class));
        // Lets the centre attach its fragments before the second tab's button is clicked.
        host.step();
        centre.findViewById(R.id.rb_tab_two).performClick();
        // the list's header and footer count as rows: wait for the platform's first message itself
        host.runUntil(a -> AppHost.describe(centre).contains("欢迎加入示例平台"));
        return centre;
    }

    @Test
    public void openingAnUnreadMessageShowsItAndMarksItRead() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13750000001", "secret123");
        Activity centre = openMessages(host);
        // Nothing is marked read before the tap, so the later check shows the tap itself caused
        // it.
        assertTrue(user("13750000001").messagesRead.isEmpty());

        ListView messages = list(centre, "tab_two");
        // Position 1 skips the list's header at 0; the id argument is not used by the test, so 0
        // is passed.
        messages.performItemClick(messages.getChildAt(1), 1, 0);
        // Waits for the content as well as the screen, since the details arrive after the screen
        // opens.
        Activity details = host.runUntil(a -> a instanceof InstationMessageDetailsActivity
                && ((TextView) a.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("欢迎加入示例平台", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新手专享标已为您准备好。", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
        // "71" is the id the platform stub gives this user's first message.
        assertTrue(user("13750000001").messagesRead.contains("71"));
    }

    @Test
    public void editModeDeletesTheSelectedMessagesButNotWithNoneSelected() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13750000002", "secret123");
        Activity centre = openMessages(host);
        // The delete controls live in the tab fragment's view, not in the activity's.
        View page = ((FragmentActivity) centre).getSupportFragmentManager().findFragmentByTag("tab_two").getView();

        // one tap on the bar enters edit mode, which it then offers to cancel
        TextView bar = (TextView) centre.findViewById(R.id.tv_topbar_right);
        bar.performClick();
        // Lets the bar's click update the title and show the edit controls before they are
        // checked.
        host.step();
        assertEquals("取消", bar.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_btn_info).getVisibility());

        // nothing selected: refused on the phone, nothing sent
        page.findViewById(R.id.btn_delete).performClick();
        host.step();
        assertEquals("您还没有选择消息！", ShadowToast.getTextOfLatestToast());
        // The refused delete must send no request, so the platform has nothing recorded for this
        // user.
        assertTrue(user("13750000002").messagesDeleted.isEmpty());

        // The count includes the header and footer rows, so deleting both messages should drop it
        // by exactly 2.
        int before = rows(centre, "tab_two");
        page.findViewById(R.id.check_all).performClick();
        page.findViewById(R.id.btn_delete).performClick();
        // all selected: both of the platform's messages
        host.runUntil(a -> user("13750000002").messagesDeleted.size() == 2);
        host.runUntil(a -> rows(centre, "tab_two") == before - 2);
        // The edit buttons are hidden again once the delete completes.
        assertEquals(View.GONE, page.findViewById(R.id.ll_btn_info).getVisibility());
    }

    @Test
    public void theEditBarEntersEditModeAtTheFirstTapAfterTheCentreIsLeftAndReturnedTo() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13750000004", "secret123");
        // Built with a controller so the centre can be taken through pause, stop, restart and
        // resume, as when the user leaves and returns.
        ActivityController<InformationCenterActivity> controller = Robolectric.buildActivity(InformationCenterActivity.class).setup();
        Activity centre = controller.get();
        host.step();
        centre.findViewById(R.id.rb_tab_two).performClick();
        host.runUntil(a -> AppHost.describe(centre).contains("欢迎加入示例平台"));
        // the user leaves the centre and comes back to it
        controller.pause().stop();
        controller.restart().resume();
        TextView bar = (TextView) centre.findViewById(R.id.tv_topbar_right);
        // After returning, one tap on the bar must already enter edit mode.
        bar.performClick();
        host.step();
        assertEquals("取消", bar.getText().toString());
    }

    @Test
    public void aNewsItemOpensItsPageInTheWebScreenAndCountsAsRead() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13750000003", "secret123");
        // No tab is clicked, so the list checked is the one the centre shows on opening, the news
        // tab.
        Activity centre = host.start(new Intent(host.app, InformationCenterActivity.class));
        host.runUntil(a -> AppHost.describe(centre).contains("每日签到送积分"));

        ListView news = list(centre, "tab_one");
        // Position 1 again skips the header to tap the first news item.
        news.performItemClick(news.getChildAt(1), 1, 0);
        WebViewActivity web = (WebViewActivity) host.runUntil(a -> a instanceof WebViewActivity);
        String url = AppHost.server().baseUrl() + "web/news/91.html";
        // The news row passes the page address in a WebViewData extra named "data", the same form
        // WebPageTest.open uses.
        assertEquals(url, ((WebViewData) web.getIntent().getSerializableExtra("data")).url);
        WebviewFragment page = (WebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // The fragment handed that same address to its WebView.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        // Opening the page should make the platform mark the article read; this polls until the
        // platform reports it.
        host.runUntil(a -> readOnPlatform());
    }

    /** What the platform now lists for the news node: the article read. */
    private static boolean readOnPlatform() {
        // Queries the platform directly, page 1 of 10 for node "192", and blocks for the first
        // response.
        NewsMessageReq req = new NewsMessageReq();
        req.userId = AppContext.getInstance().getUserId();
        req.nodeId = "192";
        req.pageNo = 1;
        req.pageSize = 10;
        NewsMessagesResp resp = ReactiveApiClient.getService()
                .findCmsNodeInfoByNodeId(RequestBuilder.build(req, "cms/app/findCmsNodeInfoByNodeId.mxd"))
                .toBlocking().first();
        // An empty list fails at once instead of leaving runUntil waiting.
        assertFalse(resp.data.list.isEmpty());
        // Only the first item is checked, so this relies on the opened article being listed first.
        return resp.data.list.get(0).alreadyRead == 1;
    }
}
