/*
 * Covers the points mall's goods lists, goods detail, exchange and auction bid, and holds two
 * helpers the other points tests share. user() finds the logged-in user's platform record by
 * matching AppContext's user id. This lets tests set points before a screen loads and read them
 * back afterwards. addAddress fills and saves the add-address form and returns only once that
 * screen is finishing. Each screen is opened with the intent extras its callers use. Every test
 * then waits with runUntil for the loaded content before clicking or asserting, because the loads
 * complete on later loop passes.
 */
package com.telrenex.points;

import static com.telrenex.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.ExchangeActivity;
import com.telrenex.app.activity.FinanceListActivity;
import com.telrenex.app.activity.GoodsDescriptionActivity;
import com.telrenex.app.activity.GoodsInfoActivity;
import com.telrenex.app.activity.MainActivity;
import com.telrenex.app.activity.ScoreListActivity;
import com.telrenex.app.activity.ShipAddressAddActivity;
import com.telrenex.app.activity.SmallCreditBigShopActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points mall: goods lists, goods detail, the exchange and the auction bid. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {

    /** The platform's record of the logged-in user. */
    static PlatformState.User user() {
        // AppContext gives the id as a String, and the record's id goes through String.valueOf, so
        // both sides are compared as text.
        String id = AppContext.getInstance().getUserId();
        for (PlatformState.User u : AppHost.server().getState().users) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        // Fails the test when no platform user matches. A null id also ends here, because equals
        // against null is false.
        throw new AssertionError("no user " + id);
    }

    /** Adds an address on ShipAddressAddActivity as the user would. */
    static void addAddress(AppHost host, String name) throws Exception {
        // Only the name changes from call to call. The phone, region and street fields are the
        // same every time.
        Activity add = host.start(new Intent(host.app, ShipAddressAddActivity.class));
        ((EditText) add.findViewById(R.id.et_address_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_address_phone)).setText("13900001111");
        ((EditText) add.findViewById(R.id.et_address_province)).setText("江西省南昌市");
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("红谷滩新区1号");
        add.findViewById(R.id.bt_save_address).performClick();
        // The caller goes on only once the form is finishing, so the next screen it opens can find
        // the address.
        host.runUntil(a -> a.isFinishing());
    }

    @Test
    public void welfareChannelListsItsGoods() throws Exception {
        AppHost host = new AppHost(false);
        Intent intent = new Intent(host.app, SmallCreditBigShopActivity.class);
        // With "from" 0 and "type" 9, only that one channel's goods appear. The cup and the
        // recharge card show, while the speaker, which the general mall lists in the next test,
        // does not.
        intent.putExtra("from", "0");
        intent.putExtra("type", "9");
        intent.putExtra("title", "小积分 大福利");
        Activity shop = host.start(intent);
        host.runUntil(a -> AppHost.describe(a).contains("定制保温杯"));
        String shown = AppHost.describe(shop);
        assertTrue(shown, shown.contains("10元话费充值卡") && shown.contains("| 89元 |"));
        assertFalse(shown, shown.contains("蓝牙音箱"));
    }

    @Test
    public void mallGoodsOpenTheirDetailAndTheGoodsTypeFilterKeepsOnlyItsGoods() throws Exception {
        AppHost host = new AppHost(false);
        SettingsStore.put(host.app, "localVersion", 1);
        host.launch();
        Activity main = host.runUntil(a -> a instanceof MainActivity);
        // The shopping tab holds the mall sections. Waiting for the market-price text makes sure
        // the section's goods have loaded before its more link is used.
        main.findViewById(R.id.iv_nav_shopping).performClick();
        host.runUntil(a -> AppHost.withText(a.getWindow().getDecorView(), "小积分大商城") != null);
        host.runUntil(a -> AppHost.describe(a).contains("市场价:399元"));
        // the section's 更多 beside its title
        ((View) AppHost.withText(main.getWindow().getDecorView(), "小积分大商城").getParent())
                .findViewById(R.id.ll_more).performClick();
        // The wait checks both the screen type and a goods name, so the shop screen counts only
        // after its list has loaded.
        Activity shop = host.runUntil(a -> a instanceof SmallCreditBigShopActivity && AppHost.describe(a).contains("蓝牙音箱"));
        // a tap on the goods' side of the row opens its detail
        ((View) AppHost.withText(shop.getWindow().getDecorView(), "蓝牙音箱").getParent()).performClick();
        // The goods name on the detail screen confirms which goods the tapped side of the row
        // opened.
        Activity info = host.runUntil(a -> a instanceof GoodsInfoActivity && "蓝牙音箱".equals(text(a, R.id.tv_goods_name)));
        // rl_goods_info opens the goods' description, and the wait is on its full text.
        info.findViewById(R.id.rl_goods_info).performClick();
        host.runUntil(a -> a instanceof GoodsDescriptionActivity && text(a, R.id.tv_goods_info).contains("便携蓝牙音箱一台"));

        // as the app's 积分商城 link opens the mall (IntegralMallAction): every goods type, with the filter
        Intent intent = new Intent(host.app, SmallCreditBigShopActivity.class);
        intent.putExtra("from", "1");
        intent.putExtra("title", "小积分 大商城");
        Activity mall = host.start(intent);
        host.runUntil(a -> AppHost.describe(a).contains("5元投资红包"));
        // Five extra loop passes after the first goods appear let the screen settle before the
        // type filter is opened.
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        mall.findViewById(R.id.rl_goods_type).performClick();
        // The filter opens as a popup. Its list is reached through the latest PopupWindow that
        // Robolectric recorded.
        ListView types = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.title_pop_list);
        // getView with no convert view builds a fresh row. The click below goes to that row's name
        // view itself, not through the ListView's item click.
        TextView homeGoods = (TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.name);
        assertEquals("家居百货", homeGoods.getText().toString());
        homeGoods.performClick();
        // one goods left: the row's other side no longer shows the earlier goods
        host.runUntil(a -> !AppHost.describe(a).contains("5元投资红包"));
        assertTrue(AppHost.describe(mall).contains("蓝牙音箱"));
    }

    @Test
    public void selectionAndFlashSaleTabsShowTheirGoods() throws Exception {
        AppHost host = new AppHost(false);
        Intent intent = new Intent(host.app, ScoreListActivity.class);
        // Index 0 opens the selection tab. The flash-sale tab is reached later with
        // btn_limit_time.
        intent.putExtra("index", 0);
        Activity list = host.start(intent);
        host.runUntil(a -> AppHost.describe(a).contains("智能手环"));
        // the selection's loading dialog is gone once it shows
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        list.findViewById(R.id.btn_limit_time).performClick();
        host.runUntil(a -> AppHost.describe(a).contains("20元京东卡"));
        // the flash sale's start (2018-05-01 10:00 in Beijing), in the device's time zone
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1525140000000L));
        assertTrue(AppHost.describe(list), AppHost.describe(list).contains("| 秒杀时间：" + start + " |"));
    }

    @Test
    public void goodsAreExchangedForPointsToTheDefaultAddress() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000001", "secret123");
        addAddress(host, "张三");
        // The detail's tv_credits_num shows the user's own points, here the 2000 set on this line.
        // The bid test below sees the same field drop to 950.
        user().points = 2000;

        Intent intent = new Intent(host.app, GoodsInfoActivity.class);
        intent.putExtra("eventId", "801");
        Activity info = host.start(intent);
        // The button's label depends on the user's points. With 2000 it offers the exchange, and
        // with 500 (next test) it offers investing instead.
        host.runUntil(a -> "立即兑换".equals(text(a, R.id.bt_exchange)));
        assertEquals("定制保温杯", text(info, R.id.tv_goods_name));
        assertEquals("2000 积分", text(info, R.id.tv_credits_num));
        // the goods' two images are the pager's pages, the first one laid out across the pager
        ViewPager images = (ViewPager) info.findViewById(R.id.vp_goods_img);
        // The wait is for both image pages to be attached. One more step then lets layout run, so
        // the widths compared below are not zero.
        host.runUntil(a -> images.getAdapter() != null && images.getChildCount() == 2);
        host.step();
        assertTrue(images.getWidth() > 0);
        assertEquals(images.getWidth(), images.getChildAt(0).getWidth());

        info.findViewById(R.id.bt_exchange).performClick();
        Activity exchange = host.runUntil(a -> a instanceof ExchangeActivity
                && "张三".equals(text(a, R.id.tv_name)));
        exchange.findViewById(R.id.bt_confirm_exchange).performClick();
        host.runUntil(Activity::isFinishing);
        assertEquals("您兑换已完成\n您可以在积分账户中进行查看", ShadowToast.getTextOfLatestToast());
        // The cup costs 1200, so the user is left with 2000 − 1200 = 800.
        assertEquals(800, user().points);
    }

    @Test
    public void tooFewPointsOffersInvestingAndTheExchangeIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000002", "secret123");
        addAddress(host, "李四");
        // 500 is below the cup's 1200, so the detail offers investing instead of exchanging.
        user().points = 500;

        Intent intent = new Intent(host.app, GoodsInfoActivity.class);
        intent.putExtra("eventId", "801");
        Activity info = host.start(intent);
        host.runUntil(a -> "立即投资".equals(text(a, R.id.bt_exchange)));
        info.findViewById(R.id.bt_exchange).performClick();
        host.runUntil(a -> a instanceof FinanceListActivity);
        // the list groups the amount left of each bid: 38000 yuan shows as 38,000
        host.runUntil(a -> AppHost.describe(a).contains("| 38,000 |"));

        // the exchange screen itself is refused by the privilege check
        intent = new Intent(host.app, ExchangeActivity.class);
        intent.putExtra("eventId", "801");
        intent.putExtra("channle", "小积分大福利");
        Activity exchange = host.start(intent);
        // The screen still loads the address as it would for an allowed exchange, so the refusal
        // comes only on confirm.
        host.runUntil(a -> "李四".equals(text(a, R.id.tv_name)));
        exchange.findViewById(R.id.bt_confirm_exchange).performClick();
        // String.valueOf turns a null latest toast into "null". This lets startsWith run safely
        // before any toast has been shown.
        host.runUntil(a -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的积分不足"));
        // A refused exchange keeps the screen open and leaves the points at 500.
        assertFalse(exchange.isFinishing());
        assertEquals(500, user().points);
    }

    @Test
    public void aBidOnTheSelectionFreezesItsPoints() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13740000003", "secret123");
        addAddress(host, "王五");
        // With 3000 points the user can cover the prefilled 2050 bid: 3000 − 2050 leaves 950.
        user().points = 3000;

        Intent intent = new Intent(host.app, GoodsInfoActivity.class);
        intent.putExtra("eventId", "811");
        Activity info = host.start(intent);
        host.runUntil(a -> "立即出价".equals(text(a, R.id.bt_exchange)));
        // For event 811 the bid field starts at 2050, which is the amount bid below.
        assertEquals("2050", text(info, R.id.et_credits_increase));
        info.findViewById(R.id.bt_exchange).performClick();
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The bid is confirmed in a dialog, and bt_right is the button pressed to confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        host.runUntil(a -> "加价成功！".equals(ShadowToast.getTextOfLatestToast()));
        host.runUntil(a -> "950 积分".equals(text(a, R.id.tv_credits_num)));
        // After the bid, tv_credits_count shows the amount bid, while tv_credits_num shows the 950
        // points left.
        assertEquals("2050 积分", text(info, R.id.tv_credits_count));
        // "+" on a blank bid leaves it blank
        ((EditText) info.findViewById(R.id.et_credits_increase)).setText("");
        // tv_increase_credits is the "+" control. On an empty field it leaves the text empty
        // instead of adding to a number.
        info.findViewById(R.id.tv_increase_credits).performClick();
        assertEquals("", text(info, R.id.et_credits_increase));
    }
}
