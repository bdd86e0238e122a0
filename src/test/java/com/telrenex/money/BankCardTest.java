/*
 * Walks the old account's card screens from the recharge and withdraw entries through to the stub
 * platform's record. The platform's prompt dialog is confirmed, and the form is filled as a user
 * would: the bank is found from the first six digits, the province is picked on a wheel and the
 * branch is typed. The test then reads the user's bankCards and real-name fields under the state
 * lock. Each test first sees a bad ID or card number refused by toast with nothing saved, then
 * sees the good one kept.
 */
package com.telrenex.money;

import static com.telrenex.money.FundTest.popup;
import static com.telrenex.money.FundTest.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AddBankCardActivity;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.activity.RechargeManageActivity;
import com.telrenex.app.activity.SetNameAndCardActivity;
import com.telrenex.app.activity.WithdrawManageActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.view.WheelView;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The old account's one bank card: real name and card in one form, binding with place and branch, changing it. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /** A 中国建设银行 number (bank of the first six digits, "cardBins"). */
    static final String CCB_CARD = "6217001234567890122";

    @After
    public void dismissLoading() {
        // Closes a loading indicator that a test may leave open, so it does not carry over into
        // the next test.
        ToastUtils.dismissLoading();
    }

    /** Runs until a dialog that says the words shows, then clicks its right-hand button. */
    private static void confirm(AppHost host, String words) throws Exception {
        // Waits for the newest showing dialog whose tv_info view holds the words; dialogs without
        // that view never match.
        host.runUntil(a -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_info) != null
                    && ((TextView) d.findViewById(R.id.tv_info)).getText().toString().contains(words);
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
    }

    /** Gives the user a platform card of FundTest.CARD (中国工商银行) without place or branch, as the platform keeps it. */
    static JsonObject addCardWithoutPlace(PlatformState.User u) {
        JsonObject card = new JsonObject();
        // Card ids are built from the user id, so user 3 gets card 31.
        card.addProperty("id", u.id * 10 + 1);
        card.addProperty("cardNo", FundTest.CARD);
        card.addProperty("bankId", "1");
        card.addProperty("bankName", "中国工商银行");
        card.addProperty("name", "中国工商银行");
        // The withdraw entry reads empty province, city and branch fields as a card still missing
        // its place, and the third test relies on this.
        card.addProperty("provinceName", "");
        card.addProperty("cityName", "");
        card.addProperty("cityId", "");
        card.addProperty("Subbranch", "");
        card.addProperty("isModifyApp", "1");
        synchronized (AppHost.server().getState()) {
            // The same object is kept in the user's list and returned, so a test can read the
            // platform's later edits on it.
            u.bankCards.add(card);
        }
        return card;
    }

    /** Types the first six digits (the screen looks up the bank), then the whole number. */
    private static void typeCard(AppHost host, EditText field, String cardNo, int bankView, String bank) throws Exception {
        // Six digits are typed first and the bank view is awaited, so the lookup by the number's
        // start has answered before the full number is set.
        field.setText(cardNo.substring(0, 6));
        host.runUntil(a -> text(a, bankView).equals(bank));
        field.setText(cardNo);
    }

    private static void clickUntilToast(AppHost host, Activity a, int id, String toast) throws Exception {
        // Presses the button, runs five host steps, and repeats until the newest toast equals the
        // text exactly; it gives up after 30 seconds of wall time and puts the last toast in the
        // message.
        long end = System.currentTimeMillis() + 30000;
        while (!toast.equals(ShadowToast.getTextOfLatestToast())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no toast " + toast + "; last " + ShadowToast.getTextOfLatestToast());
            }
            a.findViewById(id).performClick();
            for (int i = 0; i < 5; i++) {
                host.step();
            }
        }
    }

    /** Picks the province at index p (its first city) in the province/city popup. */
    private static void pickProvince(int p) {
        WheelView provinces = (WheelView) popup().getContentView().findViewById(R.id.picker_wheel_first);
        // Index 1 gives the second province with its first city, which the form shows as
        // "province/city" and which these tests see stored as city id 3601.
        provinces.setCurrentItem(p);
        popup().getContentView().findViewById(R.id.picker_confirm).performClick();
    }

    @Test
    public void rechargeWithoutRealNameBindsNameAndCardInOneFormAfterRefusingABadIdNumber() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13830000001";
        host.logIn(phone, "secret123");
        PlatformState.User u = user(phone);

        host.start(new Intent(host.app, RechargeManageActivity.class));
        confirm(host, "还未进行实名认证");
        // The dialog's right-hand button leads straight to the form that takes name, ID and card
        // together.
        Activity form = host.runUntil(a -> a instanceof SetNameAndCardActivity);
        // Gives the form some steps to load before its fields are set.
        for (int i = 0; i < 10; i++) {
            host.step();
        }
        ((EditText) form.findViewById(R.id.et_input_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_input_id)).setText("110105199001011233");
        typeCard(host, (EditText) form.findViewById(R.id.et_input_card_no), FundTest.CARD, R.id.et_select_bank, "中国工商银行");
        // The two ID numbers differ only in their last digit; this one is refused by toast, and no
        // real name reaches the platform.
        clickUntilToast(host, form, R.id.bt_commit, "请输入正确的身份证号");
        assertNull(u.realName);

        ((EditText) form.findViewById(R.id.et_input_id)).setText("110105199001011232");
        // The corrected ID goes through in one press, and here success shows as a dialog, not a
        // toast.
        form.findViewById(R.id.bt_commit).performClick();
        host.runUntil(a -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null
                    && "您已绑卡成功".equals(((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_me).performClick();
        host.runUntil(a -> form.isFinishing());
        // Name, ID and card are all written by the one form submission, so all three are checked
        // together.
        synchronized (AppHost.server().getState()) {
            assertEquals("王五", u.realName);
            assertEquals("110105199001011232", u.idCard);
            assertEquals(1, u.bankCards.size());
            assertEquals(FundTest.CARD, u.bankCards.get(0).get("cardNo").getAsString());
            assertEquals("中国工商银行", u.bankCards.get(0).get("bankName").getAsString());
        }
    }

    @Test
    public void withdrawWithoutACardBindsOneWithPlaceAndBranchAfterRefusingABadNumber() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13830000002";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102198808084566");

        host.start(new Intent(host.app, WithdrawManageActivity.class));
        confirm(host, "请您重新绑定银行卡");
        Activity add = host.runUntil(a -> a instanceof AddBankCardActivity);
        // The account holder shown is the user's real name, masked after its first character.
        host.runUntil(a -> text(a, R.id.tv_account_name).equals("张*"));
        EditText card = (EditText) add.findViewById(R.id.et_bank_card_info);
        // This number's first six digits find the bank, but the whole number is refused, so no
        // card is bound.
        typeCard(host, card, "6222021234567890127", R.id.tv_bank_name, "中国工商银行");
        clickUntilToast(host, add, R.id.add_bank_card_btn, "请输入正确的银行卡号");
        assertTrue(u.bankCards.isEmpty());

        // The good number replaces the refused one in the same field, and the bank shown stays the
        // same.
        card.setText(FundTest.CARD);
        add.findViewById(R.id.select_account_tv).performClick();
        host.runUntil(a -> popup() != null);
        pickProvince(1);
        assertEquals("江西省/南昌市", text(add, R.id.select_account_tv));
        AutoCompleteTextView branch = (AutoCompleteTextView) add.findViewById(R.id.branch_bank_name_auto1);
        // the branches of 中国工商银行 in 南昌 are offered as the user types
        host.runUntil(a -> branch.getAdapter() != null);
        branch.setText("中国工商银行南昌八一支行");
        // On success the screen closes and tells the user by toast, unlike the one-form path.
        add.findViewById(R.id.add_bank_card_btn).performClick();
        host.runUntil(a -> add.isFinishing());
        assertEquals("您已绑卡成功", ShadowToast.getTextOfLatestToast());
        synchronized (AppHost.server().getState()) {
            assertEquals(1, u.bankCards.size());
            JsonObject c = u.bankCards.get(0);
            assertEquals(FundTest.CARD, c.get("cardNo").getAsString());
            // The platform keeps the bank as id 1 and the place as the city's id.
            assertEquals("1", c.get("bankId").getAsString());
            assertEquals("3601", c.get("cityId").getAsString());
            assertEquals("中国工商银行南昌八一支行", c.get("Subbranch").getAsString());
        }
    }

    @Test
    public void withdrawWithACardWithoutPlaceLeadsToChangingTheCard() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13830000003";
        PlatformState.User u = FundTest.readyUser(host, phone, "110105198503123037");
        JsonObject card = addCardWithoutPlace(u);

        // A card with no place still blocks withdrawing, and the dialog leads to the card-editing
        // screen.
        host.start(new Intent(host.app, WithdrawManageActivity.class));
        confirm(host, "完善开户地及支行信息");
        Activity edit = host.runUntil(a -> a instanceof MaintainBankCardActivity);
        assertEquals("中国工商银行", text(edit, R.id.bank_card_type_textview));
        EditText number = (EditText) edit.findViewById(R.id.bank_card_info_et);
        // The number is shown grouped with spaces, so the spaces are removed before comparing.
        assertEquals(FundTest.CARD, number.getText().toString().replace(" ", ""));

        // Typing a new number runs the bank lookup again, so the bank label changes with it.
        typeCard(host, number, CCB_CARD, R.id.bank_card_type_textview, "中国建设银行");
        // Pressed as often as needed until the province/city popup shows.
        FundTest.clickUntil(host, R.id.open_account_layout, a -> popup() != null);
        pickProvince(1);
        assertEquals("江西省/南昌市", text(edit, R.id.select_account_tv));
        AutoCompleteTextView branch = (AutoCompleteTextView) edit.findViewById(R.id.branch_bank_name_auto);
        // 中国建设银行 has no branch listed in 南昌: the branch is typed
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        branch.setText("中国建设银行南昌分行");
        edit.findViewById(R.id.add_bank_card_but).performClick();
        host.runUntil(a -> edit.isFinishing());
        assertEquals("修改银行卡成功", ShadowToast.getTextOfLatestToast());
        synchronized (AppHost.server().getState()) {
            assertEquals(1, u.bankCards.size());
            // The platform edits the card in place: the list still holds one card, and the object
            // held since addCardWithoutPlace now carries the new number, bank id 2 and the place.
            assertEquals(CCB_CARD, card.get("cardNo").getAsString());
            assertEquals("2", card.get("bankId").getAsString());
            assertEquals("中国建设银行", card.get("bankName").getAsString());
            assertEquals("3601", card.get("cityId").getAsString());
            assertEquals("中国建设银行南昌分行", card.get("Subbranch").getAsString());
        }
    }
}
