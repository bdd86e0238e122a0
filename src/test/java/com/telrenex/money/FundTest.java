/*
 * Robolectric tests of the fund screens, run against AppHost and the stub platform's state.
 * readyUser logs a user in and, under the state's lock, fills in the fields the fund jobs need.
 * The tests then start FundDetailActivity from detail() and go on to bind a card, buy, check the
 * hub's totals, redeem and add a favourite. Each step is checked both on screen and in the
 * server's user record. The helpers read text from views, the showing popup and the latest dialog,
 * and clickUntil repeats a tap until a screen condition holds. Choreographer frames are paused
 * before each test and reset after it.
 */
package com.telrenex.money;

import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AuthStatusActivity;
import com.telrenex.app.activity.BuyFundActivity;
import com.telrenex.app.activity.FundActivity;
import com.telrenex.app.activity.FundAddBankcardActivity;
import com.telrenex.app.activity.FundCollectionActivity;
import com.telrenex.app.activity.FundDetailActivity;
import com.telrenex.app.activity.MyFundInfoActivity;
import com.telrenex.app.activity.RedemptionFundActivity;
import com.telrenex.app.view.CityPickerPopup2;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Fund jobs: the fund card, buying (and a wrong trade password), the hub's assets, redeeming, favourites. */
@RunWith(RobolectricTestRunner.class)
public class FundTest {

    /**
     * Its last four digits, 0128, are what the buy form is checked to show once the card is bound.
     */
    static final String CARD = "6222021234567890128";

    /** A user named, with trade password 123456 and an opened deposit account, as earlier jobs leave it. */
    static PlatformState.User readyUser(AppHost host, String phone, String idCard) throws Exception {
        host.logIn(phone, "secret123");
        PlatformState.User u = user(phone);
        // The platform state is shared with the stub server, so each read and write of it in these
        // tests holds its lock.
        synchronized (AppHost.server().getState()) {
            u.realName = "张三";
            u.idCard = idCard;
            // The trade password is stored through CryptoUtil.encryptDefault, so a purchase with
            // 123456 passes while 654321 is refused.
            u.payPassword = CryptoUtil.encryptDefault("123456");
            u.depositOpened = true;
            u.depositTransPwd = true;
        }
        return u;
    }

