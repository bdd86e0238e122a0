// Part of the stand-in for the lending platform's server (see PlatformServer): the recharge limits table and the recharge-channel explanation pages.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * topupLimit/limitTable: every bank of depositAccount.banks with its single and daily limit; and
 * the links of borrowApp/findAppConfLink (StartRoutes') asked with typeSign 9 (Alipay transfer)
 * or 10 (offline bank transfer) also carry the explanation pages of rechargeChannels.
 */
class RechargeInfoRoutes {
    private final PlatformState state;

    RechargeInfoRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("topupLimit/limitTable", this::limitTable);
        PlatformServer.Route links = routes.get("borrowApp/findAppConfLink");
        if (links != null) {
            routes.put("borrowApp/findAppConfLink", req -> channelLinks(req, links.answer(req)));
        }
    }

    private static String yuan(double v) {
        return v >= 10000 && v % 10000 == 0 ? (long) (v / 10000) + "万元" : (long) v + "元";
    }

    private JsonObject limitTable(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject b : PlatformData.list(state.data.object("depositAccount"), "banks")) {
            double single = PlatformData.number(b, "singleLimit", 0);
            double day = PlatformData.number(b, "dayLimit", 0);
            String name = PlatformData.string(b, "bankName", "");
            list.add(obj("bankName", name, "bankCode", b.get("bankCode"), "pictureUrl", b.get("pictureUrl"),
                    "singleLimit", String.valueOf((long) single), "dayLimit", String.valueOf((long) day),
                    "description", "单笔限额" + yuan(single) + "，单日限额" + yuan(day)));
        }
        return ok(obj("result", "1", "msg", "", "bankList", list));
    }

    private JsonObject channelLinks(Request req, JsonObject answer) {
        String type = req.get("typeSign", "");
        if ((type.equals("9") || type.equals("10")) && answer.has("data") && answer.get("data").isJsonObject()) {
            JsonObject data = answer.getAsJsonObject("data");
            data.addProperty("alipayExplainUrl", state.data.string("rechargeChannels", "alipayExplainUrl", ""));
            data.addProperty("offlineExplainUrl", state.data.string("rechargeChannels", "offlineExplainUrl", ""));
        }
        return answer;
    }
}
