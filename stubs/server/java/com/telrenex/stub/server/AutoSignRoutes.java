// Part of the stand-in for the lending platform's server (see PlatformServer): signing the automatic debt transfer at the deposit bank.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.telrenex.stub.server.Answers.form;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The automatic debt-transfer signing that a deposit bid with a depositoryId asks for: the form of
 * the bank's signing page (autoSign.url of the data file) for a user with the deposit account open
 * and its card bound, returning to callbackBase + "autobidauth/" + the retUrl the app sends; the
 * bank's notice (NOTIFY_URL, callbackBase + {@link #NOTIFY_PATH}) with RETCODE "00000000" sets the
 * user's signing flag, which app/accountCard/findAccountCartMsg and personalInfo/findAccountMsg
 * send as bondTransSignStatus. The signings handed out are kept here by SEQNO.
 */
class AutoSignRoutes {
    /** The path of the bank's notice below the callback base. */
    static final String NOTIFY_PATH = "assignmentAutoSign/autoSignNotify";

    private final PlatformState state;
    /** SEQNO → id of the user the signing page was handed to. */
    private final Map<String, Integer> signings = new HashMap<String, Integer>();
    private int nextSeq = 1;

    AutoSignRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("assignmentAutoSign/packageJinDunDate", this::signForm);
        routes.put(NOTIFY_PATH, this::notified);
        final PlatformServer.Route card = routes.get("app/accountCard/findAccountCartMsg");
        routes.put("app/accountCard/findAccountCartMsg", req -> {
            JsonObject answer = card.answer(req);
            PlatformState.User u = state.userById(req.get("userId"));
            if (u != null && answer.get("data") != null && answer.get("data").isJsonObject()) {
                answer.getAsJsonObject("data").addProperty("bondTransSignStatus", u.bondTransSigned ? 1 : 0);
            }
            return answer;
        });
        final PlatformServer.Route accountMsg = routes.get("personalInfo/findAccountMsg");
        routes.put("personalInfo/findAccountMsg", req -> {
            JsonObject answer = accountMsg.answer(req);
            PlatformState.User u = state.userById(req.get("userId"));
            JsonObject data = answer.getAsJsonObject("data");
            if (u != null && data != null && data.has("personalInfoVo")) {
                data.getAsJsonObject("personalInfoVo").addProperty("bondTransSignStatus", u.bondTransSigned ? "1" : "0");
            }
            return answer;
        });
    }

    private JsonObject signForm(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "fail", "msg", "用户不存在"));
        }
        JsonObject card = DepositRoutes.of(state).cardOf(u.id);
        if (!u.depositOpened || card == null) {
            return ok(obj("result", "fail", "msg", u.depositOpened ? "请先绑定存管银行卡" : "请先开通存管账户"));
        }
        JsonObject bank = state.data.object("depositBank");
        String base = state.data.string("depositMoney", "callbackBase", "");
        String seq = String.format("S%06d", nextSeq++);
        signings.put(seq + u.id, u.id);
        Date now = new Date();
        String retUrl = base + "autobidauth/" + req.get("retUrl", "");
        String notifyUrl = base + NOTIFY_PATH;
        String[] fields = {"TXCODE", state.data.string("autoSign", "txCode", ""), "SERI_NO", seq, "SEQNO", seq + u.id,
                "TRXDATE", new SimpleDateFormat("yyyyMMdd").format(now), "TRXTIME", new SimpleDateFormat("HHmmss").format(now),
                "BANKCODE", PlatformData.string(bank, "bankCode", ""), "COINSTCODE", PlatformData.string(bank, "coinstCode", ""),
                "COINSTCHANNEL", PlatformData.string(bank, "coinstChannel", ""), "CARDNBR", card.get("cardNo").getAsString(),
                "MOBILE", u.mobile, "RETURL", retUrl, "NOTIFY_URL", notifyUrl};
        JsonObject data = obj("result", "success", "msg", "", "txCode", fields[1], "mobile", u.mobile,
                "TARGET_URL", state.data.string("autoSign", "url", ""), "retUrl", retUrl, "notifyUrl", notifyUrl,
                "parameters", form(fields));
        for (int i = 0; i < fields.length; i += 2) {
            data.addProperty(fields[i], fields[i + 1]);
        }
        return ok(data);
    }

    /** The bank's notice of a signing: RETCODE "00000000" signs the user of that SEQNO. */
    private JsonObject notified(Request req) {
        Integer userId = signings.remove(req.get("SEQNO", ""));
        PlatformState.User u = userId == null ? null : state.userById(String.valueOf(userId));
        if (u == null || !"00000000".equals(req.get("RETCODE"))) {
            return Answers.html("fail");
        }
        u.bondTransSigned = true;
        return Answers.html("success");
    }
}
