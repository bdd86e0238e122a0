// Part of the stand-in for the lending platform's server (see PlatformServer): what the start and the first tabs ask for.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.fail;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The uploads the app makes on start (events, error log, analysis log), the switches, the finance
 * tab's filter lists and product lists, the points mall's goods and banners, and the home page's
 * notices, links, pop-up, unread count and recommended products.
 */
class StartRoutes {
    private final PlatformState state;

    StartRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("appUser/buriedPointSwitch", this::uploadEvents);
        routes.put("system/app/appLogInfo", this::uploadErrorLog);
        routes.put(PlatformServer.ANALYSIS_LOG_PATH.substring(0, PlatformServer.ANALYSIS_LOG_PATH.length() - 1),
                this::uploadAnalysisLog);
        routes.put("depositSwitch/toCheckMarkSwitch", req -> ok(obj("markSwitch",
                state.data.string("switches", "markSwitch", "1"))));
        routes.put("depositSwitch/toCheckRechargeSwitch", req -> ok(obj("isoff",
                state.data.integer("switches", "rechargeSwitch", 1))));
        routes.put("borrowApp/findConditionList", this::findConditionList);
        routes.put("borrowApp/newFindBorrowListPag", this::findBorrowList);
        routes.put("jfEvent/getItemByCondition", this::findGoods);
        routes.put("cms/findBannerImageByNodeId", this::findBanners);
        routes.put("app/mobileNotice/findNoticeByType", this::findNotice);
        routes.put("user/homePageNotice", req -> ok(obj("result", "1", "msg", "",
                "notice", PlatformData.string(state.data.root, "homePageNotice", ""))));
        routes.put("borrowApp/findAppConfLink", req -> {
            JsonObject links = state.data.object("appConfLinks").deepCopy();
            links.addProperty("result", "1");
            return ok(links);
        });
        routes.put("home/getPopStatus", this::popStatus);
        routes.put("message/app/findUnreadMessage", this::unreadMessages);
        routes.put("borrowHomePage/NewFindHomePageRecommand", this::homeRecommend);
    }

    /** appUserAccessInfo: the events as JSON text; kept. */
    private JsonObject uploadEvents(Request req) {
        String events = req.get("appUserAccessInfo");
        if (events == null) {
            return fail("appUserAccessInfo is missing");
        }
        state.analyticsEvents.add(events);
        return ok(obj("result", "1"));
    }

    private JsonObject uploadErrorLog(Request req) {
        String log = req.get("logInfo");
        if (log == null) {
            return fail("logInfo is missing");
        }
        state.errorLogs.add("userId=" + req.get("userId", "") + "\n" + log);
        return ok(obj("result", "1"));
    }

    private JsonObject uploadAnalysisLog(Request req) {
        state.analyticsEvents.add(Answers.GSON.toJson(req.fields));
        return ok(obj("result", "1"));
    }

    /** type: "4" new-user tab, "0" preferred, "3" 优加, "1" VIP; the lists sit in productCategories. */
    private JsonObject findConditionList(Request req) {
        String type = req.get("type", "0");
        JsonObject categories = state.data.object("productCategories");
        if (!categories.has(type)) {
            return ok(obj("result", "0", "msg", "没有该类型的产品: " + type));
        }
        return ok(obj("result", "1", "msg", "", "list", categories.get(type)));
    }

    /**
     * The products of one list (borrowType), filtered by product code (bType; "0" all), period
     * class (loanPeriod 1 short, 2 3-6 months, 3 7-9, 4 10-12, 5 over 12; "0" all), rate class (rate
     * 1 5%-10%, 2 over 10%; "0" all) and repayment (backway; "0" all), in the order asked, paged;
     * annualRate and basicRate as fractions, as the lists read them.
     */
    private JsonObject findBorrowList(Request req) {
        int borrowType = req.getInt("borrowType", 0);
        String bType = req.get("bType", "0");
        String period = req.get("loanPeriod", "0");
        String rate = req.get("rate", "0");
        String backway = req.get("backway", "0");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : state.data.list("products")) {
            if (p.get("borrowList").getAsInt() != borrowType) {
                continue;
            }
            if (!"0".equals(bType) && !bType.equals(PlatformData.string(p, "bType", ""))) {
                continue;
            }
            if (!"0".equals(backway) && !backway.equals(PlatformData.string(p, "backway", ""))) {
                continue;
            }
            if (!"0".equals(period) && !period.equals(periodClass(p))) {
                continue;
            }
            double annual = PlatformData.number(p, "annualRate", 0);
            if ("1".equals(rate) && (annual < 5 || annual > 10) || "2".equals(rate) && annual <= 10) {
                continue;
            }
            found.add(p);
        }
        String order = req.get("order", "").replace("&order=", "").trim();
        if (order.startsWith("annual_rate")) {
            sort(found, "annualRate", order.endsWith("desc"));
        } else if (order.startsWith("loan_period")) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(months(a), months(b));
                }
            });
            if (order.endsWith("desc")) {
                Collections.reverse(found);
            }
        }
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject p : page(found, req.getInt("pageNo", 1), req.getInt("pageSize", 10))) {
            shown.add(BidInfoRoutes.withFractions(p));
        }
        return ok(obj("totalCount", found.size(), "list", array(shown)));
    }

    private static double months(JsonObject p) {
        double period = PlatformData.number(p, "loanPeriod", 0);
        return p.has("loanPeriodType") && p.get("loanPeriodType").getAsInt() == 0 ? period : period / 30;
    }

    private static String periodClass(JsonObject p) {
        double m = months(p);
        return m < 3 ? "1" : m <= 6 ? "2" : m <= 9 ? "3" : m <= 12 ? "4" : "5";
    }

    private static void sort(List<JsonObject> items, final String field, boolean desc) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(PlatformData.number(a, field, 0), PlatformData.number(b, field, 0));
            }
        });
        if (desc) {
            Collections.reverse(items);
        }
    }

    /** Goods by channelId, categoryId and score range (-1 or absent: any), paged. */
    private JsonObject findGoods(Request req) {
        String channel = req.get("channelId", "");
        String category = req.get("categoryId", "");
        int low = req.getInt("lowScore", -1);
        int high = req.getInt("highScore", -1);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : state.data.list("goods")) {
            double score = PlatformData.number(g, "score", 0);
            if (!channel.isEmpty() && !channel.equals(PlatformData.string(g, "channelId", ""))
                    || !category.isEmpty() && !"-1".equals(category)
                    && !category.equals(PlatformData.string(g, "categoryId", ""))
                    || low >= 0 && score < low || high >= 0 && score > high) {
                continue;
            }
            found.add(g);
        }
        return ok(obj("totalCount", found.size(),
                "list", array(page(found, req.getInt("pageNo", -1), req.getInt("pageSize", -1)))));
    }

    private JsonObject findBanners(Request req) {
        String node = req.get("nodeId", "");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject b : state.data.list("banners")) {
            if (node.equals(PlatformData.string(b, "nodeId", ""))) {
                found.add(b);
            }
        }
        return ok(obj("list", array(found)));
    }

    /** The last notice of the type for the device type ("1" iOS, "2" Android; absent: any). */
    private JsonObject findNotice(Request req) {
        String type = req.get("noticeType", "");
        String device = req.get("deviceType", "");
        JsonObject found = null;
        for (JsonObject n : state.data.list("notices")) {
            if (type.equals(PlatformData.string(n, "noticeType", ""))
                    && (device.isEmpty() || !n.has("deviceType") || device.equals(PlatformData.string(n, "deviceType", "")))) {
                found = n;
            }
        }
        if (found == null) {
            return ok(obj("result", "0", "msg", "暂无公告"));
        }
        JsonObject data = found.deepCopy();
        data.addProperty("result", "1");
        return ok(data);
    }

    /** The platform's pop-up, and the risk reminder while the user has taken no risk test. */
    private JsonObject popStatus(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonObject risk = state.data.object("riskPopup");
        boolean remind = u != null && u.riskLevel == null;
        return ok(obj("adAlert", state.homePopup,
                "risk", obj("status", remind ? "1" : "0", "content", PlatformData.string(risk, "text", ""))));
    }

    /** The platform's messages the user has neither read nor deleted. */
    private JsonObject unreadMessages(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户未登录", "number", 0));
        }
        int unread = 0;
        for (JsonObject m : state.data.list("messages")) {
            String id = PlatformData.string(m, "id", "");
            if (!u.messagesRead.contains(id) && !u.messagesDeleted.contains(id)) {
                unread++;
            }
        }
        return ok(obj("result", "1", "msg", "", "number", unread));
    }

    /**
     * The products the data file puts on the home page (homeSlot newBorrow, youPlusBorrow,
     * vipBorrow, borrow), written as RecommendBorrowInfoResp's FineBorrowEntity: annualRate and
     * basicRate as fractions, floatRate in percent points.
     */
    private JsonObject homeRecommend(Request req) {
        JsonObject data = new JsonObject();
        JsonArray others = new JsonArray();
        for (JsonObject p : state.data.list("products")) {
            String slot = PlatformData.string(p, "homeSlot", "");
            if (slot.isEmpty()) {
                continue;
            }
            JsonObject e = obj("borrowId", p.get("id"), "title", p.get("title"), "highTitle", p.get("highTitle"),
                    "annualRate", PlatformData.number(p, "annualRate", 0) / 100,
                    "basicRate", PlatformData.number(p, "basicRate", 0) / 100, "floatRate", p.get("floatRate"),
                    "borrowType", p.get("borrowType"), "investPercent", p.get("investPercentInt"),
                    "investPercentInt", p.get("investPercentInt"), "loanPeriod", p.get("loanPeriod"),
                    "loanPeriodtype", p.get("loanPeriodType"), "status", p.get("status"),
                    "remainingCapital", p.get("canInvestAmount"), "factorFlag", p.get("factorFlag"),
                    "depositoryId", p.get("depositoryId"), "rateType", p.get("rateType"),
                    "highTagList", p.get("highTagList"));
            if ("borrow".equals(slot)) {
                others.add(e);
            } else {
                data.add(slot, e);
            }
        }
        data.add("borrow", others);
        return ok(data);
    }
}
