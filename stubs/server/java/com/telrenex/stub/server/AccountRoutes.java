// Part of the stand-in for the lending platform's server (see PlatformServer): what the account tab asks for after a login.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The logged-in user's state as the account centre reads it: the deposit-account card state, the
 * partner (Me金融) account of meFinance, sign-in, assets, coupons, timed red envelopes, withdrawal
 * readiness, the one bank card, the risk reminder and the user type. A userId nobody registered
 * gets data.result "0".
 */
class AccountRoutes {
    private final PlatformState state;

    AccountRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("app/accountCard/findAccountCartMsg", this::accountCard);
        routes.put("meAccount/getTokenId", this::partnerToken);
        routes.put("meAccount/accountBalance", this::partnerBalance);
        routes.put("userSign/sendJfandTicketByUserSign", this::signIn);
        routes.put("appAccount/findAccount", this::assets);
        routes.put("couponTicket/findCouponCount", this::couponCount);
        routes.put("couponTicket/findTimingRed", this::timedEnvelopes);
        routes.put("withdraw/app/getWithdrawMsg", this::withdrawMsg);
        routes.put("bankCard/findOnlyOneCardInfo", this::onlyOneCard);
        routes.put("riskSurvey/riskPopup", this::riskPopup);
        routes.put("oldAccount/getUserType", this::userType);
    }

    private static JsonObject unknownUser() {
        return ok(obj("result", "0", "msg", "用户未登录", "Msg", "用户未登录"));
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private JsonObject accountCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject card = u.bankCards.isEmpty() ? new JsonObject() : u.bankCards.get(0);
        return ok(obj("result", "1", "userType", u.userType,
                "isOpenedAccount", flag(u.depositOpened), "isOnCard", flag(!u.bankCards.isEmpty()),
                "isTransPwd", flag(u.depositTransPwd), "isPhoneAuth", flag(u.mobile != null),
                "isEmailAuth", flag(u.email != null), "realName", u.realName, "cerName", u.realName,
                "idCard", u.idCard, "cerNo", u.idCard, "cardNo", card.get("cardNo"), "cardNbr", card.get("cardNo"),
                "bankId", card.get("bankId"), "bankName", card.get("bankName"),
                "cardMobile", card.get("mobile"), "obligatePhoneNo", card.get("mobile")));
    }

    /** The user's partner (Me金融) account: the one of meFinance.accounts with the user's phone, which the user authorised; else null. */
    static JsonObject partnerOf(PlatformState state, PlatformState.User u) {
        for (JsonObject a : PlatformData.list(state.data.object("meFinance"), "accounts")) {
            if (PlatformData.string(a, "mobile", "").equals(u.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** A new token for the partner's pages (meFinance.accountUrl and transferUrl) of an authorised user. */
    private JsonObject partnerToken(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        if (partnerOf(state, u) == null) {
            return ok(obj("result", "0", "msg", "未授权Me金融账户"));
        }
        JsonObject me = state.data.object("meFinance");
        return ok(obj("result", "1", "msg", "", "tokenId", java.util.UUID.randomUUID().toString().replace("-", ""),
                "accountUrl", me.get("accountUrl"), "transferUrl", me.get("transferUrl")));
    }

    /** The partner account's balance beside the user's platform (zj) and deposit (jx) balances. */
    private JsonObject partnerBalance(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject me = partnerOf(state, u);
        if (me == null) {
            return ok(obj("result", "0", "msg", "未授权Me金融账户"));
        }
        JsonObject a = assets(req).getAsJsonObject("data");
        return ok(obj("result", "1", "msg", "", "mobile", me.get("mobile"), "meAmt", me.get("meAmt"),
                "zjAmt", a.get("availableAmount"), "jxAmt", a.get("availableAmountcg"),
                "totalCount", PlatformData.list(me, "transfers").size()));
    }

    /** status 1 signs in for today (the points of signIn.points); status 0 only asks. */
    private JsonObject signIn(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", 0, "msg", "用户未登录", "sign", 0));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        int sent = 0;
        if (req.getInt("status", 0) == 1 && !u.signDays.contains(today)) {
            u.signDays.add(today);
            sent = state.data.integer("signIn", "points", 0);
            u.points += sent;
        }
        int continuous = 0;
        long dayMs = 24L * 3600 * 1000;
        for (long t = System.currentTimeMillis(); u.signDays.contains(day.format(new Date(t))); t -= dayMs) {
            continuous++;
        }
        String month = today.substring(0, 7);
        int inMonth = 0;
        for (String d : u.signDays) {
            if (d.startsWith(month)) {
                inMonth++;
            }
        }
        return ok(obj("result", 1, "msg", "", "userId", u.id, "sign", u.signDays.contains(today) ? 1 : 0,
                "todaySendJf", sent, "continuousSignCount", continuous, "monthSignCount", inMonth,
                "totalJf", String.valueOf(u.points), "timeStamp", String.valueOf(System.currentTimeMillis()),
                "sendPrizeRule", state.data.string("signIn", "rule", ""), "calendarDatas", calendar(u, month),
                "signInStrategy", state.data.string("signIn", "rule", ""), "signInStrategyOne", state.data.string("signIn", "rule", ""),
                "signInStrategyTwo", "", "signInStrategyThree", ""));
    }

    /** One entry per day of the month: signedIn "1" on the days the user signed in. */
    private static com.google.gson.JsonArray calendar(PlatformState.User u, String month) {
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        java.util.Calendar c = java.util.Calendar.getInstance();
        int last = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            String date = month + (d < 10 ? "-0" : "-") + d;
            days.add(obj("day", d, "signedIn", u.signDays.contains(date) ? "1" : "0", "reminder", ""));
        }
        return days;
    }

    /**
     * From what the user recharged, withdrew and invested ("amount", "interest" expected; entries
     * with "deposit": true belong to the deposit account).
     */
    private JsonObject assets(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        double[] available = new double[2];
        double[] frozen = new double[2];
        double capital = 0;
        double interest = 0;
        for (JsonObject r : u.recharges) {
            available[account(r)] += PlatformData.number(r, "amount", 0);
        }
        for (JsonObject w : u.withdrawals) {
            available[account(w)] -= PlatformData.number(w, "amount", 0);
            if ("0".equals(PlatformData.string(w, "status", ""))) {
                frozen[account(w)] += PlatformData.number(w, "amount", 0);
            }
        }
        for (JsonObject i : u.investments) {
            available[account(i)] -= PlatformData.number(i, "amount", 0);
            capital += PlatformData.number(i, "amount", 0);
            interest += PlatformData.number(i, "interest", 0);
        }
        double unincome = capital + interest;
        return ok(obj("totalAmount", available[0] + available[1] + unincome,
                "availableAmount", available[0] - frozen[0], "freezeAmount", frozen[0],
                "availableAmountcg", available[1] - frozen[1], "freezeAmountcg", frozen[1],
                "unincomeAmount", unincome, "unincomeCapital", capital, "unIncomeInterest", interest,
                "incomeAmount", 0, "incomeAllAmount", income(req, false), "incomeInterest", 0, "incomeByFriend", 0,
                "yestdayIncome", income(req, true)));
    }

    /** The sum of the rows of the income list (CardRoutes.incomes): yesterday's or all so far. */
    private double income(Request req, boolean yesterday) {
        double sum = 0;
        for (com.google.gson.JsonElement row : new CardRoutes(state).incomes(req, yesterday).getAsJsonArray("data")) {
            sum += row.getAsJsonObject().get("value").getAsDouble();
        }
        return Answers.round2(sum);
    }

    private static int account(JsonObject entry) {
        return entry.has("deposit") && entry.get("deposit").getAsBoolean() ? 1 : 0;
    }

    /** The user's coupons of the status asked (and of the type asked; type "0" any). */
    private JsonObject couponCount(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        String type = req.get("type", "0");
        String status = req.get("status", "");
        int count = 0;
        for (JsonObject c : u.coupons) {
            if ((status.isEmpty() || status.equals(PlatformData.string(c, "status", "")))
                    && ("0".equals(type) || type.equals(PlatformData.string(c, "type", "")))) {
                count++;
            }
        }
        return ok(obj("count", String.valueOf(count)));
    }

    /**
     * The user's timed red envelopes (envelopes of the data file, counted from the registration):
     * status "1" before they take effect, "2" while in effect, "0" once their days ran out; the
     * status asked, paged.
     */
    private JsonObject timedEnvelopes(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        long dayMs = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
        int n = 0;
        for (JsonObject e : state.data.list("envelopes")) {
            long effect = u.registeredAt + (long) PlatformData.number(e, "effectAfterDays", 0) * dayMs;
            long lose = effect + (long) PlatformData.number(e, "validDays", 0) * dayMs;
            String status = now < effect ? "1" : now < lose ? "2" : "0";
            String id = String.valueOf(u.id * 1000 + 700 + n++);
            if (status.equals(req.get("status", ""))) {
                found.add(obj("id", id, "ticket_number", id, "type", "7", "amount", e.get("amount"), "status", status,
                        "remark", e.get("remark"), "createTime", String.valueOf(u.registeredAt),
                        "effectTime", String.valueOf(effect), "loseEffectTime", String.valueOf(lose),
                        "startTime", String.valueOf(effect), "endTime", String.valueOf(lose),
                        "availableDays", String.valueOf(Math.max(0, (lose - now + dayMs - 1) / dayMs))));
            }
        }
        return ok(obj("result", "1", "msg", "", "totalCount", found.size(),
                "list", Answers.array(Answers.page(found, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** data.result "2" until the user has a real name, "3" without a phone, else "1". */
    private JsonObject withdrawMsg(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户未登录"));
        }
        if (u.realName == null) {
            return ok(obj("result", "2", "msg", "请先完成实名认证"));
        }
        if (u.mobile == null) {
            return ok(obj("result", "3", "msg", "请先完成手机认证"));
        }
        JsonObject a = assets(req).getAsJsonObject("data");
        return ok(obj("result", "1", "msg", "", "mobilePhone", u.mobile, "realName", u.realName,
                "canWithdrawMoney", String.valueOf(a.get("availableAmount").getAsDouble())));
    }

    private JsonObject onlyOneCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        if (u.bankCards.isEmpty()) {
            return ok(obj("result", "0", "msg", "未绑定银行卡"));
        }
        JsonObject card = u.bankCards.get(0).deepCopy();
        card.addProperty("result", "1");
        card.addProperty("realName", u.realName);
        return ok(card);
    }

    /** riskShow "1" (with riskPopup.text and url) while the user has taken no risk test, else "0". */
    private JsonObject riskPopup(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject risk = state.data.object("riskPopup");
        boolean remind = u != null && u.riskLevel == null;
        return ok(obj("riskShow", remind ? "1" : "0", "text", PlatformData.string(risk, "text", ""),
                "url", PlatformData.string(risk, "url", "")));
    }

    private JsonObject userType(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        return ok(obj("userType", String.valueOf(u.userType), "vip", u.vip, "rank", u.rank,
                "fund", "0", "plan", flag(!u.investments.isEmpty()), "capitalOldAccount", "0", "myOldAccount", "0"));
    }
}
