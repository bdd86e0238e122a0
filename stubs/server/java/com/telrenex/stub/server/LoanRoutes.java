// Part of the stand-in for the lending platform's server (see PlatformServer): the consume-loan paths (consume.api.LoanService).
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The loan configuration (platform-data "consumeLoan"), the credit estimate, the repayment quote,
 * the loan-usage dictionary, the agreements, the third application page, and the user's
 * applications: the list by state, one application, its cancellation, the user's accepting or
 * giving up, the account summary and the repayment reminder. An application is kept in the user's
 * loanForms as the app sent it, with lnApplyInfoId, loanApplyDate, loanState and stateTime (when
 * it took that state) added; {@link #moveOn} is the platform's side that moves it on.
 */
class LoanRoutes {
    private final PlatformState state;
    private int nextApplyId = 7001;

    LoanRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("ln/system/getLoanSysConfig", this::config);
        routes.put("ln/applyLoan/getEstimatedAmount", this::estimate);
        routes.put("ln/applyLoan/repayAmountSum", this::quote);
        routes.put("ln/applyLoan/dictionariesCodeList", this::dictionaries);
        routes.put("ln/loanUser/queryAgreement", this::agreement);
        routes.put("ln/submitApply/pageThreeSubmit", this::submitPageThree);
        routes.put("ln/loanUser/findUserLoanList", this::loanList);
        routes.put("ln/loanUser/findUserOneLoanInfo", this::loanInfo);
        routes.put("ln/loanUser/saveUserQuitLoan", this::quit);
        routes.put("ln/agreement/loan", this::agreementPage);
        routes.put("ln/applyLoan/lnBorrowingToCancelByAppId", this::cancel);
        routes.put("ln/loanUserAccount/findAccountInfo", this::accountInfo);
        routes.put("ln/repaymentUser/remindUserRepayLoan", this::remindRepay);
    }

    private JsonObject loan() {
        return state.data.object("consumeLoan");
    }

    private static JsonObject refused(String msg) {
        return ok(obj("result", "0", "msg", msg));
    }

    private JsonObject config(Request req) {
        JsonObject c = loan();
        return ok(obj("loanTermType", PlatformData.string(c, "loanTermType", ""),
                "loanAmountLow", PlatformData.number(c, "loanAmountLow", 0),
                "loanAmountHigh", PlatformData.number(c, "loanAmountHigh", 0),
                "loanRate", String.valueOf(PlatformData.number(c, "dayRate", 0)),
                "serviceFee", String.valueOf(PlatformData.number(c, "serviceFeeRate", 0)),
                "submitSuccessReturn", PlatformData.string(c, "submitSuccessReturn", ""),
                "homePageH5Url", PlatformData.string(c, "homePageH5Url", ""),
                "helpPageH5Url", PlatformData.string(c, "helpPageH5Url", "")));
    }

    /** The credit limit for a registered user: the slider ends at it ("interceptAmount"). */
    private JsonObject estimate(Request req) {
        if (state.userById(req.get("userId")) == null) {
            return refused("用户未登录");
        }
        JsonObject c = loan();
        String limit = String.valueOf((int) PlatformData.number(c, "creditLimit", 0));
        return ok(obj("result", "1", "msg", "", "interceptAmount", limit, "estimatedAmount", limit,
                "unitAmount", String.valueOf((int) PlatformData.number(c, "unitAmount", 100)), "tipLines", ""));
    }

    /** Days of a term: type 1 days, 2 months (30 days), 3 years (360 days). */
    private static int days(int term, int termType) {
        return termType == 2 ? term * 30 : termType == 3 ? term * 360 : term;
    }

    private static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Amount plus daily interest over the term, and the service fee on the amount. */
    private JsonObject quote(Request req) {
        if (state.userById(req.get("userId")) == null) {
            return ok(obj("result", 0, "msg", "用户未登录"));
        }
        double amount = Double.parseDouble(req.get("loanAmount", "0"));
        int days = days(req.getInt("loanTerm", 0), req.getInt("loanTermType", 1));
        JsonObject c = loan();
        double sum = amount + amount * PlatformData.number(c, "dayRate", 0) * days;
        double fee = amount * PlatformData.number(c, "serviceFeeRate", 0);
        return ok(obj("result", 1, "msg", "", "repaymentAmountSum", money(sum), "serviceCharge", money(fee)));
    }

    /** dictType "6" is the loan usage list. */
    private JsonObject dictionaries(Request req) {
        JsonArray dicts = new JsonArray();
        if ("6".equals(req.get("dictType"))) {
            dicts.add(obj("type", "6", "typeName", "借款用途", "version", "1",
                    "codeList", array(PlatformData.list(loan(), "usages"))));
        }
        return ok(obj("result", "1", "msg", "", "dictList", dicts));
    }

    /** The agreement's text; for templateType 1 with a loan, also its page (agreementUrl, below webui_url). */
    private JsonObject agreement(Request req) {
        JsonObject texts = loan().getAsJsonObject("agreements");
        String text = PlatformData.string(texts, req.get("type", ""), null);
        if (text == null) {
            return refused("协议不存在");
        }
        String url = "1".equals(req.get("templateType")) && form(req.get("loanInfoId", "")) != null
                ? "ln/agreement/loan?type=" + req.get("type") + "&loanInfoId=" + req.get("loanInfoId") : null;
        return ok(obj("result", "1", "msg", "", "agreementInfo", text, "agreementUrl", url));
    }

    /** The agreement page of one loan: the text, the borrower, the amount, the term and the sum to repay. */
    private JsonObject agreementPage(Request req) {
        JsonObject f = form(req.get("loanInfoId", ""));
        String text = PlatformData.string(loan().getAsJsonObject("agreements"), req.get("type", ""), null);
        if (f == null || text == null) {
            return Answers.html("<!DOCTYPE html><html><body><p>协议不存在</p></body></html>");
        }
        PlatformState.User u = state.userById(PlatformData.string(f, "userId", ""));
        return Answers.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>借款协议</title></head><body><p>"
                + text + "</p><p>借款人：" + (u.realName == null ? u.mobile : u.realName) + "</p><p>借款金额："
                + money(PlatformData.number(f, "loanAmount", 0)) + "元，期限：" + days(Integer.parseInt(PlatformData.string(f, "loanTerm", "0")),
                Integer.parseInt(PlatformData.string(f, "loanTermType", "1"))) + "天，应还总额："
                + PlatformData.string(f, "repaymentAmountSum", "") + "元</p></body></html>");
    }

    /**
     * Stores the application in review. Refused when the amount lies outside the configured
     * range or above the user's credit limit, or no usage was given.
     */
    private JsonObject submitPageThree(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return refused("用户未登录");
        }
        JsonObject c = loan();
        double amount;
        try {
            amount = Double.parseDouble(req.get("loanAmount", ""));
        } catch (NumberFormatException e) {
            return refused("请选择借款金额");
        }
        if (amount < PlatformData.number(c, "loanAmountLow", 0)
                || amount > Math.min(PlatformData.number(c, "loanAmountHigh", 0), PlatformData.number(c, "creditLimit", 0))) {
            return refused("借款金额超出可借范围");
        }
        if (req.get("loanApplicationCode", "").isEmpty()) {
            return refused("请选择借款用途");
        }
        JsonObject form = new JsonObject();
        for (Map.Entry<String, String> f : req.fields.entrySet()) {
            form.addProperty(f.getKey(), f.getValue());
        }
        form.addProperty("userId", String.valueOf(u.id));
        form.addProperty("lnApplyInfoId", String.valueOf(nextApplyId++));
        form.addProperty("loanApplyDate", String.valueOf(System.currentTimeMillis()));
        form.addProperty("loanState", "1");
        form.addProperty("stateTime", PlatformData.string(form, "loanApplyDate", ""));
        u.loanForms.add(form);
        return ok(obj("result", "1", "msg", PlatformData.string(c, "submitSuccessReturn", "")));
    }

    /**
     * The states a list of MyLoanActivity shows: A1 (审核) the review and its outcomes (in review,
     * cancelled, waiting for the user, adjusted, given up, refused); D1 (招标) bidding; C1 (复审) full
     * and in recheck, approved, paid out or its payout failed; B1 (流标) bidding failed.
     */
    private static boolean inList(String status, String loanState) {
        switch (status) {
            case "A1":
                return Arrays.asList("1", "11", "12", "31", "3", "4", "5", "51").contains(loanState);
            case "D1":
                return "2".equals(loanState);
            case "C1":
                return Arrays.asList("72", "74", "6", "61").contains(loanState);
            case "B1":
                return "73".equals(loanState);
            default:
                return false;
        }
    }

    /**
     * The platform's side of an application, by the clock (platform-data consumeLoan): in review
     * ("1") for reviewSeconds, then approved and waiting for the user ("31"), who accepts it
     * (bidding, "2") or gives it up ("4"). Bidding raises biddingAmount evenly over biddingSeconds:
     * an application filled by then is full and in recheck ("72", fullBidTime) for recheckSeconds
     * and then paid out ("6", loanTime); one not filled fails ("73"). Each step starts when the one
     * before ended (stateTime), so an application read late has taken every step due. Applied to
     * the user's applications before each answer about them.
     */
    static void moveOn(PlatformState state, PlatformState.User u) {
        JsonObject c = state.data.object("consumeLoan");
        for (JsonObject f : u.loanForms) {
            while (true) {
                String s = PlatformData.string(f, "loanState", "");
                String step = "1".equals(s) ? "reviewSeconds" : "2".equals(s) ? "biddingSeconds" : "72".equals(s) ? "recheckSeconds" : null;
                long end = step == null || !f.has("stateTime") ? Long.MAX_VALUE
                        : Long.parseLong(PlatformData.string(f, "stateTime", "0")) + (long) (PlatformData.number(c, step, 0) * 1000);
                if (end > System.currentTimeMillis()) {
                    break;
                }
                String next = "1".equals(s) ? "31" : "72".equals(s) ? "6" : raised(c, f, end) >= PlatformData.number(f, "loanAmount", 0) ? "72" : "73";
                f.addProperty("loanState", next);
                f.addProperty("stateTime", String.valueOf(end));
                if ("72".equals(next) || "6".equals(next)) {
                    f.addProperty("72".equals(next) ? "fullBidTime" : "loanTime", String.valueOf(end));
                }
            }
        }
    }

    /** What bidding has raised for the application by the time (at most its amount). */
    private static double raised(JsonObject c, JsonObject f, long time) {
        double seconds = Math.min(PlatformData.number(c, "biddingSeconds", 0),
                (time - Long.parseLong(PlatformData.string(f, "bidTime", "0"))) / 1000.0);
        return Math.min(PlatformData.number(f, "loanAmount", 0),
                seconds <= 0 ? 0 : PlatformData.number(c, "biddingAmount", 0) * seconds / PlatformData.number(c, "biddingSeconds", 1));
    }

    /** The id of the bid an accepted application publishes ("9" before the application's id), or null before it bids. */
    private static String bidId(JsonObject form) {
        return form.has("bidTime") ? "9" + PlatformData.string(form, "lnApplyInfoId", "") : null;
    }

    /**
     * The bid of an application, as the bid routes read a product with its invest.bids entry:
     * titled by its usage, of its amount and term, at dayRate over 360 days a year, repaid in one
     * sum at the end (repaymentType 2), tendering from bidTime for biddingSeconds; what bidding has
     * not raised is still to invest; status 2 while bidding, 4 once failed, 6 after. Null for none.
     */
    static JsonObject bid(PlatformState state, String id) {
        JsonObject c = state.data.object("consumeLoan");
        for (PlatformState.User u : state.users) {
            moveOn(state, u);
            for (JsonObject f : u.loanForms) {
                if (id == null || !id.trim().equals(bidId(f))) {
                    continue;
                }
                String s = PlatformData.string(f, "loanState", "");
                double amount = PlatformData.number(f, "loanAmount", 0);
                double rate = Answers.round2(PlatformData.number(c, "dayRate", 0) * 36000);
                int term = Integer.parseInt(PlatformData.string(f, "loanTerm", "0"));
                String termType = PlatformData.string(f, "loanTermType", "1");
                long bidTime = Long.parseLong(PlatformData.string(f, "bidTime", "0"));
                return obj("id", Integer.parseInt(bidId(f)), "lnApplyInfoId", PlatformData.string(f, "lnApplyInfoId", ""),
                        "title", PlatformData.string(f, "loanApplicationName", ""), "borrowType", "1",
                        "status", "2".equals(s) ? 2 : "73".equals(s) ? 4 : 6, "factorFlag", "0",
                        "annualRate", rate, "basicRate", rate, "rateType", "0", "floatRate", "0", "itselfRate", rate, "additionalRate", 0,
                        "loanPeriod", "3".equals(termType) ? term * 12 : term, "loanPeriodType", "1".equals(termType) ? 1 : 0,
                        "canInvestAmount", amount - raised(c, f, System.currentTimeMillis()), "userId", PlatformData.string(f, "userId", ""),
                        "amount", amount, "initAmount", (int) PlatformData.number(c, "unitAmount", 100),
                        "multipleAmount", (int) PlatformData.number(c, "unitAmount", 100), "depositoryFlag", 0,
                        "repaymentType", 2, "loanUserRole", "0", "investStartTime", bidTime,
                        "endTime", String.valueOf(bidTime + (long) (PlatformData.number(c, "biddingSeconds", 0) * 1000)));
            }
        }
        return null;
    }

    /** Type 2 accepts (bidding starts), type 4 gives up; only an application waiting for the user ("31" or "3"). */
    private JsonObject quit(Request req) {
        JsonObject f = form(req.get("lnApplyInfoId"));
        PlatformState.User u = state.userById(req.get("userId"));
        if (f == null || u == null || !u.loanForms.contains(f)) {
            return Answers.fail("借款申请不存在");
        }
        String s = PlatformData.string(f, "loanState", "");
        if (!"31".equals(s) && !"3".equals(s)) {
            return refused("当前状态不可操作");
        }
        String type = req.get("type", "");
        if (!"2".equals(type) && !"4".equals(type)) {
            return refused("操作类型有误");
        }
        String now = String.valueOf(System.currentTimeMillis());
        f.addProperty("loanState", "2".equals(type) ? "2" : "4");
        f.addProperty("stateTime", now);
        if ("2".equals(type)) {
            f.addProperty("bidTime", now);
        }
        return ok(obj("result", "1", "msg", "2".equals(type) ? "已接受，借款进入招标" : "已放弃本次借款"));
    }

    private JsonObject row(JsonObject form) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"userId", "lnApplyInfoId", "loanApplyDate", "loanAmount", "loanState",
                "serviceFee", "repaymentAmountSum", "loanApplicationName", "loanApplicationCode", "borrowerInfoId"}) {
            Answers.put(r, k, PlatformData.string(form, k, ""));
        }
        for (String k : new String[]{"bidTime", "fullBidTime", "loanTime"}) {
            Answers.put(r, k, PlatformData.string(form, k, null));
        }
        if (form.has("bidTime")) {
            r.addProperty("bidId", bidId(form));
            // "1": a single bid, whose detail the app opens through borrow/findBorrowInfo
            r.addProperty("bidPropertyCode", "1");
            r.addProperty("bidPercentValue", String.valueOf((int) (100 * raised(loan(), form, System.currentTimeMillis())
                    / PlatformData.number(form, "loanAmount", 1))));
        }
        r.addProperty("loanTerm", Integer.parseInt(PlatformData.string(form, "loanTerm", "0")));
        r.addProperty("loanTermType", Integer.parseInt(PlatformData.string(form, "loanTermType", "1")));
        r.addProperty("actualArrivalAmount", PlatformData.string(form, "loanAmount", "0"));
        return r;
    }

    private JsonObject loanList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        moveOn(state, u);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = u.loanForms.size() - 1; i >= 0; i--) {
            JsonObject f = u.loanForms.get(i);
            if (inList(req.get("status", ""), PlatformData.string(f, "loanState", ""))) {
                rows.add(row(f));
            }
        }
        return ok(obj("totalCount", String.valueOf(rows.size()),
                "list", array(page(rows, req.getInt("pageNo", 0), req.getInt("pageSize", 0)))));
    }

    private JsonObject form(String applyId) {
        for (PlatformState.User u : state.users) {
            for (JsonObject f : u.loanForms) {
                if (PlatformData.string(f, "lnApplyInfoId", "").equals(applyId)) {
                    moveOn(state, u);
                    return f;
                }
            }
        }
        return null;
    }

    private JsonObject loanInfo(Request req) {
        JsonObject f = form(req.get("lnApplyInfoId"));
        if (f == null) {
            return Answers.fail("借款申请不存在");
        }
        JsonObject r = row(f);
        r.addProperty("loanTerm", PlatformData.string(f, "loanTerm", "0"));
        r.addProperty("loanTermType", PlatformData.string(f, "loanTermType", "1"));
        JsonObject c = loan();
        if ("1".equals(PlatformData.string(f, "loanState", ""))) {
            r.addProperty("approveStateMsg", PlatformData.string(c, "approveStateMsg", ""));
        }
        r.addProperty("quitButtonNotice", PlatformData.string(c, "quitButtonNotice", ""));
        return ok(r);
    }

    /** Only an application still in review can be cancelled. */
    private JsonObject cancel(Request req) {
        JsonObject f = form(req.get("lnApplyInfoId"));
        if (f == null) {
            return Answers.fail("借款申请不存在");
        }
        String s = PlatformData.string(f, "loanState", "");
        if (!"1".equals(s) && !"11".equals(s)) {
            return refused("当前状态不可撤销");
        }
        f.addProperty("loanState", "12");
        return ok(obj("result", "1", "msg", "撤销成功"));
    }

    /**
     * Count and sums of the loans paid out, and from their repayments (RepaymentRoutes) what is
     * owed: the sum of those not repaid (with their overdue charges), the overdue ones, and the
     * earliest due day still ahead of those not repaid (yyyy-MM-dd, "" for none).
     */
    private JsonObject accountInfo(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        RepaymentRoutes repayments = new RepaymentRoutes(state);
        int count = 0;
        int overdue = 0;
        double amount = 0;
        double repay = 0;
        double owed = 0;
        double charge = 0;
        long next = Long.MAX_VALUE;
        for (JsonObject f : repayments.paidOutForms(u)) {
            JsonObject r = repayments.info(u, f);
            count++;
            amount += PlatformData.number(f, "loanAmount", 0);
            repay += PlatformData.number(f, "repaymentAmountSum", 0);
            if (!"1".equals(PlatformData.string(r, "status", ""))) {
                boolean late = "2".equals(PlatformData.string(r, "status", ""));
                overdue += late ? 1 : 0;
                owed += PlatformData.number(r, "repayTotalAmount", 0);
                charge += PlatformData.number(r, "overDueAmount", 0);
                next = late ? next : Math.min(next, Long.parseLong(PlatformData.string(r, "deadlineTime", "0")));
            }
        }
        return ok(obj("loanCount", String.valueOf(count), "totalLoanAmount", money(amount),
                "overdueCount", String.valueOf(overdue), "overdueTotaiAmount", money(charge), "repaymentTotalAmount", money(owed),
                "totalInterest", money(repay - amount), "totalAmountByRepayment", money(repay),
                "nextRepayTime", next == Long.MAX_VALUE ? "" : BidInfoRoutes.day(next)));
    }

    /** type 1 tells the credit limit; type 0 whether a repayment is due (loanType "1"): none is. */
    private JsonObject remindRepay(Request req) {
        if (state.userById(req.get("userId")) == null) {
            return Answers.fail("用户未登录");
        }
        String limit = String.valueOf((int) PlatformData.number(loan(), "creditLimit", 0));
        return ok(obj("repayResult", "0", "loanType", "0",
                "repayMsg", "1".equals(req.get("type")) ? "您的预估信用额度为" + limit + "元" : ""));
    }
}
