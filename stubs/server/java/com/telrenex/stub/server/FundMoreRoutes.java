// Part of the stand-in for the lending platform's server (see PlatformServer): fund search and the 金云卡.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.fail;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * Searching the funds of money.funds by code or name (a page of pageSize from pageNum; no hit is an
 * empty list with errorMsg), listing them by fundType, and the 金云卡 (gold cloud card) the platform gives its VIP users: a
 * user whose vip level is 1 to 4 holds a card of that level, numbered from the user's id; its
 * "my rights" page is goldCloudCard.myRightH5.
 */
class FundMoreRoutes {
    private final PlatformState state;

    FundMoreRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("finance/fnFundInfo/findFundListByCodeOrName", this::searchFunds);
        routes.put("finance/fnFundInfo/findFnFundList", this::fundsOfType);
        routes.put("goldCloudCard/isBindCard", this::isBindCard);
        routes.put("goldCloudCard/userCard", this::userCard);
        routes.put("goldCloudCard/myRight", this::myRight);
    }

    private JsonObject searchFunds(Request req) {
        String key = req.get("fundCodeOrName", "").trim().toLowerCase();
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject f : PlatformData.list(state.data.object("money"), "funds")) {
            String no = PlatformData.string(f, "fundNo", "");
            String abbrev = PlatformData.string(f, "fundAbbrev", "");
            String name = PlatformData.string(f, "fundName", "");
            if (!key.isEmpty() && (no.contains(key) || abbrev.toLowerCase().contains(key)
                    || name.toLowerCase().contains(key))) {
                hits.add(obj("fnFundId", PlatformData.string(f, "fnFundId", ""), "fundNo", no,
                        "fundAbbrev", abbrev, "fundName", name));
            }
        }
        JsonObject answer = ok(obj("searchText", req.get("fundCodeOrName", ""), "totalNum", hits.size(),
                "list", array(page(hits, req.getInt("pageNum", 1), req.getInt("pageSize", 10)))));
        if (hits.isEmpty()) {
            answer.addProperty("errorMsg", "未找到相关基金");
        }
        return answer;
    }

    /** The funds of money.funds of the fundType asked (the home tab's fund pages), as published. */
    private JsonObject fundsOfType(Request req) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject f : PlatformData.list(state.data.object("money"), "funds")) {
            if (PlatformData.string(f, "fundType", "").equals(req.get("fundType", ""))) {
                found.add(f);
            }
        }
        return ok(obj("totalNum", found.size(), "list", array(found)));
    }

    /** The card level of a VIP user (vip "1" to "4"), else null. */
    private static String cardLevel(PlatformState.User u) {
        return u != null && u.vip != null && u.vip.matches("[1-4]") ? u.vip : null;
    }

    private JsonObject isBindCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        return ok(new com.google.gson.JsonPrimitive(cardLevel(u) != null ? "1" : "0"));
    }

    private JsonObject userCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        List<JsonObject> cards = new ArrayList<JsonObject>();
        if (cardLevel(u) != null) {
            cards.add(obj("id", String.format("6288%015d", u.id), "cardLevel", cardLevel(u)));
        }
        JsonObject answer = ok(array(cards));
        if (cards.isEmpty()) {
            answer.addProperty("errorMsg", "您还没有金云卡");
        }
        return answer;
    }

    private JsonObject myRight(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return fail("用户未登录");
        }
        if (cardLevel(u) == null) {
            return ok(obj("result", "0"));
        }
        return ok(obj("result", "1", "H5", state.data.string("goldCloudCard", "myRightH5", "")));
    }
}
