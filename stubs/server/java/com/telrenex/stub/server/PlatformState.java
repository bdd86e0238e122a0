// Part of the stand-in for the lending platform's server (see PlatformServer): what the app has sent, in memory.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the platform learns from the app while it runs: the registered users with what each
 * sent (password as sent, real name, cards, trade password, contacts, addresses, messages read and
 * deleted, favourites, investments, recharges and withdrawals, loan forms), the SMS codes sent, the
 * logged-in sessions, and the logs uploaded. Nothing is written to disk; a new start begins empty.
 * Callers hold the lock of this object.
 */
public class PlatformState {

    /** One registered user. Lists hold the objects as the app sent them plus the ids given. */
    public static class User {
        public int id;
        public String mobile;
        /** The password exactly as the app sent it (CryptoUtil.encryptDefault of the text). */
        public String passWord;
        public String isEncode;
        public String email;
        public String nickname;
        public String inviteCode;
        public String invitedBy;
        public String source;
        public long registeredAt;
        public String vip;
        /** The level oldAccount/getUserType answers (the records hub's tabs follow it). */
        public String rank = "0";
        public int userType;
        public String realName;
        public String idCard;
        /** The trade password as sent, or null while none is set. */
        public String payPassword;
        public boolean depositOpened;
        public boolean depositTransPwd;
        /** Whether the bank has confirmed the automatic debt-transfer signing (assignmentAutoSign). */
        public boolean bondTransSigned;
        public String riskLevel;
        /** The avatar uploaded last (personalInfo/profileImageUpload), base64 as sent; null for none. */
        public String avatar;
        public int points;
        public final Set<String> signDays = new LinkedHashSet<String>();
        public final List<JsonObject> coupons = new ArrayList<JsonObject>();
        public final List<JsonObject> bankCards = new ArrayList<JsonObject>();
        public final List<JsonObject> contacts = new ArrayList<JsonObject>();
        public final List<JsonObject> addresses = new ArrayList<JsonObject>();
        public final Set<String> messagesRead = new LinkedHashSet<String>();
        public final Set<String> messagesDeleted = new LinkedHashSet<String>();
        public final List<JsonObject> favourites = new ArrayList<JsonObject>();
        public final List<JsonObject> investments = new ArrayList<JsonObject>();
        public final List<JsonObject> recharges = new ArrayList<JsonObject>();
        public final List<JsonObject> withdrawals = new ArrayList<JsonObject>();
        public final List<JsonObject> loanForms = new ArrayList<JsonObject>();
    }

    /** An SMS code sent to a phone. */
    public static class Captcha {
        public String code;
        public String type;
        public long sentAt;
        public boolean verified;
    }

    final PlatformData data;
    public final List<User> users = new ArrayList<User>();
    public final Map<String, Captcha> captchas = new HashMap<String, Captcha>();
    private final SecureRandom random = new SecureRandom();
    /** Login token (the one inside the authKey) → user id. */
    public final Map<String, Integer> sessions = new HashMap<String, Integer>();
    /** The user who logged in (or registered) last, 0 for none. */
    public int loggedInUserId;
    public final List<String> analyticsEvents = new ArrayList<String>();
    public final List<String> errorLogs = new ArrayList<String>();
    /** The home pop-up as the platform has set it (the data file's homePopup; alertStatus "1" shows it). */
    public final JsonObject homePopup;
    private int nextUserId;

    PlatformState(PlatformData data) {
        this.data = data;
        this.homePopup = data.object("homePopup").deepCopy();
        this.nextUserId = data.root.has("firstUserId") ? data.root.get("firstUserId").getAsInt() : 1;
    }

    User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.registeredAt = System.currentTimeMillis();
        users.add(u);
        return u;
    }

    /** The user with this id (as the app sends it, a number in text), or null. */
    User userById(String id) {
        if (id == null) {
            return null;
        }
        for (User u : users) {
            if (String.valueOf(u.id).equals(id.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The user whose phone, e-mail or nickname this is (what the login field takes), or null. */
    User userByLogin(String login) {
        if (login == null) {
            return null;
        }
        String l = login.trim();
        for (User u : users) {
            if (l.equals(u.mobile) || l.equalsIgnoreCase(u.email == null ? "" : u.email) || l.equals(u.nickname)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (User u : users) {
            if (mobile.trim().equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Sends an SMS code of the configured length to the phone: kept under the phone, and printed. */
    Captcha sendCaptcha(String phone, String type) {
        int length = data.integer("captcha", "length", 6);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        Captcha c = new Captcha();
        c.code = code.toString();
        c.type = type;
        c.sentAt = System.currentTimeMillis();
        captchas.put(phone, c);
        System.out.println("[platform] SMS to " + phone + ": code " + c.code);
        return c;
    }

}
