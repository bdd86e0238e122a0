// Part of the stand-in for the lending platform's server (see PlatformServer): money into the deposit account (江西银行): recharging it and investing from it.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.form;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;
import static com.telrenex.stub.server.Answers.parse;

/**
 * The deposit recharge (the switch of depositMoney.newRechargeSwitch; off, the bank's recharge page
 * whose return keeps the recharge; on, the card bank's limits of
 * depositAccount.banks, the SMS code to the card's reserved phone, the recharge itself kept as a
 * "deposit": true entry of the user's recharges, and the record list), and an investment from
 * the deposit account: the form for the bank's page (depositMoney.investUrl), whose order becomes
 * a "deposit": true entry of the user's investments when the bank's success callback (SERI_NO,
 * RETCODE "00000000") arrives at the return address; a transferred-debt bid (a depositoryId sent)
 * needs no bank page once the user signed the automatic debt transfer, and is kept at once. The
 * SMS sequence numbers and the orders out at the bank page are kept here; the card is DepositRoutes'.
 */
class DepositMoneyRoutes {
    private final PlatformState state;
    /** userId → {smsSeq, phone} of the last recharge SMS code sent. */
    private final Map<Integer, String[]> smsSeqs = new HashMap<Integer, String[]>();
    private int nextSeq = 1;
    /** orderNo → {userId, amount, cardNo} of the recharges handed to the bank page. */
    private final Map<String, JsonObject> rechargeOrders = new HashMap<String, JsonObject>();
    private int nextInvestId = 80001;
    /** SERI_NO → the order handed to the bank page (with its "userId"), until the bank's callback. */
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();

    DepositMoneyRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("depositSwitch/toCheckNewRechargeSwitch", req -> ok(obj("newRechargeSwitch",
                state.data.string("depositMoney", "newRechargeSwitch", "0"))));
        routes.put("topupLimit/limitMessage", this::limitMessage);
        routes.put("message/app/sendSortMessageOnOne", this::sendSms);
        routes.put("app/depositRecharge/toNewVersionRecharge", this::recharge);
        routes.put("app/depositRecharge/appToRechargeNew", this::rechargeForm);
        routes.put("rechargeSuccessCallBack", this::rechargeDone);
        routes.put("app/depositRecharge/rechargeList", this::rechargeList);
        routes.put("invest/getInvestFormParams", this::investForm);
        routes.put("jiangXiBank/invest/onSuccess", this::investCallback);
    }

    private JsonObject money() {
        return state.data.object("depositMoney");
    }

    private JsonObject card(PlatformState.User u) {
        DepositRoutes deposit = DepositRoutes.of(state);
        return deposit == null ? null : deposit.cardOf(u.id);
    }

    /** The deposit bank entry of this bank id or code, or null. */
    private JsonObject bank(String idOrCode) {
        for (JsonObject b : PlatformData.list(state.data.object("depositAccount"), "banks")) {
            if (PlatformData.string(b, "bankId", "-").equals(idOrCode) || PlatformData.string(b, "bankCode", "-").equals(idOrCode)) {
                return b;
            }
        }
        return null;
    }

    private static String yuan(double v) {
        return v >= 10000 && v % 10000 == 0 ? (long) (v / 10000) + "万元" : (long) v + "元";
    }

    /** The limits of the card's bank (bankCode carries the bank id); BankName "" for a bank not served. */
    private JsonObject limitMessage(Request req) {
        JsonObject b = bank(req.get("bankCode", ""));
        if (b == null) {
            return ok(obj("BankName", "", "description", ""));
        }
        double single = PlatformData.number(b, "singleLimit", 0);
        double day = PlatformData.number(b, "dayLimit", 0);
        return ok(obj("BankName", b.get("bankName"), "bankCode", b.get("bankCode"), "id", b.get("bankId"),
                "SingleLimit", String.valueOf((long) single), "DayLimit", String.valueOf((long) day),
                "BankPictureUrlAPP", b.get("pictureUrl"),
                "description", b.get("bankName").getAsString() + "单笔限额" + yuan(single) + "，单日限额" + yuan(day)));
    }

    /** A code to the deposit card's reserved phone; data.smsSeq pairs it with the recharge. */
    private JsonObject sendSms(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在", "smsSeq", ""));
        }
        JsonObject card = card(u);
        if (card == null) {
            return ok(obj("result", "0", "msg", "请先绑定存管银行卡", "smsSeq", ""));
        }
        String phone = req.get("mobilePhone", "").trim();
        if (!phone.equals(PlatformData.string(card, "obligatePhoneNo", ""))) {
            return ok(obj("result", "0", "msg", "手机号与银行预留手机号不一致", "smsSeq", ""));
        }
        state.sendCaptcha(phone, req.get("function", ""));
        String seq = String.format("SMS%06d", nextSeq++);
        smsSeqs.put(u.id, new String[] {seq, phone});
        return ok(obj("result", "1", "msg", "验证码已发送", "smsSeq", seq));
    }

    private static JsonObject refuse(String msg) {
        JsonObject o = Answers.fail(msg);
        o.add("data", obj("result", "0", "msg", msg));
        return o;
    }

    /** Checks the SMS code of this sequence and the card bank's single limit, then keeps the recharge. */
    private JsonObject recharge(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject refused = u == null ? refuse("用户不存在") : card(u) == null ? refuse("请先绑定存管银行卡") : null;
        if (refused != null) {
            return refused;
        }
        JsonObject card = card(u);
        String[] sent = smsSeqs.get(u.id);
        if (sent == null || !sent[0].equals(req.get("smsSeq", ""))) {
            return refuse("请重新获取验证码");
        }
        PlatformState.Captcha c = state.captchas.get(sent[1]);
        long validMs = state.data.integer("captcha", "validSeconds", 120) * 1000L;
        if (c == null || System.currentTimeMillis() - c.sentAt > validMs) {
            return refuse("验证码已失效，请重新获取");
        }
        if (!c.code.equals(req.get("smsCode", "").trim())) {
            return refuse("短信验证码输入错误");
        }
        double amount = parse(req.get("amount", "0"));
        JsonObject b = bank(PlatformData.string(card, "bankCode", ""));
        if (amount < 1) {
            return refuse("充值金额不能小于1元");
        }
        if (b != null && amount > PlatformData.number(b, "singleLimit", 0)) {
            return refuse("充值金额不能大于单笔限额");
        }
        state.captchas.remove(sent[1]);
        smsSeqs.remove(u.id);
        u.recharges.add(obj("amount", amount, "deposit", true, "time", System.currentTimeMillis(),
                "channel", "快捷充值", "cardNo", card.get("cardNo"), "path", req.path));
        return ok(obj("result", "1", "msg", "充值成功"));
    }

    /**
     * With the new-recharge switch off: the form of the bank's recharge page (depositMoney.rechargeUrl)
     * for the deposit card, returning to the app's transactionUrl under depositMoney.callbackBase.
     */
    private JsonObject rechargeForm(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject refused = u == null ? refuse("用户不存在") : card(u) == null ? refuse("请先绑定存管银行卡") : null;
        if (refused != null) {
            return refused;
        }
        JsonObject card = card(u);
        double amount = parse(req.get("amount", "0"));
        if (amount < 1) {
            return refuse("充值金额不能小于1元");
        }
        String orderNo = String.format("C%08d", nextSeq++);
        rechargeOrders.put(orderNo, obj("userId", u.id, "amount", amount, "cardNo", card.get("cardNo")));
        JsonObject bank = state.data.object("depositBank");
        String parameters = form("ORDERNO", orderNo, "AMOUNT", String.format("%.2f", amount),
                "CARDNBR", card.get("cardNo").getAsString(), "BANKCODE", PlatformData.string(bank, "bankCode", ""),
                "COINSTCODE", PlatformData.string(bank, "coinstCode", ""), "COINSTCHANNEL", PlatformData.string(bank, "coinstChannel", ""),
                "NAME", u.realName, "IDNO", u.idCard, "SOURCE", req.get("source", ""),
                "RETURL", PlatformData.string(money(), "callbackBase", "") + req.get("transactionUrl", ""));
        return ok(obj("result", "success", "msg", "", "jdRechargeRes", obj("actionUrl",
                PlatformData.string(money(), "rechargeUrl", ""), "parameters", parameters)));
    }

    /** The bank's return for the recharge order ORDERNO: it becomes the user's deposit recharge. */
    private JsonObject rechargeDone(Request req) {
        JsonObject o = rechargeOrders.remove(req.get("ORDERNO", ""));
        PlatformState.User u = o == null ? null : state.userById(o.get("userId").getAsString());
        if (u == null) {
            return ok(obj("result", "0", "msg", "订单不存在"));
        }
        u.recharges.add(obj("amount", o.get("amount"), "deposit", true, "time", System.currentTimeMillis(),
                "channel", "网银充值", "cardNo", o.get("cardNo"), "path", "app/depositRecharge/appToRechargeNew"));
        return ok(obj("result", "1", "msg", "充值成功"));
    }

    /** The deposit recharges, newest first, paged, with their sum. */
    private JsonObject rechargeList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        double sum = 0;
        for (JsonObject r : u.recharges) {
            if (DepositRoutes.isDeposit(r)) {
                double amount = PlatformData.number(r, "amount", 0);
                sum += amount;
                found.add(obj("status", "1", "amount", String.valueOf(amount), "assetType", "1",
                        "assetTypeDes", PlatformData.string(r, "channel", "充值"),
                        "createTime", String.valueOf((long) PlatformData.number(r, "time", 0))));
            }
        }
        Collections.reverse(found);
        return ok(obj("sumAmount", String.valueOf(sum), "totalRow", found.size(),
                "list", array(page(found, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    private JsonObject product(String id) {
        for (JsonObject p : state.data.list("products")) {
            if (PlatformData.string(p, "id", "").equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        return null;
    }

    /** What is left of the bid: its total (invest.bids) less what others put in before and what the users here invested. */
    private double left(JsonObject p) {
        String id = PlatformData.string(p, "id", "");
        JsonObject bids = state.data.object("invest").getAsJsonObject("bids");
        JsonObject b = bids != null && bids.has(id) ? bids.getAsJsonObject(id) : new JsonObject();
        double total = PlatformData.number(b, "amount", 0);
        double left = PlatformData.number(p, "canInvestAmount", total);
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                left -= id.equals(PlatformData.string(i, "borrowId", "")) ? PlatformData.number(i, "amount", 0) : 0;
            }
        }
        return left;
    }

    /**
     * Answers the form of the bank's invest page, whose order waits for the bank's callback at
     * TRANSACTION_URL (the platform address of the app's transActionUrl); a signed transferred-debt
     * bid (depositoryId sent) is invested at once.
     */
    private JsonObject investForm(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        if (!u.depositOpened) {
            return ok(obj("result", "0", "msg", "请先开通存管账户"));
        }
        JsonObject card = card(u);
        if (card == null) {
            return ok(obj("result", "0", "msg", "请先绑定存管银行卡"));
        }
        JsonObject p = product(req.get("borrowId"));
        if (p == null) {
            return ok(obj("result", "0", "msg", "标不存在"));
        }
        double amount = parse(req.get("amount", "0"));
        if (amount <= 0 || amount > DepositRoutes.balance(u)) {
            return ok(obj("result", "0", "msg", "存管账户可用余额不足"));
        }
        if (amount > left(p)) {
            return ok(obj("result", "0", "msg", "投资金额大于可投金额"));
        }
        boolean debt = !req.get("depositoryId", "").isEmpty();
        if (debt && !u.bondTransSigned) {
            return ok(obj("result", "0", "msg", "请先开通自动债权转让签约"));
        }
        double period = PlatformData.number(p, "loanPeriod", 0);
        double years = PlatformData.number(p, "loanPeriodType", 0) == 1 ? period / 365 : period / 12;
        double interest = Math.round(amount * PlatformData.number(p, "annualRate", 0) / 100 * years * 100) / 100.0;
        String investId = String.valueOf(nextInvestId++);
        String orderNo = "I" + investId;
        String ticketId = req.get("ticketId", "");
        JsonObject order = obj("investId", investId, "borrowId", PlatformData.string(p, "id", ""), "amount", amount,
                "interest", interest, "ticketId", ticketId.isEmpty() ? null : ticketId, "time", System.currentTimeMillis(),
                "deposit", true, "orderNo", orderNo, "path", req.path);
        if (debt) {
            u.investments.add(order);
        } else {
            order.addProperty("userId", u.id);
            orders.put(orderNo, order);
        }
        JsonObject bank = state.data.object("depositBank");
        String amt = String.format("%.2f", amount);
        String rate = String.format("%.2f", PlatformData.number(p, "annualRate", 0));
        String transaction = PlatformData.string(money(), "callbackBase", "") + req.get("transActionUrl", "");
        String forgot = req.get("forgerPwdUrl", "");
        String[] fields = {"SERI_NO", orderNo, "PRODUCT", PlatformData.string(p, "depositoryId", ""), "AMOUNT", amt,
                "YIELD", rate, "FRZFLAG", "1", "CARDNBR", card.get("cardNo").getAsString(),
                "BANKCODE", PlatformData.string(bank, "bankCode", ""), "COINSTCODE", PlatformData.string(bank, "coinstCode", ""),
                "COINSTCHANNEL", PlatformData.string(bank, "coinstChannel", ""), "SOURCE", req.get("source", ""),
                "TRANSACTION_URL", transaction, "FORGERPWD_URL", forgot};
        JsonObject data = obj("result", "1", "msg", "");
        for (int i = 0; i < fields.length; i += 2) {
            data.addProperty(fields[i], fields[i + 1]);
        }
        data.addProperty("TARGET_URL", PlatformData.string(money(), "investUrl", ""));
        data.addProperty("parameters", form(fields));
        return ok(data);
    }

    /** The bank's callback of an invest order: RETCODE "00000000" keeps the order as the user's investment. */
    private JsonObject investCallback(Request req) {
        JsonObject order = orders.remove(req.get("SERI_NO", ""));
        PlatformState.User u = order == null ? null : state.userById(order.remove("userId").getAsString());
        if (u == null || !"00000000".equals(req.get("RETCODE"))) {
            return Answers.html("<html><body>投资失败</body></html>");
        }
        order.addProperty("time", System.currentTimeMillis());
        u.investments.add(order);
        return Answers.html("<html><body>投资成功</body></html>");
    }
}
