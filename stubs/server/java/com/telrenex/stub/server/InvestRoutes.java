// Part of the stand-in for the lending platform's server (see PlatformServer): bid detail, investing, records, coupons.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;
import static com.telrenex.stub.server.Answers.parse;
import static com.telrenex.stub.server.Answers.round2;

/**
 * A bid's detail and state (the products of the data file, with the totals in invest.bids), the
 * real-name state, the old account's balance, the expected income, the coupons a user can use and
 * the coupon codes one can exchange (invest.couponCodes), the investing itself (checked against
 * the trade password, the minimum, what is left of the bid and the balance; kept in the user's
 * investments), and the investment records.
 */
class InvestRoutes {
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final PlatformState state;
    private int nextInvestId = 70001;

    InvestRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("borrow/findBorrowInfo", this::borrowInfo);
        routes.put("borrow/checkBorrowStatus", this::checkBorrowStatus);
        routes.put("invest/getRespectIncome", this::respectIncome);
        routes.putIfAbsent("auth/findAuth", this::findAuth);
        routes.put("account/findAccount", this::oldAccount);
        routes.put("couponSwitch/couponCanUsed", req -> ok(obj("result",
                state.data.string("invest", "couponSwitch", "1"), "msg", "")));
        routes.put("borrowApp/findInvestNoticeConf", req -> ok(obj(
                "investMsg", state.data.string("invest", "investMsg", ""),
                "imgUrl", state.data.string("invest", "investImg", ""))));
        routes.put("couponTicket/findAllCanUseCouponTicket", this::usableCoupons);
        routes.put("couponTicket/updateCouponTicketUsername", this::exchangeCode);
        routes.put("couponTicket/findAllCouponTicketNew", this::myCoupons);
        routes.put("invest/app/investSeptadTicket", this::invest);
        routes.put("appSetInvest/addSetInvest", this::invest);
        routes.put("investRecord/investRecordListCg", this::investRecords);
    }

    /** A product of the data file, or the bid of a loan application (LoanRoutes.bid), by id; null for none. */
    private JsonObject product(String id) {
        for (JsonObject p : state.data.list("products")) {
            if (PlatformData.string(p, "id", "").equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        return LoanRoutes.bid(state, id);
    }

    /** What invest.bids adds to the product (total, minimum, step, deposit flag, repayment, end); a loan's bid holds it itself. */
    JsonObject bid(JsonObject p) {
        JsonObject bids = state.data.object("invest").getAsJsonObject("bids");
        String id = PlatformData.string(p, "id", "");
        return bids != null && bids.has(id) ? bids.getAsJsonObject(id) : p.has("lnApplyInfoId") ? p : new JsonObject();
    }

    /** What others had put in before (total less canInvestAmount) plus what the users here invested. */
    private double invested(JsonObject p) {
        double total = PlatformData.number(bid(p), "amount", 0);
        double sum = total - PlatformData.number(p, "canInvestAmount", total);
        String id = PlatformData.string(p, "id", "");
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                if (id.equals(PlatformData.string(i, "borrowId", ""))) {
                    sum += PlatformData.number(i, "amount", 0);
                }
            }
        }
        return sum;
    }

    /** The product's status, 6 (full) once nothing is left. */
    private int status(JsonObject p) {
        double left = PlatformData.number(bid(p), "amount", 0) - invested(p);
        return left <= 0 ? 6 : p.get("status").getAsInt();
    }

    private JsonObject borrowInfo(Request req) {
        JsonObject p = product(req.get("borrowId"));
        if (p == null) {
            return Answers.fail("标不存在: " + req.get("borrowId"));
        }
        JsonObject b = bid(p);
        double total = PlatformData.number(b, "amount", 0);
        double invested = invested(p);
        return ok(obj("title", p.get("title"), "status", status(p), "borrowType", p.get("borrowType"),
                "repaymentType", b.get("repaymentType"), "annualRate", BidInfoRoutes.fraction(p, "annualRate"),
                "basicRate", BidInfoRoutes.fraction(p, "basicRate"), "floatRate", p.get("floatRate"), "rateType", p.get("rateType"),
                "itselfRate", p.get("itselfRate"), "additionalRate", p.get("additionalRate"),
                "loanPeriod", p.get("loanPeriod"), "loanPeriodType", p.get("loanPeriodType"),
                "amount", total, "investAccount", invested, "leave", (int) (total - invested),
                "investPercent", total == 0 ? 0 : invested * 100 / total,
                "investPercentInt", total == 0 ? 0 : (int) (invested * 100 / total),
                "initAmount", b.get("initAmount"), "multipleAmount", b.get("multipleAmount"),
                "depositoryFlag", b.get("depositoryFlag"), "factorFlag", p.get("factorFlag"),
                "loanUserRole", b.get("loanUserRole"), "userId", p.get("userId"), "investStartTime", b.get("investStartTime"),
                "endTime", b.get("endTime"), "endTimecg", b.get("endTime"),
                "isYuRe", "0", "investStartTimeStamp", "0"));
    }

    /** investFlag 1 while the bid takes money (status 2), else 0 with the status (6 full, 4 failed). */
    private JsonObject checkBorrowStatus(Request req) {
        JsonObject p = product(req.get("borrowId"));
        if (p == null) {
            return Answers.fail("标不存在: " + req.get("borrowId"));
        }
        int status = status(p);
        return ok(obj("investFlag", status == 2 ? 1 : 0, "status", status,
                "statusName", status == 2 ? "投标中" : status == 6 ? "已满标" : "不可投", "msg", ""));
    }

    /** Simple interest of the amount at the annual rate (a fraction, as the bid detail has it) for months, or days with loanPeriodType 1. */
    private JsonObject respectIncome(Request req) {
        double amount = parse(req.get("amount"));
        double rate = parse(req.get("annuRate"));
        double period = parse(req.get("month"));
        double years = "1".equals(req.get("loanPeriodType")) ? period / 365 : period / 12;
        return ok(new com.google.gson.JsonPrimitive(round2(amount * rate * years)));
    }

    /** authTypeId 2 (real name): status "9" once the user has one, else "0". */
    private JsonObject findAuth(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        boolean done = "2".equals(req.get("authTypeId")) && u.realName != null;
        return ok(obj("authTypeId", req.get("authTypeId"), "authTypeName", "实名认证",
                "status", done ? "9" : "0", "note", done ? "" : "未认证"));
    }

    /** The old (non-deposit) account: recharges less withdrawals and investments. */
    private JsonObject oldAccount(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        double available = 0;
        double capital = 0;
        double interest = 0;
        for (JsonObject r : u.recharges) {
            available += oldAccount(r) ? PlatformData.number(r, "amount", 0) : 0;
        }
        for (JsonObject w : u.withdrawals) {
            available -= oldAccount(w) ? PlatformData.number(w, "amount", 0) : 0;
        }
        for (JsonObject i : u.investments) {
            if (oldAccount(i)) {
                available -= PlatformData.number(i, "amount", 0);
                capital += PlatformData.number(i, "amount", 0);
                interest += PlatformData.number(i, "interest", 0);
            }
        }
        return ok(obj("availableAmount", available, "enableInvestAmount", available,
                "enableWithdrawAmount", available, "investAmount", capital, "unincomeCapital", capital,
                "unIncomeInterest", interest, "unincomeAmount", capital + interest,
                "totalAmount", available + capital + interest));
    }

    private static boolean oldAccount(JsonObject entry) {
        return !(entry.has("deposit") && entry.get("deposit").getAsBoolean());
    }

    private static long issuedAt(PlatformState.User u, JsonObject c) {
        return c.has("issuedAt") ? c.get("issuedAt").getAsLong() : u.registeredAt;
    }

    private static long endsAt(PlatformState.User u, JsonObject c) {
        return issuedAt(u, c) + (long) PlatformData.number(c, "validDays", 0) * DAY_MS;
    }

    /** A coupon as the coupon beans read it ("1" unused, "2" used; expired when its days ran out). */
    private static JsonObject coupon(PlatformState.User u, JsonObject c, boolean numbers) {
        long end = endsAt(u, c);
        long days = Math.max(0, (end - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS);
        String min = PlatformData.string(c, "minInvest", "0");
        JsonObject o = obj("id", c.get("ticketId").getAsString(), "ticketNumber", c.get("ticketId").getAsString(),
                "title", c.get("name"), "type", c.get("type"), "periodType", "2", "url", "@",
                "useRange", "投资满" + min + "元可用", "investmentAmount", min, "investAmountString", min + "元及以上",
                "borrowPeriod", "1", "borrowPeriodSuffix", "月及以上", "status", c.get("status"),
                "borrowTypeName", PlatformData.string(c, "borrowTypeName", ""));
        if (numbers) {
            o.addProperty("amount", PlatformData.number(c, "amount", 0));
            o.addProperty("startTime", issuedAt(u, c));
            o.addProperty("endTime", end);
            o.addProperty("availableDays", days);
            o.addProperty("useTime", c.has("usedAt") ? c.get("usedAt").getAsLong() : 0);
        } else {
            o.addProperty("amount", PlatformData.string(c, "amount", "0"));
            o.addProperty("startTime", String.valueOf(issuedAt(u, c)));
            o.addProperty("endTime", String.valueOf(end));
            o.addProperty("availableDays", String.valueOf(days));
        }
        return o;
    }

    private static boolean unused(PlatformState.User u, JsonObject c) {
        return "1".equals(PlatformData.string(c, "status", "")) && endsAt(u, c) > System.currentTimeMillis();
    }

    /** The unused coupons: usable when the amount reaches the coupon's minimum, else not. */
    private JsonObject usableCoupons(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        double amount = parse(req.get("amount"));
        List<JsonObject> use = new ArrayList<JsonObject>();
        List<JsonObject> noUse = new ArrayList<JsonObject>();
        for (JsonObject c : u.coupons) {
            if (unused(u, c)) {
                (amount >= PlatformData.number(c, "minInvest", 0) ? use : noUse).add(coupon(u, c, false));
            }
        }
        return ok(obj("usetotalCount", String.valueOf(use.size()), "nousetotalCount", String.valueOf(noUse.size()),
                "uselist", array(use), "nouselist", array(noUse)));
    }

    /** A code of invest.couponCodes gives the user its coupon, once per user. */
    private JsonObject exchangeCode(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        String code = req.get("ticketNumber", "").trim();
        JsonArray codes = state.data.object("invest").getAsJsonArray("couponCodes");
        for (int i = 0; codes != null && i < codes.size(); i++) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (!code.equalsIgnoreCase(PlatformData.string(c, "code", ""))) {
                continue;
            }
            for (JsonObject mine : u.coupons) {
                if (code.equalsIgnoreCase(PlatformData.string(mine, "code", ""))) {
                    return ok(obj("result", "0", "msg", "该兑换码已使用"));
                }
            }
            JsonObject mine = c.deepCopy();
            mine.addProperty("ticketId", String.valueOf(u.id * 1000 + 100 + u.coupons.size()));
            mine.addProperty("status", "1");
            mine.addProperty("issuedAt", System.currentTimeMillis());
            u.coupons.add(mine);
            return ok(obj("result", "1", "msg", "兑换成功，请到【我的】-【券】查看",
                    "couponTicketlist", coupon(u, mine, false)));
        }
        return ok(obj("result", "0", "msg", "兑换码不存在"));
    }

    /** The user's coupons of a type ("1" cash, "2" interest, "0" any) and status ("1" unused, "2" used, "3" expired), paged. */
    private JsonObject myCoupons(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        String type = req.get("type", "");
        String status = req.get("status", "1");
        List<JsonObject> found = new ArrayList<JsonObject>();
        int unused = 0;
        int used = 0;
        int expired = 0;
        for (JsonObject c : u.coupons) {
            String s = unused(u, c) ? "1" : "2".equals(PlatformData.string(c, "status", "")) ? "2" : "3";
            unused += "1".equals(s) ? 1 : 0;
            used += "2".equals(s) ? 1 : 0;
            expired += "3".equals(s) ? 1 : 0;
            if (s.equals(status) && (type.isEmpty() || "0".equals(type) || type.equals(PlatformData.string(c, "type", "")))) {
                found.add(coupon(u, c, true));
            }
        }
        return ok(obj("totalCount", found.size(), "count", unused, "countUse", used, "countExpire", expired,
                "list", array(page(found, req.getInt("pageNo", -1), req.getInt("pageSize", -1)))));
    }

    /**
     * Checks the trade password (as sent), the bid's state and minimum, what is left of it, the
     * coupon and the old account's balance, then keeps the investment in the user's list.
     */
    private JsonObject invest(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject p = product(req.get("borrowId"));
        if (p == null) {
            return ok(obj("result", "0", "msg", "标不存在"));
        }
        if (u.payPassword == null) {
            return ok(obj("result", "0", "msg", "请先设置交易密码"));
        }
        if (!u.payPassword.equals(req.get("investPwd"))) {
            return ok(obj("result", "0", "msg", "交易密码错误"));
        }
        if (status(p) != 2) {
            return ok(obj("result", "0", "msg", "该标已不可投"));
        }
        JsonObject b = bid(p);
        double amount = parse(req.get("amount"));
        double left = PlatformData.number(b, "amount", 0) - invested(p);
        if (amount < PlatformData.number(b, "initAmount", 0) && amount < left) {
            return ok(obj("result", "0", "msg", "投资金额小于起投金额"));
        }
        if (amount > left) {
            return ok(obj("result", "0", "msg", "投资金额大于可投金额"));
        }
        JsonObject ticket = null;
        String ticketId = req.get("ticketId", "");
        if (!ticketId.isEmpty()) {
            for (JsonObject c : u.coupons) {
                if (ticketId.equals(PlatformData.string(c, "ticketId", "")) && unused(u, c)
                        && amount >= PlatformData.number(c, "minInvest", 0)) {
                    ticket = c;
                }
            }
            if (ticket == null) {
                return ok(obj("result", "0", "msg", "该券不可用"));
            }
        }
        double balance = oldAccount(req).getAsJsonObject("data").get("enableInvestAmount").getAsDouble();
        if (amount > balance) {
            return ok(obj("result", "0", "msg", "可用余额不足"));
        }
        double period = PlatformData.number(p, "loanPeriod", 0);
        double years = PlatformData.number(p, "loanPeriodType", 0) == 1 ? period / 365 : period / 12;
        double interest = round2(amount * PlatformData.number(p, "annualRate", 0) / 100 * years);
        if (ticket != null) {
            ticket.addProperty("status", "2");
            ticket.addProperty("usedAt", System.currentTimeMillis());
            if ("1".equals(PlatformData.string(ticket, "type", ""))) {
                interest += PlatformData.number(ticket, "amount", 0);
            }
        }
        String investId = String.valueOf(nextInvestId++);
        u.investments.add(obj("investId", investId, "borrowId", PlatformData.string(p, "id", ""),
                "amount", amount, "interest", interest, "ticketId", ticket == null ? null : ticketId,
                "time", System.currentTimeMillis(), "deposit", false, "path", req.path));
        return ok(obj("result", "1", "msg", "投资成功", "investId", investId));
    }

    /** The user's investments whose bid is in one of the statuses asked ("2,6"; blank: all), paged; rates as fractions. */
    private JsonObject investRecords(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        String statuses = req.get("borrowStatus", "");
        List<String> wanted = Arrays.asList(statuses.split(","));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject i : u.investments) {
            JsonObject p = product(PlatformData.string(i, "borrowId", ""));
            if (p == null || !statuses.trim().isEmpty() && !wanted.contains(String.valueOf(status(p)))) {
                continue;
            }
            JsonObject b = bid(p);
            double total = PlatformData.number(b, "amount", 0);
            double invested = invested(p);
            double amount = PlatformData.number(i, "amount", 0);
            double interest = PlatformData.number(i, "interest", 0);
            found.add(obj("investId", i.get("investId").getAsInt(), "borrowId", p.get("id").getAsInt(),
                    "borrowTitle", p.get("title"), "annualRate", String.valueOf(PlatformData.number(p, "annualRate", 0) / 100),
                    "loanPeriod", p.get("loanPeriod"), "loanPeriodType", p.get("loanPeriodType"),
                    "investAmount", String.valueOf(amount), "investAccount", String.valueOf(invested),
                    "unIncomeAmount", String.valueOf(round2(amount + interest)), "incomeAmount", "0",
                    "totalAmount", String.valueOf(total), "borrowAmount", String.valueOf(total),
                    "investPercentInt", total == 0 ? 0 : (int) (invested * 100 / total),
                    "investPercent", String.valueOf(total == 0 ? 0 : (int) (invested * 100 / total)),
                    "factorFlag", p.get("factorFlag"), "depositoryFlag", b.get("depositoryFlag"),
                    "overdue", "0", "overdueAmount", "0"));
        }
        return ok(obj("totalRow", found.size(),
                "list", array(page(found, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }
}
