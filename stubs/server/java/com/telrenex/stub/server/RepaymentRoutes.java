// Part of the stand-in for the lending platform's server (see PlatformServer): the consume-loan repayments (consume.api.LoanService, ln/repaymentUser).
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The repayments of the user's loans: the list by status ("0" in progress, "2" overdue, "1"
 * finished), one repayment, the balance check and the payment. A loan the platform has paid out
 * is an application in the user's loanForms (see LoanRoutes, whose moveOn pays it out) with loanState "6" and its loanTime;
 * it is repaid in one sum (repaymentAmountSum) at loanTime plus the term. Past that day it is
 * overdue and owes, besides, the amount times platform-data repayment.overdueDayRate a day. A
 * payment is kept on the form: repayfinishTime, repaidAmount, repaidOverdueDays and
 * repaidOverdueAmount. It is paid from the old account's balance (what was recharged there, less
 * withdrawals, investments and repayments made).
 */
class RepaymentRoutes {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final PlatformState state;

    RepaymentRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("ln/repaymentUser/findUserRepaymentList", this::list);
        routes.put("ln/repaymentUser/findOneRepayment", this::one);
        routes.put("ln/repaymentUser/balanceJudge", this::balanceJudge);
        routes.put("ln/repaymentUser/saveUserRepayment", this::save);
    }

    private static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean paidOut(JsonObject form) {
        return "6".equals(PlatformData.string(form, "loanState", "")) && form.has("loanTime");
    }

    /** The repayment's id: "8" before the application's id. */
    private static String repaymentId(JsonObject form) {
        return "8" + PlatformData.string(form, "lnApplyInfoId", "");
    }

    private static long deadline(JsonObject form) {
        int term = Integer.parseInt(PlatformData.string(form, "loanTerm", "0"));
        String type = PlatformData.string(form, "loanTermType", "1");
        int days = "2".equals(type) ? term * 30 : "3".equals(type) ? term * 360 : term;
        return Long.parseLong(PlatformData.string(form, "loanTime", "0")) + days * DAY;
    }

    /** Whole days past the deadline, at least 1 once it has passed; 0 before. */
    private static int overdueDays(JsonObject form) {
        long late = System.currentTimeMillis() - deadline(form);
        return late <= 0 ? 0 : (int) Math.max(1, late / DAY);
    }

    private double overdueAmount(JsonObject form) {
        return PlatformData.number(form, "loanAmount", 0) * overdueDays(form)
                * PlatformData.number(state.data.object("repayment"), "overdueDayRate", 0);
    }

    private static boolean repaid(JsonObject form) {
        return form.has("repayfinishTime");
    }

    /** "1" finished, "2" overdue, "0" in progress. */
    private static String status(JsonObject form) {
        return repaid(form) ? "1" : overdueDays(form) > 0 ? "2" : "0";
    }

    /** What is owed now: the repayment sum and the overdue charge. */
    private double owed(JsonObject form) {
        return PlatformData.number(form, "repaymentAmountSum", 0) + overdueAmount(form);
    }

    JsonObject info(PlatformState.User u, JsonObject form) {
        boolean done = repaid(form);
        String overdueDays = done ? PlatformData.string(form, "repaidOverdueDays", "0") : String.valueOf(overdueDays(form));
        String overdueAmount = done ? PlatformData.string(form, "repaidOverdueAmount", "0.00") : money(overdueAmount(form));
        return obj("repaymentInfoId", repaymentId(form), "loanInfoId", PlatformData.string(form, "lnApplyInfoId", ""),
                "userId", String.valueOf(u.id), "status", status(form),
                "loanTitle", PlatformData.string(form, "loanApplicationName", ""),
                "loanApplication", PlatformData.string(form, "loanApplicationName", ""),
                "loanAmount", PlatformData.string(form, "loanAmount", "0"),
                "loanTerm", PlatformData.string(form, "loanTerm", "0"),
                "loanTermType", PlatformData.string(form, "loanTermType", "1"),
                "applyTime", PlatformData.string(form, "loanApplyDate", ""),
                "loanTime", PlatformData.string(form, "loanTime", ""),
                "deadlineTime", String.valueOf(deadline(form)),
                "repayfinishTime", PlatformData.string(form, "repayfinishTime", ""),
                "overdueDays", overdueDays, "debitAmount", overdueAmount, "overDueAmount", overdueAmount,
                "repayTotalAmount", done ? PlatformData.string(form, "repaidAmount", "") : money(owed(form)),
                "loanAgreePdfUrl", "");
    }

    List<JsonObject> paidOutForms(PlatformState.User u) {
        LoanRoutes.moveOn(state, u);
        List<JsonObject> forms = new ArrayList<JsonObject>();
        for (int i = u.loanForms.size() - 1; i >= 0; i--) {
            if (paidOut(u.loanForms.get(i))) {
                forms.add(u.loanForms.get(i));
            }
        }
        return forms;
    }

    private JsonObject list(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : paidOutForms(u)) {
            if (status(f).equals(req.get("status", ""))) {
                rows.add(info(u, f));
            }
        }
        return ok(obj("totalCount", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 0), req.getInt("pageSize", 0)))));
    }

    /** The user and the paid-out loan of a repayment id, or null. */
    private Object[] find(String repaymentInfoId) {
        for (PlatformState.User u : state.users) {
            LoanRoutes.moveOn(state, u);
            for (JsonObject f : u.loanForms) {
                if (paidOut(f) && repaymentId(f).equals(repaymentInfoId)) {
                    return new Object[]{u, f};
                }
            }
        }
        return null;
    }

    private JsonObject one(Request req) {
        Object[] found = find(req.get("repaymentInfoId"));
        if (found == null) {
            return Answers.fail("还款记录不存在");
        }
        PlatformState.User u = (PlatformState.User) found[0];
        int[] counts = new int[3];
        for (JsonObject f : paidOutForms(u)) {
            counts[Integer.parseInt(status(f))]++;
        }
        JsonObject f = (JsonObject) found[1];
        return ok(obj("repaymentInfo", info(u, f), "currentRepaymentStatus", status(f),
                "unrepayCount", String.valueOf(counts[0]), "repayedCount", String.valueOf(counts[1]),
                "overdueCount", String.valueOf(counts[2])));
    }

    /** The old account's balance, less the repayments already made. */
    private static double available(PlatformState.User u) {
        double available = 0;
        for (JsonObject r : u.recharges) {
            available += old(r) ? PlatformData.number(r, "amount", 0) : 0;
        }
        for (JsonObject w : u.withdrawals) {
            available -= old(w) ? PlatformData.number(w, "amount", 0) : 0;
        }
        for (JsonObject i : u.investments) {
            available -= old(i) ? PlatformData.number(i, "amount", 0) : 0;
        }
        for (JsonObject f : u.loanForms) {
            available -= PlatformData.number(f, "repaidAmount", 0);
        }
        return available;
    }

    private static boolean old(JsonObject entry) {
        return !entry.has("deposit") || !entry.get("deposit").getAsBoolean();
    }

    /** The user's own repayment still to pay, or null after answering the refusal into refusal[0]. */
    private JsonObject unpaid(Request req, PlatformState.User u, JsonObject[] refusal) {
        Object[] found = find(req.get("repaymentInfoId"));
        if (u == null || found == null || found[0] != u) {
            refusal[0] = Answers.fail("还款记录不存在");
            return null;
        }
        JsonObject f = (JsonObject) found[1];
        if (repaid(f)) {
            refusal[0] = Answers.fail("该笔借款已还清");
            return null;
        }
        return f;
    }

    /** data.result "1" when the balance covers what is owed, "0" when it does not. */
    private JsonObject balanceJudge(Request req) {
        JsonObject[] refusal = new JsonObject[1];
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject f = unpaid(req, u, refusal);
        if (f == null) {
            return refusal[0];
        }
        boolean enough = available(u) + 1e-9 >= Double.parseDouble(money(owed(f)));
        return ok(obj("result", enough ? "1" : "0", "msg", enough ? "" : "可用余额不足"));
    }

    /**
     * Pays the repayment: the trade password must be the one held (which the platform keeps as
     * CryptoUtil.encryptDefault of the text, Base64 here; sent plain unless isEncode is "0" or
     * "2"), the amount what is owed, and the balance enough. data.result "1" done, "0" refused.
     */
    private JsonObject save(Request req) {
        JsonObject[] refusal = new JsonObject[1];
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject f = unpaid(req, u, refusal);
        if (f == null) {
            return refusal[0];
        }
        String sent = req.get("payPassword", "");
        String isEncode = req.get("isEncode", "");
        if (!"0".equals(isEncode) && !"2".equals(isEncode)) {
            sent = Base64.getEncoder().encodeToString(sent.getBytes(StandardCharsets.UTF_8));
        }
        if (u.payPassword == null) {
            return ok(obj("result", "0", "msg", "请先设置交易密码"));
        }
        if (!u.payPassword.equals(sent)) {
            return ok(obj("result", "0", "msg", "交易密码错误"));
        }
        String owed = money(owed(f));
        double amount;
        try {
            amount = Double.parseDouble(req.get("payAmount", ""));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (!money(amount).equals(owed)) {
            return ok(obj("result", "0", "msg", "还款金额有误"));
        }
        if (available(u) + 1e-9 < amount) {
            return ok(obj("result", "0", "msg", "可用余额不足"));
        }
        f.addProperty("repaidOverdueDays", String.valueOf(overdueDays(f)));
        f.addProperty("repaidOverdueAmount", money(overdueAmount(f)));
        f.addProperty("repaidAmount", owed);
        f.addProperty("repayfinishTime", String.valueOf(System.currentTimeMillis()));
        return ok(obj("result", "1", "msg", "还款成功"));
    }
}
