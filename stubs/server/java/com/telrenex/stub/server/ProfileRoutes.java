// Part of the stand-in for the lending platform's server (see PlatformServer): the account's profile and settings.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The profile the settings and personal-info screens show and edit (nickname, signature, avatar,
 * e-mail, phone), real-name status, feedback, emergency contacts, the risk test, the gold cloud
 * card and the app version. What PlatformState.User has no field for is kept here by user id.
 */
public class ProfileRoutes {
    private static final Map<PlatformState, ProfileRoutes> BY_STATE = new java.util.WeakHashMap<PlatformState, ProfileRoutes>();

    private final PlatformState state;
    /** userId → personal signature. */
    final Map<Integer, String> signatures = new HashMap<Integer, String>();
    /** userId → avatar address. */
    final Map<Integer, String> avatars = new HashMap<Integer, String>();
    /** userId → when the risk test was first seen taken (its validity counts from then). */
    final Map<Integer, Long> riskTakenAt = new HashMap<Integer, Long>();
    private int nextContactId = 1;
    private int nextAvatarNo = 1;
    /** userId → the feedback texts sent, in order. */
    final Map<Integer, List<String>> feedback = new HashMap<Integer, List<String>>();

    ProfileRoutes(PlatformState state) {
        this.state = state;
        synchronized (BY_STATE) {
            BY_STATE.put(state, this);
        }
    }

    /** The profile routes serving this state, for a caller that wants to look at what they kept. */
    public static ProfileRoutes of(PlatformState state) {
        synchronized (BY_STATE) {
            return BY_STATE.get(state);
        }
    }

    /** The feedback texts the user sent, oldest first (empty for none). */
    public List<String> feedbackOf(int userId) {
        synchronized (state) {
            List<String> mine = feedback.get(userId);
            return mine == null ? new ArrayList<String>() : new ArrayList<String>(mine);
        }
    }

    /** The user's personal signature, or null while none is set. */
    public String signatureOf(int userId) {
        synchronized (state) {
            return signatures.get(userId);
        }
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("personalInfo/findAccountMsg", this::findAccountMsg);
        routes.put("personalInfo/updateAccountMsg", this::updateAccountMsg);
        routes.put("personalInfo/profileImageUpload", this::uploadAvatar);
        routes.put("personalInfo/profileImage", this::avatar);
        routes.put("authApp/findAuthStatusAndCount", this::authStatus);
        routes.put("user/addFeedback", this::addFeedback);
        routes.put("userInfo/findUserInfo", this::findUserInfo);
        routes.put("user/findUser", this::findUser);
        routes.put("user/findEmail", this::findEmail);
        routes.put("auth/addAuthInfo", this::addAuthInfo);
        routes.put("personalInfo/updateTel", this::updateTel);
        routes.put("relationship/findRelationshipList", this::findContacts);
        routes.put("relationship/addRelationship", this::addContact);
        routes.put("relationship/updateRelationship", this::updateContact);
        routes.put("user/findUserComplianceScore", this::complianceScore);
    }

