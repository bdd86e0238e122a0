/*
 * Covers the invite screens. A friend is registered with the inviter's code straight through the
 * API client and given one investment, and then the contribution totals and friend list show it.
 * Further tests check the empty state, and that the code image loads while sharing to the chat app
 * reports it missing. SMS invitations are checked up to the daily cap. Contacts are handed to the
 * invite screen in a Bundle, shaped as the picking screen shapes them. dialogText here reads only
 * the two content views of a dialog that still shows.
 */
package com.telrenex.points;

import static com.telrenex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AddFriendActivity;
import com.telrenex.app.activity.CheckMyFriendActivity;
import com.telrenex.app.activity.FindFriendIncomeActivity;
import com.telrenex.app.activity.InviteFriendsActivity;
import com.telrenex.app.activity.SnsInviteFriendsActivity;
import com.telrenex.app.beans.bean.ContactInfo;
import com.telrenex.reactive.beans.request.AppRegistReq;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Inviting friends: their contribution and list, the invite link and its share, SMS invitations. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /** Registers a phone with the invite code, as the register screen sends it. */
    private static PlatformState.User registerFriend(String phone, String code) throws Exception {
        // Builds the request the register screen sends, so the friend is registered without going
        // through the UI.
        AppRegistReq req = new AppRegistReq();
        req.mobile = phone;
        req.passWord = com.app.mobile.base.util.CryptoUtil.encryptDefault("secret123");
        req.isEncode = "2";
        req.source = "1";
        req.code = code;
        // Blocking on the first answer means the user already exists in the state when the search
        // below runs.
        ReactiveApiClient.getService().saveUser(RequestBuilder.build(req, "user/saveUser.mxd")).toBlocking().first();
        // The new user is found by mobile. If none matches, registration failed and the test stops
        // with the phone.
        for (PlatformState.User u : AppHost.server().getState().users) {
            if (phone.equals(u.mobile)) {
                return u;
            }
        }
        throw new AssertionError(phone);
    }

    @Test
    public void invitedFriendsAndWhatTheyBringShow() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000031", "secret123");
        // Registering with this code makes the new user a first-level friend of the logged-in
        // user.
        PlatformState.User friend = registerFriend("13740000032", PointsMallTest.user().inviteCode);
        JsonObject investment = new JsonObject();
        investment.addProperty("investId", "78001");
        // The 50.00 asserted below comes from this single 10000 investment.
        investment.addProperty("amount", 10000);
        friend.investments.add(investment);

        Activity add = host.start(new Intent(host.app, AddFriendActivity.class));
        add.findViewById(R.id.rl_friend_contribution).performClick();
        // The wait holds until the screen counts one first-level friend.
        Activity income = host.runUntil(a -> a instanceof FindFriendIncomeActivity
                && "1位".equals(text(a, R.id.tv_total_first_friends)));
        assertEquals("投资1次", text(income, R.id.tv_total_first_income_count));
        assertEquals("50.00元", text(income, R.id.tv_total_first_income_num));
        // The friend invited no one, so the second level stays empty.
        assertEquals("0位", text(income, R.id.tv_total_second_friends));

        income.findViewById(R.id.bt_check_friend_detail).performClick();
        Activity list = host.runUntil(a -> a instanceof CheckMyFriendActivity
                && "共1人".equals(text(a, R.id.tv_total_person)));
        String shown = AppHost.describe(list);
        // The list shows the friend's phone masked, with the same income.
        assertTrue(shown, shown.contains("137****0032") && shown.contains("收益：50.00元"));
        // the contribution screen's progress bars run on a timer until it is destroyed
        income.finish();
        ((FindFriendIncomeActivity) income).onDestroy();
    }

    @Test
    public void withoutFriendsTheInvitePromptShows() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000033", "secret123");
        Activity income = host.start(new Intent(host.app, FindFriendIncomeActivity.class));
        // With no friends the add-friend view is hidden and the no-friend prompt shows.
        host.runUntil(a -> a.findViewById(R.id.sv_add_friend).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, income.findViewById(R.id.rl_no_friend).getVisibility());
    }

    @Test
    public void theInviteCodeShowsAndWeChatSharingSaysItIsNotInstalled() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000034", "secret123");
        Activity sns = host.start(new Intent(host.app, SnsInviteFriendsActivity.class));
        // The code image gets its drawable only once the invite data has come, so it marks the
        // screen as loaded.
        host.runUntil(a -> ((ImageView) a.findViewById(R.id.two_dimension_code)).getDrawable() != null);
        sns.findViewById(R.id.sns_wechat).performClick();
        // The chat app is not installed under Robolectric, so sharing only shows a toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    private static ContactInfo contact(String name, String letter, String phone) {
        ContactInfo c = new ContactInfo();
        c.setName(name);
        c.setSortLetters(letter);
        c.setMobilePhone(phone);
        return c;
    }

    /** Opens InviteFriendsActivity with the contacts, as InviteShowContactActivity does. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Activity openInvite(AppHost host, ArrayList<ContactInfo> contacts) throws Exception {
        // The contact list travels as the single element of "requestData", so the outer list is
        // raw.
        Bundle bundle = new Bundle();
        ArrayList requestData = new ArrayList<>();
        requestData.add(contacts);
        bundle.putParcelableArrayList("requestData", requestData);
        return host.start(new Intent(host.app, InviteFriendsActivity.class).putExtras(bundle));
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Unlike FundTest.dialogText, a closed dialog gives "".
        if (d == null || !d.isShowing()) {
            return "";
        }
        TextView content = (TextView) d.findViewById(R.id.tv_content);
        TextView content2 = (TextView) d.findViewById(R.id.tv_content2);
        return (content == null ? "" : content.getText().toString()) + (content2 == null ? "" : content2.getText().toString());
    }

    @Test
    public void pickedContactsGetAnSmsInvitationUpToTheDailyCap() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000035", "secret123");
        ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
        contacts.add(contact("李雷", "L", "13750000001"));
        contacts.add(contact("韩梅梅", "H", "13750000002"));
        contacts.add(contact("王芳", "W", "13750000003"));
        Activity invite = openInvite(host, contacts);
        // the picked contacts come selected; a tap leaves one out
        ListView list = (ListView) invite.findViewById(R.id.lv_contact);
        // Every contact comes selected, so tapping row 0 leaves 2 of the 3.
        list.performItemClick(null, 0, 0);
        invite.findViewById(R.id.btn_send).performClick();
        host.runUntil(a -> dialogText().contains("本次共邀请2名好友"));

        // nine more today would pass the cap of ten
        ArrayList<ContactInfo> many = new ArrayList<ContactInfo>();
        for (int i = 0; i < 9; i++) {
            // Phones differ in their last digit, 0 to 8.
            many.add(contact("好友" + i, "H", "1376000000" + i));
        }
        invite = openInvite(host, many);
        // 2 already sent today plus these 9 makes 11, over the cap of 10.
        invite.findViewById(R.id.btn_send).performClick();
        host.runUntil(a -> dialogText().contains("今天您邀请的好友已达上限"));
    }
}
