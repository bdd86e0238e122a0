// Part of the stand-in for the lending platform's server (see PlatformServer): the old account's one bank card, its income lists and its ledger.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.money2;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The one bank card of the old account (User.bankCards): the banks the platform takes ("banks"),
 * the bank of a card number by its first six digits ("cardBins"), provinces and cities
 * ("provinces"), branches of a bank in a city (money.subbranches), binding a card (a real name
 * first; one card a user) and changing it. Then what the account centre opens: the income of each
 * investment yesterday and so far (appAccount/findAccount answers their sums), and the
 * available-balance ledger of recharges, withdrawals and investments (entries with "deposit":
 * true belong to the deposit account's ledger). Refusals come inside data
 * (result "0" and msg), the way these screens read them.
 */
class CardRoutes {
    private final PlatformState state;
    private int nextCardId = 5001;

    CardRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("bankCard/findBankNameListOfYeePay", this::banks);
        routes.put("bankCard/checkBankCardNo", this::bankOfCard);
        routes.put("bankCard/getProvinceCityList", this::provinceCities);
        routes.put("bankCard/getSubbanchListByCityId", this::branches);
        routes.put("bankCard/addBankCardOnlyOneCard", this::addCard);
        routes.put("bankCard/editBankCardOnlyOneCard", this::editCard);
        routes.put("appAccount/getYestdayIncomeInfo", req -> incomes(req, true));
        routes.put("appAccount/getAlreadyIncomeInfo", req -> incomes(req, false));
        routes.put("accountLog/findAppAccountLog", req -> ledger(req, false));
        routes.put("app/userAccountLog/findAppAccountLog", req -> ledger(req, true));
    }

    private static JsonObject refuse(String msg) {
        return ok(obj("result", "0", "msg", msg));
    }

    // ---- banks, provinces, branches ----

    private JsonObject bank(String id) {
        for (JsonObject b : state.data.list("banks")) {
            if (PlatformData.string(b, "bankId", "").equals(id)) {
                return b;
            }
        }
        return null;
    }

    private JsonObject bankByCardNo(String cardNo) {
        for (JsonObject bin : state.data.list("cardBins")) {
            if (cardNo.startsWith(PlatformData.string(bin, "prefix", "-"))) {
                return bank(PlatformData.string(bin, "bankId", ""));
            }
        }
        return null;
    }

    private JsonObject banks(Request req) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject b : state.data.list("banks")) {
            list.add(obj("id", Integer.parseInt(PlatformData.string(b, "bankId", "0")), "name", b.get("bankName"),
                    "value", b.get("bankCode"), "bankImageUrl", PlatformData.string(b, "bankImageUrl", "")));
        }
        return ok(obj("result", 1, "msg", "", "list", array(list)));
    }

    /** bankName "" when the first digits are of no bank the platform takes; bankCode is the bank's id. */
    private JsonObject bankOfCard(Request req) {
        JsonObject b = bankByCardNo(req.get("backCardNo", "").replace(" ", ""));
        if (b == null) {
            return ok(obj("bankName", "", "bankCode", "", "value", "", "bankImageUrl", ""));
        }
        return ok(obj("bankName", b.get("bankName"), "bankCode", b.get("bankId"), "value", b.get("bankCode"),
                "bankImageUrl", PlatformData.string(b, "bankImageUrl", "")));
    }

    /** list: province name → (city name → city id). */
    private JsonObject provinceCities(Request req) {
        JsonObject map = new JsonObject();
        for (JsonObject p : state.data.list("provinces")) {
            JsonObject cities = new JsonObject();
            for (JsonObject c : PlatformData.list(p, "cities")) {
                cities.addProperty(PlatformData.string(c, "name", ""), Integer.parseInt(PlatformData.string(c, "id", "0")));
            }
            map.add(PlatformData.string(p, "name", ""), cities);
        }
        return ok(obj("result", 1, "msg", "", "list", map));
    }

    /** The province and the city of a city id, or null. */
    private String[] city(String cityId) {
        for (JsonObject p : state.data.list("provinces")) {
            for (JsonObject c : PlatformData.list(p, "cities")) {
                if (PlatformData.string(c, "id", "").equals(cityId)) {
                    return new String[]{PlatformData.string(p, "name", ""), PlatformData.string(c, "name", "")};
                }
            }
        }
        return null;
    }

    private JsonObject branches(Request req) {
        com.google.gson.JsonArray names = new com.google.gson.JsonArray();
        for (JsonObject s : PlatformData.list(state.data.object("money"), "subbranches")) {
            if (PlatformData.string(s, "bankId", "").equals(req.get("syscodeId", ""))
                    && PlatformData.string(s, "cityId", "").equals(req.get("cityId", ""))) {
                names.add(PlatformData.string(s, "name", ""));
            }
        }
        return ok(obj("result", "1", "msg", "", "list", names));
    }

    // ---- the one card ----

    /**
     * Fills the card from what was sent: the bank chosen (syscodeId) or else the bank of the
     * number; a cityId of 0 leaves the place and branch blank. Returns a refusal, or null.
     */
    private String fill(PlatformState.User u, JsonObject card, Request req, String bankField) {
        String cardNo = req.get("cardNo", "").replace(" ", "");
        if (!cardNo.matches("[0-9]{15,19}")) {
            return "银行卡号格式不正确";
        }
        JsonObject b = bank(req.get(bankField, "0"));
        if (b == null) {
            b = bankByCardNo(cardNo);
        }
        if (b == null) {
            return "请选择银行";
        }
        String cityId = req.get("cityId", "0");
        String[] place = city(cityId);
        if (!"0".equals(cityId) && place == null) {
            return "开户城市不存在";
        }
        card.addProperty("cardNo", cardNo);
        card.addProperty("bankId", PlatformData.string(b, "bankId", ""));
        card.addProperty("bankName", PlatformData.string(b, "bankName", ""));
        card.addProperty("name", PlatformData.string(b, "bankName", ""));
        card.addProperty("bankImageUrl", PlatformData.string(b, "bankImageUrl", ""));
        card.addProperty("mobile", u.mobile);
        card.addProperty("provinceName", place == null ? "" : place[0]);
        card.addProperty("cityName", place == null ? "" : place[1]);
        card.addProperty("cityId", place == null ? "" : cityId);
        card.addProperty("Subbranch", place == null ? "" : req.get("subbranch", "").trim());
        card.addProperty("isModifyApp", "1");
        return null;
    }

    private JsonObject addCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return refuse("用户不存在");
        }
        if (u.realName == null) {
            return refuse("请先完成实名认证");
        }
        if (!u.bankCards.isEmpty()) {
            return refuse("您已绑定银行卡");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", nextCardId++);
        String refused = fill(u, card, req, "syscodeId");
        if (refused != null) {
            return refuse(refused);
        }
        u.bankCards.add(card);
        return ok(obj("result", "1", "msg", "绑卡成功", "bankCardId", card.get("id")));
    }

    private JsonObject editCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return refuse("用户不存在");
        }
        if (u.realName == null) {
            return refuse("身份未认证");
        }
        for (JsonObject card : u.bankCards) {
            if (PlatformData.string(card, "id", "").equals(req.get("bankCardId", ""))) {
                JsonObject changed = card.deepCopy();
                String refused = fill(u, changed, req, "bankCardTypeId");
                if (refused != null) {
                    return refuse(refused);
                }
                for (Map.Entry<String, com.google.gson.JsonElement> e : changed.entrySet()) {
                    card.add(e.getKey(), e.getValue());
                }
                return ok(obj("result", "1", "msg", "修改银行卡成功"));
            }
        }
        return refuse("未绑定银行卡");
    }

    // ---- income ----

    private JsonObject product(String borrowId) {
        for (JsonObject p : state.data.list("products")) {
            if (PlatformData.string(p, "id", "").equals(borrowId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * One row per investment: its title and the interest it accrued (amount × the bid's annualRate
     * per 365 days) on the day before today (yesterday) or over all the whole days held.
     */
    JsonObject incomes(Request req, boolean yesterday) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        long now = System.currentTimeMillis();
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (JsonObject i : u.investments) {
            JsonObject p = product(PlatformData.string(i, "borrowId", ""));
            double daily = PlatformData.number(i, "amount", 0) * (p == null ? 0 : PlatformData.number(p, "annualRate", 0)) / 100 / 365;
            long days = (now - time(i, now)) / (24L * 3600 * 1000);
            rows.add(obj("title", p == null ? "投资" : PlatformData.string(p, "title", ""),
                    "value", Answers.money2(daily * (yesterday ? Math.min(days, 1) : days))));
        }
        JsonObject answer = ok(null);
        answer.add("data", rows);
        return answer;
    }

    // ---- ledger ----

    private static long time(JsonObject entry, long def) {
        if (!entry.has("time") || entry.get("time").isJsonNull()) {
            return def;
        }
        try {
            return entry.get("time").getAsLong();
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(entry.get("time").getAsString()).getTime();
            } catch (ParseException pe) {
                return def;
            }
        }
    }

    private static boolean deposit(JsonObject entry) {
        return entry.has("deposit") && entry.get("deposit").getAsBoolean();
    }

    private void add(List<JsonObject> rows, List<JsonObject> entries, boolean deposit, String title, int sign, long def) {
        for (JsonObject e : entries) {
            if (deposit(e) == deposit) {
                double amount = PlatformData.number(e, "amount", 0);
                rows.add(obj("title", title, "amount", (sign > 0 ? "+" : "-") + money2(amount),
                        "incomeSign", sign > 0, "createTime", time(e, def), "value", sign * amount));
            }
        }
    }

    /** The account's entries, newest first, with the balance they come to and this month's investments. */
    private JsonObject ledger(Request req, boolean deposit) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        add(rows, u.recharges, deposit, "充值", 1, u.registeredAt);
        add(rows, u.withdrawals, deposit, "提现", -1, u.registeredAt);
        add(rows, u.investments, deposit, "投资", -1, u.registeredAt);
        double balance = 0;
        double monthInvest = 0;
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);
        monthStart.set(Calendar.MILLISECOND, 0);
        for (JsonObject r : rows) {
            balance += r.remove("value").getAsDouble();
            if ("投资".equals(PlatformData.string(r, "title", ""))
                    && r.get("createTime").getAsLong() >= monthStart.getTimeInMillis()) {
                monthInvest += Math.abs(Double.parseDouble(PlatformData.string(r, "amount", "0")));
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        return ok(obj("result", "1", "totalRow", rows.size(), "availableAmount", money2(balance),
                "monthInvestAmount", money2(monthInvest), "nowTime", System.currentTimeMillis(),
                "list", array(Answers.page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }
}
