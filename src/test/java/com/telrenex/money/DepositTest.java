package com.telrenex.money;

import static com.telrenex.money.FundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.deposit.activity.DepositWithdrawManageActivity;
import com.telrenex.deposit.activity.DepositWithdrawWebkitActivity;
import com.telrenex.deposit.activity.JxBankcardManageActivity;
import com.telrenex.deposit.activity.JxBoundCardActivity;
import com.telrenex.stub.server.DepositRoutes;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The deposit account (江西银行): binding its card, unbinding it in card management, withdrawing to the bank page. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    private static DepositRoutes deposit() {
        return DepositRoutes.of(AppHost.server().getState());
    }

    /** Runs until a dialog whose text view (id) says the words shows, then clicks its button (id). */
    private static void answerDialog(AppHost host, int textId, String words, int buttonId) throws Exception {
        host.runUntil(a -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(textId) != null
                    && ((TextView) d.findViewById(textId)).getText().toString().contains(words);
        });
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void cardManagementBindsADepositCardAfterRefusingAWrongSmsCode() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13850000001";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001051234");

        Activity manage = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("去绑定"));
        assertEquals("+尚未添加银行卡", text(manage, R.id.no_jx_boundcard));
        manage.findViewById(R.id.tv_jx_bankcard_change).performClick();
        Activity bind = host.runUntil(a -> a instanceof JxBoundCardActivity);

        EditText card = (EditText) bind.findViewById(R.id.et_bank_card);
        card.setText(FundTest.CARD.substring(0, 6));
        host.runUntil(a -> text(a, R.id.tv_bank).equals("中国工商银行"));
        card.setText(FundTest.CARD);
        ((EditText) bind.findViewById(R.id.et_bank_phone)).setText(phone);
        bind.findViewById(R.id.get_verify_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        String code = AppHost.server().lastCaptcha(phone);

        // a wrong code is refused and cleared; nothing is bound
        EditText codeField = (EditText) bind.findViewById(R.id.et_verify_code);
        codeField.setText((code.charAt(0) == '9' ? "0" : String.valueOf((char) (code.charAt(0) + 1))) + code.substring(1));
        bind.findViewById(R.id.tv_auth).performClick();
        host.runUntil(a -> "短信验证码输入错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", codeField.getText().toString());
        assertNull(deposit().cardOf(u.id));

        codeField.setText(code);
        bind.findViewById(R.id.tv_auth).performClick();
        host.runUntil(a -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject bound = deposit().cardOf(u.id);
        assertNotNull(bound);
        assertEquals(FundTest.CARD, bound.get("cardNo").getAsString());
        assertEquals("ICBC", bound.get("bankCode").getAsString());
        assertEquals(phone, bound.get("obligatePhoneNo").getAsString());

        // back on card management the deposit card shows, ready to unbind
        Activity again = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("解绑"));
        assertEquals("中国工商银行", text(again, R.id.textView22));
        assertEquals("**** **** **** 0128", text(again, R.id.tv_jx_bankcard_number));
    }

    @Test
    public void cardManagementUnbindsTheDepositCard() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13850000002";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001061234");
        deposit().bindCard(u.id, FundTest.CARD, phone);

        Activity manage = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("解绑"));
        manage.findViewById(R.id.tv_jx_bankcard_change).performClick();
        answerDialog(host, R.id.tv_info, "确定解绑吗？", R.id.bt_right);
        answerDialog(host, R.id.tv_content, "解绑成功", R.id.btn_me);
        assertNull(deposit().cardOf(u.id));
        // the list is asked again and offers binding
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("去绑定"));
        assertEquals("+尚未添加银行卡", text(manage, R.id.no_jx_boundcard));
    }

    @Test
    public void cardManagementShowsThePlatformCardAndItsChangeOpensItForEditing() throws Exception {
        AppHost host = new AppHost(false);
        PlatformState.User u = FundTest.readyUser(host, "13850000004", "360102199001081234");
        BankCardTest.addCardWithoutPlace(u);
        // an account of the old platform: both cards are shown
        synchronized (AppHost.server().getState()) {
            u.userType = 0;
        }

        Activity manage = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("去绑定"));
        assertNotEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("**** **** **** 0128", text(manage, R.id.tv_bankcard_number));
        // the card's bar is recoloured: no colour from the platform gives grey
        assertEquals(0xffd3d3d3, ((GradientDrawable) manage.findViewById(R.id.tv_bottom).getBackground()).getColor().getDefaultColor());
        // the card is modifiable: 更换 opens it for editing
        manage.findViewById(R.id.tv_bankcard_change).performClick();
        Activity edit = host.runUntil(a -> a instanceof MaintainBankCardActivity);
        assertEquals(FundTest.CARD, ((EditText) edit.findViewById(R.id.bank_card_info_et)).getText().toString().replace(" ", ""));
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceThenHandsTheOrderToTheBankPage() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13850000003";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001071234");
        deposit().bindCard(u.id, FundTest.CARD, phone);
        JsonObject paid = new JsonObject();
        paid.addProperty("amount", 300.0);
        paid.addProperty("deposit", true);
        synchronized (AppHost.server().getState()) {
            u.recharges.add(paid);
        }

        Activity manage = host.start(new Intent(host.app, DepositWithdrawManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_deposit_surplus_money).equals("300.00元"));
        assertEquals("中国工商银行 (0128)", text(manage, R.id.tv_bank_name));

        EditText amount = (EditText) manage.findViewById(R.id.et_withdraw_deposit_amount);
        amount.setText("500");
        manage.findViewById(R.id.submit_btn).performClick();
        assertEquals("提现金额不能大于可用余额", ShadowToast.getTextOfLatestToast());
        assertTrue(deposit().withdrawOrdersOf(u.id).isEmpty());

        amount.setText("100");
        manage.findViewById(R.id.submit_btn).performClick();
        Activity web = host.runUntil(a -> a instanceof DepositWithdrawWebkitActivity);
        assertEquals("1.00元", text(manage, R.id.tv_poundage_quantity));
        String params = web.getIntent().getStringExtra("params");
        assertTrue(params, params.contains("AMOUNT=100.00"));
        assertTrue(params, params.contains("CARDNBR=" + FundTest.CARD));
        List<JsonObject> orders = deposit().withdrawOrdersOf(u.id);
        assertEquals(1, orders.size());
        assertEquals(100.0, orders.get(0).get("amount").getAsDouble(), 0.001);
        assertTrue(params, params.contains("ORDERNO=" + orders.get(0).get("orderNo").getAsString()));
    }
}
