// Part of the stand-in for the lending platform's server (see PlatformServer): a bid's investors and the capital flow.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The investors of a bid (what every user here put into it, newest first, kept in the users'
 * investments) and the capital flow of the old and of the deposit account (recharges,
 * withdrawals and investments of that account with the balance after each, newest first).
 */
class InvestMoreRoutes {
    private final PlatformState state;

    InvestMoreRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("borrow/findBorrowInvestVoList", this::investors);
        routes.put("accountLog/findAccountLog", req -> capitalFlow(req, false));
        routes.put("app/userAccountLog/findUserAccountLog", req -> capitalFlow(req, true));
    }

    private static long time(PlatformState.User u, JsonObject entry) {
        return entry.has("time") ? entry.get("time").getAsLong() : u.registeredAt;
    }

    /** The investments in the bid asked, newest first, numbered from the first; paged. */
    private JsonObject investors(Request req) {
        String borrowId = req.get("borrowId", "").trim();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                if (borrowId.equals(PlatformData.string(i, "borrowId", ""))) {
                    rows.add(obj("id", i.get("investId").getAsInt(), "userName", u.mobile, "realName", u.realName,
                            "money", PlatformData.number(i, "amount", 0), "date", format.format(new Date(time(u, i))),
                            "time", time(u, i)));
                }
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
            }
        });
        for (int n = 0; n < rows.size(); n++) {
            rows.get(n).remove("time");
            rows.get(n).addProperty("num", String.valueOf(rows.size() - n));
        }
        return ok(obj("totalCount", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    private static boolean deposit(JsonObject entry) {
        return entry.has("deposit") && entry.get("deposit").getAsBoolean();
    }

    private static void add(List<JsonObject> rows, PlatformState.User u, List<JsonObject> entries, boolean deposit,
            String type, int sign) {
        for (JsonObject e : entries) {
            if (deposit(e) == deposit) {
                rows.add(obj("accountLogType", type, "amount", sign * PlatformData.number(e, "amount", 0),
                        "interest", PlatformData.number(e, "interest", 0), "createTime", String.valueOf(time(u, e))));
            }
        }
    }

    /** The account's entries, each with the available balance and the interest still to come after it. */
    private JsonObject capitalFlow(Request req, boolean deposit) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        add(rows, u, u.recharges, deposit, "充值", 1);
        add(rows, u, u.withdrawals, deposit, "提现", -1);
        add(rows, u, u.investments, deposit, "投资", -1);
        Comparator<JsonObject> byTime = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(a.get("createTime").getAsString()),
                        Long.parseLong(b.get("createTime").getAsString()));
            }
        };
        Collections.sort(rows, byTime);
        double available = 0;
        double unincome = 0;
        double invested = 0;
        for (JsonObject r : rows) {
            available += r.get("amount").getAsDouble();
            if ("投资".equals(PlatformData.string(r, "accountLogType", ""))) {
                unincome += r.get("interest").getAsDouble();
                invested -= r.get("amount").getAsDouble();
            }
            r.remove("interest");
            r.addProperty("availableAmount", available);
            r.addProperty("unincomeAmount", unincome);
            r.addProperty("loanAmount", invested);
            r.addProperty("freezeAmount", 0);
            r.addProperty("totalAmount", available + unincome + invested);
        }
        Collections.reverse(rows);
        return ok(obj("result", 1, "totalRow", rows.size(),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }
}
