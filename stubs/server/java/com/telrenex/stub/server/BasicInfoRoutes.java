// Part of the stand-in for the lending platform's server (see PlatformServer): the consume-loan basic-info paths (consume.api.LoanService).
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
import static com.telrenex.stub.server.Answers.page;

/**
 * The basic-info hub (BasicUserDataActivity) and its forms: the status of each item, the marital
 * info, the residence address, the houses and the cars (with the brand and model lists of
 * platform-data "basicInfo"), the photo upload the car form sends its driving licence through, and
 * the ID-card photos (the three file names per user, saved and shown, each photo as a thumbnail). The forms arrive as one JSON text field (lnMaritalInfo,
 * lnResidenceInfo, lnHouseInfo, lnCarproductionInfo) and are kept per user as sent, with their
 * record id added. The marriage states are answered in front of the other dictionaries.
 */
class BasicInfoRoutes {
    private final PlatformState state;
    private final Map<Integer, JsonObject> marriages = new HashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> residences = new HashMap<Integer, JsonObject>();
    private final Map<Integer, List<JsonObject>> houses = new HashMap<Integer, List<JsonObject>>();
    private final Map<Integer, List<JsonObject>> cars = new HashMap<Integer, List<JsonObject>>();
    private final Map<String, String> photos = new HashMap<String, String>();
    private final Map<Integer, JsonObject> idCards = new HashMap<Integer, JsonObject>();
    private int nextId = 8001;

    BasicInfoRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("ln/basicInfo/basicInfoEachStatus", this::statuses);
        routes.put("ln/basicInfo/findMaritalInfoByUserId", this::marriage);
        routes.put("ln/basicInfo/updateMaritalInfo", this::saveMarriage);
        routes.put("ln/basicInfo/getResidenceInfo", this::residence);
        routes.put("ln/basicInfo/updateStatusOfresidenceInfo", this::saveResidence);
        routes.put("ln/basicInfo/queryHouseInfo", this::houseList);
        routes.put("ln/basicInfo/addNewHouse", this::addHouse);
        routes.put("ln/basicInfo/deleteHouse", this::deleteHouse);
        routes.put("ln/basicInfo/queryCarInfoById", this::carList);
        routes.put("ln/basicInfo/insertCarInfo", this::addCar);
        routes.put("ln/basicInfo/deleteCarInfo", this::deleteCar);
        routes.put("ln/basicInfo/findIdCardPhoto", this::idCardPhotos);
        routes.put("ln/basicInfo/addOrUpdateIdCardInfo", this::saveIdCardPhotos);
        routes.put("ln/basicInfo/getThumbnailFile", this::thumbnail);
        routes.put("ln/Vehicle/getVehicle", this::brands);
        routes.put("ln/Vehicle/getCarsByBrandId", this::models);
        if (!routes.containsKey("ln/applyLoan/photoUpload")) {
            routes.put("ln/applyLoan/photoUpload", this::upload);
        }
        final PlatformServer.Route others = routes.get("ln/applyLoan/dictionariesCodeList");
        routes.put("ln/applyLoan/dictionariesCodeList", req -> {
            if (!"5".equals(req.get("dictType"))) {
                return others.answer(req);
            }
            JsonArray dicts = new JsonArray();
            dicts.add(obj("type", "5", "typeName", "婚姻状况", "version", "1",
                    "codeList", array(PlatformData.list(info(), "marriageStates"))));
            return ok(obj("result", "1", "msg", "", "dictList", dicts));
        });
    }

    private JsonObject info() {
        return state.data.object("basicInfo");
    }

    private static JsonObject refused(String msg) {
        return ok(obj("result", "0", "msg", msg));
    }

    /** The JSON text of a form field, or null when it is missing or no object. */
    private static JsonObject form(Request req, String field) {
        try {
            JsonElement e = new JsonParser().parse(req.get(field, ""));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean blank(JsonObject o, String name) {
        return PlatformData.string(o, name, "").trim().isEmpty();
    }

    private static List<JsonObject> of(Map<Integer, List<JsonObject>> lists, PlatformState.User u) {
        List<JsonObject> list = lists.get(u.id);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            lists.put(u.id, list);
        }
        return list;
    }

    private static String done(boolean filled) {
        return filled ? "1" : "0";
    }

    /** "1" for each item filled in; the phone (operator) authentication is never done here. */
    private JsonObject statuses(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        return ok(obj("result", "1", "msg", "", "phoneStatus", "0",
                "verifiedStatus", done(u.realName != null), "bankCardStatus", done(!u.bankCards.isEmpty()),
                "marriageStatus", done(marriages.containsKey(u.id)), "livingStatus", done(residences.containsKey(u.id)),
                "estateStatus", done(!of(houses, u).isEmpty()), "carproductionStatus", done(!of(cars, u).isEmpty())));
    }

    private JsonObject marriage(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject m = marriages.get(u.id);
        if (m == null) {
            return refused("未填写婚姻信息");
        }
        return ok(obj("result", "1", "msg", "", "lnMaritalInfo", m));
    }

    /** Refused without a marital status. */
    private JsonObject saveMarriage(Request req) {
        JsonObject m = form(req, "lnMaritalInfo");
        PlatformState.User u = m == null ? null : state.userById(PlatformData.string(m, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        if (blank(m, "marriageInfoCode")) {
            return refused("请选择婚姻状况");
        }
        JsonObject old = marriages.get(u.id);
        m.addProperty("lnMaritalInfoId", old == null ? String.valueOf(nextId++) : PlatformData.string(old, "lnMaritalInfoId", ""));
        marriages.put(u.id, m);
        return ok(obj("result", "1", "msg", "保存成功"));
    }

    private JsonObject residence(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject r = residences.get(u.id);
        if (r == null) {
            return refused("未填写居住地址");
        }
        return ok(obj("result", "1", "msg", "", "lnResidenceInfo", r));
    }

    /** Refused without the county or the street address. */
    private JsonObject saveResidence(Request req) {
        JsonObject r = form(req, "lnResidenceInfo");
        PlatformState.User u = r == null ? null : state.userById(PlatformData.string(r, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        if (blank(r, "residenceCountyCode") || blank(r, "residenceDetailedAddress")) {
            return refused("请填写完整的居住地址");
        }
        JsonObject old = residences.get(u.id);
        r.addProperty("lnResidenceInfoId", old == null ? String.valueOf(nextId++) : PlatformData.string(old, "lnResidenceInfoId", ""));
        residences.put(u.id, r);
        return ok(obj("result", "1", "msg", "保存成功"));
    }

    private JsonObject houseList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> list = of(houses, u);
        return ok(obj("result", "1", "msg", "", "totalCount", String.valueOf(list.size()),
                "houseInfoList", array(page(list, req.getInt("pageNo", 0), req.getInt("pageSize", 0)))));
    }

    /** Refused without the county, the street address or the permit photo. */
    private JsonObject addHouse(Request req) {
        JsonObject h = form(req, "lnHouseInfo");
        PlatformState.User u = h == null ? null : state.userById(PlatformData.string(h, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        if (blank(h, "houseCountyCode") || blank(h, "houseDetailedAddress") || blank(h, "premisesPermitPhoto")) {
            return refused("请填写完整的房产信息");
        }
        h.addProperty("lnHouseInfoId", String.valueOf(nextId++));
        h.addProperty("uploadTime", String.valueOf(System.currentTimeMillis()));
        of(houses, u).add(h);
        return ok(obj("result", "1", "msg", "添加成功"));
    }

    private JsonObject deleteHouse(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        for (JsonObject h : of(houses, u)) {
            if (PlatformData.string(h, "lnHouseInfoId", "").equals(req.get("houseId"))) {
                of(houses, u).remove(h);
                return ok(obj("result", "1", "msg", "删除成功"));
            }
        }
        return refused("房产信息不存在");
    }

    private JsonObject carList(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        List<JsonObject> list = of(cars, u);
        return ok(obj("result", "1", "msg", "", "totalCount", String.valueOf(list.size()),
                "carInfoList", array(page(list, req.getInt("pageNo", 0), req.getInt("pageSize", 0)))));
    }

    /** Refused without brand, model, plate number or driving-licence photo. */
    private JsonObject addCar(Request req) {
        JsonObject c = form(req, "lnCarproductionInfo");
        PlatformState.User u = c == null ? null : state.userById(PlatformData.string(c, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        for (String k : new String[]{"vehicleBrandName", "vehicleModelsName", "plateNumber", "drivingLicensePhoto"}) {
            if (blank(c, k)) {
                return refused("请填写完整的车辆信息");
            }
        }
        c.addProperty("lnCarproductionInfoId", String.valueOf(nextId++));
        c.addProperty("uploadTime", String.valueOf(System.currentTimeMillis()));
        of(cars, u).add(c);
        return ok(obj("result", "1", "msg", "添加成功"));
    }

    private JsonObject deleteCar(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        for (JsonObject c : of(cars, u)) {
            if (PlatformData.string(c, "lnCarproductionInfoId", "").equals(req.get("lnCarproductionInfoId"))) {
                of(cars, u).remove(c);
                return ok(obj("result", "1", "msg", "删除成功"));
            }
        }
        return refused("车产信息不存在");
    }

    /** The user's ID-card photos (lnIdCardInfo); data.result "0" before any were saved. */
    private JsonObject idCardPhotos(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject c = idCards.get(u.id);
        return c == null ? refused("未上传身份证照片") : ok(obj("result", "1", "msg", "获取成功", "lnIdCardInfo", c));
    }

    /** Keeps lnIdCardInfo per user; refused unless its three photos are uploaded ones. */
    private JsonObject saveIdCardPhotos(Request req) {
        JsonObject c = form(req, "lnIdCardInfo");
        PlatformState.User u = c == null ? null : state.userById(PlatformData.string(c, "userId", null));
        if (u == null) {
            return refused("用户未登录");
        }
        for (String k : new String[]{"idCardPositivePhoto", "idCardBackPhoto", "holdIdCardPhoto"}) {
            if (!photos.containsKey(PlatformData.string(c, k, ""))) {
                return refused("请上传身份证照片");
            }
        }
        JsonObject old = idCards.get(u.id);
        c.addProperty("lnIdCardInfoId", old == null ? String.valueOf(nextId++) : PlatformData.string(old, "lnIdCardInfoId", ""));
        c.addProperty("createTime", System.currentTimeMillis());
        idCards.put(u.id, c);
        return ok(obj("result", "1", "msg", "保存成功"));
    }

    /** An uploaded photo as sent (base64Code); the size asked for is left to the app's view. */
    private JsonObject thumbnail(Request req) {
        if (state.userById(req.get("userId")) == null) {
            return Answers.fail("用户未登录");
        }
        String code = photos.get(req.get("fileName", ""));
        return code == null ? refused("文件不存在") : ok(obj("result", "1", "msg", "", "base64Code", code));
    }

    private JsonObject brands(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject b : PlatformData.list(info(), "vehicleBrands")) {
            list.add(obj("id", b.get("id"), "value", b.get("value")));
        }
        return ok(obj("result", "1", "msg", "", "data", list));
    }

    private JsonObject models(Request req) {
        for (JsonObject b : PlatformData.list(info(), "vehicleBrands")) {
            if (PlatformData.string(b, "id", "").equals(req.get("id"))) {
                return ok(obj("result", "1", "msg", "", "data", array(PlatformData.list(b, "models"))));
            }
        }
        return ok(obj("result", "0", "msg", "车辆品牌不存在", "data", new JsonArray()));
    }

    /** Keeps the photo (base64 as sent) under a new file name, which it answers as photoUrl. */
    private JsonObject upload(Request req) {
        if (state.userById(req.get("userId")) == null) {
            return refused("用户未登录");
        }
        String code = req.get("photoCode", "");
        if (code.isEmpty()) {
            return refused("请选择图片");
        }
        String name = "photo" + (nextId++) + "." + req.get("photoType", "jpg");
        photos.put(name, code);
        return ok(obj("result", "1", "msg", "上传成功", "photoUrl", name, "photoType", req.get("photoType", "jpg")));
    }
}
