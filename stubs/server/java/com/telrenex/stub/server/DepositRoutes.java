// Part of the stand-in for the lending platform's server (see PlatformServer): the deposit account's (江西银行) card and withdrawals.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.form;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.parse;

/**
 * The card bound to the deposit account (its bank found from the first digits, "cardBins", and
 * depositAccount.banks of the data file), the card-management view of both the platform card and
 * the deposit card, unbinding, opening the deposit account with its card, and a withdrawal from
 * the deposit account up to the bank page that takes the order (depositAccount.withdrawUrl), whose
 * return (the app's transaction_url under depositMoney.callbackBase) makes it the user's
 * withdrawal; the list of those. Kept here by user id.
 */
public class DepositRoutes {
    private static final Map<PlatformState, DepositRoutes> BY_STATE = new java.util.WeakHashMap<PlatformState, DepositRoutes>();

    private final PlatformState state;
    /** userId → the card bound to the deposit account (cardNo, bankCode, bankName, obligatePhoneNo). */
    final Map<Integer, JsonObject> cards = new HashMap<Integer, JsonObject>();
    /** userId → the withdrawal orders handed to the bank page, oldest first. */
    final Map<Integer, List<JsonObject>> withdrawOrders = new HashMap<Integer, List<JsonObject>>();
    private int nextOrder = 1;

    DepositRoutes(PlatformState state) {
        this.state = state;
        synchronized (BY_STATE) {
            BY_STATE.put(state, this);
        }
    }

    /** The deposit routes serving this state, for a caller that wants to look at what they kept. */
    public static DepositRoutes of(PlatformState state) {
        synchronized (BY_STATE) {
            return BY_STATE.get(state);
        }
    }

    /** A copy of the card bound to the user's deposit account, or null for none. */
    public JsonObject cardOf(int userId) {
        synchronized (state) {
            JsonObject c = cards.get(userId);
            return c == null ? null : c.deepCopy();
        }
    }

    /** Binds a card to the user's deposit account as userBankCard/userBindingCard keeps it. */
    public void bindCard(int userId, String cardNo, String phone) {
        synchronized (state) {
            JsonObject bank = bankByCardNo(cardNo);
            cards.put(userId, obj("cardNo", cardNo, "obligatePhoneNo", phone,
                    "bankCode", bank == null ? "" : bank.get("bankCode"), "bankName", bank == null ? "" : bank.get("bankName")));
        }
    }

    /** Copies of the withdrawal orders handed to the bank page (amount, fee, orderNo). */
    public List<JsonObject> withdrawOrdersOf(int userId) {
        synchronized (state) {
            List<JsonObject> copy = new ArrayList<JsonObject>();
            List<JsonObject> mine = withdrawOrders.get(userId);
            if (mine != null) {
                for (JsonObject o : mine) {
                    copy.add(o.deepCopy());
                }
            }
            return copy;
        }
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("userAccount/findBankMsgByCardNo", this::bankOfCard);
        routes.put("userBankCard/userBindingCard", this::bindingCard);
        routes.put("userBankCard/findBankCardsInfo", this::cardsInfo);
        routes.put("bankCard/removeBindUserCard", this::unbind);
        routes.put("app/withdraw/findBalanceCaption", this::balanceCaption);
        routes.put("depositWithdraw/caculateWithdrawRecordCost", this::withdrawFee);
        routes.put("depositWithdraw/checkToWithdraw", this::checkWithdraw);
        routes.put("depositWithdraw/toWithdraw", this::toWithdraw);
        routes.put("jiangXiBank/withdraw/callBack", this::withdrawDone);
        routes.put("app/withdraw/withdrawList", this::withdrawList);
        routes.put("userAccount/openAccount", this::openAccount);
    }

    private JsonObject deposit() {
        return state.data.object("depositAccount");
    }