    private static JsonObject unknownUser() {
        return ok(obj("result", "0", "msg", "用户不存在", "Msg", "用户不存在"));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The profile as FindAccountMsgResp.Data.PersonalInfoVo: texts never null ("" when unset). */
    private JsonObject findAccountMsg(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject card = u.bankCards.isEmpty() ? new JsonObject() : u.bankCards.get(0);
        JsonObject vo = obj("userId", String.valueOf(u.id), "realname", orEmpty(u.realName),
                "sex", orEmpty(sexOf(u.idCard)), "idCardNo", orEmpty(u.idCard),
                "realNameState", u.realName == null ? 0 : 1,
                "mobilePhone", orEmpty(u.mobile), "email", orEmpty(u.email), "nickName", orEmpty(u.nickname),
                "personalSign", orEmpty(signatures.get(u.id)), "profileImageUrl", orEmpty(avatars.get(u.id)),
                "cardNbr", PlatformData.string(card, "cardNo", ""),
                "reservedPhoneNo", PlatformData.string(card, "mobile", ""),
                "bondTransSignStatus", "0", "isVip", orEmpty(u.vip), "isMeUser", "0",
                "bankcardState", u.bankCards.isEmpty() ? "1" : "2", "mePhone", "", "cardNo", "",
                "debtContract", "0", "obligee", "");
        return ok(obj("result", "1", "msg", "", "personalInfoVo", vo));
    }

    /** "男" or "女" from the 17th digit of an 18-digit ID number, else null. */
    private static String sexOf(String idCard) {
        if (idCard == null || idCard.length() != 18 || !Character.isDigit(idCard.charAt(16))) {
            return null;
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    /** personalInfo is the JSON of app.beans.bean.PersonalInfo: the fields sent are changed. */
    private JsonObject updateAccountMsg(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        JsonObject info;
        try {
            info = new JsonParser().parse(req.get("personalInfo", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ok(obj("result", "0", "msg", "个人信息格式错误"));
        }
        String nick = info.has("nickName") && !info.get("nickName").isJsonNull() ? info.get("nickName").getAsString() : null;
        String sign = info.has("personalSign") && !info.get("personalSign").isJsonNull()
                ? info.get("personalSign").getAsString() : null;
        if (nick == null && sign == null) {
            return ok(obj("result", "0", "msg", "没有要修改的信息"));
        }
        if (nick != null) {
            for (PlatformState.User other : state.users) {
                if (other != u && nick.equals(other.nickname)) {
                    return ok(obj("result", "0", "msg", "该昵称已被使用"));
                }
            }
            u.nickname = nick;
        }
        if (sign != null) {
            signatures.put(u.id, sign);
        }
        return ok(obj("result", "1", "msg", "修改成功"));
    }

    /**
     * Keeps the image (photoCode, base64 as sent) as the user's avatar and answers its address on
     * this server (profileImageUrl; a new one for each upload, so no cached image stands for it).
     * A refusal is the outer result "0", the only one the screen reads.
     */
    private JsonObject uploadAvatar(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        String code = req.get("photoCode", "");
        if (code.isEmpty()) {
            return Answers.fail("请选择图片");
        }
        u.avatar = code;
        avatars.put(u.id, "http://" + req.host + "/personalInfo/profileImage?userId=" + u.id
                + "&no=" + nextAvatarNo++ + "&type=" + req.get("photoType", "jpg"));
        return ok(obj("result", "1", "msg", "上传成功", "profileImageUrl", avatars.get(u.id)));
    }

    /** The user's avatar, as its bytes (the address uploadAvatar answers). */
    private JsonObject avatar(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null || u.avatar == null) {
            return Answers.fail("头像不存在");
        }
        return Answers.file("image/" + req.get("type", "jpg"), u.avatar);
    }

    /**
     * Real-name status (authTypeId "2"): authStatus "1" with the name once named, else "0" and
     * authRealStatus "3" (neither under review nor refused).
     */
    private JsonObject authStatus(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        boolean named = u.realName != null;
        return ok(obj("authStatus", named ? "1" : "0", "authRealStatus", named ? "1" : "3",
                "authCount", named ? 1 : 0, "cardNo", orEmpty(u.idCard), "userName", orEmpty(u.realName)));
    }

    private JsonObject addFeedback(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        String content = req.get("content", "").trim();
        if (content.isEmpty()) {
            return ok(obj("result", "0", "msg", "反馈内容不能为空"));
        }
        List<String> mine = feedback.get(u.id);
        if (mine == null) {
            mine = new ArrayList<String>();
            feedback.put(u.id, mine);
        }
        mine.add(content);
        return ok(obj("result", "1", "msg", "感谢您的反馈"));
    }

    /** The real-name facts and the emergency contacts, as FindUserInfoResp.Data. */
    private JsonObject findUserInfo(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        List<JsonObject> contacts = new ArrayList<JsonObject>();
        for (JsonObject c : u.contacts) {
            contacts.add(obj("name", c.get("name"), "mobilePhone", c.get("mobilePhone"),
                    "type", c.get("type"), "relation", c.get("relation")));
        }
        String id = u.idCard;
        return ok(obj("id", u.id, "realName", u.realName, "idCard", id, "userType", u.userType,
                "birthday", id != null && id.length() == 18 ? id.substring(6, 10) + "-" + id.substring(10, 12)
                        + "-" + id.substring(12, 14) : null,
                "bondTransSignStatus", "0", "relationshipVoLis", Answers.array(contacts)));
    }

    /** The member record as FindUserResp.Data. */
    private JsonObject findUser(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        return ok(obj("id", u.id, "name", u.nickname, "mobilePhone", u.mobile, "email", u.email,
                "icon", avatars.get(u.id), "loginNum", 1, "credit", 0));
    }

    /** data.result "1" when a user has this e-mail already, "0" when it is free. */
    private JsonObject findEmail(Request req) {
        String email = req.get("userEmail", "").trim();
        for (PlatformState.User u : state.users) {
            if (email.equalsIgnoreCase(u.email == null ? "" : u.email)) {
                return ok(obj("result", "1", "msg", "邮箱已存在"));
            }
        }
        return ok(obj("result", "0", "msg", "邮箱可以使用"));
    }

    /**
     * otherInfo holds {"<field>": {"name", "chinese", "value"}}: verifiedId "1" binds the phone of
     * phoneNo (one the SMS check passed for), "4" the e-mail of email (one nobody has). data.result
     * is a number here: 1 done, 0 refused.
     */
    private JsonObject addAuthInfo(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", 0, "msg", "用户不存在"));
        }
        JsonObject info;
        try {
            info = new JsonParser().parse(req.get("otherInfo", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ok(obj("result", 0, "msg", "认证信息格式错误"));
        }
        String verified = req.get("verifiedId", "");
        if ("1".equals(verified)) {
            String phone = value(info, "phoneNo");
            PlatformState.Captcha c = phone == null ? null : state.captchas.get(phone);
            if (c == null || !c.verified) {
                return ok(obj("result", 0, "msg", "请先验证手机号"));
            }
            PlatformState.User other = state.userByMobile(phone);
            if (other != null && other != u) {
                return ok(obj("result", 0, "msg", "该手机号已被认证"));
            }
            u.mobile = phone;
            return ok(obj("result", 1, "msg", "手机认证成功"));
        }
        if ("4".equals(verified)) {
            String email = value(info, "email");
            if (email == null || email.trim().isEmpty()) {
                return ok(obj("result", 0, "msg", "邮箱不能为空"));
            }
            if (findEmail(new Request(req.path, java.util.Collections.singletonMap("userEmail", email)))
                    .getAsJsonObject("data").get("result").getAsString().equals("1")) {
                return ok(obj("result", 0, "msg", "邮箱已存在"));
            }
            u.email = email.trim();
            return ok(obj("result", 1, "msg", "邮箱认证成功"));
        }
        return ok(obj("result", 0, "msg", "不支持的认证类型: " + verified));
    }

    private static String value(JsonObject info, String field) {
        if (!info.has(field) || !info.get(field).isJsonObject()) {
            return null;
        }
        JsonObject f = info.getAsJsonObject(field);
        return f.has("value") && !f.get("value").isJsonNull() ? f.get("value").getAsString() : null;
    }

    /**
     * The bank-reserved phone of the user's card becomes newMobile, once the SMS check passed for
     * it; data.result "1" done, "0" with msg.
     */
    private JsonObject updateTel(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return unknownUser();
        }
        String phone = req.get("newMobile", "").trim();
        if (u.bankCards.isEmpty()) {
            return ok(obj("result", "0", "msg", "您还没有绑定银行卡"));
        }
        PlatformState.Captcha c = state.captchas.get(phone);
        if (c == null || !c.verified) {
            return ok(obj("result", "0", "msg", "请先验证新手机号"));
        }
        u.bankCards.get(0).addProperty("mobile", phone);
        return ok(obj("result", "1", "msg", "修改成功"));
    }

    /** The user's contacts of the type asked, as FindRelationShipListResp.Data.LinkMan. */
    private JsonObject findContacts(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        String type = req.get("type", "");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : u.contacts) {
            if (type.isEmpty() || type.equals(PlatformData.string(c, "type", ""))) {
                found.add(c);
            }
        }
        return ok(obj("Msg", "", "list", Answers.array(found)));
    }

    private JsonObject addContact(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "Msg", "用户不存在"));
        }
        String name = req.get("name", "").trim();
        String phone = req.get("mobilePhone", "").trim();
        if (name.isEmpty() || phone.isEmpty()) {
            return ok(obj("result", "0", "Msg", "姓名和手机号不能为空"));
        }
        JsonObject c = obj("relationshipId", nextContactId++, "userId", String.valueOf(u.id), "name", name,
                "mobilePhone", phone, "relation", req.get("relation", ""), "type", req.getInt("type", 1));
        u.contacts.add(c);
        return ok(obj("result", "1", "Msg", "添加成功"));
    }

