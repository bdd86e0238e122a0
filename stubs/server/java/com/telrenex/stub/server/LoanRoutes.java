// Part of the stand-in for the lending platform's server (see PlatformServer): the consume-loan paths (consume.api.LoanService).
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The loan configuration (platform-data "consumeLoan"), the credit estimate, the repayment quote,
 * the loan-usage dictionary, the third application page, and the user's applications: the list by
 * state, one application, its cancellation, the account summary and the repayment reminder. An
 * application is kept in the user's loanForms as the app sent it, with lnApplyInfoId,
 * loanApplyDate and loanState ("1" in review, "12" cancelled) added.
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

    private JsonObject agreement(Request req) {
        JsonObject texts = loan().getAsJsonObject("agreements");
        String text = PlatformData.string(texts, req.get("type", ""), null);
        if (text == null) {
            return refused("协议不存在");
        }
        return ok(obj("result", "1", "msg", "", "agreementInfo", text));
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
        u.loanForms.add(form);
        return ok(obj("result", "1", "msg", PlatformData.string(c, "submitSuccessReturn", "")));
    }

    /** The states a list shows: A1 in review (and cancelled); the others hold nothing yet. */
    private static boolean inList(String status, String loanState) {
        if ("A1".equals(status)) {
            return "1".equals(loanState) || "11".equals(loanState) || "12".equals(loanState);
        }
        return false;
    }

    private JsonObject row(JsonObject form) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"userId", "lnApplyInfoId", "loanApplyDate", "loanAmount", "loanState",
                "serviceFee", "repaymentAmountSum", "loanApplicationName", "loanApplicationCode", "borrowerInfoId"}) {
            Answers.put(r, k, PlatformData.string(form, k, ""));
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

    /** Count and sums of the applications not cancelled; nothing is repaid or overdue yet. */
    private JsonObject accountInfo(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        int count = 0;
        double amount = 0;
        double repay = 0;
        for (JsonObject f : u.loanForms) {
            if (!"12".equals(PlatformData.string(f, "loanState", ""))) {
                count++;
                amount += PlatformData.number(f, "loanAmount", 0);
                repay += PlatformData.number(f, "repaymentAmountSum", 0);
            }
        }
        return ok(obj("loanCount", String.valueOf(count), "totalLoanAmount", money(amount),
                "overdueCount", "0", "overdueTotaiAmount", "0.00", "repaymentTotalAmount", "0.00",
                "totalInterest", money(repay - amount), "totalAmountByRepayment", money(repay), "nextRepayTime", ""));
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
