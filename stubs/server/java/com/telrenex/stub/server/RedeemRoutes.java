// Part of the stand-in for the lending platform's server (see PlatformServer): 活元佳 buying, redemption history, repaying/repaid bids.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;
import static com.telrenex.stub.server.Answers.parse;
import static com.telrenex.stub.server.Answers.round2;

/**
 * The platform's 活元佳 (redeemable) products and its bids that are repaying (status 7) or repaid
 * (status 9), from the data file's "redeem" key: the product card (borrowApp/findBorrowListRedemp),
 * its rule text (borrowType 5) and recommended fund, its detail, what a user has bought of it, the
 * buying (trade password, minimum, what is left, the per-user limit, the old account's balance;
 * kept in the user's investments), the redemptions kept on those investments ("redemptions":
 * principal, interest, fee, status 0 under review / 1 redeemed / 2 failed, time; applied for with
 * the trade password, up to what is not yet redeemed, interest for the whole days held at the
 * product's rate, fee the product's redeemFeeRate percent of the principal), and the records
 * of the repaying/repaid bids a user invested in. Paths the other Routes answer for their own
 * products (bid detail, investing, records, rules) still go to them for anything else.
 */
class RedeemRoutes {
    private final PlatformState state;
    private final List<JsonObject> statistics = new ArrayList<JsonObject>();
    private int nextInvestId = 95001;

    RedeemRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("borrowApp/findBorrowListRedemp", this::activeList);
        routes.put("borrowApp/findFundId", this::recommendFund);
        routes.put("invest/getInvestAmount", this::investAmount);
        routes.put("appUser/saveUserStatistics", this::saveStatistics);
        routes.put("redemption/findRedemptionTrack", this::redemptions);
        routes.put("redemption/findDayInvestRedempMoney", this::dayIncome);
        routes.put("redemption/findInvestRedempList", this::holdings);
        routes.put("redemption/applyRedemption", this::canRedeem);
        routes.put("redemption/getUnincomeAmount", this::redeemFigures);
        routes.put("redemption/doApplyRedemption", this::redeem);

