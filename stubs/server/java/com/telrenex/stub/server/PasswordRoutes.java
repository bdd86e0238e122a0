// Part of the stand-in for the lending platform's server (see PlatformServer): login and trade passwords.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.telrenex.stub.server.Answers.form;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The login password (user/updatePassword after an SMS check, user/modifyPassword with the old
 * one), the trade password (user/verifyPayPasswordByUserId, userPayPW/checkPayPassword), the
 * identity check for a forgotten trade password (authApp/verifyUserNameCardNoAndCaptcha) and the
 * bank page that sets the deposit-account trade password (userTransPwd/setTransPwd). Passwords
 * are compared as the app sends them (CryptoUtil.encryptDefault of the text).
 */
class PasswordRoutes {
    private final PlatformState state;
    private int seqNo = 1;

    PasswordRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("user/updatePassword", this::updatePassword);
        routes.put("user/modifyPassword", this::modifyPassword);
        routes.put("user/verifyPayPasswordByUserId", this::verifyPayPassword);
        routes.put("userPayPW/checkPayPassword", this::checkPayPassword);
        routes.put("authApp/verifyUserNameCardNoAndCaptcha", this::verifyIdentity);
        routes.put("userTransPwd/setTransPwd", this::setTransPwd);
    }

    /**
     * Sets a forgotten login password: only after the SMS code sent to the user's phone was
     * checked (user/provingCaptcha); the code is used up.
     */
    private JsonObject updatePassword(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        PlatformState.Captcha c = state.captchas.get(u.mobile);
        if (c == null || !c.verified) {
            return ok(obj("result", "0", "msg", "请先完成短信验证"));
        }
        String pwd = req.get("passWord", "");
        if (pwd.isEmpty()) {
            return ok(obj("result", "0", "msg", "密码不能为空"));
        }
        state.captchas.remove(u.mobile);
        u.passWord = pwd;
        return ok(obj("result", "1", "msg", "密码修改成功"));
    }

    /** Changes the login password when oldPassword matches the one held. */
    private JsonObject modifyPassword(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        if (!u.passWord.equals(req.get("oldPassword"))) {
            return ok(obj("result", "0", "msg", "原登录密码错误"));
        }
        String pwd = req.get("password", "");
        if (pwd.isEmpty()) {
            return ok(obj("result", "0", "msg", "新密码不能为空"));
        }
        u.passWord = pwd;
        return ok(obj("result", "1", "msg", "密码修改成功"));
    }

    /** data.result "1" when payPassword is the trade password held. */
    private JsonObject verifyPayPassword(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户不存在"));
        }
        if (u.payPassword == null) {
            return ok(obj("result", "0", "msg", "您还没有设置交易密码"));
        }
        if (!u.payPassword.equals(req.get("payPassword"))) {
            return ok(obj("result", "0", "msg", "交易密码错误"));
        }
        return ok(obj("result", "1", "msg", "验证成功"));
    }

    /** data.result "0" while the user has no trade password, "2" once one (6 digits) is set. */
    private JsonObject checkPayPassword(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "", "msg", "用户不存在"));
        }
        return ok(obj("result", u.payPassword == null ? "0" : "2", "msg", ""));
    }

    /**
     * data.result 1 when name and ID are the user's real-name record and the code sent to the
     * user's phone is right; 0 no such user, 2 name/ID differ, 3 no code sent, 4 code run out,
     * 5 wrong code.
     */
    private JsonObject verifyIdentity(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", 0, "msg", "该用户不存在"));
        }
        if (u.realName == null || !u.realName.equals(req.get("userName", "").trim())
                || !u.idCard.equalsIgnoreCase(req.get("cardNo", "").trim())) {
            return ok(obj("result", 2, "msg", "身份信息与实名信息不符"));
        }
        PlatformState.Captcha c = state.captchas.get(u.mobile);
        if (c == null) {
            return ok(obj("result", 3, "msg", "验证码不存在"));
        }
        long validMs = state.data.integer("captcha", "validSeconds", 120) * 1000L;
        if (System.currentTimeMillis() - c.sentAt > validMs) {
            return ok(obj("result", 4, "msg", "验证码已过期"));
        }
        if (!c.code.equals(req.get("phoneCaptcha", "").trim())) {
            return ok(obj("result", 5, "msg", "验证码输入错误"));
        }
        c.verified = true;
        return ok(obj("result", 1, "msg", "身份验证成功"));
    }

    /**
     * The form the app posts to the deposit bank's password page (depositBank in the data file)
     * for a user with an opened deposit account: data.result "success", the page, the return
     * addresses and the form fields.
     */
    private JsonObject setTransPwd(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "fail", "msg", "用户不存在"));
        }
        if (!u.depositOpened) {
            return ok(obj("result", "fail", "msg", "请先开通存管账户"));
        }
        JsonObject bank = state.data.object("depositBank");
        String seq = String.format("%06d", seqNo++);
        String card = u.bankCards.isEmpty() ? "" : PlatformData.string(u.bankCards.get(0), "cardNo", "");
        String success = PlatformData.string(bank, "setPasswordSuccessUrl", "");
        String failed = PlatformData.string(bank, "setPasswordFailedUrl", "");
        String acqres = u.depositTransPwd ? "resetPassword" : "setPassword";
        String[] fields = {"ACQRES", acqres, "IDTYPE", "01", "IDNO", u.idCard, "NAME", u.realName,
                "PHONE", u.mobile, "CARDNBR", card, "SEQNO", seq,
                "RETURL", success, "FAILURL", failed};
        return ok(obj("result", "success", "msg", "", "seqNo", seq, "ACQRES", acqres,
                "IDTYPE", "01", "IDNO", u.idCard, "NAME", u.realName, "PHONE", u.mobile, "CARDNBR", card,
                "BANKCODE", PlatformData.string(bank, "bankCode", ""),
                "COINSTCODE", PlatformData.string(bank, "coinstCode", ""),
                "COINSTCHANNEL", PlatformData.string(bank, "coinstChannel", ""),
                "TARGET_URL", PlatformData.string(bank, "setPasswordUrl", ""),
                "RESETPWD_SURL", success, "RESETPWD_FURL", failed,
                "BACKGROUND_URL", PlatformData.string(bank, "notifyUrl", ""),
                "parameters", form(fields)));
    }
}
