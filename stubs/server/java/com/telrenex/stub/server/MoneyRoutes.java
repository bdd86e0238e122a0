// Part of the stand-in for the lending platform's server (see PlatformServer): funds, recharge, withdraw and bank cards.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.fail;
import static com.telrenex.stub.server.Answers.money2;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The fund shop (funds of money.funds: detail, chart, the fund bank card bound by SMS, buying,
 * redeeming, holdings, transactions, favourites) and the old account's money: recharge orders (paid
 * on the payment page of money.rechargePayUrl, which this stand-in never sees, so an order stays
 * unpaid and adds nothing to the balance), withdrawals (fee money.withdrawFee; SMS check, then the
 * trade password; a withdrawal goes to User.withdrawals) and the one bank card (User.bankCards).
 * Fund answers refuse with result "0" and errorMsg, as the fund screens read them.
 */
class MoneyRoutes {
    private final PlatformState state;
    private final SecureRandom random = new SecureRandom();
    /** userId → fund holdings: fnFundId, fundShares, fundCost, sharesRedemp. */
    private final Map<Integer, List<JsonObject>> holdings = new HashMap<Integer, List<JsonObject>>();
    /** userId → fund transactions, newest first. */
    private final Map<Integer, List<JsonObject>> fundTrans = new HashMap<Integer, List<JsonObject>>();
    /** userId → the fund bank card bound. */
    private final Map<Integer, JsonObject> fundCards = new HashMap<Integer, JsonObject>();
    /** sessionkey → the card waiting for its SMS code (finance/bank/bindBankCardReq). */
    private final Map<String, JsonObject> fundBindings = new HashMap<String, JsonObject>();
    /** userId → recharge orders not paid. */
    private final Map<Integer, List<JsonObject>> rechargeOrders = new HashMap<Integer, List<JsonObject>>();
    /** userId → the withdrawal amount whose SMS code was checked. */
    private final Map<Integer, String> withdrawChecked = new HashMap<Integer, String>();
    private int nextId = 1;

    MoneyRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("finance/assetsQuery/findAssetsQuery", this::fundAssets);
        routes.put("finance/fnUser/findUserFundInfo", this::myFunds);
        routes.put("finance/fnFundInfo/findFnFundInfo", this::fundInfo);
        routes.put("finance/fnFund/findFundIncomeRunChart", this::fundChart);
        routes.put("finance/fnUser/findUserAccountInfo", this::fundCard);
        routes.put("finance/bank/findFnBankSupport", req -> ok(array(PlatformData.list(money(), "fundBanks"))));
        routes.put("finance/fnprovencecitybank/findProvenceAndCityByBankNo", this::fundBankCities);
        routes.put("finance/fnprovencecitybank/findBankBranchList", this::fundBankBranches);
        routes.put("finance/bank/bindBankCardReq", this::fundBindSms);
        routes.put("finance/bank/bindBankCardMessageReq", this::fundBind);
        routes.put("finance/fundPurchase/fundPurchase", this::fundPurchase);
        routes.put("finance/fundRedeem/findRedeem", this::fundRedeem);
        routes.put("finance/userTransInfo/transDetails", this::fundTransactions);
        routes.put("userCollect/findIfCollectProduct", this::isFavourite);
        routes.put("userCollect/saveProduct", this::saveFavourite);
        routes.put("userCollect/deleteProduct", this::deleteFavourite);
        routes.put("userCollect/findUserCollectProductList", this::favourites);