        final PlatformServer.Route rule = routes.get("app/borrowRule/findBorrowRule");
        routes.put("app/borrowRule/findBorrowRule", req -> req.getInt("borrowType", 0) == 5
                ? ok(obj("result", "1", "msg", "", "borrowType", 5,
                        "ruleContent", PlatformData.string(redeem(), "rule", "")))
                : rule.answer(req));
        final PlatformServer.Route info = routes.get("borrow/findBorrowInfo");
        routes.put("borrow/findBorrowInfo", req -> product(req.get("borrowId")) == null
                ? info.answer(req) : borrowInfo(product(req.get("borrowId"))));
        final PlatformServer.Route invest = routes.get("invest/app/investSeptadTicket");
        final PlatformServer.Route account = routes.get("account/findAccount");
        routes.put("invest/app/investSeptadTicket", req -> active(req.get("borrowId")) == null
                ? invest.answer(req) : buy(req, account));
        final PlatformServer.Route records = routes.get("investRecord/investRecordListCg");
        routes.put("investRecord/investRecordListCg", req -> records(req, records.answer(req)));
    }

    private JsonObject redeem() {
        return state.data.object("redeem");
    }

    private JsonObject find(String list, String id) {
        for (JsonObject p : PlatformData.list(redeem(), list)) {
            if (PlatformData.string(p, "id", "").equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        return null;
    }

    /** The fund the platform recommends beside the product card (a blank id: none). */
    private JsonObject recommendFund(Request req) {
        JsonObject f = redeem().has("recommendFund") ? redeem().getAsJsonObject("recommendFund") : new JsonObject();
        return ok(obj("fundId", PlatformData.string(f, "fundId", ""), "fundName", PlatformData.string(f, "fundName", "")));
    }

    /** A 活元佳 product, or null. */
    private JsonObject active(String id) {
        return find("active", id);
    }

    /** A 活元佳 product or a repaying/repaid bid, or null. */
    private JsonObject product(String id) {
        JsonObject p = active(id);
        return p != null ? p : find("bids", id);
    }

    /** What others had bought before plus what the users here bought of the product. */
    private double invested(JsonObject p) {
        double sum = PlatformData.number(p, "investedBefore", 0);
        for (PlatformState.User u : state.users) {
            sum += investedBy(u, p);
        }
        return sum;
    }

    private static double investedBy(PlatformState.User u, JsonObject p) {
        double sum = 0;
        String id = PlatformData.string(p, "id", "");
        for (JsonObject i : u.investments) {
            if (id.equals(PlatformData.string(i, "borrowId", ""))) {
                sum += PlatformData.number(i, "amount", 0);
            }
        }
        return sum;
    }

    /** The product's status, 6 (full) once nothing is left. */
    private int status(JsonObject p) {
        return PlatformData.number(p, "amount", 0) - invested(p) <= 0 ? 6 : p.get("status").getAsInt();
    }

    /** The 活元佳 products for the product card, as many as asked (num); rates as fractions. */
    private JsonObject activeList(Request req) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : PlatformData.list(redeem(), "active")) {
            double total = PlatformData.number(p, "amount", 0);
            double invested = invested(p);
            rows.add(obj("borrowId", p.get("id").getAsInt(), "title", p.get("title"), "status", status(p),
                    "amount", total, "investAmount", invested,
                    "annualRate", PlatformData.number(p, "annualRate", 0) / 100,
                    "investPercent", total == 0 ? 0 : invested * 100 / total,
                    "investPercentInt", total == 0 ? 0 : (int) (invested * 100 / total),
                    "leaveToInvest", (long) PlatformData.number(p, "leaveToInvest", 0),
                    "restrictionAmount", PlatformData.number(p, "restrictionAmount", 0)));
        }
        return ok(obj("result", "1", "msg", "", "RedemptionVoList", array(page(rows, 1, req.getInt("num", -1)))));
    }

    private JsonObject borrowInfo(JsonObject p) {
        double total = PlatformData.number(p, "amount", 0);
        double invested = invested(p);
        return ok(obj("title", p.get("title"), "status", status(p), "borrowType", "5",
                "annualRate", p.get("annualRate"), "loanPeriod", p.get("loanPeriod"),
                "loanPeriodType", p.get("loanPeriodType"), "amount", total, "investAccount", invested,
                "leave", (int) (total - invested), "investPercent", total == 0 ? 0 : invested * 100 / total,
                "investPercentInt", total == 0 ? 0 : (int) (invested * 100 / total),
                "restrictionAmount", (int) PlatformData.number(p, "restrictionAmount", 0),
                "initAmount", (int) PlatformData.number(p, "initAmount", 0), "multipleAmount", 0,
                "depositoryFlag", 0, "factorFlag", 0, "isYuRe", "0", "investStartTimeStamp", "0"));
    }

    /** What the user has bought of the product so far, in whole yuan. */
    private JsonObject investAmount(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject p = product(req.get("borrowId"));
        return ok(obj("amount", p == null ? 0 : (int) investedBy(u, p)));
    }

    /** Keeps the purchase statistics the app reports. */
    private JsonObject saveStatistics(Request req) {
        statistics.add(obj("userId", req.get("userId"), "type", req.get("type"), "versionNum", req.get("versionNum"),
                "amount", req.get("amount"), "time", System.currentTimeMillis()));
        return ok(obj("msg", "保存成功", "version", req.get("versionNum")));
    }

    /**
     * Checks the trade password (as sent), the product's state and minimum, what is left of it, the
     * user's limit and the old account's balance, then keeps the purchase in the user's investments.
     */
    private JsonObject buy(Request req, PlatformServer.Route account) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject p = active(req.get("borrowId"));
        if (u.payPassword == null) {
            return ok(obj("result", "0", "msg", "请先设置交易密码"));
        }
        if (!u.payPassword.equals(req.get("investPwd"))) {
            return ok(obj("result", "0", "msg", "交易密码错误"));
        }
        if (status(p) != 2) {
            return ok(obj("result", "0", "msg", "该产品已售罄"));
        }
        double amount = parse(req.get("amount"));
        double left = PlatformData.number(p, "amount", 0) - invested(p);
        if (amount <= 0 || amount < PlatformData.number(p, "initAmount", 0) && amount < left) {
            return ok(obj("result", "0", "msg", "认购金额小于起购金额"));
        }
        if (amount > left) {
            return ok(obj("result", "0", "msg", "认购金额大于可购金额"));
        }
        double limit = PlatformData.number(p, "restrictionAmount", 0);
        double mine = investedBy(u, p);
        if (limit > 0 && mine + amount > limit) {
            return ok(obj("result", "0", "msg", "超过限购金额，您还可认购" + (int) (limit - mine) + "元"));
        }
        JsonObject balance = account.answer(req).getAsJsonObject("data");
        if (balance == null || amount > balance.get("enableInvestAmount").getAsDouble()) {
            return ok(obj("result", "0", "msg", "可用余额不足"));
        }
        String investId = String.valueOf(nextInvestId++);
        u.investments.add(obj("investId", investId, "borrowId", PlatformData.string(p, "id", ""), "amount", amount,
                "time", System.currentTimeMillis(), "deposit", false, "path", req.path));
        return ok(obj("result", "1", "msg", "认购成功", "investId", investId));
    }

    /** The redemptions kept on the user's 活元佳 investments, newest first, paged. */
    private JsonObject redemptions(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject i : u.investments) {
            if (active(PlatformData.string(i, "borrowId", "")) == null || !i.has("redemptions")) {
                continue;
            }
            JsonArray list = i.getAsJsonArray("redemptions");
            for (int n = 0; n < list.size(); n++) {
                JsonObject r = list.get(n).getAsJsonObject();
                double principal = PlatformData.number(r, "principal", 0);
                double interest = PlatformData.number(r, "interest", 0);
                double fee = PlatformData.number(r, "fee", 0);
                rows.add(obj("id", PlatformData.string(i, "investId", "") + "-" + (n + 1),
                        "status", (int) PlatformData.number(r, "status", 0),
                        "createTime", r.has("time") ? r.get("time").getAsLong() : u.registeredAt,
                        "principal", principal, "interest", interest, "feeAmount", fee,
                        "totalAmount", round2(principal + interest - fee)));
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        return ok(obj("result", "1", "totalRow", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** The user's 活元佳 investments. */
    private List<JsonObject> holdingsOf(PlatformState.User u) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject i : u.investments) {
            if (active(PlatformData.string(i, "borrowId", "")) != null) {
                found.add(i);
            }
        }
        return found;
    }

    /** The user's 活元佳 investment with this id, or null (also for no user). */
    private JsonObject holding(PlatformState.User u, String investId) {
        for (JsonObject i : u == null ? new ArrayList<JsonObject>() : holdingsOf(u)) {
            if (PlatformData.string(i, "investId", "").equals(investId == null ? "" : investId.trim())) {
                return i;
            }
        }
        return null;
    }

    /** The sum of one figure (principal, interest, fee) of the investment's redemptions, failed ones (status 2) left out. */
    private static double redeemed(JsonObject i, String key) {
        double sum = 0;
        JsonArray list = i.has("redemptions") ? i.getAsJsonArray("redemptions") : new JsonArray();
        for (JsonElement r : list) {
            if (PlatformData.number(r.getAsJsonObject(), "status", 0) != 2) {
                sum += PlatformData.number(r.getAsJsonObject(), key, 0);
            }
        }
        return sum;
    }

    /** What of the investment is not yet redeemed. */
    private static double redeemable(JsonObject i) {
        return round2(PlatformData.number(i, "amount", 0) - redeemed(i, "principal"));
    }

    /** The product's yearly rate (a fraction) over one day, times the principal. */
    private double daily(JsonObject i, double principal) {
        return principal * PlatformData.number(active(PlatformData.string(i, "borrowId", "")), "annualRate", 0) / 100 / 365;
    }

    /** Interest on the principal for the whole days the investment has been held. */
    private double interest(JsonObject i, double principal) {
        long days = (System.currentTimeMillis() - (long) PlatformData.number(i, "time", System.currentTimeMillis())) / 86400000L;
        return round2(daily(i, principal) * days);
    }

    private double fee(JsonObject i, double principal) {
        return round2(principal * PlatformData.number(active(PlatformData.string(i, "borrowId", "")), "redeemFeeRate", 0) / 100);
    }

    /** A day's income on what the user holds of 活元佳. */
    private JsonObject dayIncome(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        double sum = 0;
        for (JsonObject i : holdingsOf(u)) {
            sum += daily(i, redeemable(i));
        }
        return ok(obj("allDayMoney", round2(sum)));
    }

    /** The user's 活元佳 purchases, newest first, paged; times in milliseconds as text, rates as fractions. */
    private JsonObject holdings(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject i : holdingsOf(u)) {
            JsonObject p = active(PlatformData.string(i, "borrowId", ""));
            long time = (long) PlatformData.number(i, "time", 0);
            java.util.Calendar deadline = java.util.Calendar.getInstance();
            deadline.setTimeInMillis(time);
            deadline.add("1".equals(PlatformData.string(p, "loanPeriodType", "0")) ? java.util.Calendar.DAY_OF_MONTH
                    : java.util.Calendar.MONTH, (int) PlatformData.number(p, "loanPeriod", 0));
            double held = redeemable(i);
            double interest = interest(i, held);
            rows.add(0, obj("investId", PlatformData.string(i, "investId", ""), "borrowId", PlatformData.string(p, "id", ""),
                    "borrowStatus", status(p), "investCreateTime", String.valueOf(time),
                    "incomeDeadline", String.valueOf(deadline.getTimeInMillis()),
                    "investAmount", PlatformData.number(i, "amount", 0), "redemptionAmount", redeemed(i, "principal"),
                    "feeAmount", round2(redeemed(i, "fee")), "annualRate", PlatformData.number(p, "annualRate", 0) / 100,
                    "interestAmount", interest, "totalIncome", round2(interest + redeemed(i, "interest")),
                    "dayIncome", round2(daily(i, held))));
        }
        return ok(obj("totalRow", rows.size(), "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** Whether the investment can be redeemed (results "1"), with what is left, its principal and interest, and the fee on it. */
    private JsonObject canRedeem(Request req) {
        JsonObject i = holding(state.userById(req.get("userId")), req.get("investId"));
        if (i == null || redeemable(i) <= 0) {
            return ok(obj("results", "0"));
        }
        double left = redeemable(i);
        return ok(obj("results", "1", "availableAmount", Answers.money2(left),
                "unincomeAmount", Answers.money2(left + interest(i, left)), "feePercentage", Answers.money2(fee(i, left))));
    }

    /** The principal and interest, and the fee, of redeeming the amount of the investment. */
    private JsonObject redeemFigures(Request req) {
        JsonObject i = null;
        for (PlatformState.User u : state.users) {
            i = i != null ? i : holding(u, req.get("investId"));
        }
        if (i == null) {
            return Answers.fail("投资记录不存在");
        }
        double amount = parse(req.get("amount"));
        return ok(obj("unincomeAmount", Answers.money2(amount + interest(i, amount)), "feeAmount", Answers.money2(fee(i, amount))));
    }

    /**
     * Applies for the redemption (results: 1 applied, 2 no amount, 3 not the user's, 5 wrong trade
     * password, 7 more than is left) and keeps it on the investment, under review.
     */
    private JsonObject redeem(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject i = holding(u, req.get("investId"));
        double amount = round2(parse(req.get("amount")));
        String results = i == null ? "3" : u.payPassword == null || !u.payPassword.equals(req.get("payPassword")) ? "5"
                : amount <= 0 ? "2" : amount > redeemable(i) ? "7" : "1";
        if ("1".equals(results)) {
            if (!i.has("redemptions")) {
                i.add("redemptions", new JsonArray());
            }
            i.getAsJsonArray("redemptions").add(obj("principal", amount, "interest", interest(i, amount),
                    "fee", fee(i, amount), "status", 0, "time", System.currentTimeMillis()));
        }
        return ok(obj("results", results, "erorrMsg", "1".equals(results) ? "赎回申请已提交" : ""));
    }

    /**
     * The other Routes' records of the statuses asked, followed by the user's investments in the
     * repaying/repaid bids of those statuses (the page asked of both together); rates as fractions.
     */
    private JsonObject records(Request req, JsonObject base) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null || !"1".equals(PlatformData.string(base, "result", ""))) {
            return base;
        }
        String statuses = req.get("borrowStatus", "");
        List<String> wanted = Arrays.asList(statuses.split(","));
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject i : u.investments) {
            JsonObject p = find("bids", PlatformData.string(i, "borrowId", ""));
            if (p == null || !statuses.trim().isEmpty() && !wanted.contains(String.valueOf(status(p)))) {
                continue;
            }
            boolean repaid = status(p) == 9;
            double amount = PlatformData.number(i, "amount", 0);
            double rate = PlatformData.number(p, "annualRate", 0);
            double period = PlatformData.number(p, "loanPeriod", 0);
            double years = "1".equals(PlatformData.string(p, "loanPeriodType", "0")) ? period / 365 : period / 12;
            double interest = i.has("interest") ? PlatformData.number(i, "interest", 0) : round2(amount * rate / 100 * years);
            double total = PlatformData.number(p, "amount", 0);
            mine.add(obj("investId", (int) PlatformData.number(i, "investId", 0), "borrowId", p.get("id").getAsInt(),
                    "borrowTitle", p.get("title"), "annualRate", String.valueOf(rate / 100),
                    "loanPeriod", p.get("loanPeriod"), "loanPeriodType", p.get("loanPeriodType"),
                    "investAmount", String.valueOf(amount), "investAccount", String.valueOf(total),
                    "totalAmount", String.valueOf(round2(amount + interest)), "borrowAmount", String.valueOf(total),
                    "unIncomeAmount", String.valueOf(repaid ? 0 : round2(amount + interest)),
                    "incomeAmount", String.valueOf(repaid ? round2(amount + interest) : 0),
                    "repaymentedTime", repaid ? String.valueOf((long) PlatformData.number(p, "repaidAt", 0)) : null,
                    "investPercentInt", 100, "investPercent", "100", "factorFlag", "0", "depositoryFlag", 0,
                    "overdue", "0", "overdueAmount", "0"));
        }
        if (mine.isEmpty()) {
            return base;
        }
        JsonObject data = base.getAsJsonObject("data");
        int baseTotal = (int) PlatformData.number(data, "totalRow", 0);
        JsonArray list = data.has("list") ? data.getAsJsonArray("list") : new JsonArray();
        int pageNo = req.getInt("pageNo", 1);
        int pageSize = req.getInt("pageSize", 10);
        int from = Math.max(0, (pageNo - 1) * pageSize - baseTotal);
        int to = Math.min(mine.size(), Math.max(0, pageNo * pageSize - baseTotal));
        for (JsonElement row : from < to ? mine.subList(from, to) : new ArrayList<JsonObject>()) {
            list.add(row);
        }
        data.add("list", list);
        data.addProperty("totalRow", baseTotal + mine.size());
        return base;
    }
}
