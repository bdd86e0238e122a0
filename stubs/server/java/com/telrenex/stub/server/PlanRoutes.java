// Part of the stand-in for the lending platform's server (see PlatformServer): the worry-free plans (无忧计划).
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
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
 * The plans of the data file ("plans": total, what others put in before, limits, the bids the
 * plan lends to; rates in percent, sent as fractions): their list and detail, the check before
 * joining, joining one (appSetInvest/addSetInvest: trade password, minimum, what is left, the
 * per-user limit and the old account's balance; kept in the user's investments under the plan's
 * id), who joined, and the user's plan records by state (statusSign 1 joining while the plan
 * tenders, 2 repaying, 3 repaid) with one record's split over the plan's bids.
 */
class PlanRoutes {
    private final PlatformState state;
    private int nextInvestId = 96001;

    PlanRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("appBorrowSet/findBorrowSetListPag", this::list);
        routes.put("appBorrowSet/findBorrowSetInfo", this::info);
        routes.put("appBorrowSet/checkBorrowSetStatus", this::check);
        routes.put("appBorrowSet/getSetInvestList", this::joined);
        routes.put("userBorrowSet/getUserInvestTrack", this::records);
        routes.put("userBorrowSet/getInvestedBorrowSetDetail", this::record);
        final PlatformServer.Route invest = routes.get("appSetInvest/addSetInvest");
        final PlatformServer.Route account = routes.get("account/findAccount");
        routes.put("appSetInvest/addSetInvest", req -> plan(state, req.get("borrowId")) == null
                ? invest.answer(req) : join(req, account));
    }

    /** The plan of this id, or null. */
    static JsonObject plan(PlatformState state, String id) {
        for (JsonObject p : state.data.list("plans")) {
            if (PlatformData.string(p, "id", "").equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        return null;
    }

    private static boolean in(JsonObject p, JsonObject investment) {
        return PlatformData.string(p, "id", "").equals(PlatformData.string(investment, "borrowId", ""));
    }

    private double invested(JsonObject p) {
        double sum = PlatformData.number(p, "investedBefore", 0);
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                sum += in(p, i) ? PlatformData.number(i, "amount", 0) : 0;
            }
        }
        return sum;
    }

    /** The plan's status; 6 (full) once a tendering plan has nothing left. */
    private int status(JsonObject p) {
        int status = (int) PlatformData.number(p, "status", 0);
        return status == 2 && PlatformData.number(p, "amount", 0) - invested(p) <= 0 ? 6 : status;
    }

    private JsonObject summary(JsonObject p) {
        double total = PlatformData.number(p, "amount", 0);
        double invested = invested(p);
        return obj("borrowSetId", p.get("id").getAsInt(), "borrowSetName", p.get("title"), "status", status(p),
                "planAmount", total, "investedAmount", invested, "residualAmount", Math.max(0, total - invested),
                "investPercent", total == 0 ? 0 : invested / total, "investPercentInt", total == 0 ? 0 : (int) (invested * 100 / total),
                "annualRate", BidInfoRoutes.fraction(p, "annualRate"), "basicRate", BidInfoRoutes.fraction(p, "basicRate"),
                "floatRate", p.get("floatRate"), "rateType", p.get("rateType"),
                "loanPeriod", PlatformData.string(p, "loanPeriod", ""), "loanPeriodType", p.get("loanPeriodType"),
                "startTime", 0, "markWords", "");
    }

    /** The plans in the order asked (annual_rate desc, loan_period asc; blank: as published), paged. */
    private JsonObject list(Request req) {
        List<JsonObject> plans = state.data.list("plans");
        final String order = req.get("order", "").trim();
        Collections.sort(plans, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return order.startsWith("annual_rate") ? Double.compare(PlatformData.number(b, "annualRate", 0), PlatformData.number(a, "annualRate", 0))
                        : order.startsWith("loan_period") ? Double.compare(PlatformData.number(a, "loanPeriod", 0), PlatformData.number(b, "loanPeriod", 0)) : 0;
            }
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : page(plans, req.getInt("pageNo", 1), req.getInt("pageSize", 10))) {
            rows.add(summary(p));
        }
        return ok(obj("totalCount", plans.size(), "list", array(rows)));
    }

    private static final String[] REPAYMENT = {"按月等额本息还款", "按月付息到期还本", "到期还本付息", "等额本金"};

    /** The plan detail as BidDetailActivity reads it (no countdown: startTimeStamp "0"). */
    private JsonObject info(Request req) {
        JsonObject p = plan(state, req.get("borrowSetId"));
        if (p == null) {
            return Answers.fail("计划不存在: " + req.get("borrowSetId"));
        }
        int joins = 0;
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                joins += in(p, i) ? 1 : 0;
            }
        }
        int type = (int) PlatformData.number(p, "repaymentType", 2);
        JsonObject data = summary(p);
        data.addProperty("loanPeriod", (int) PlatformData.number(p, "loanPeriod", 0));
        data.addProperty("joinNum", String.valueOf(joins));
        data.addProperty("repaymentType", type);
        data.addProperty("repaymentTypeDesc", type >= 0 && type < REPAYMENT.length ? REPAYMENT[type] : "");
        data.add("minAmount", p.get("minAmount"));
        data.add("maxAmount", p.get("maxAmount"));
        data.add("multipleAmount", p.get("multipleAmount"));
        data.add("startTime", p.get("startTime"));
        data.add("endTime", p.get("endTime"));
        data.add("description", p.get("description"));
        data.add("planDesc", p.get("description"));
        data.addProperty("investLimitDesc", "单人限额" + (long) PlatformData.number(p, "maxAmount", 0) + "元");
        data.addProperty("startTimeStamp", "0");
        data.addProperty("leaveToInvest", 0);
        return ok(data);
    }

    /** investFlag 1 while the plan takes money (status 2). */
    private JsonObject check(Request req) {
        JsonObject p = plan(state, req.get("borrowSetId"));
        if (p == null) {
            return Answers.fail("计划不存在: " + req.get("borrowSetId"));
        }
        int status = status(p);
        return ok(obj("investFlag", status == 2 ? 1 : 0, "status", status,
                "statusName", status == 2 ? "加入中" : status == 6 ? "已满标" : "不可加入",
                "msg", status == 2 ? "" : "该计划已不可加入"));
    }

    private JsonObject join(Request req, PlatformServer.Route account) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject p = plan(state, req.get("borrowId"));
        if (u.payPassword == null) {
            return ok(obj("result", "0", "msg", "请先设置交易密码"));
        }
        if (!u.payPassword.equals(req.get("investPwd"))) {
            return ok(obj("result", "0", "msg", "交易密码错误"));
        }
        if (status(p) != 2) {
            return ok(obj("result", "0", "msg", "该计划已不可加入"));
        }
        double amount = parse(req.get("amount"));
        double left = PlatformData.number(p, "amount", 0) - invested(p);
        if (amount <= 0 || amount < PlatformData.number(p, "minAmount", 0) && amount < left) {
            return ok(obj("result", "0", "msg", "加入金额小于起投金额"));
        }
        if (amount > left) {
            return ok(obj("result", "0", "msg", "加入金额大于可投金额"));
        }
        double mine = 0;
        for (JsonObject i : u.investments) {
            mine += in(p, i) ? PlatformData.number(i, "amount", 0) : 0;
        }
        double limit = PlatformData.number(p, "maxAmount", 0);
        if (limit > 0 && mine + amount > limit) {
            return ok(obj("result", "0", "msg", "超过单人限额，您还可加入" + (long) (limit - mine) + "元"));
        }
        JsonObject balance = account.answer(req).getAsJsonObject("data");
        if (balance == null || amount > balance.get("enableInvestAmount").getAsDouble()) {
            return ok(obj("result", "0", "msg", "可用余额不足"));
        }
        String investId = String.valueOf(nextInvestId++);
        double interest = round2(amount * PlatformData.number(p, "annualRate", 0) / 100 * PlatformData.number(p, "loanPeriod", 0) / 12);
        u.investments.add(obj("investId", investId, "borrowId", PlatformData.string(p, "id", ""), "amount", amount,
                "interest", interest, "time", System.currentTimeMillis(), "deposit", false, "path", req.path));
        return ok(obj("result", "1", "msg", "加入成功", "investId", investId));
    }

    private static long time(PlatformState.User u, JsonObject i) {
        return i.has("time") ? i.get("time").getAsLong() : u.registeredAt;
    }

    /** Who joined the plan, newest first, numbered from the first; paged. */
    private JsonObject joined(Request req) {
        JsonObject p = plan(state, req.get("borrowSetId"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                if (p != null && in(p, i)) {
                    rows.add(obj("setInvestId", (int) PlatformData.number(i, "investId", 0), "realName", u.realName,
                            "userName", u.mobile, "amount", PlatformData.number(i, "amount", 0),
                            "createTime", String.valueOf(time(u, i))));
                }
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(b.get("createTime").getAsString()), Long.parseLong(a.get("createTime").getAsString()));
            }
        });
        for (int n = 0; n < rows.size(); n++) {
            rows.get(n).addProperty("num", String.valueOf(rows.size() - n));
        }
        return ok(obj("totalCount", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** A plan investment as the plan records read it; its deadline the plan's period after the investment. */
    private JsonObject record(PlatformState.User u, JsonObject p, JsonObject i) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time(u, i));
        c.add(Calendar.MONTH, (int) PlatformData.number(p, "loanPeriod", 0));
        return obj("setInvestId", PlatformData.string(i, "investId", ""), "borrowSetId", PlatformData.string(p, "id", ""),
                "borrowSetName", p.get("title"), "amount", PlatformData.number(i, "amount", 0),
                "expectedIncome", PlatformData.number(i, "interest", 0), "createTime", String.valueOf(time(u, i)),
                "deadline", String.valueOf(c.getTimeInMillis()), "basicRate", BidInfoRoutes.fraction(p, "basicRate"),
                "borrowSetAnnualRate", String.valueOf(BidInfoRoutes.fraction(p, "annualRate")),
                "floatRate", p.get("floatRate"), "rateType", p.get("rateType"),
                "borrowSetLoanPeriod", PlatformData.string(p, "loanPeriod", ""), "repaymentType", PlatformData.string(p, "repaymentType", ""),
                "status", String.valueOf(status(p)), "investPercent", summary(p).get("investPercent"),
                "realName", u.realName, "userName", u.mobile);
    }

    /** statusSign of the plan's status: "1" while it tenders or is full, "2" repaying, "3" repaid. */
    private String sign(JsonObject p) {
        int status = status(p);
        return status == 7 ? "2" : status == 9 ? "3" : "1";
    }

    /** The user's plan investments of the state asked (statusSign) and plan type, newest first, paged. */
    private JsonObject records(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int n = u.investments.size() - 1; n >= 0; n--) {
            JsonObject i = u.investments.get(n);
            JsonObject p = plan(state, PlatformData.string(i, "borrowId", ""));
            if (p != null && sign(p).equals(req.get("statusSign", "1"))
                    && PlatformData.string(p, "planType", "0").equals(req.get("planType", "0"))) {
                rows.add(record(u, p, i));
            }
        }
        return ok(obj("totalCount", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** One plan investment, and its amount and interest split over the bids the plan lends to. */
    private JsonObject record(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        for (JsonObject i : u.investments) {
            JsonObject p = plan(state, PlatformData.string(i, "borrowId", ""));
            if (p == null || !PlatformData.string(i, "investId", "").equals(req.get("setInvestId", "").trim())) {
                continue;
            }
            JsonArray bids = p.has("bids") ? p.getAsJsonArray("bids") : new JsonArray();
            double amount = PlatformData.number(i, "amount", 0);
            double interest = PlatformData.number(i, "interest", 0);
            double amountLeft = amount;
            double interestLeft = interest;
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (int n = 0; n < bids.size(); n++) {
                boolean last = n == bids.size() - 1;
                double share = last ? amountLeft : round2(amount / bids.size());
                double gain = last ? round2(interestLeft) : round2(interest / bids.size());
                amountLeft = round2(amountLeft - share);
                interestLeft -= gain;
                String bidId = bids.get(n).getAsString();
                JsonObject product = null;
                for (JsonObject pr : state.data.list("products")) {
                    product = PlatformData.string(pr, "id", "").equals(bidId) ? pr : product;
                }
                JsonObject borrower = product == null ? new JsonObject() : new BidInfoRoutes(state).borrowerOf(product);
                String name = borrower.has("enterpriseName") ? PlatformData.string(borrower, "enterpriseName", "").substring(0, 3) + "****"
                        : PlatformData.string(borrower, "realName", "");
                rows.add(obj("issueNo", String.valueOf(n + 1), "borrowId", bidId,
                        "borrowTitle", product == null ? "" : PlatformData.string(product, "title", ""),
                        "borrowUserId", product == null ? "" : PlatformData.string(product, "userId", ""),
                        "borrowUserName", name, "investAmount", Answers.money2(share),
                        "unincomeAmount", Answers.money2(share + gain), "status", String.valueOf(status(p))));
            }
            JsonObject info = record(u, p, i);
            info.addProperty("disThirdNo", "");
            return ok(obj("investInfo", info, "list", array(rows)));
        }
        return Answers.fail("没有该加入记录");
    }
}