        routes.put("recharge/applyRecharge", this::applyRecharge);
        routes.put("recharge/rechargeList", this::rechargeList);
        routes.put("recharge/sumRecharge", this::sumRecharge);
        routes.put("withdraw/caculateWithdrawCost", this::withdrawCost);
        routes.put("bankCard/judgeBankCardCity", this::judgeCardCity);
        routes.put("withdraw/appnew/applyCheckCode", this::withdrawCheckCode);
        routes.put("withdraw/appnew/applyWithdraw", this::applyWithdraw);
        routes.put("withdraw/withdrawList", this::withdrawList);
        routes.put("withdraw/sumWithdraw", this::sumWithdraw);
        routes.putIfAbsent("userInfo/findUserInfo", this::userInfo);
    }

    private PlatformData data() {
        return state.data;
    }

    private JsonObject money() {
        return data().object("money");
    }

    private static <T> List<T> listOf(Map<Integer, List<T>> map, int userId) {
        List<T> l = map.get(userId);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(userId, l);
        }
        return l;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    // ---- funds ----

    private JsonObject fund(String id) {
        for (JsonObject f : PlatformData.list(money(), "funds")) {
            if (PlatformData.string(f, "fnFundId", "").equals(id)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject holding(int userId, String fundId, boolean create) {
        for (JsonObject h : listOf(holdings, userId)) {
            if (fundId.equals(PlatformData.string(h, "fundId", ""))) {
                return h;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject h = obj("fundId", fundId, "fundShares", 0.0, "fundCost", 0.0, "sharesRedemp", 0.0);
        holdings.get(userId).add(h);
        return h;
    }

    private static double nav(JsonObject fund) {
        return PlatformData.number(fund, "fundNav", 1);
    }

    /** invest is what was paid for the shares held; assets is their worth at today's NAV. */
    private JsonObject fundAssets(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        double invest = 0;
        double worth = 0;
        for (JsonObject h : listOf(holdings, u.id)) {
            JsonObject f = fund(PlatformData.string(h, "fundId", ""));
            invest += PlatformData.number(h, "fundCost", 0);
            worth += PlatformData.number(h, "fundShares", 0) * nav(f);
        }
        return ok(obj("assets", worth, "invest", invest, "unpaid", 0, "income", 0, "profit", worth - invest,
                "profit_yesterday", 0, "usable_yesterday", 0, "profit_date", "", "last_update_time", now()));
    }

    private JsonObject myFunds(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject h : listOf(holdings, u.id)) {
            JsonObject f = fund(PlatformData.string(h, "fundId", ""));
            double shares = PlatformData.number(h, "fundShares", 0);
            double cost = PlatformData.number(h, "fundCost", 0);
            items.add(obj("fundId", h.get("fundId"), "fundNo", f.get("fundNo"), "fundName", f.get("fundName"),
                    "fundAbbrev", f.get("fundAbbrev"), "fundType", f.get("fundType"), "fundTypeName", f.get("fundTypeName"),
                    "redeemStatus", "1".equals(PlatformData.string(f, "redeemStatus", "")) ? "3" : "4",
                    "fundCost", cost, "fundShares", shares, "fundNav", nav(f), "profitYesterday", 0,
                    "profit", shares * nav(f) - cost, "shareImconeRate", PlatformData.number(f, "showRate", 0),
                    "assetsPurchase", 0, "sharesRedemp", h.get("sharesRedemp")));
        }
        return ok(obj("totalRow", items.size(),
                "list", array(Answers.page(items, req.getInt("pageNum", 1), req.getInt("pageSize", 10)))));
    }

    private JsonObject fundInfo(Request req) {
        JsonObject f = fund(req.get("fnFundId", ""));
        if (f == null) {
            return fail("基金不存在");
        }
        JsonObject d = f.deepCopy();
        d.remove("chart");
        return ok(d);
    }

    private JsonObject fundChart(Request req) {
        JsonObject f = fund(req.get("fnFundId", ""));
        if (f == null) {
            return fail("基金不存在");
        }
        List<JsonObject> points = PlatformData.list(f, "chart");
        int days = req.getInt("days", points.size());
        points = points.subList(Math.max(0, points.size() - days), points.size());
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (JsonObject p : points) {
            max = Math.max(max, PlatformData.number(p, "showRate", 0));
            min = Math.min(min, PlatformData.number(p, "showRate", 0));
        }
        return ok(obj("maxShowRate", points.isEmpty() ? 0 : max, "minShowRate", points.isEmpty() ? 0 : min,
                "list", array(points)));
    }

    /** The fund bank card, or result "0" while none is bound. */
    private JsonObject fundCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        JsonObject card = fundCards.get(u.id);
        return card == null ? fail("未绑定基金银行卡") : ok(card);
    }

    private JsonObject fundBankCities(Request req) {
        String bank = req.get("fnBankNo", "");
        Map<String, JsonObject> provinces = new LinkedHashMap<String, JsonObject>();
        int code = 1;
        for (JsonObject b : PlatformData.list(money(), "fundBranches")) {
            if (bank.equals(PlatformData.string(b, "bankCode", ""))) {
                String p = PlatformData.string(b, "province", "");
                if (!provinces.containsKey(p)) {
                    provinces.put(p, new JsonObject());
                }
                provinces.get(p).addProperty(PlatformData.string(b, "city", ""), code++);
            }
        }
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonObject> e : provinces.entrySet()) {
            map.add(e.getKey(), e.getValue());
        }
        return ok(obj("result", 1, "msg", "", "provenceCity", map));
    }

    private JsonObject fundBankBranches(Request req) {
        List<JsonObject> branches = new ArrayList<JsonObject>();
        for (JsonObject b : PlatformData.list(money(), "fundBranches")) {
            if (req.get("fnBankNo", "").equals(PlatformData.string(b, "bankCode", ""))
                    && req.get("fnProvenceName", "").equals(PlatformData.string(b, "province", ""))
                    && req.get("fnCityName", "").equals(PlatformData.string(b, "city", ""))) {
                branches.add(obj("fnBankBranchNo", b.get("fnBankBranchNo"), "fnBankBranchName", b.get("fnBankBranchName")));
            }
        }
        return ok(obj("result", "1", "errorMsg", "", "bankBranch", array(branches)));
    }

    /** Sends the SMS code to the card's phone (PlatformServer.lastCaptcha) and keeps the card. */
    private JsonObject fundBindSms(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        if (u.realName == null) {
            return fail("请先完成实名认证");
        }
        String phone = req.get("bankmobile", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return fail("银行预留手机号格式不正确");
        }
        JsonObject bank = null;
        for (JsonObject b : PlatformData.list(money(), "fundBanks")) {
            if (PlatformData.string(b, "bankCode", "").equals(req.get("bankcode"))) {
                bank = b;
            }
        }
        if (bank == null) {
            return fail("不支持该银行");
        }
        PlatformState.Captcha c = new PlatformState.Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.type = "fundBind";
        c.sentAt = System.currentTimeMillis();
        state.captchas.put(phone, c);
        System.out.println("[platform] SMS to " + phone + ": code " + c.code);
        String session = Long.toHexString(random.nextLong());
        JsonObject card = obj("realname", u.realName, "idcard", u.idCard, "bankmobile", phone,
                "bankno", bank.get("bankCode"), "bankName", bank.get("bankName"), "bankImg", bank.get("bankImg"),
                "singleLimit", bank.get("singleLimit"), "dayLimit", bank.get("dayLimit"),
                "monthLimit", bank.get("monthLimit"), "banknum", req.get("card", "").trim());
        fundBindings.put(session, card);
        return ok(obj("result", "1", "sessionkey", session, "accoreqserial", "A" + nextId++,
                "otherserial", "O" + nextId++, "status", "1", "message", "验证码已发送"));
    }

    private JsonObject fundBind(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        JsonObject card = fundBindings.get(req.get("sessionkey", ""));
        if (card == null || !PlatformData.string(card, "banknum", "").equals(req.get("card", "").trim())) {
            return fail("请先获取验证码");
        }
        PlatformState.Captcha c = state.captchas.get(PlatformData.string(card, "bankmobile", ""));
        if (c == null || !c.code.equals(req.get("authcode", "").trim())) {
            return fail("验证码错误");
        }
        fundBindings.remove(req.get("sessionkey"));
        c.verified = true;
        fundCards.put(u.id, card);
        return ok(obj("status", "1", "message", "开户成功"));
    }

    /** The password as sent must be the trade password (userPayPW/changePayPassword). */
    private String tradeRefusal(PlatformState.User u, String sent) {
        if (u.payPassword == null) {
            return "请先设置交易密码";
        }
        return u.payPassword.equals(sent) ? null : "交易密码错误";
    }

    private JsonObject fundPurchase(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        JsonObject f = fund(req.get("fnFundId", ""));
        BigDecimal amount = decimal(req.get("purchaseAmount", ""));
        if (f == null) {
            return fail("基金不存在");
        }
        if (!"1".equals(PlatformData.string(f, "purchaseStatus", ""))) {
            return fail("该基金暂停申购");
        }
        if (!fundCards.containsKey(u.id)) {
            return fail("请先绑定基金银行卡");
        }
        if (amount == null || amount.doubleValue() < PlatformData.number(f, "showMinSubscript", 0)) {
            return fail("申购金额不能低于" + PlatformData.string(f, "showMinSubscript", "0") + "元");
        }
        String refused = tradeRefusal(u, req.get("password"));
        if (refused != null) {
            return fail(refused);
        }
        double fee = amount.doubleValue() * PlatformData.number(f, "purchaseDiscountFee", 0) / 100;
        double shares = (amount.doubleValue() - fee) / nav(f);
        JsonObject h = holding(u.id, PlatformData.string(f, "fnFundId", ""), true);
        h.addProperty("fundShares", PlatformData.number(h, "fundShares", 0) + shares);
        h.addProperty("fundCost", PlatformData.number(h, "fundCost", 0) + amount.doubleValue());
        addTrans(u, f, "2", "申购", money2(amount.doubleValue()), money2(shares), money2(fee));
        return ok(obj("result", "1", "msg", "申购申请已受理"));
    }

    private JsonObject fundRedeem(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        JsonObject f = fund(req.get("fnFundId", ""));
        JsonObject h = f == null ? null : holding(u.id, PlatformData.string(f, "fnFundId", ""), false);
        BigDecimal share = decimal(req.get("redemptionShare", ""));
        if (h == null) {
            return fail("您未持有该基金");
        }
        double available = PlatformData.number(h, "fundShares", 0) - PlatformData.number(h, "sharesRedemp", 0);
        if (share == null || share.signum() <= 0) {
            return fail("请输入正确的赎回份额");
        }
        if (share.doubleValue() > available + 1e-9) {
            return fail("赎回份额不能大于可赎回份额");
        }
        String refused = tradeRefusal(u, req.get("password"));
        if (refused != null) {
            return fail(refused);
        }
        h.addProperty("sharesRedemp", PlatformData.number(h, "sharesRedemp", 0) + share.doubleValue());
        addTrans(u, f, "3", "赎回", money2(share.doubleValue() * nav(f)), money2(share.doubleValue()), "0.00");
        return ok(obj("status", "1"));
    }

    private void addTrans(PlatformState.User u, JsonObject f, String type, String typeName, String amount,
                          String shares, String fee) {
        String time = String.valueOf(System.currentTimeMillis());
        listOf(fundTrans, u.id).add(0, obj("fundName", f.get("fundAbbrev"), "fundId", f.get("fnFundId"),
                "fundTypeName", f.get("fundTypeName"), "tranShares", shares, "tranSharesName", shares + "份",
                "transCTimeLong", time, "transUTimeLong", time, "tranStatus", "1", "tranStatusName", "已受理",
                "tranType", type, "tranTypeName", typeName, "tranAmount", amount, "tranAmountName", amount + "元",
                "tranFee", fee, "tranFeeName", fee + "元", "transCtime", now(), "transUtime", now(),
                "redeemStatus", "3".equals(type) ? "1" : "0"));
    }

    private JsonObject fundTransactions(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> all = listOf(fundTrans, u.id);
        return ok(obj("totalRow", all.size(),
                "list", array(Answers.page(all, req.getInt("pageNum", 1), req.getInt("pageSize", 10)))));
    }

    // ---- favourites (productType "1" funds) ----

    private JsonObject favourite(PlatformState.User u, Request req) {
        for (JsonObject fav : u.favourites) {
            if (PlatformData.string(fav, "productId", "").equals(req.get("productId", ""))
                    && PlatformData.string(fav, "productType", "").equals(req.get("productType", ""))) {
                return fav;
            }
        }
        return null;
    }

    private JsonObject isFavourite(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        boolean yes = u != null && favourite(u, req) != null;
        return ok(obj("result", yes ? "1" : "0", "msg", ""));
    }

    private JsonObject saveFavourite(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        if ("1".equals(req.get("productType")) && fund(req.get("productId", "")) == null) {
            return ok(obj("result", "3", "msg", "产品不存在"));
        }
        if (favourite(u, req) != null) {
            return ok(obj("result", "4", "msg", "您已收藏过"));
        }
        u.favourites.add(obj("productId", req.get("productId"), "productType", req.get("productType"), "time", now()));
        return ok(obj("result", "1", "msg", "收藏成功"));
    }

    private JsonObject deleteFavourite(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        JsonObject fav = favourite(u, req);
        if (fav == null) {
            return ok(obj("result", "0", "msg", "未收藏该产品"));
        }
        u.favourites.remove(fav);
        return ok(obj("result", "1", "msg", "已取消收藏"));
    }

    private JsonObject favourites(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject fav : u.favourites) {
            JsonObject f = "1".equals(PlatformData.string(fav, "productType", ""))
                    ? fund(PlatformData.string(fav, "productId", "")) : null;
            if (f != null && req.get("productType", "").equals(PlatformData.string(fav, "productType", ""))) {
                items.add(obj("fundStatus", f.get("purchaseStatus"), "fnFundId", f.get("fnFundId"),
                        "fundName", f.get("fundName"), "fundAbbrev", f.get("fundAbbrev"), "fundNo", f.get("fundNo"),
                        "fundType", f.get("fundType"), "fundNav", f.get("fundNav"),
                        "profit10k", PlatformData.number(f, "profit10k", 0), "rate7day", PlatformData.number(f, "showRate", 0),
                        "rateThisyear", PlatformData.number(f, "rateHalfyear", 0), "rateYear", PlatformData.number(f, "rateYear", 0),
                        "showRate", PlatformData.number(f, "showRate", 0), "showRateTitle", f.get("showRateTitle"),
                        "showMinSubscript", PlatformData.string(f, "showMinSubscript", "")));
            }
        }
        return ok(obj("totalCount", items.size(),
                "list", array(Answers.page(items, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    private JsonObject userInfo(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        return ok(obj("id", u.id, "realName", u.realName, "idCard", u.idCard, "userType", u.userType,
                "bondTransSignStatus", "0", "relationshipVoLis", new JsonArray()));
    }

    // ---- old account: recharge ----

    /** amount comes in fen. An order is made and paid on the payment page; unpaid it adds nothing. */
    private JsonObject applyRecharge(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        int fen = req.getInt("amount", 0);
        if (u.realName == null) {
            return fail("请先完成实名认证");
        }
        if (u.bankCards.isEmpty()) {
            return fail("请先绑定银行卡");
        }
        if (fen < 100) {
            return fail("充值金额不能小于1元");
        }
        String orderNo = "R" + u.id + "-" + nextId++;
        listOf(rechargeOrders, u.id).add(obj("orderNo", orderNo, "amount", fen / 100.0, "status", "0",
                "rechargeWay", "网银充值", "time", System.currentTimeMillis()));
        String url = PlatformData.string(money(), "rechargePayUrl", "") + "?orderNo=" + orderNo + "&amount=" + fen;
        return ok(obj("payurl", url));
    }

    /** Paid recharges (User.recharges of the old account) first, then the orders not paid. */
    private JsonObject rechargeList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject r : u.recharges) {
            if (!r.has("deposit") || !r.get("deposit").getAsBoolean()) {
                items.add(rechargeRow(r, "1"));
            }
        }
        for (JsonObject r : listOf(rechargeOrders, u.id)) {
            items.add(rechargeRow(r, "0"));
        }
        return ok(obj("totalRow", String.valueOf(items.size()),
                "list", array(Answers.page(items, req.getInt("pageNo", req.getInt("pageNum", 1)), req.getInt("pageSize", 10)))));
    }

    private static JsonObject rechargeRow(JsonObject r, String status) {
        return obj("rechargeWay", PlatformData.string(r, "rechargeWay", "网银充值"),
                "rechargeAmount", money2(PlatformData.number(r, "amount", 0)),
                "approveTime", PlatformData.string(r, "time", ""), "status", PlatformData.string(r, "status", status));
    }

    private JsonObject sumRecharge(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        double sum = 0;
        for (JsonObject r : u.recharges) {
            if (!r.has("deposit") || !r.get("deposit").getAsBoolean()) {
                sum += PlatformData.number(r, "amount", 0);
            }
        }
        return ok(obj("sumAmount", money2(sum), "fee", "0.00"));
    }

    // ---- old account: withdraw ----

    private JsonObject withdrawCost(Request req) {
        BigDecimal amount = decimal(req.get("amount", ""));
        double fee = amount == null || amount.signum() <= 0 ? 0 : PlatformData.number(money(), "withdrawFee", 0);
        return ok(obj("fee", fee));
    }

    private JsonObject card(PlatformState.User u, String id) {
        for (JsonObject c : u.bankCards) {
            if (PlatformData.string(c, "id", "").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** data.result "1" when the card has its city and branch. */
    private JsonObject judgeCardCity(Request req) {
        for (PlatformState.User u : state.users) {
            JsonObject c = card(u, req.get("bankCardId", ""));
            if (c != null) {
                boolean full = !PlatformData.string(c, "cityId", "").isEmpty()
                        && !PlatformData.string(c, "Subbranch", "").isEmpty();
                return ok(obj("result", full ? "1" : "0", "msg", full ? "" : "请完善开户地及支行信息"));
            }
        }
        return ok(obj("result", "0", "msg", "银行卡不存在"));
    }

    /** The SMS code sent to the user's phone (user/findPhoneCaptcha) for this withdrawal. */
    private JsonObject withdrawCheckCode(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        PlatformState.Captcha c = state.captchas.get(u.mobile);
        if (c == null) {
            return ok(obj("result", "0", "msg", "请先获取短信验证码"));
        }
        if (!c.code.equals(req.get("content", "").trim())) {
            return ok(obj("result", "0", "msg", "短信验证码输入错误"));
        }
        c.verified = true;
        state.captchas.remove(u.mobile);
        withdrawChecked.put(u.id, req.get("withdrawAmount", ""));
        return ok(obj("result", "1", "msg", "验证成功"));
    }

    private double oldAvailable(PlatformState.User u) {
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
        return available;
    }

    private static boolean old(JsonObject entry) {
        return !entry.has("deposit") || !entry.get("deposit").getAsBoolean();
    }

    /**
     * data.result "1" done (the bank pays at once: status "1"), "2" wrong trade password (the
     * screen offers "forgot"), "0" any other refusal.
     */
    private JsonObject applyWithdraw(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        String amountText = req.get("withdrawAmount", "");
        BigDecimal amount = decimal(amountText);
        JsonObject c = card(u, req.get("bankCardId", ""));
        if (!amountText.equals(withdrawChecked.get(u.id))) {
            return ok(obj("result", "0", "msg", "请先完成短信验证"));
        }
        if (c == null) {
            return ok(obj("result", "0", "msg", "银行卡不存在"));
        }
        if (amount == null || amount.doubleValue() < 5 || amount.doubleValue() > 100000) {
            return ok(obj("result", "0", "msg", "提现金额每笔应大于等于5元，最高10万元"));
        }
        if (amount.doubleValue() > oldAvailable(u) + 1e-9) {
            return ok(obj("result", "0", "msg", "可提现金额不足"));
        }
        String refused = tradeRefusal(u, req.get("payPassword"));
        if (refused != null) {
            return ok(obj("result", u.payPassword == null ? "0" : "2", "msg", refused));
        }
        withdrawChecked.remove(u.id);
        double fee = PlatformData.number(money(), "withdrawFee", 0);
        u.withdrawals.add(obj("id", nextId++, "amount", amount.doubleValue(), "fee", fee, "status", "1",
                "bankCardId", PlatformData.string(c, "id", ""), "cardNo", c.get("cardNo"), "bankName", c.get("bankName"),
                "time", now()));
        return ok(obj("result", "1", "msg", "提现申请已提交"));
    }

    private JsonObject withdrawList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject w : u.withdrawals) {
            if (old(w)) {
                items.add(obj("id", w.get("id"), "withdrawAmount", money2(PlatformData.number(w, "amount", 0)),
                        "amount", money2(PlatformData.number(w, "amount", 0)), "fee", money2(PlatformData.number(w, "fee", 0)),
                        "status", w.get("status"), "applyTime", w.get("time"), "addTime", w.get("time"),
                        "bankName", w.get("bankName"), "cardNo", w.get("cardNo")));
            }
        }
        return ok(obj("totalRow", String.valueOf(items.size()),
                "list", array(Answers.page(items, req.getInt("pageNo", req.getInt("pageNum", 1)), req.getInt("pageSize", 10)))));
    }

    private JsonObject sumWithdraw(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        int count = 0;
        double fee = 0;
        for (JsonObject w : u.withdrawals) {
            if (old(w)) {
                count++;
                fee += PlatformData.number(w, "fee", 0);
            }
        }
        return ok(obj("withdrawCount", String.valueOf(count), "fee", money2(fee)));
    }
}
