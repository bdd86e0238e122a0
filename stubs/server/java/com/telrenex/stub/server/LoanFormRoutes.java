// Part of the stand-in for the lending platform's server (see PlatformServer): the loan application's step-2 forms (consume.api.LoanService).
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * The forms of a loan application: the emergency contact pushed as the address book, the first
 * and second pages (one borrower record per user, lnBorrowerInfo merged into it), the education
 * record, the other contacts (add, list, make one the emergency
 * contact), the credit card (the saved one, its verification and its save), and the work
 * information (the saved one, its save, the company address's area codes and its verification).
 * The dictionaries these forms pick from (relations, monthly incomes, industries: platform-data
 * "loanForms") are answered in front of LoanRoutes' dictionaries path, which keeps answering every
 * other type. Kept per user id: contacts as ContactInfoDetail, the card as CreditCardData and the
 * work record as WorkMessage, each as the app sent it.
 */
class LoanFormRoutes {
    private final PlatformState state;
    private final Map<Integer, List<JsonObject>> contacts = new HashMap<Integer, List<JsonObject>>();
    private final Map<Integer, JsonObject> cards = new HashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> works = new HashMap<Integer, JsonObject>();
    private final Map<String, JsonObject> addressBooks = new HashMap<String, JsonObject>();
    private final Map<Integer, JsonObject> borrowers = new HashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> educations = new HashMap<Integer, JsonObject>();
    private int nextContactId = 8001;
    private int nextWorkId = 9001;
    private int nextBatchId = 6001;
    private int nextBorrowerId = 5001;

    LoanFormRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("ln/applyLoan/addressBookPush", this::pushAddressBook);
        routes.put("ln/submitApply/pageOneSubmit", this::pageOne);
        routes.put("ln/submitApply/pageTwoSubmit", this::pageTwo);
        routes.put("ln/educationInfo/updateEducationInfo", this::saveEducation);
        routes.put("ln/contactInfo/insertContactInfo", this::addContacts);
        routes.put("ln/contactInfo/findAllContactByUserId", this::contactList);
        routes.put("ln/contactInfo/setEmergencyContact", this::setEmergency);
        routes.put("ln/creditCardInfo/getCreditCardInfo", this::card);
        routes.put("ln/creditCard/VerifyCreditCard", this::verifyCard);
        routes.put("ln/creditCardInfo/addOrUpdateCreditInfo", this::saveCard);
        routes.put("ln/workInfo/findWorkInfoByUserId", this::work);
        routes.put("ln/workInfo/updateLnWorkInfoByUserId", this::saveWork);
        routes.put("ln/applyLoan/addressCodeList", this::addressCodes);
        routes.put("ln/applyLoan/verifyAddress", this::verifyAddress);
        final PlatformServer.Route others = routes.get("ln/applyLoan/dictionariesCodeList");
        routes.put("ln/applyLoan/dictionariesCodeList", req -> {
            JsonObject dict = forms().getAsJsonObject("dictionaries");
            String type = req.get("dictType", "");
            if (dict == null || !dict.has(type)) {
                return others.answer(req);
            }
            JsonObject d = dict.getAsJsonObject(type);
            JsonArray dicts = new JsonArray();
            dicts.add(obj("type", type, "typeName", PlatformData.string(d, "typeName", ""), "version", "1",
                    "codeList", array(PlatformData.list(d, "codes"))));
            return ok(obj("result", "1", "msg", "", "dictList", dicts));
        });
    }

    private JsonObject forms() {
        return state.data.object("loanForms");
    }

    private static JsonObject refused(String msg) {
        return ok(obj("result", "0", "msg", msg));
    }

    /** Keeps the pushed address book (mobileAddressList as sent) under a new batch id; data.result is a number. */
    private JsonObject pushAddressBook(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", 0, "msg", "用户未登录"));
        }
        String batchId = String.valueOf(nextBatchId++);
        addressBooks.put(batchId, obj("userId", u.id, "mobileAddressList", req.get("mobileAddressList", "[]")));
        return ok(obj("result", 1, "msg", "", "batchId", batchId));
    }

    /**
     * The lnBorrowerInfo sent merged into the user's borrower record (made with its id on the
     * first page), or null after answering the refusal into refusal[0]: the user must be known and
     * the emergencyBatchId one of the batches the user pushed.
     */
    private JsonObject borrower(Request req, JsonObject[] refusal) {
        JsonObject sent;
        try {
            sent = new JsonParser().parse(req.get("lnBorrowerInfo", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            refusal[0] = refused("借款人信息有误");
            return null;
        }
        PlatformState.User u = state.userById(PlatformData.string(sent, "userId", null));
        if (u == null) {
            refusal[0] = refused("用户未登录");
            return null;
        }
        JsonObject pushed = addressBooks.get(PlatformData.string(sent, "emergencyBatchId", ""));
        if (pushed == null || pushed.get("userId").getAsInt() != u.id) {
            refusal[0] = refused("请先推送通讯录");
            return null;
        }
        JsonObject b = borrowers.get(u.id);
        if (b == null) {
            b = obj("borrowerInfoId", String.valueOf(nextBorrowerId++));
            borrowers.put(u.id, b);
        }
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            if (!"borrowerInfoId".equals(e.getKey())) {
                b.add(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    /** The first page (ID, photos, bank card, address, degree, emergency contact). */
    private JsonObject pageOne(Request req) {
        JsonObject[] refusal = new JsonObject[1];
        JsonObject b = borrower(req, refusal);
        return b == null ? refusal[0] : ok(obj("result", "1", "msg", "", "borrowerInfoId", b.get("borrowerInfoId")));
    }

    /** The second page (card, work, school, other contact), with the platform's hint for the third page. */
    private JsonObject pageTwo(Request req) {
        JsonObject[] refusal = new JsonObject[1];
        JsonObject b = borrower(req, refusal);
        return b == null ? refusal[0] : ok(obj("result", "1", "msg", "", "borrowerInfoId", b.get("borrowerInfoId"),
                "markWords", PlatformData.string(state.data.object("consumeLoan"), "markWords", "")));
    }

    /** Keeps lnBorrowerEducationInfo per user; refused without the degree or the school. */
    private JsonObject saveEducation(Request req) {
        JsonObject e;
        try {
            e = new JsonParser().parse(req.get("lnBorrowerEducationInfo", "")).getAsJsonObject();
        } catch (RuntimeException ex) {
            return refused("学历信息有误");
        }
        PlatformState.User u = state.userById(PlatformData.string(e, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        if (PlatformData.string(e, "highestDegreeCode", "").isEmpty() || PlatformData.string(e, "graduationSchool", "").isEmpty()) {
            return refused("请填写完整的学历信息");
        }
        educations.put(u.id, e);
        return ok(obj("result", "1", "msg", "学历信息保存成功"));
    }

    private List<JsonObject> contactsOf(PlatformState.User u) {
        List<JsonObject> list = contacts.get(u.id);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            contacts.put(u.id, list);
        }
        return list;
    }

    /**
     * lnContactInfo is a JSON list of contacts. Each needs a name, an 11-digit mobile number and a
     * relation; a number the user already listed is refused. The user's first contact becomes the
     * emergency contact.
     */
    private JsonObject addContacts(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        JsonArray sent;
        try {
            sent = new JsonParser().parse(req.get("lnContactInfo", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return refused("联系人信息有误");
        }
        if (sent.size() > 0 && u == null) {
            u = state.userById(PlatformData.string(sent.get(0).getAsJsonObject(), "userId", null));
        }
        if (u == null) {
            return refused("用户未登录");
        }
        List<JsonObject> list = contactsOf(u);
        for (JsonElement e : sent) {
            JsonObject c = e.getAsJsonObject();
            String phone = PlatformData.string(c, "contactPhone", "");
            if (PlatformData.string(c, "contactName", "").trim().isEmpty()
                    || PlatformData.string(c, "contactRelationCode", "").isEmpty()) {
                return refused("联系人信息不完整");
            }
            if (!phone.matches("1[0-9]{10}")) {
                return refused("联系人手机号有误");
            }
            for (JsonObject old : list) {
                if (phone.equals(PlatformData.string(old, "contactPhone", ""))) {
                    return refused("该联系人已添加");
                }
            }
        }
        for (JsonElement e : sent) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("userId", String.valueOf(u.id));
            c.addProperty("lnContactInfoId", String.valueOf(nextContactId++));
            c.addProperty("emergencyStatus", list.isEmpty() ? "1" : "0");
            c.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            list.add(c);
        }
        return ok(obj("result", "1", "msg", "联系人保存成功"));
    }

    private JsonObject contactList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> list = contactsOf(u);
        return ok(obj("result", "1", "msg", "", "totalCount", String.valueOf(list.size()),
                "lnContactInfoList", array(Answers.page(list, req.getInt("pageNo", 0), req.getInt("pageSize", 0)))));
    }

    /** The contact with the phone becomes the one emergency contact. */
    private JsonObject setEmergency(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject found = null;
        for (JsonObject c : contactsOf(u)) {
            if (PlatformData.string(c, "contactPhone", "").equals(req.get("contactPhone", ""))) {
                found = c;
            }
        }
        if (found == null) {
            return Answers.fail("联系人不存在");
        }
        for (JsonObject c : contactsOf(u)) {
            c.addProperty("emergencyStatus", c == found ? "1" : "0");
        }
        return ok(obj("result", "1", "msg", "紧急联系人设置成功"));
    }

    /** The saved card; the mailbox passwords come back masked. */
    private JsonObject card(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return refused("用户未登录");
        }
        JsonObject c = cards.get(u.id);
        if (c == null) {
            return refused("暂无信用卡信息");
        }
        JsonObject shown = new JsonObject();
        for (String k : new String[]{"creditHolderName", "creditNo", "creditAmount", "creditEmail"}) {
            Answers.put(shown, k, PlatformData.string(c, k, null));
        }
        shown.addProperty("emailPwd", "**");
        shown.addProperty("emailIndependentPwd", "**");
        return ok(obj("result", "1", "msg", "", "lnCreditCardInfo", shown));
    }

    /** Luhn check of a card number. */
    private static boolean luhn(String no) {
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * A card verifies when its holder is the user's real name, its number is 16 to 19 digits that
     * pass the Luhn check, and a mailbox with a password is given.
     */
    private JsonObject verifyCard(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return refused("用户未登录");
        }
        String no = req.get("creditCardNum", "");
        if (u.realName == null || !u.realName.equals(req.get("name"))) {
            return refused("持卡人与实名信息不符");
        }
        if (!no.matches("[0-9]{16,19}") || !luhn(no)) {
            return refused("信用卡号有误");
        }
        if (!req.get("email", "").contains("@") || req.get("emailPassword", "").isEmpty()) {
            return refused("邮箱验证失败");
        }
        return ok(obj("result", "1", "msg", "验证成功"));
    }

    private JsonObject saveCard(Request req) {
        JsonObject c;
        try {
            c = new JsonParser().parse(req.get("lnCreditCardInfo", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answers.fail("信用卡信息有误");
        }
        PlatformState.User u = state.userById(PlatformData.string(c, "userId", null));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        cards.put(u.id, c);
        return ok(obj("result", "1", "msg", "信用卡信息保存成功"));
    }

    private JsonObject work(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject w = works.get(u.id);
        return w == null ? ok(obj("result", "1", "msg", "")) : ok(obj("result", "1", "msg", "", "lnWorkInfo", w));
    }

    private JsonObject saveWork(Request req) {
        JsonObject w;
        try {
            w = new JsonParser().parse(req.get("lnWorkInfo", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return refused("工作信息有误");
        }
        PlatformState.User u = state.userById(PlatformData.string(w, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        JsonObject old = works.get(u.id);
        w.addProperty("lnWorkInfoId", old == null ? String.valueOf(nextWorkId++) : PlatformData.string(old, "lnWorkInfoId", ""));
        w.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        works.put(u.id, w);
        return ok(obj("result", "1", "msg", "工作信息保存成功"));
    }

    /** The province / city / county tree of platform-data loanForms.areas, in AddressCodeInfo's shape. */
    private JsonObject addressCodes(Request req) {
        JsonObject list = obj("is_update", "Y", "version", "1", "result", "Y",
                "codeList", array(PlatformData.list(forms(), "areas")));
        JsonArray dicts = new JsonArray();
        dicts.add(list);
        return ok(obj("result", 1, "msg", "数据字典获取成功", "dictList", dicts));
    }

    /** An address verifies when its province, city and county are one branch of the area tree and a street address is given. */
    private JsonObject verifyAddress(Request req) {
        if (req.get("address", "").trim().isEmpty()) {
            return refused("请输入详细地址");
        }
        for (JsonObject p : PlatformData.list(forms(), "areas")) {
            if (!PlatformData.string(p, "id", "").equals(req.get("province", ""))) {
                continue;
            }
            for (JsonElement c : p.getAsJsonArray("children")) {
                if (!PlatformData.string(c.getAsJsonObject(), "id", "").equals(req.get("city", ""))) {
                    continue;
                }
                for (JsonElement co : c.getAsJsonObject().getAsJsonArray("children")) {
                    if (PlatformData.string(co.getAsJsonObject(), "id", "").equals(req.get("county", ""))) {
                        return ok(obj("result", "1", "msg", ""));
                    }
                }
            }
        }
        return refused("公司地址所在地区有误");
    }
}