    /** Changes the contact of relationshipId (whoever's it is; the request names no user). */
    private JsonObject updateContact(Request req) {
        String id = req.get("relationshipId", "");
        for (PlatformState.User u : state.users) {
            for (JsonObject c : u.contacts) {
                if (id.equals(PlatformData.string(c, "relationshipId", ""))) {
                    c.addProperty("name", req.get("name", PlatformData.string(c, "name", "")));
                    c.addProperty("mobilePhone", req.get("mobilePhone", PlatformData.string(c, "mobilePhone", "")));
                    c.addProperty("relation", req.get("relation", PlatformData.string(c, "relation", "")));
                    return ok(obj("result", "1", "Msg", "修改成功"));
                }
            }
        }
        return ok(obj("result", "0", "Msg", "联系人不存在"));
    }

    /**
     * The risk test (taken on the platform's web page, so only User.riskLevel tells): data.result
     * "2" not taken, "1" taken and valid (type = the level, remarkName its note from
     * riskAssessment.levels), "3" run out; effShow "1" within riskAssessment.warnDays of the end.
     */
    private JsonObject complianceScore(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户不存在");
        }
        JsonObject risk = state.data.object("riskAssessment");
        String url = PlatformData.string(risk, "url", "");
        if (u.riskLevel == null) {
            riskTakenAt.remove(u.id);
            return ok(obj("result", "2", "msg", "未评测", "url", url, "effShow", "0", "type", "",
                    "remarkName", "", "effectTime", String.valueOf(System.currentTimeMillis())));
        }
        Long taken = riskTakenAt.get(u.id);
        if (taken == null) {
            taken = System.currentTimeMillis();
            riskTakenAt.put(u.id, taken);
        }
        long day = 24L * 3600 * 1000;
        long end = taken + state.data.integer("riskAssessment", "validDays", 365) * day;
        long now = System.currentTimeMillis();
        String result = now > end ? "3" : "1";
        boolean soon = now <= end && end - now < state.data.integer("riskAssessment", "warnDays", 30) * day;
        return ok(obj("result", result, "msg", "", "url", url, "type", u.riskLevel,
                "remarkName", PlatformData.string(risk.has("levels") ? risk.getAsJsonObject("levels") : new JsonObject(),
                        u.riskLevel, ""),
                "effShow", soon ? "1" : "0", "effectTime", String.valueOf(end)));
    }
}