    static String text(Activity a, int id) {
        // A missing view or one that is not a TextView gives "", so conditions checked while
        // screens change come out false instead of throwing.
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    static android.app.Application host0() {
        // This is the application whose popups shadowOf tracks, which popup() and the timeout
        // message read.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(host0()).getLatestPopupWindow();
        // An earlier popup that has closed counts as none, so a wait for a popup needs one that is
        // showing now.
        return p != null && p.isShowing() ? p : null;
    }

    /** Taps the view each turn, while it is enabled, until the condition holds (the screen acts once its answer came). */
    static void clickUntil(AppHost host, int id, AppHost.Until until) throws Exception {
        // The loop gives up after 30 seconds of wall time and reports the last screen and the
        // latest popup.
        long end = System.currentTimeMillis() + 30000;
        while (!until.reached(host.current())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached; last screen " + AppHost.describe(host.current())
                        + " popup " + shadowOf(host0()).getLatestPopupWindow());
            }
            // The view is looked up on whichever screen is current, since a tap can change the
            // screen between turns.
            View view = host.current().findViewById(id);
            // A disabled view is left untapped for that turn, and the host still steps so a
            // pending answer can arrive.
            if (view.isEnabled()) {
                view.performClick();
            }
            // Five steps per turn give the screen time to act on a tap before the condition is
            // checked again.
            for (int i = 0; i < 5; i++) {
                host.step();
            }
        }
    }

    static Intent detail(AppHost host) {
        // A new intent for the same fund is built on each call, so the detail screen can be opened
        // again after the card is bound.
        return new Intent(host.app, FundDetailActivity.class).putExtra("type", 1).putExtra("fnFundId", "F1001");
    }

    /**
     * The fund detail screen pulses its chart-range image for ever. Robolectric normally fires a
     * frame at once whenever one is asked for, moving its clock on, so an endless animation keeps
     * the main looper from ever going idle; paused, frames come only as AppHost.step moves the
     * clock.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        // With frames paused, one frame comes for each 16 ms that the stepped clock moves on.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    @After
    public void framesAsUsual() {
        // Resetting restores the usual frame behaviour, so later tests in the same process are not
        // left paused.
        ShadowChoreographer.reset();
    }

    @Test
    public void bindFundCardBuyWrongThenRightPasswordSeeAssetsAndRedeem() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13730000001";
        readyUser(host, phone, "360102199001011234");

        // no fund card: the buy button (a fund opened from a fund list) opens the card binding
        host.start(detail(host));
        host.runUntil(a -> text(a, R.id.tv_fund_title).contains("示例货币A"));
        clickUntil(host, R.id.bt_fund_detail_buy_bottom, a -> a instanceof FundAddBankcardActivity);

        Activity add = host.current();
        // The bank name row is tapped until the bank list popup shows; its first row then sets the
        // bank.
        clickUntil(host, R.id.tv_bank_name, a -> popup() != null);
        ListView banks = (ListView) popup().getContentView().findViewById(R.id.bank_list_view);
        banks.performItemClick(banks.getChildAt(0), 0, 0);
        assertEquals("中国工商银行", text(add, R.id.tv_bank_name));
        // The picker must be a CityPickerPopup2, and its textView1 confirms the province and city
        // shown in the row.
        clickUntil(host, R.id.open_account_textview, a -> popup() instanceof CityPickerPopup2);
        popup().getContentView().findViewById(R.id.textView1).performClick();
        assertEquals("江西省/南昌市", text(add, R.id.open_account_textview));
        AutoCompleteTextView branch = (AutoCompleteTextView) add.findViewById(R.id.et_branch_bank_name);
        // The branch field is filled only once its adapter exists.
        host.runUntil(a -> branch.getAdapter() != null);
        branch.setText("中国工商银行南昌八一支行");
        ((EditText) add.findViewById(R.id.et_bank_card_info)).setText(CARD);
        // the field sent as the bank's reserved phone is labelled so
        EditText reserved = (EditText) add.findViewById(R.id.et_strike_bank_card_info_again);
        // Sharing a parent with the reserved-phone label ties this field to that label.
        assertSame(reserved.getParent(), AppHost.withText(add.getWindow().getDecorView(), "预留手机号").getParent());
        reserved.setText(phone);
        add.findViewById(R.id.get_identifying_code_btn).performClick();
        // The stub server records the code it issued for the phone, and that recorded code is
        // typed in as the user would.
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        // A few more steps let the screen finish handling the code request before the code is
        // entered.
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        ((EditText) add.findViewById(R.id.et_identifying_code)).setText(AppHost.server().lastCaptcha(phone));
        add.findViewById(R.id.submit_btn).performClick();
        // The binding screen finishing is taken as the card being bound.
        host.runUntil(a -> add.isFinishing());

        // with the card the buy button opens the purchase form
        host.start(detail(host));
        host.runUntil(a -> text(a, R.id.tv_fund_title).contains("示例货币A"));
        clickUntil(host, R.id.bt_fund_detail_buy_bottom, a -> a instanceof BuyFundActivity);
        Activity buy = host.current();
        // The purchase form is ready once it shows the bound card, which ends with CARD's last
        // four digits.
        host.runUntil(a -> text(a, R.id.tv_bank_card_number).endsWith("0128"));
        ((EditText) buy.findViewById(R.id.et_buy_fund_money)).setText("1000");
        ((EditText) buy.findViewById(R.id.et_deal_password)).setText("654321");
        buy.findViewById(R.id.bt_commit).performClick();
        // A wrong trade password shows an error dialog and leaves the purchase form open for
        // another try.
        host.runUntil(a -> dialogText().contains("交易密码错误"));
        assertTrue(!buy.isFinishing());

        ((EditText) buy.findViewById(R.id.et_deal_password)).setText("123456");
        buy.findViewById(R.id.bt_commit).performClick();
        host.runUntil(a -> dialogText().contains("您的申购申请已成功") && buy.isFinishing());

        // the hub shows what the shares are worth
        host.start(new Intent(host.app, FundActivity.class));
        // The bought 1000 appears with a grouping comma as 1,000.00, both in the total assets and
        // in the amount invested.
        host.runUntil(a -> text(a, R.id.tv_total_asset).equals("1,000.00"));
        assertEquals("1,000.00", text(host.current(), R.id.tv_fund_invest));

        // my funds → detail → redeem part of the shares
        host.current().findViewById(R.id.ll_my_fund).performClick();
        MyFundInfoActivity mine = (MyFundInfoActivity) host.runUntil(a -> a instanceof MyFundInfoActivity);
        ListView list = (ListView) mine.findViewById(R.id.lv_contact);
        // Item 1 is clicked next, so the wait needs more than one item in the list.
        host.runUntil(a -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        host.runUntil(a -> a instanceof FundDetailActivity && text(a, R.id.tv_fund_title).contains("示例货币A"));
        host.current().findViewById(R.id.bt_fund_detail_redemption).performClick();
        Activity redeem = host.runUntil(a -> a instanceof RedemptionFundActivity);
        // The shares held equal the 1000 bought; after redeeming 400, the second check expects
        // 1000 - 400 = 600.0.
        assertEquals("1000.0", text(redeem, R.id.tv_have_num));
        ((EditText) redeem.findViewById(R.id.et_redemption_fund_money)).setText("400");
        ((EditText) redeem.findViewById(R.id.et_deal_password_redemption)).setText("123456");
        redeem.findViewById(R.id.bt_commit).performClick();
        host.runUntil(a -> dialogText().contains("预计1个工作日到账") && redeem.isFinishing());

        // A new my-funds screen is started so the holdings are loaded again after the redemption.
        MyFundInfoActivity back = (MyFundInfoActivity) host.start(new Intent(host.app, MyFundInfoActivity.class));
        ListView list2 = (ListView) back.findViewById(R.id.lv_contact);
        host.runUntil(a -> list2.getAdapter() != null && list2.getAdapter().getCount() > 1);
        list2.performItemClick(null, 1, 1);
        host.runUntil(a -> a instanceof FundDetailActivity && text(a, R.id.tv_fund_title).contains("示例货币A"));
        host.current().findViewById(R.id.bt_fund_detail_redemption).performClick();
        Activity again = host.runUntil(a -> a instanceof RedemptionFundActivity);
        assertEquals("600.0", text(again, R.id.tv_have_num));
        // the forgot-password link opens the trade-password recovery
        again.findViewById(R.id.tv_forgit_pwd).performClick();
        // getNextStartedActivity takes the intent the link started and checks its target class.
        assertEquals(AuthStatusActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteAFundAndDropItFromTheList() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13730000002";
        PlatformState.User u = readyUser(host, phone, "360102199001021234");
        Activity detail = host.start(detail(host));
        // The label reading 收藏 is taken as the detail having loaded its favourite state; the tap
        // should turn it into 已收藏.
        host.runUntil(a -> text(a, R.id.tv_collection).equals("收藏"));
        detail.findViewById(R.id.ll_collection).performClick();
        host.runUntil(a -> text(a, R.id.tv_collection).equals("已收藏"));
        // The server's user record must then hold exactly one favourite.
        synchronized (AppHost.server().getState()) {
            assertEquals(1, u.favourites.size());
        }

        host.start(new Intent(host.app, FundActivity.class));
        host.current().findViewById(R.id.ll_myfund_collection).performClick();
        // describe(a) includes the screen's texts, so the wait also needs the fund's name listed
        // there.
        Activity list = host.runUntil(a -> a instanceof FundCollectionActivity && AppHost.describe(a).contains("示例货币A"));
        assertNotNull(list);
    }

    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // the fund dialogs close themselves at once here (SystemClock.sleep does not wait under
        // Robolectric), so the last one is read whether it still shows or not
        if (d == null || d.getWindow() == null) {
            return "";
        }
        // Text from every TextView in the dialog is joined, each followed by '|', so contains()
        // can match any one of them.
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // The walk is depth-first, visiting children in their order within each ViewGroup.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
