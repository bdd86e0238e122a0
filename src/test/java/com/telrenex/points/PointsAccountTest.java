/*
 * Drives the points-account screens under Robolectric through AppHost for a logged-in user whose
 * platform record comes from PointsMallTest.user(). Each test first builds its data as a user
 * would. Addresses are added with PointsMallTest.addAddress and goods are taken with the exchange
 * helper, and both block until their screen finishes, so later screens load the changed state. The
 * assertions then check what the screens show, through AppHost.describe, and also the platform
 * record the requests changed, such as an address's defaultFlag or the number of addresses kept.
 */
package com.telrenex.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.ExchangeActivity;
import com.telrenex.app.activity.ExchangeDetailActivity;
import com.telrenex.app.activity.IntegralDetailActivity;
import com.telrenex.app.activity.RecordConversionActivity;
import com.telrenex.app.activity.ScoreAccountActivity;
import com.telrenex.app.activity.ShipAddressActivity;
import com.telrenex.app.activity.TwoDimensionCodeActivity;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses, the points account and its log, and the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class PointsAccountTest {

    /** Exchanges the goods on ExchangeActivity, opened as GoodsInfoActivity opens it. */
    private static void exchange(AppHost host, String eventId, String channel) throws Exception {
        // The channel goes under the key spelled "channle", the same spelling PointsMallTest uses
        // when it opens the exchange screen directly.
        Intent intent = new Intent(host.app, ExchangeActivity.class);
        intent.putExtra("eventId", eventId);
        intent.putExtra("channle", channel);
        Activity exchange = host.start(intent);
        // The confirm click waits until tv_name has text. PointsMallTest shows that tv_name holds
        // the default address's name, so the click never comes before the address has loaded.
        host.runUntil(a -> ((TextView) a.findViewById(R.id.tv_name)).getText().length() > 0);
        exchange.findViewById(R.id.bt_confirm_exchange).performClick();
        // A finishing screen marks a completed exchange. A refused exchange leaves the screen open
        // (see PointsMallTest), so this helper suits only users whose points cover the goods.
        host.runUntil(Activity::isFinishing);
    }

    /**
     * Triggers the list's item-click handling by position alone, with no row view and id 0. The
     * position is counted as ListView counts it, header rows included.
     */
    private static void clickRow(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        list.performItemClick(null, position, 0);
    }

    @Test
    public void addressesAreMadeDefaultAndDeleted() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000011", "secret123");
        // The addresses are added in order, and the asserts below read index 0 and index 1. They
        // rely on the platform keeping the addresses in the order they were added.
        PointsMallTest.addAddress(host, "赵一");
        PointsMallTest.addAddress(host, "钱二");
        PlatformState.User u = PointsMallTest.user();

        Activity list = host.start(new Intent(host.app, ShipAddressActivity.class));
        host.runUntil(a -> AppHost.describe(a).contains("钱二"));
        // Tapping the second row opens a dialog of actions for it. The dialog is taken from
        // ShadowDialog as the most recently shown one.
        clickRow(list, R.id.lv_ship_address, 1);
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.tv_set_default_address).performClick();
        host.runUntil(a -> "设置默认成功".equals(ShadowToast.getTextOfLatestToast()));
        // Making the second address the default clears the first one's flag, so exactly one
        // address carries "1".
        assertEquals("0", u.addresses.get(0).get("defaultFlag").getAsString());
        assertEquals("1", u.addresses.get(1).get("defaultFlag").getAsString());

        // The first address is deleted next, which leaves only the second in the platform record.
        clickRow(list, R.id.lv_ship_address, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_address).performClick();
        host.runUntil(a -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The test also waits for the list to redraw without the deleted name, so the toast alone
        // isn't taken as proof that the screen refreshed.
        host.runUntil(a -> !AppHost.describe(a).contains("赵一"));
        assertEquals(1, u.addresses.size());
        assertEquals("钱二", u.addresses.get(0).get("name").getAsString());
    }

    @Test
    public void accountShowsPointsTheMonthsLogAndTheGoodsRecord() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000012", "secret123");
        PointsMallTest.addAddress(host, "孙三");
        // The points are set directly on the platform record. The cup costs 1200, so 2000 − 1200
        // leaves 800, which the account screen is awaited to show.
        PointsMallTest.user().points = 2000;
        exchange(host, "801", "小积分大福利");

        Activity account = host.start(new Intent(host.app, ScoreAccountActivity.class));
        host.runUntil(a -> "800 分".equals(((TextView) a.findViewById(R.id.tv_used)).getText().toString()));

        account.findViewById(R.id.rl_IntegralDetail).performClick();
        // The log row carries the exchange's title followed by −1200, the cup's cost as a loss.
        host.runUntil(a -> a instanceof IntegralDetailActivity && AppHost.describe(a).contains("兑换定制保温杯"));
        assertTrue(AppHost.describe(host.current()).contains("兑换定制保温杯 | -1200 |"));

        // A new account screen is started here instead of going back from the log screen.
        account = host.start(new Intent(host.app, ScoreAccountActivity.class));
        account.findViewById(R.id.rl_exchange).performClick();
        Activity records = host.runUntil(a -> a instanceof RecordConversionActivity
                && AppHost.describe(a).contains("定制保温杯"));
        // Row 1 of the record list is the cup's exchange. Its detail shows the shipping state, the
        // default address's name and the 1200 points spent.
        clickRow(records, R.id.record_conversion_container_listview, 1);
        host.runUntil(a -> a instanceof ExchangeDetailActivity && AppHost.describe(a).contains("待发货"));
        String shown = AppHost.describe(host.current());
        assertTrue(shown, shown.contains("孙三") && shown.contains("消费积分：1200 积分"));
    }

    @Test
    public void eCouponCodesShowAndAreCopied() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000013", "secret123");
        PointsMallTest.addAddress(host, "周四");
        PointsMallTest.user().points = 2000;
        // Event 821 is exchanged through the flash-sale channel. Its record appears under the
        // second tab of the record screen.
        exchange(host, "821", "限时抢兑");

        Activity records = host.start(new Intent(host.app, RecordConversionActivity.class));
        records.findViewById(R.id.rb_tab_two).performClick();
        host.runUntil(a -> AppHost.describe(a).contains("20元京东卡"));
        // The e-coupon row opens TwoDimensionCodeActivity, which fills ll_num with TextViews once
        // the codes load. The first of these is checked.
        clickRow(records, R.id.record_conversion_container_listview, 1);
        Activity codes = host.runUntil(a -> a instanceof TwoDimensionCodeActivity
                && ((LinearLayout) a.findViewById(R.id.ll_num)).getChildCount() > 0);
        TextView code = (TextView) ((LinearLayout) codes.findViewById(R.id.ll_num)).getChildAt(0);
        assertTrue(code.getText().length() > 0);

        // A long press shows a popup whose content view is the copy action. Clicking it shows the
        // toast and puts the code's text on the clipboard, where it is compared with the text
        // shown.
        code.performLongClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        popup.getContentView().performClick();
        assertEquals("该电子券已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
