// Part of the stand-in for the lending platform's server (see PlatformServer): a bid's detail tabs, repayment schedules, transferred claims.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.money2;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;
import static com.telrenex.stub.server.Answers.round2;

/**
 * The tabs of a bid's detail: its basic info (bidDetail of the data file, or a plan's own
 * description), its borrower (bidDetail.borrowers under the product's userId, with a credit record
 * counted from the borrower's products) and its repayment schedule; the schedule of one of the
 * user's investments (RetrieveDetailsActivity); and the claims transferred to a user
 * (transferredClaims, by the holder's phone), which also make personalInfo/findAccountMsg send
 * obligee "1". Rates are kept in percent in the data file and sent as fractions.
 */
class BidInfoRoutes {
    private final PlatformState state;

    BidInfoRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("borrowApp/getBasicDetailState", this::basicDetail);
        routes.put("borrow/app/getBorrowUserInfo", this::borrower);
        routes.put("borrow/appRepaymentByBorrowId", this::bidSchedule);
        routes.put("investRecord/incomeRecordListCg", this::investmentSchedule);
        routes.put("investRecord/incomeTransferRecordList", this::transfers);
        routes.put("investRecord/incomeTransferDetail", this::transferDetail);
        final PlatformServer.Route accountMsg = routes.get("personalInfo/findAccountMsg");
        routes.put("personalInfo/findAccountMsg", req -> {
            JsonObject answer = accountMsg.answer(req);
            PlatformState.User u = state.userById(req.get("userId"));
            JsonObject data = answer.getAsJsonObject("data");
            if (u != null && data != null && data.has("personalInfoVo")) {
                data.getAsJsonObject("personalInfoVo").addProperty("obligee", claims(u).isEmpty() ? "0" : "1");
            }
            return answer;
        });
    }

    /** The percent value of the field as a fraction (8.2 gives 0.082). */
    static double fraction(JsonObject o, String field) {
        return BigDecimal.valueOf(PlatformData.number(o, field, 0)).movePointLeft(2).doubleValue();
    }

    /** A copy of the product with annualRate and basicRate as fractions. */
    static JsonObject withFractions(JsonObject p) {
        JsonObject copy = p.deepCopy();
        copy.addProperty("annualRate", fraction(p, "annualRate"));
        copy.addProperty("basicRate", fraction(p, "basicRate"));
        return copy;
    }

    /** A product of the data file, a repaying/repaid bid of redeem.bids, or a loan application's bid (LoanRoutes.bid), by id; null for none. */
    private JsonObject product(String id) {
        List<JsonObject> all = state.data.list("products");
        all.addAll(PlatformData.list(state.data.object("redeem"), "bids"));
        for (JsonObject p : all) {
            if (PlatformData.string(p, "id", "").equals(id == null ? "" : id.trim())) {
                return p;
            }
        }
        return LoanRoutes.bid(state, id);
    }

    /** What invest.bids adds to the product (total, repayment type, end of tendering). */
    private JsonObject bid(JsonObject p) {
        return new InvestRoutes(state).bid(p);
    }

    private JsonObject detail() {
        return state.data.object("bidDetail");
    }

    /** bidDetail.borrowers' entry of the product's borrower, or an empty one. */
    JsonObject borrowerOf(JsonObject p) {
        JsonObject all = detail().getAsJsonObject("borrowers");
        String id = PlatformData.string(p, "userId", "");
        return all != null && all.has(id) ? all.getAsJsonObject(id) : new JsonObject();
    }

    /** The introduction (a plan's own description), scope, redemption and agreements of a bid or plan. */
    private JsonObject basicDetail(Request req) {
        JsonObject d = detail();
        JsonObject plan = PlanRoutes.plan(state, req.get("borrowId"));
        JsonObject p = product(req.get("borrowId"));
        if (plan == null && p == null) {
            return ok(obj("result", "0", "msg", "标不存在"));
        }
        String introduce = plan != null ? PlatformData.string(plan, "description", "")
                : PlatformData.string(d, "introduce", "") + PlatformData.string(borrowerOf(p), "description", "");
        return ok(obj("result", "1", "msg", "", "introduce", introduce,
                "investscope", PlatformData.string(d, "investscope", ""), "redeemtype", PlatformData.string(d, "redeemtype", ""),
                "zzbExplain", "", "agreementList", d.has("agreements") ? d.get("agreements") : new JsonArray()));
    }

    /**
     * The borrower of the bid: a person (borrowUserMsg) or, for loanUserRole other than "0", a
     * company (enterpriseMsg); the checks done; and the credit record counted from the borrower's
     * products (amounts from invest.bids).
     */
    private JsonObject borrower(Request req) {
        JsonObject p = product(req.get("borrowId"));
        if (p == null) {
            return Answers.fail("标不存在: " + req.get("borrowId"));
        }
        JsonObject b = borrowerOf(p);
        boolean company = b.has("enterpriseName");
        double amount = 0;
        double finished = 0;
        int count = 0;
        int countFinish = 0;
        for (JsonObject other : state.data.list("products")) {
            if (PlatformData.string(other, "userId", "").equals(PlatformData.string(p, "userId", "-"))) {
                double total = PlatformData.number(bid(other), "amount", 0);
                boolean done = PlatformData.number(other, "status", 0) == 9;
                count++;
                countFinish += done ? 1 : 0;
                amount += total;
                finished += done ? total : 0;
            }
        }
        JsonObject user = company ? null : b.deepCopy();
        if (user != null) {
            user.addProperty("professionTypeNum", 1);
        }
        String checked = company ? "0" : "1";
        return ok(obj("borrowUserMsg", user, "enterpriseMsg", company ? b : null,
                "authStatus", obj("realNameAuthStatus", "1", "realNameAuth", company ? "营业执照已审核" : "身份证已认证",
                        "phoneAuthStatus", checked, "phoneAuth", "手机号已认证",
                        "jobAuthStatus", checked, "jobAuth", "工作信息已认证", "result", "1", "msg", ""),
                "creditRecord", obj("countAll", count, "countSuccess", count, "countFinish", countFinish,
                        "amount", amount, "credit", PlatformData.number(b, "credit", 0),
                        "waitRepaymentAmount", amount - finished, "repaymentAmount", finished,
                        "sumOverdual", 0, "countOverdual", 0),
                "description", obj("description", PlatformData.string(b, "description", ""))));
    }

    /**
     * The periods of amount lent on the product from start: each {issueNo, capital, interest,
     * deadline, paid}. repaymentType 0 equal instalments, 1 monthly interest and the capital at the
     * end, 2 all at the end, 3 equal capital; a period in days is one period. A period is paid once
     * the bid is repaid (status 9), or when the bid is repaying (7) and its day has passed.
     */
    static List<JsonObject> schedule(double amount, JsonObject p, int repaymentType, long start) {
        double rate = PlatformData.number(p, "annualRate", 0) / 100;
        int period = (int) PlatformData.number(p, "loanPeriod", 0);
        boolean days = "1".equals(PlatformData.string(p, "loanPeriodType", "0"));
        int status = (int) PlatformData.number(p, "status", 0);
        int n = days || repaymentType == 2 ? 1 : Math.max(1, period);
        double monthly = rate / 12;
        double total = round2(amount * rate * (days ? period / 365.0 : period / 12.0));
        double payment = monthly == 0 ? amount / n : amount * monthly / (1 - Math.pow(1 + monthly, -n));
        double left = amount;
        double paidInterest = 0;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int k = 0; k < n; k++) {
            boolean last = k == n - 1;
            double interest = repaymentType == 0 || repaymentType == 3 ? round2(left * monthly)
                    : last ? round2(total - paidInterest) : round2(total / n);
            double capital = last ? left : repaymentType == 0 ? round2(payment - interest)
                    : repaymentType == 3 ? round2(amount / n) : 0;
            paidInterest += interest;
            left = round2(left - capital);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start);
            c.add(days ? Calendar.DAY_OF_YEAR : Calendar.MONTH, days || n == 1 ? period : k + 1);
            boolean paid = status == 9 || status == 7 && c.getTimeInMillis() < System.currentTimeMillis();
            rows.add(obj("issueNo", k + 1, "capital", capital, "interest", interest, "deadline", c.getTimeInMillis(), "paid", paid));
        }
        return rows;
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** The bid's whole schedule, from the end of its tendering (invest.bids endTime). */
    private JsonObject bidSchedule(Request req) {
        JsonObject p = product(req.get("borrowId"));
        if (p == null) {
            return Answers.fail("标不存在: " + req.get("borrowId"));
        }
        JsonObject b = bid(p);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : schedule(PlatformData.number(b, "amount", 0), p, (int) PlatformData.number(b, "repaymentType", 1),
                (long) PlatformData.number(b, "endTime", 0))) {
            double capital = r.get("capital").getAsDouble();
            double interest = r.get("interest").getAsDouble();
            rows.add(obj("id", PlatformData.string(p, "id", "") + "-" + r.get("issueNo").getAsInt(),
                    "issueNo", r.get("issueNo").getAsString(), "deadline", day(r.get("deadline").getAsLong()),
                    "unrepaymentCapital", money2(capital), "unrepaymentInterest", money2(interest),
                    "unrepaymentAmount", money2(capital + interest), "status", r.get("paid").getAsBoolean() ? 1 : 0));
        }
        return ok(obj("repayments", array(rows)));
    }

    /** The schedule of one of the user's investments, from the day it was made. */
    private JsonObject investmentSchedule(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        String investId = req.get("investId", "").trim();
        for (JsonObject i : u.investments) {
            JsonObject p = product(PlatformData.string(i, "borrowId", ""));
            if (p == null || !investId.equals(PlatformData.string(i, "investId", ""))) {
                continue;
            }
            JsonObject b = bid(p);
            int type = (int) PlatformData.number(b, "repaymentType", PlatformData.number(p, "repaymentType", 1));
            long time = i.has("time") ? i.get("time").getAsLong() : u.registeredAt;
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject r : schedule(PlatformData.number(i, "amount", 0), p, type, time)) {
                double capital = r.get("capital").getAsDouble();
                double interest = r.get("interest").getAsDouble();
                boolean paid = r.get("paid").getAsBoolean();
                rows.add(obj("issueNo", r.get("issueNo").getAsString(), "deadline", day(r.get("deadline").getAsLong()),
                        "unincomeCapital", money2(capital), "unincomeInterest", money2(interest),
                        "unincomeAmount", money2(capital + interest), "incomeAmount", money2(paid ? capital + interest : 0),
                        "incomeTime", paid ? day(r.get("deadline").getAsLong()) : "", "overdueAmount", "0.00",
                        "status", paid ? 1 : 0));
            }
            return ok(obj("totalRow", rows.size(), "list", array(page(rows, 1, req.getInt("pageSize", -1)))));
        }
        return ok(obj("totalRow", 0, "list", new JsonArray()));
    }

    /** transferredClaims held by the user's phone. */
    private List<JsonObject> claims(PlatformState.User u) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject c : state.data.list("transferredClaims")) {
            if (PlatformData.string(c, "holderMobile", "").equals(u.mobile)) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** Days from the claim's investment to its transfer. */
    private static long holdDays(JsonObject c) {
        return (long) ((PlatformData.number(c, "transferDate", 0) - PlatformData.number(c, "investedAt", 0)) / 86400000L);
    }

    private JsonObject transfers(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : claims(u)) {
            rows.add(obj("borrowId", c.get("borrowId"), "title", c.get("title"), "depositoryId", c.get("depositoryId"),
                    "borrower", c.get("borrower"), "investAmount", c.get("investAmount"),
                    "receivedPrincipal", c.get("receivedPrincipal"), "interestReceived", c.get("interestReceived"),
                    "holdTerm", String.valueOf(holdDays(c)), "investTerm", PlatformData.string(c, "loanPeriod", ""),
                    "loanPeriodType", c.get("loanPeriodType"), "transferDate", c.get("transferDate")));
        }
        return ok(obj("totalRow", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** A claim's value (the principal left), the fee at its transferFeeRate, and what the transfer brings. */
    private JsonObject transferDetail(Request req) {
        for (JsonObject c : state.data.list("transferredClaims")) {
            if (PlatformData.string(c, "depositoryId", "").equals(req.get("depositoryId", "").trim())) {
                double value = round2(PlatformData.number(c, "investAmount", 0) - PlatformData.number(c, "receivedPrincipal", 0));
                double fee = round2(value * PlatformData.number(c, "transferFeeRate", 0));
                return ok(obj("depositoryId", c.get("depositoryId"), "depositoryName", c.get("borrower"),
                        "holdTerm", String.valueOf(holdDays(c)), "investAmount", c.get("investAmount"),
                        "currentDebtValue", value, "transferFee", fee, "transferAmoun", round2(value - fee),
                        "amountReceived", round2(PlatformData.number(c, "interestReceived", 0) + PlatformData.number(c, "receivedPrincipal", 0)),
                        "allowance", c.get("allowance"), "transferCompleteDate", c.get("transferDate")));
            }
        }
        return Answers.fail("没有该转让记录");
    }
}