    /** The deposit bank entry of the card's first digits (cardBins), or null. */
    private JsonObject bankByCardNo(String cardNo) {
        for (JsonObject bin : state.data.list("cardBins")) {
            if (cardNo != null && cardNo.startsWith(PlatformData.string(bin, "prefix", "-"))) {
                for (JsonObject b : PlatformData.list(deposit(), "banks")) {
                    if (PlatformData.string(bin, "bankId", "").equals(PlatformData.string(b, "bankId", ""))) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    private JsonObject bankOfCard(Request req) {
        JsonObject b = bankByCardNo(req.get("cardNo", "").replace(" ", ""));
        if (b == null) {
            return ok(obj("result", "0", "msg", "未查询到该卡所属银行"));
        }
        return ok(obj("result", "1", "msg", "", "bank", obj("bankName", b.get("bankName"), "bankCode", b.get("bankCode"),
                "pictureUrl", b.get("pictureUrl"), "singleLimit", b.get("singleLimit"), "dayLimit", b.get("dayLimit"))));
    }

    /** Binds when the deposit account is open, none is bound yet and the reserved phone's SMS code was checked. */
    private JsonObject bindingCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        if (!u.depositOpened) {
            return ok(obj("result", "0", "msg", "请先开通存管账户"));
        }
        if (cards.containsKey(u.id)) {
            return ok(obj("result", "0", "msg", "已绑定银行卡，请先解绑"));
        }
        String phone = req.get("obligatePhoneNo", "");
        PlatformState.Captcha c = state.captchas.get(phone);
        if (c == null || !c.verified) {
            return ok(obj("result", "0", "msg", "请先完成短信验证"));
        }
        state.captchas.remove(phone);
        String cardNo = req.get("cardNo", "").replace(" ", "");
        cards.put(u.id, obj("cardNo", cardNo, "obligatePhoneNo", phone,
                "bankCode", req.get("bankCode", ""), "bankName", req.get("bankName", "")));
        return ok(obj("result", "1", "msg", "绑定成功"));
    }

    /** mxd: the platform's one card (result "0" for none); cg: result "1" once the deposit account is open, status "1" with a card. */
    private JsonObject cardsInfo(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        JsonObject mxd;
        if (u.bankCards.isEmpty()) {
            mxd = obj("result", "0", "msg", "未绑定银行卡");
        } else {
            mxd = u.bankCards.get(0).deepCopy();
            mxd.addProperty("result", "1");
            mxd.addProperty("realName", u.realName);
        }
        JsonObject card = cards.get(u.id);
        JsonObject cg = obj("result", u.depositOpened ? "1" : "0", "userId", String.valueOf(u.id),
                "status", card == null ? "0" : "1");
        if (card != null) {
            JsonObject b = bankByCardNo(card.get("cardNo").getAsString());
            cg.add("cardNo", card.get("cardNo"));
            cg.add("cardNbr", card.get("cardNo"));
            cg.add("bankName", card.get("bankName"));
            cg.add("obligatePhoneNo", card.get("obligatePhoneNo"));
            cg.addProperty("bankImageUrl", b == null ? "" : PlatformData.string(b, "pictureUrl", ""));
            cg.addProperty("bankColor", "");
        }
        return ok(obj("result", "1", "errorMsg", "", "userType", u.userType, "mxd", mxd, "cg", cg));
    }

    /** Unbinds the deposit card of this number. */
    private JsonObject unbind(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        JsonObject card = cards.get(u.id);
        if (card == null || !card.get("cardNo").getAsString().equals(req.get("cardNo", ""))) {
            return ok(obj("result", "0", "msg", "未绑定该银行卡"));
        }
        cards.remove(u.id);
        return ok(obj("result", "1", "msg", "解绑成功"));
    }

    /** What the deposit account holds: its recharges less withdrawals and investments ("deposit": true entries). */
    static double balance(PlatformState.User u) {
        double sum = 0;
        for (JsonObject r : u.recharges) {
            sum += isDeposit(r) ? PlatformData.number(r, "amount", 0) : 0;
        }
        for (JsonObject w : u.withdrawals) {
            sum -= isDeposit(w) ? PlatformData.number(w, "amount", 0) : 0;
        }
        for (JsonObject i : u.investments) {
            sum -= isDeposit(i) ? PlatformData.number(i, "amount", 0) : 0;
        }
        return sum;
    }

    static boolean isDeposit(JsonObject entry) {
        return entry.has("deposit") && entry.get("deposit").getAsBoolean();
    }

    /** Balance, the bound card and the withdrawal caption; result "0" while no card is bound. */
    private JsonObject balanceCaption(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        JsonObject card = cards.get(u.id);
        if (card == null) {
            return ok(obj("result", "0", "msg", "请先绑定银行卡", "balance", String.valueOf(balance(u))));
        }
        JsonObject b = bankByCardNo(card.get("cardNo").getAsString());
        return ok(obj("result", "1", "msg", "", "balance", String.valueOf(balance(u)), "cardNo", card.get("cardNo"),
                "bankName", card.get("bankName"), "bankImageUrl", b == null ? "" : PlatformData.string(b, "pictureUrl", ""),
                "bankColor", "", "caption", PlatformData.string(deposit(), "withdrawCaption", "")));
    }

    private JsonObject withdrawFee(Request req) {
        return ok(obj("fee", PlatformData.number(deposit(), "withdrawFee", 0)));
    }

    /** result "1" (no contact step) when a card is bound and the amount is within the balance; "2" otherwise. */
    private JsonObject checkWithdraw(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        if (!cards.containsKey(u.id)) {
            return ok(obj("result", "2", "msg", "请先绑定存管银行卡"));
        }
        double amount = parse(req.get("amount", "0"));
        if (amount <= 0 || amount > balance(u)) {
            return ok(obj("result", "2", "msg", "可提现余额不足"));
        }
        return ok(obj("result", "1", "msg", "", "needContactNum", "N"));
    }

    /** Records the order and answers the form for the bank's withdrawal page. */
    private JsonObject toWithdraw(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject card = u == null ? null : cards.get(u.id);
        if (card == null) {
            return ok(obj("result", "fail", "jdWithdrawRes", obj("result", "fail", "msg", "请先绑定存管银行卡")));
        }
        double amount = parse(req.get("amount", "0"));
        if (amount <= 0 || amount > balance(u)) {
            return ok(obj("result", "fail", "jdWithdrawRes", obj("result", "fail", "msg", "可提现余额不足")));
        }
        String fee = String.format("%.2f", PlatformData.number(deposit(), "withdrawFee", 0));
        String amt = String.format("%.2f", amount);
        String orderNo = String.format("W%08d", nextOrder++);
        List<JsonObject> mine = withdrawOrders.get(u.id);
        if (mine == null) {
            mine = new ArrayList<JsonObject>();
            withdrawOrders.put(u.id, mine);
        }
        mine.add(obj("orderNo", orderNo, "amount", amount, "fee", fee, "cardNo", card.get("cardNo"), "bankName", card.get("bankName")));
        JsonObject bank = state.data.object("depositBank");
        String forgot = req.get("forgerpwd_url", "");
        String[] fields = {"ORDERNO", orderNo, "AMOUNT", amt, "FEE", fee, "CARDNBR", card.get("cardNo").getAsString(),
                "NAME", u.realName, "IDNO", u.idCard, "PHONE", u.mobile,
                "RETURL", state.data.string("depositMoney", "callbackBase", "") + req.get("transaction_url", ""),
                "FORGERPWD_URL", forgot};
        return ok(obj("result", "success", "jdWithdrawRes", obj("result", "success", "msg", "",
                "ORDERNO", orderNo, "AMOUNT", amt, "FEE", fee, "CARDNBR", card.get("cardNo"),
                "BANKCODE", PlatformData.string(bank, "bankCode", ""), "COINSTCODE", PlatformData.string(bank, "coinstCode", ""),
                "COINSTCHANNEL", PlatformData.string(bank, "coinstChannel", ""), "NAME", u.realName, "IDNO", u.idCard,
                "PHONE", u.mobile, "FORGERPWD_URL", forgot, "TRANSACTION_URL", req.get("transaction_url", ""),
                "TARGET_URL", PlatformData.string(deposit(), "withdrawUrl", ""), "parameters", form(fields))));
    }

    /** The bank's return for the order ORDERNO: the order becomes the user's withdrawal, out of the deposit balance. */
    private JsonObject withdrawDone(Request req) {
        for (PlatformState.User u : state.users) {
            List<JsonObject> mine = withdrawOrders.get(u.id);
            for (JsonObject o : mine == null ? new ArrayList<JsonObject>() : mine) {
                if (PlatformData.string(o, "orderNo", "").equals(req.get("ORDERNO", ""))) {
                    mine.remove(o);
                    u.withdrawals.add(obj("id", o.get("orderNo"), "amount", o.get("amount"), "fee", parse(o.get("fee").getAsString()),
                            "deposit", true, "status", "1", "time", System.currentTimeMillis(),
                            "cardNo", o.get("cardNo"), "bankName", o.get("bankName")));
                    return ok(obj("result", "1", "msg", "提现成功"));
                }
            }
        }
        return ok(obj("result", "0", "msg", "订单不存在"));
    }

    /** The deposit withdrawals, newest first, paged, with their count and fees. */
    private JsonObject withdrawList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        double amount = 0;
        double fee = 0;
        for (JsonObject w : u.withdrawals) {
            if (isDeposit(w)) {
                double a = PlatformData.number(w, "amount", 0);
                double f = PlatformData.number(w, "fee", 0);
                amount += a;
                fee += f;
                found.add(0, obj("status", w.get("status"), "withdrawAmount", String.valueOf(a), "toAccountAmount", String.valueOf(a - f),
                        "id", w.get("id"), "createTime", String.valueOf((long) PlatformData.number(w, "time", 0)),
                        "cardNo", w.get("cardNo"), "bankName", w.get("bankName"), "serviceFee", f));
            }
        }
        return ok(obj("withdrawCount", String.valueOf(found.size()), "amount", amount, "totalRow", found.size(), "fee", fee,
                "list", Answers.array(Answers.page(found, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /**
     * Opens the user's deposit account in the name and ID number sent, with the card sent bound to
     * it, once the SMS code of its reserved phone was checked; the trade password is set next.
     */
    private JsonObject openAccount(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", 0, "msg", "用户不存在"));
        }
        if (u.depositOpened) {
            return ok(obj("result", 0, "msg", "存管账户已开通"));
        }
        String phone = req.get("obligatePhoneNo", "");
        PlatformState.Captcha c = state.captchas.get(phone);
        if (c == null || !c.verified) {
            return ok(obj("result", 0, "msg", "请先完成短信验证"));
        }
        state.captchas.remove(phone);
        u.realName = req.get("realName", u.realName);
        u.idCard = req.get("idCard", u.idCard);
        u.depositOpened = true;
        String cardNo = req.get("cardNo", "").replace(" ", "");
        cards.put(u.id, obj("cardNo", cardNo, "obligatePhoneNo", phone,
                "bankCode", req.get("bankCode", ""), "bankName", req.get("bankName", "")));
        return ok(obj("result", 1, "msg", "开户成功", "realName", u.realName, "cardNo", cardNo, "cardNbr", cardNo,
                "obligatePhoneNo", phone, "userId", String.valueOf(u.id)));
    }
}
