// Part of the stand-in for the lending platform's server (see PlatformServer): the points mall, points account, tasks and invitations.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.fail;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The points mall (goods categories, the 精选好礼 auction, the 限时抢兑 flash sales, goods detail
 * and images, the privilege check and the exchange), shipping addresses, the points account and
 * its log, exchange records, the task centre, the points for an investment, and the invitation
 * paths (invite link, friends and their contribution, SMS invitations with a daily cap).
 *
 * Goods come from the data file's "goods" list and from pointsMall.goods; the rest of what the
 * platform publishes sits under "pointsMall" and "invite". Points are PlatformState.User.points
 * (sign-in adds to them); what this class learns (orders, bids, stock sold, task states, the
 * points log, invitations) is kept here by user id.
 */
class PointsRoutes {
    private final PlatformState state;
    private final Map<Integer, List<JsonObject>> orders = new HashMap<Integer, List<JsonObject>>();
    private final Map<Integer, List<JsonObject>> logs = new HashMap<Integer, List<JsonObject>>();
    private final Map<Integer, Set<String>> tasksRead = new HashMap<Integer, Set<String>>();
    private final Map<Integer, Set<String>> prizesTaken = new HashMap<Integer, Set<String>>();
    private final Map<Integer, List<JsonObject>> invitations = new HashMap<Integer, List<JsonObject>>();
    private final Map<Integer, Integer> frozen = new HashMap<Integer, Integer>();
    /** eventId → items sold. */
    private final Map<String, Integer> sold = new HashMap<String, Integer>();
    /** eventId → the highest bid {userId, score}. */
    private final Map<String, JsonObject> bids = new HashMap<String, JsonObject>();
    private int nextAddressId = 1;
    private int nextOrderId = 1;

    PointsRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("jfItemCategory/getItemCategorys", req -> ok(obj("totalCount", mall().getAsJsonArray("categories").size(),
                "list", mall().get("categories"))));
        routes.put("jfEvent/getGoodSelection", this::goodSelection);
        routes.put("jfEvent/getFindTimeBuy", this::flashSales);
        routes.put("jfEvent/getItemDetailInfo", this::goodsDetail);
        routes.put("jfEvent/findJfItemImage", this::goodsImages);
        routes.put("jfEvent/checkExchangePri", this::checkExchange);
        routes.put("jfEvent/exchange", this::exchange);
        routes.put("jfAddress/findJfAddressVoList", this::addressList);
        routes.put("jfAddress/addJfAddressVo", this::addAddress);
        routes.put("jfAddress/editJfAddressVo", this::editAddress);
        routes.put("jfAddress/setDefaultJfAddressVo", this::setDefaultAddress);
        routes.put("jfAddress/deleteJfAddressVo", this::deleteAddress);
        routes.put("jfUserBonus/findJfUserBonus", this::pointsAccount);
        routes.put("borrowApp/findPageHomeLink", this::pageHomeLink);
        routes.put("jfLog/findJfLogOneMonth", this::pointsLog);
        routes.put("jfOrder/findJfOrderVoList", this::orderList);
        routes.put("jfOrder/findExchangeDetail", this::orderDetail);
        routes.put("task/findUserTaskList", this::taskList);
        routes.put("task/updateUserTaskReadFlag", this::taskRead);
        routes.put("task/findUserTaskPrizeList", this::prizeList);
        routes.put("task/saveUserTaskPrizes", this::savePrizes);
        routes.put("jfUserBonus/getInvestBonus", this::investBonus);
        routes.put("appSetInvest/getUserSetInvestBouns", this::investBonus);
        routes.put("phoneFriend/getUserEncryptionUrl", this::inviteUrl);
        routes.put("phoneFriend/findPhoneFriendContribute", this::friendContribute);
        routes.put("phoneFriend/findPhoneFriend", this::friendList);
        routes.put("phoneFriend/findPhoneFriendIncome", this::friendIncome);
        routes.put("preInvitation/invitationByFriend", this::inviteByFriend);
    }

    private JsonObject mall() {
        return state.data.object("pointsMall");
    }

    private static <T> List<T> of(Map<Integer, List<T>> m, int userId) {
        List<T> l = m.get(userId);
        if (l == null) {
            l = new ArrayList<T>();
            m.put(userId, l);
        }
        return l;
    }

    private static Set<String> setOf(Map<Integer, Set<String>> m, int userId) {
        Set<String> s = m.get(userId);
        if (s == null) {
            s = new LinkedHashSet<String>();
            m.put(userId, s);
        }
        return s;
    }

    private static JsonObject unknownUser() {
        return fail("用户未登录");
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    // ---------------------------------------------------------------- goods

    /** Every goods the platform publishes: the start list and the mall's own (auctions, flash sales, e-coupons). */
    private List<JsonObject> allGoods() {
        List<JsonObject> all = new ArrayList<JsonObject>(state.data.list("goods"));
        all.addAll(PlatformData.list(mall(), "goods"));
        return all;
    }

    private JsonObject goods(String eventId) {
        for (JsonObject g : allGoods()) {
            if (PlatformData.string(g, "eventId", "").equals(eventId)) {
                return g;
            }
        }
        return null;
    }

    private int surplus(JsonObject g) {
        Integer n = sold.get(PlatformData.string(g, "eventId", ""));
        return (int) PlatformData.number(g, "itemSurplus", 0) - (n == null ? 0 : n);
    }

    private String channelName(JsonObject g) {
        return PlatformData.string(mall().getAsJsonObject("channels"), PlatformData.string(g, "channelId", ""), "");
    }

    private List<JsonObject> ofChannel(String channelId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : allGoods()) {
            if (channelId.equals(PlatformData.string(g, "channelId", ""))) {
                JsonObject c = g.deepCopy();
                c.addProperty("itemSurplus", String.valueOf(surplus(g)));
                JsonObject bid = bids.get(PlatformData.string(g, "eventId", ""));
                c.addProperty("lastAuctionUserscore", bid == null ? 0 : bid.get("score").getAsInt());
                found.add(c);
            }
        }
        return found;
    }

    /** The auctions (精选好礼) of channelId, with the seconds left and the last bid. */
    private JsonObject goodSelection(Request req) {
        List<JsonObject> found = ofChannel(req.get("channelId", "1"));
        if (found.isEmpty()) {
            return ok(obj("totalRow", "0", "list", new JsonArray()));
        }
        return ok(obj("totalRow", String.valueOf(found.size()), "list", array(found)));
    }

    /** The flash sales (限时抢兑, channel 2), paged. */
    private JsonObject flashSales(Request req) {
        List<JsonObject> found = ofChannel(req.get("channelId", "2"));
        return ok(obj("totalCount", found.size(),
                "list", array(page(found, req.getInt("pageNo", -1), req.getInt("pageSize", -1)))));
    }

    /** The points a user can spend: what they hold less what their bids freeze. */
    private int available(PlatformState.User u) {
        Integer f = frozen.get(u.id);
        return u.points - (f == null ? 0 : f);
    }

    private JsonObject defaultAddress(PlatformState.User u) {
        for (JsonObject a : u.addresses) {
            if ("1".equals(PlatformData.string(a, "defaultFlag", ""))) {
                return a;
            }
        }
        return null;
    }

    /**
     * The goods as GoodsInfoActivity reads it; channle is the channel's name (精选好礼, 限时抢兑 or
     * another), currentUserscore what the user can spend, exchangeSet "1" while the user can
     * exchange (or bid) and "0" when the goods asks for an investment the user has not made.
     */
    private JsonObject goodsDetail(Request req) {
        JsonObject g = goods(req.get("id", ""));
        if (g == null) {
            return fail("该商品不存在");
        }
        PlatformState.User u = state.userById(req.get("userId"));
        String eventId = PlatformData.string(g, "eventId", "");
        JsonObject bid = bids.get(eventId);
        long end = (long) PlatformData.number(g, "endTime", 0);
        long start = (long) PlatformData.number(g, "startTime", 0);
        boolean needsInvest = !PlatformData.string(g, "exchangeCondition", "").isEmpty()
                && (u == null || u.investments.isEmpty());
        JsonObject address = u == null ? null : defaultAddress(u);
        JsonObject d = obj("eventId", eventId, "itemId", g.get("itemId"), "eventName", g.get("name"),
                "name", g.get("name"), "channleId", g.get("channelId"), "channle", channelName(g),
                "score", (int) PlatformData.number(g, "score", 0),
                "originalScore", (int) PlatformData.number(g, "originalScore", 0),
                "price", PlatformData.string(g, "price", ""),
                "itemTotal", g.get("itemTotal"), "itemSurplus", String.valueOf(surplus(g)),
                "exchangeCondition", g.get("exchangeCondition"), "mobileMsg", g.get("exchangeCondition"),
                "exchangeSet", needsInvest ? "0" : "1", "borrowId", PlatformData.string(g, "borrowId", "0"),
                "currentUserscore", String.valueOf(u == null ? 0 : available(u)),
                "startTime", String.valueOf(start), "endTime", String.valueOf(end),
                "timeOn", start <= System.currentTimeMillis() ? 1 : 0,
                "secondSection", String.valueOf(end == 0 ? 0 : Math.max(0, (end - System.currentTimeMillis()) / 1000)),
                "initScore", PlatformData.string(g, "initScore", "0"), "maxScore", PlatformData.string(g, "maxScore", "0"),
                "lastAuctionUserscore", bid == null ? "0" : bid.get("score").getAsString(),
                "lastsAuctionUsername", bid == null ? null : mask(state.userById(bid.get("userId").getAsString())),
                "eventExplain", g.get("eventExplain"), "productExplain", g.get("productExplain"),
                "image", g.get("image"), "smallImage", g.get("smallImage"), "path", g.get("path"),
                "shareUrl", PlatformData.string(mall(), "shareUrl", "") + eventId,
                "addressSet", address == null ? "0" : "1",
                "addressId", address == null ? null : address.get("id").getAsString());
        return ok(d);
    }

    private JsonObject goodsImages(Request req) {
        JsonObject g = goods(req.get("id", ""));
        if (g == null) {
            return fail("该商品不存在");
        }
        JsonArray list = new JsonArray();
        for (String key : new String[]{"image", "smallImage"}) {
            if (g.has(key)) {
                list.add(g.get(key));
            }
        }
        return ok(obj("list", list));
    }

    /** null when the exchange may go ahead, else why not. */
    private String refusal(PlatformState.User u, JsonObject g, int count, String addressId, int score) {
        if (g == null) {
            return "该商品不存在";
        }
        if (count < 1) {
            return "兑换数量最少为1";
        }
        if (surplus(g) < count) {
            return "商品库存不足";
        }
        if (address(u, addressId) == null) {
            return "请选择收货地址";
        }
        if (available(u) < score) {
            return "您的积分不足，还差<font color=\"red\">" + (score - available(u)) + "</font>积分";
        }
        return null;
    }

    private JsonObject address(PlatformState.User u, String id) {
        for (JsonObject a : u.addresses) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject checkExchange(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject g = goods(req.get("eventId", ""));
        int count = req.getInt("itemCount", 0);
        String why = refusal(u, g, count, req.get("addressId", ""),
                g == null ? 0 : count * (int) PlatformData.number(g, "score", 0));
        return ok(obj("success", why == null, "promptMsg", "", "errMsg", why == null ? "" : why));
    }

    /**
     * An exchange, or for an auction (精选好礼) a bid. The platform writes a done exchange with
     * result "0" (ExchangeActivity reads that as done) and data.success true (GoodsInfoActivity
     * reads that); a refusal with result "1" and data.success false and errMsg. A bid freezes its
     * score; a lower one is refused with promptMsg the least score it takes.
     */
    private JsonObject exchange(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject g = goods(req.get("eventId", ""));
        int count = req.getInt("itemCount", 0);
        String eventId = req.get("eventId", "");
        if (g != null && "精选好礼".equals(channelName(g))) {
            JsonObject last = bids.get(eventId);
            int base = last == null ? (int) PlatformData.number(g, "initScore", 0) : last.get("score").getAsInt();
            int least = base + (int) PlatformData.number(g, "score", 0);
            int bid = req.getInt("score", 0);
            String why = bid < least ? "出价不能低于" + least + "积分"
                    : bid > base + (int) PlatformData.number(g, "maxScore", 0) ? "加价超出幅度"
                    : available(u) < bid ? "您的积分不足" : null;
            if (why != null) {
                return refused(why, bid < least ? String.valueOf(least) : "");
            }
            if (last != null) {
                int lastUser = last.get("userId").getAsInt();
                frozen.put(lastUser, frozen.get(lastUser) - last.get("score").getAsInt());
            }
            Integer f = frozen.get(u.id);
            frozen.put(u.id, (f == null ? 0 : f) + bid);
            bids.put(eventId, obj("userId", u.id, "score", bid));
            return done();
        }
        int score = g == null ? 0 : count * (int) PlatformData.number(g, "score", 0);
        String why = refusal(u, g, count, req.get("addressId", ""), score);
        if (why != null) {
            return refused(why, "");
        }
        u.points -= score;
        Integer n = sold.get(eventId);
        sold.put(eventId, (n == null ? 0 : n) + count);
        JsonObject a = address(u, req.get("addressId"));
        int orderType = (int) PlatformData.number(g, "orderType", 1);
        StringBuilder tickets = new StringBuilder();
        for (int i = 0; orderType == 0 && i < count; i++) {
            tickets.append(i == 0 ? "" : ",").append(Long.toString(System.nanoTime() + i, 36).toUpperCase());
        }
        int id = nextOrderId++;
        of(orders, u.id).add(0, obj("id", id, "eventId", eventId, "status", "0", "name", g.get("name"),
                "eventName", g.get("name"), "path", g.get("path"), "picUrl", g.get("image"),
                "createTime", System.currentTimeMillis(), "score", String.valueOf(score), "itemCount", String.valueOf(count),
                "tag", 0, "orderType", orderType, "ticketNum", orderType == 0 ? tickets.toString() : null,
                "addressName", a.get("name"), "phone", a.get("phone"),
                "address", PlatformData.string(a, "province", "") + PlatformData.string(a, "address", "")));
        log(u, score, 4, "兑换" + PlatformData.string(g, "name", ""));
        return done();
    }

    private static JsonObject done() {
        JsonObject o = ok(obj("success", true, "promptMsg", "", "errMsg", ""));
        o.addProperty("result", "0");
        return o;
    }

    private static JsonObject refused(String why, String prompt) {
        return ok(obj("success", false, "promptMsg", prompt, "errMsg", why));
    }

    /** score unsigned: type 1 a gain, any other a spend, as IntegralAdapter shows it. */
    private void log(PlatformState.User u, int score, int type, String content) {
        of(logs, u.id).add(obj("score", score, "type", type, "date", String.valueOf(System.currentTimeMillis()),
                "content", content));
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addressList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "Msg", "用户未登录"));
        }
        return ok(obj("result", "1", "Msg", "", "list", array(u.addresses)));
    }

    /** The first address, and one sent with defaultFlag "1", becomes the only default. */
    private JsonObject addAddress(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject a = obj("id", nextAddressId++);
        fill(a, req);
        if (u.addresses.isEmpty()) {
            a.addProperty("defaultFlag", "1");
        }
        u.addresses.add(a);
        if ("1".equals(a.get("defaultFlag").getAsString())) {
            makeDefault(u, a);
        }
        return ok(obj("result", "1", "msg", ""));
    }

    private JsonObject editAddress(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject a = address(u, req.get("id", ""));
        if (a == null) {
            return fail("该地址不存在");
        }
        fill(a, req);
        if ("1".equals(a.get("defaultFlag").getAsString())) {
            makeDefault(u, a);
        }
        return ok(obj("result", "1", "msg", ""));
    }

    private static void fill(JsonObject a, Request req) {
        for (String k : new String[]{"name", "phone", "province", "address", "postalCode"}) {
            a.addProperty(k, req.get(k, ""));
        }
        a.addProperty("defaultFlag", "1".equals(req.get("defaultFlag")) ? "1" : "0");
    }

    private static void makeDefault(PlatformState.User u, JsonObject a) {
        for (JsonObject other : u.addresses) {
            other.addProperty("defaultFlag", other == a ? "1" : "0");
        }
    }

    private JsonObject setDefaultAddress(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject a = address(u, req.get("addressId", ""));
        if (a == null) {
            return fail("该地址不存在");
        }
        makeDefault(u, a);
        return ok(obj("result", "1"));
    }

    /** By address id alone (the app sends no user); a deleted default passes to the first left. */
    private JsonObject deleteAddress(Request req) {
        String id = req.get("addressId", "");
        for (PlatformState.User u : state.users) {
            JsonObject a = address(u, id);
            if (a != null) {
                u.addresses.remove(a);
                if ("1".equals(a.get("defaultFlag").getAsString()) && !u.addresses.isEmpty()) {
                    makeDefault(u, u.addresses.get(0));
                }
                return ok(obj("result", "1"));
            }
        }
        return fail("该地址不存在");
    }

    // ---------------------------------------------------------------- points account

    private JsonObject pointsAccount(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        Integer f = frozen.get(u.id);
        int consume = 0;
        for (JsonObject l : of(logs, u.id)) {
            consume += l.get("type").getAsInt() == 1 ? 0 : l.get("score").getAsInt();
        }
        return ok(obj("score", available(u), "freezeScore", f == null ? 0 : f, "consume", consume,
                "income", u.points + consume, "userName", u.mobile));
    }

    /** The page link of a type (pointsMall.pageLinks); none published is refused, so the app shows its own screen. */
    private JsonObject pageHomeLink(Request req) {
        JsonObject links = mall().getAsJsonObject("pageLinks");
        String type = req.get("type", "");
        if (links == null || !links.has(type)) {
            return fail("暂无该页面链接");
        }
        JsonArray list = new JsonArray();
        list.add(links.get(type));
        JsonObject o = ok(null);
        o.add("data", list);
        return o;
    }

    /** This month's points (date in epoch ms): the sign-in days (AccountRoutes gives signIn.points each) and what this class logged. */
    private JsonObject pointsLog(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        String month = day(System.currentTimeMillis()).substring(0, 7);
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String d : u.signDays) {
            long t;
            try {
                t = new SimpleDateFormat("yyyy-MM-dd").parse(d).getTime();
            } catch (java.text.ParseException e) {
                continue;
            }
            all.add(obj("score", state.data.integer("signIn", "points", 0), "type", 1, "date", String.valueOf(t),
                    "content", "签到"));
        }
        all.addAll(of(logs, u.id));
        List<JsonObject> month1 = new ArrayList<JsonObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (day(Long.parseLong(all.get(i).get("date").getAsString())).startsWith(month)) {
                month1.add(all.get(i));
            }
        }
        return ok(obj("result", "1", "totalRow", month1.size(),
                "list", array(page(month1, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    /** orderType "1" physical goods, "0" e-coupons. */
    private JsonObject orderList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        String type = req.get("orderType", "1");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : of(orders, u.id)) {
            if (type.equals(o.get("orderType").getAsString())) {
                found.add(o);
            }
        }
        return ok(obj("totalRow", String.valueOf(found.size()),
                "list", array(page(found, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

    private JsonObject orderDetail(Request req) {
        String id = req.get("jfOrderId", "");
        for (List<JsonObject> l : orders.values()) {
            for (JsonObject o : l) {
                if (o.get("id").getAsString().equals(id)) {
                    JsonObject d = o.deepCopy();
                    d.add("name", o.get("addressName"));
                    return ok(d);
                }
            }
        }
        return fail("该订单不存在");
    }

    // ---------------------------------------------------------------- tasks

    /** A task (pointsMall.tasks) with doneBy "signToday" is done once the user signed in today. */
    private boolean taskDone(PlatformState.User u, JsonObject t) {
        return "signToday".equals(PlatformData.string(t, "doneBy", ""))
                && u.signDays.contains(day(System.currentTimeMillis()));
    }

    private static String userTaskId(PlatformState.User u, JsonObject t) {
        return u.id + "-" + PlatformData.string(t, "taskId", "");
    }

    /** status 1 done, 2 under way; readFlag 1 once the user opened the task. */
    private JsonObject taskList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        long dayEnd = System.currentTimeMillis() / 86400000L * 86400000L + 86400000L;
        for (JsonObject t : PlatformData.list(mall(), "tasks")) {
            String id = userTaskId(u, t);
            list.add(obj("userTaskId", id, "status", taskDone(u, t) ? 1 : 2,
                    "readFlag", setOf(tasksRead, u.id).contains(id) ? 1 : 0,
                    "taskName", t.get("taskName"), "taskRuleDesc", t.get("taskRuleDesc"),
                    "rewardIconUrl", t.get("rewardIconUrl"), "rewardPrizeName", t.get("rewardPrizeName"),
                    "rewardPrizeDesc", t.get("rewardPrizeDesc"), "endTime", dayEnd,
                    "leftValidTime", (dayEnd - System.currentTimeMillis()) / 1000));
        }
        return ok(obj("totalRow", list.size(), "list", array(list)));
    }

    private JsonObject taskRead(Request req) {
        String id = req.get("userTaskId", "");
        PlatformState.User u = state.userById(id.contains("-") ? id.substring(0, id.indexOf('-')) : null);
        if (u == null) {
            return fail("该任务不存在");
        }
        setOf(tasksRead, u.id).add(id);
        return ok(obj("result", "1"));
    }

    /** The prizes of done tasks not yet taken. */
    private List<JsonObject> prizes(PlatformState.User u) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : PlatformData.list(mall(), "tasks")) {
            String id = userTaskId(u, t);
            if (taskDone(u, t) && !setOf(prizesTaken, u.id).contains(id)) {
                list.add(obj("userTaskId", id, "taskName", t.get("taskName"), "taskDesc", t.get("rewardPrizeDesc"),
                        "prizeAmount", t.get("prizeAmount"), "prizeType", "1", "userId", String.valueOf(u.id)));
            }
        }
        return list;
    }

    private JsonObject prizeList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        return ok(array(prizes(u)));
    }

    /** Takes every prize waiting: the points go to the user. */
    private JsonObject savePrizes(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        for (JsonObject p : prizes(u)) {
            int points = p.get("prizeAmount").getAsInt();
            u.points += points;
            setOf(prizesTaken, u.id).add(p.get("userTaskId").getAsString());
            log(u, points, 1, "任务奖励:" + p.get("taskName").getAsString());
        }
        return ok(obj("result", "1", "msg", ""));
    }

    // ---------------------------------------------------------------- investing

    /** The points an investment earns: one per pointsMall.investYuanPerPoint yuan. */
    private JsonObject investBonus(Request req) {
        String investId = req.get("investId", "");
        for (PlatformState.User u : state.users) {
            for (JsonObject i : u.investments) {
                if (investId.equals(PlatformData.string(i, "investId", PlatformData.string(i, "id", "")))) {
                    int per = (int) PlatformData.number(mall(), "investYuanPerPoint", 100);
                    int score = (int) (PlatformData.number(i, "amount", 0) / per);
                    return ok(obj("result", "1", "msg", "", "thisScore", String.valueOf(score),
                            "score", String.valueOf(u.points), "todayIsShared", 0, "birthInvest", "0",
                            "investShareScore", PlatformData.string(mall(), "shareScore", "0")));
                }
            }
        }
        return fail("该投资不存在");
    }

    // ---------------------------------------------------------------- invitations

    private JsonObject invite() {
        return state.data.object("invite");
    }

    private JsonObject inviteUrl(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        return ok(obj("url", PlatformData.string(invite(), "url", "") + "?inviteCode=" + u.inviteCode,
                "shareTile", PlatformData.string(invite(), "shareTitle", ""),
                "logUrl", PlatformData.string(invite(), "logoUrl", "")));
    }

    /** The users registered with this user's invite code (or phone). */
    private List<PlatformState.User> friendsOf(PlatformState.User u) {
        List<PlatformState.User> list = new ArrayList<PlatformState.User>();
        for (PlatformState.User f : state.users) {
            if (f.invitedBy != null && (f.invitedBy.equalsIgnoreCase(u.inviteCode) || f.invitedBy.equals(u.mobile))) {
                list.add(f);
            }
        }
        return list;
    }

    /** What the user earns from a friend: invite.rewardRate of what the friend invested. */
    private double income(PlatformState.User f) {
        double sum = 0;
        for (JsonObject i : f.investments) {
            sum += PlatformData.number(i, "amount", 0);
        }
        return sum * PlatformData.number(invite(), "rewardRate", 0);
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static String mask(PlatformState.User u) {
        if (u == null || u.mobile == null || u.mobile.length() < 7) {
            return u == null ? "" : u.mobile;
        }
        return u.mobile.substring(0, 3) + "****" + u.mobile.substring(u.mobile.length() - 4);
    }

    private JsonObject contribution(String type, List<PlatformState.User> friends) {
        int invests = 0;
        double income = 0;
        for (PlatformState.User f : friends) {
            invests += f.investments.size();
            income += income(f);
        }
        return obj("type", type, "userNumber", String.valueOf(friends.size()), "investNumber", String.valueOf(invests),
                "income", money(income), "thisMonthInocme", money(income), "lastMonthIncome", money(0));
    }

    /** Two levels: the user's friends (type 1) and their friends (type 2). */
    private JsonObject friendContribute(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户未登录"));
        }
        List<PlatformState.User> first = friendsOf(u);
        List<PlatformState.User> second = new ArrayList<PlatformState.User>();
        for (PlatformState.User f : first) {
            second.addAll(friendsOf(f));
        }
        JsonObject one = contribution("1", first);
        JsonObject two = contribution("2", second);
        double total = Double.parseDouble(one.get("income").getAsString()) + Double.parseDouble(two.get("income").getAsString());
        JsonArray list = new JsonArray();
        list.add(one);
        list.add(two);
        return ok(obj("result", "1", "realName", u.realName, "sex", "1", "totalIncome", money(total), "list", list));
    }

    private JsonObject friendList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        double total = 0;
        for (PlatformState.User f : friendsOf(u)) {
            total += income(f);
            rows.add(obj("name", mask(f), "investNumber", String.valueOf(f.investments.size()),
                    "income", money(income(f)), "deadline", day(f.registeredAt)));
        }
        return ok(obj("result", 1, "totalRow", rows.size(), "total", money(total),
                "list", array(page(rows, req.getInt("pageNo", 1), req.getInt("pageSize", 5)))));
    }

    private JsonObject friendIncome(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0"));
        }
        JsonObject c = friendContribute(req).getAsJsonObject("data");
        JsonArray list = c.getAsJsonArray("list");
        JsonObject one = list.get(0).getAsJsonObject();
        JsonObject two = list.get(1).getAsJsonObject();
        int people = one.get("userNumber").getAsInt() + two.get("userNumber").getAsInt();
        int invests = one.get("investNumber").getAsInt() + two.get("investNumber").getAsInt();
        return ok(obj("result", "1", "list", obj("investNumber", String.valueOf(invests),
                "totalIncome", c.get("totalIncome"), "totalPeopleNumber", String.valueOf(people),
                "twoInome", two.get("income"))));
    }

    /**
     * SMS invitations to the phones (comma separated): data.result "1" sent, "3" when today's
     * would pass invite.dailyCap, "0" when no phone was given.
     */
    private JsonObject inviteByFriend(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<String> phones = new ArrayList<String>();
        for (String p : req.get("mobilePhone", "").split(",")) {
            if (!p.trim().isEmpty()) {
                phones.add(p.trim());
            }
        }
        if (phones.isEmpty()) {
            return ok(obj("result", "0", "msg", "没有要邀请的手机号"));
        }
        String today = day(System.currentTimeMillis());
        int sentToday = 0;
        for (JsonObject i : of(invitations, u.id)) {
            if (today.equals(i.get("date").getAsString())) {
                sentToday++;
            }
        }
        if (sentToday + phones.size() > (int) PlatformData.number(invite(), "dailyCap", 10)) {
            return ok(obj("result", "3", "msg", "今天您邀请的好友已达上限"));
        }
        for (String p : phones) {
            of(invitations, u.id).add(obj("mobile", p, "date", today));
        }
        return ok(obj("result", "1", "msg", ""));
    }
}
