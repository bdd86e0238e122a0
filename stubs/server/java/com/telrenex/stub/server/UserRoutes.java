// Part of the stand-in for the lending platform's server (see PlatformServer): registering, SMS codes, logging in.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * Registering (user/findPhone, authApp/getInviteCodeIfRight, app/borrowRule/findBorrowRule,
 * user/findPhoneCaptcha, user/provingCaptcha, user/saveUser), logging in (webLogin/login), finding
 * the user (user/findUserByEmailandPhone), real name (auth/app/addRealnameAuth) and the trade
 * password (userPayPW/changePayPassword).
 */
class UserRoutes {
    private final PlatformState state;
    private final SecureRandom random = new SecureRandom();

    UserRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("user/findPhone", this::findPhone);
        routes.put("authApp/getInviteCodeIfRight", this::checkInviteCode);
        routes.put("app/borrowRule/findBorrowRule", this::findBorrowRule);
        routes.put("user/findPhoneCaptcha", this::sendCaptcha);
        routes.put("user/provingCaptcha", this::provingCaptcha);
        routes.put("user/saveUser", this::saveUser);
        routes.put("webLogin/login", this::login);
        routes.put("user/findUserByEmailandPhone", this::findUserByEmailAndPhone);
        routes.put("auth/app/addRealnameAuth", this::addRealnameAuth);
        routes.put("userPayPW/changePayPassword", this::changePayPassword);
    }

    /** data.result "1": the phone is registered already; "0": it is free. */
    private JsonObject findPhone(Request req) {
        String phone = req.get("mobilePhone", "");
        boolean taken = state.userByMobile(phone) != null;
        return ok(obj("result", taken ? "1" : "0", "msg", taken ? "该手机号已注册" : "该手机号可以注册"));
    }

    /** A code is right when a registered user has it (or the phone) or the platform hands it out. */
    private JsonObject checkInviteCode(Request req) {
        String code = req.get("inviteCode", "").trim();
        boolean right = !code.isEmpty() && inviteCodeOwner(code) != null;
        if (!right) {
            for (JsonElement e : state.data.root.has("inviteCodes")
                    ? state.data.root.getAsJsonArray("inviteCodes") : new JsonArray()) {
                right |= code.equalsIgnoreCase(e.getAsString());
            }
        }
        return ok(obj("result", right ? "1" : "0", "msg", right ? "邀请码正确" : "邀请码不存在"));
    }

    private PlatformState.User inviteCodeOwner(String code) {
        for (PlatformState.User u : state.users) {
            if (code.equalsIgnoreCase(u.inviteCode) || code.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject findBorrowRule(Request req) {
        int borrowType = req.getInt("borrowType", 0);
        for (JsonObject rule : state.data.list("rules")) {
            if (rule.get("borrowType").getAsInt() == borrowType) {
                return ok(obj("result", "1", "msg", "",
                        "ruleId", rule.get("ruleId"), "borrowType", borrowType,
                        "ruleContent", PlatformData.string(rule, "ruleContent", "")));
            }
        }
        return ok(obj("result", "0", "msg", "没有该类型的规则: " + borrowType));
    }

    /**
     * The phone comes encrypted with the platform's public key. The code is "sent" by keeping it
     * (PlatformServer.lastCaptcha) and printing it.
     */
    private JsonObject sendCaptcha(Request req) {
        String sent = req.get("mobilePhone", "");
        String phone = state.data.key == null ? null : state.data.key.decrypt(sent);
        if (phone == null) {
            return ok(obj("result", "0", "Msg", "手机号无法解密"));
        }
        state.sendCaptcha(phone, req.get("type", ""));
        return ok(obj("result", "1", "Msg", "验证码已发送",
                "phoneCaptchaValidTime", String.valueOf(state.data.integer("captcha", "validSeconds", 120))));
    }

    /** data.result "1" right, "4" wrong, "3" none sent or run out (the screen offers to resend). */
    private JsonObject provingCaptcha(Request req) {
        String phone = req.get("mobilePhone", "");
        PlatformState.Captcha c = state.captchas.get(phone);
        if (c == null) {
            return ok(obj("result", "3", "Msg", "请先获取短信验证码"));
        }
        long validMs = state.data.integer("captcha", "validSeconds", 120) * 1000L;
        if (System.currentTimeMillis() - c.sentAt > validMs) {
            return ok(obj("result", "3", "Msg", "短信验证码已失效，是否重新发送？"));
        }
        if (!c.code.equals(req.get("content", "").trim())) {
            return ok(obj("result", "4", "Msg", "短信验证码输入错误"));
        }
        c.verified = true;
        return ok(obj("result", "1", "Msg", "验证成功"));
    }

    /** Registers the phone with the password as sent and logs the new user in. */
    private JsonObject saveUser(Request req) {
        String mobile = req.get("mobile", "");
        if (mobile.isEmpty() || req.get("passWord", "").isEmpty()) {
            return ok(obj("result", 0, "Msg", "手机号和密码不能为空"));
        }
        if (state.userByMobile(mobile) != null) {
            return ok(obj("result", 0, "Msg", "该手机号已注册"));
        }
        PlatformState.User u = state.newUser();
        u.mobile = mobile;
        u.passWord = req.get("passWord");
        u.isEncode = req.get("isEncode");
        u.invitedBy = req.get("code");
        u.source = req.get("source");
        u.inviteCode = Integer.toString(1000 + u.id, 36).toUpperCase();
        u.vip = state.data.string("newUser", "vip", "0");
        u.userType = state.data.integer("newUser", "userType", 1);
        int couponId = 1;
        for (JsonObject coupon : state.data.list("coupons")) {
            if (coupon.has("onRegister") && coupon.get("onRegister").getAsBoolean()) {
                JsonObject mine = coupon.deepCopy();
                mine.remove("onRegister");
                mine.addProperty("ticketId", u.id * 1000 + couponId++);
                mine.addProperty("status", "1");
                u.coupons.add(mine);
            }
        }
        return ok(obj("result", 1, "Msg", "注册成功", "authKey", logIn(u)));
    }

    /**
     * Logs in by phone, e-mail or nickname. A wrong password or an unknown name is refused with
     * data.result "0" and data.errMsg (the "登录失败" dialog); errorMsg carries the same text.
     */
    private JsonObject login(Request req) {
        PlatformState.User u = state.userByLogin(req.get("userLogin"));
        String refused = null;
        if (u == null) {
            refused = "用户名不存在";
        } else if (!u.passWord.equals(req.get("passWord"))) {
            refused = "用户名或密码错误";
        }
        if (refused != null) {
            JsonObject answer = ok(obj("result", "0", "errMsg", refused, "Msg", refused));
            answer.addProperty("errorMsg", refused);
            return answer;
        }
        return ok(obj("result", "1", "Msg", "登录成功", "authKey", logIn(u)));
    }

    /**
     * Opens a session and returns its authKey: URL-encoded, fields joined by "#||#", each Base64:
     * user id, phone, token, login time, partner (Me) phone ("" while not authorised), VIP level.
     */
    private String logIn(PlatformState.User u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        StringBuilder token = new StringBuilder();
        for (byte b : t) {
            token.append(String.format("%02x", b));
        }
        state.sessions.put(token.toString(), u.id);
        state.loggedInUserId = u.id;
        String[] parts = {String.valueOf(u.id), u.mobile, token.toString(),
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "", u.vip};
        StringBuilder key = new StringBuilder();
        for (String p : parts) {
            if (key.length() > 0) {
                key.append("#||#");
            }
            key.append(Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8)));
        }
        try {
            return URLEncoder.encode(key.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject findUserByEmailAndPhone(Request req) {
        PlatformState.User u = state.userByLogin(req.get("userName"));
        if (u == null) {
            return ok(obj("result", "0", "Msg", "用户不存在"));
        }
        return ok(obj("result", "1", "Msg", "", "userId", String.valueOf(u.id),
                "mobilePhone", u.mobile, "email", u.email, "name", u.nickname));
    }

    /**
     * data.result "1" done; "2" when the user is named already with this name and ID (passed, as the
     * screens take it); "0" with msg when the user is unknown, named otherwise already or the ID is taken.
     */
    private JsonObject addRealnameAuth(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        String name = req.get("realname", "").trim();
        String idCard = req.get("idCard", "").trim();
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        if (u.realName != null) {
            boolean same = name.equals(u.realName) && idCard.equalsIgnoreCase(u.idCard);
            return ok(obj("result", same ? "2" : "0", "msg", "您已完成实名认证"));
        }
        if (name.isEmpty() || idCard.isEmpty()) {
            return ok(obj("result", "0", "msg", "姓名和身份证号不能为空"));
        }
        for (PlatformState.User other : state.users) {
            if (idCard.equalsIgnoreCase(other.idCard)) {
                return ok(obj("result", "0", "msg", "该身份证号已被认证"));
            }
        }
        u.realName = name;
        u.idCard = idCard;
        return ok(obj("result", "1", "msg", "实名认证成功"));
    }

    /** typeCode "1" sets the trade password, "2" changes it (oldPayPassword must match, as sent). */
    private JsonObject changePayPassword(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        String pwd = req.get("payPassword", "");
        if (pwd.isEmpty()) {
            return ok(obj("result", "0", "msg", "交易密码不能为空"));
        }
        if ("2".equals(req.get("typeCode")) && u.payPassword != null
                && !u.payPassword.equals(req.get("oldPayPassword"))) {
            return ok(obj("result", "0", "msg", "原交易密码错误"));
        }
        u.payPassword = pwd;
        return ok(obj("result", "1", "msg", "交易密码设置成功"));
    }
}
