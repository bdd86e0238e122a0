// Part of the stand-in for the lending platform's server (see PlatformServer): the message centre, news and the H5 pages.
package com.telrenex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.telrenex.stub.server.Answers.array;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;
import static com.telrenex.stub.server.Answers.page;

/**
 * The in-app messages (the data file's "messages", sent to each user when registered; read and
 * deleted ones kept in PlatformState.User), the CMS news of a node (the data file's "news", read
 * ones kept here by userId), the partner (Me) account's transfer records, and the platform's H5
 * pages (the data file's "webPages", path → HTML), which the web screens load from this server.
 */
class MessageRoutes {
    private final PlatformState state;
    /** userId → the news (nodeInfoId) the user has read. */
    private final Map<Integer, Set<String>> newsRead = new HashMap<Integer, Set<String>>();

    MessageRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("message/app/findMessage", this::findMessages);
        routes.put("message/app/readMessage", this::readMessage);
        routes.put("message/app/markReadMessage", this::markRead);
        routes.put("message/app/deleteMessage", this::delete);
        routes.put("cms/app/findCmsNodeInfoByNodeId", this::findNews);
        routes.put("cms/app/markReadArticleByNodeInfoId", this::markNewsRead);
        routes.put("meCapital/findTransfer", this::findTransfers);
        JsonObject pages = state.data.object("webPages");
        for (Map.Entry<String, JsonElement> p : pages.entrySet()) {
            final String html = p.getValue().getAsString();
            routes.put(p.getKey(), req -> Answers.html(html));
        }
    }

    /** The user's messages not deleted: status "1" only unread ones, "2" only read ones. */
    private JsonObject findMessages(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        String status = req.get("status", "");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject m : state.data.list("messages")) {
            String id = PlatformData.string(m, "id", "");
            boolean read = u.messagesRead.contains(id);
            if (u.messagesDeleted.contains(id) || ("1".equals(status) && read) || ("2".equals(status) && !read)) {
                continue;
            }
            found.add(obj("messageId", id, "title", m.get("title"), "content", m.get("content"),
                    "sendTime", String.valueOf(u.registeredAt), "status", read ? 1 : 0, "isShowNew", read ? 0 : 1,
                    "type", "0", "param", ""));
        }
        return ok(obj("totalRow", found.size(),
                "list", array(page(found, req.getInt("pageNo", -1), req.getInt("pageSize", -1)))));
    }

    private JsonObject message(PlatformState.User u, String id) {
        if (u.messagesDeleted.contains(id)) {
            return null;
        }
        for (JsonObject m : state.data.list("messages")) {
            if (id.equals(PlatformData.string(m, "id", ""))) {
                return m;
            }
        }
        return null;
    }

    /** One message in full; reading it marks it read. */
    private JsonObject readMessage(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "3", "msg", "用户未登录"));
        }
        String id = req.get("messageId", "");
        JsonObject m = message(u, id);
        if (m == null) {
            return ok(obj("result", "4", "msg", "没有记录"));
        }
        u.messagesRead.add(id);
        return ok(obj("result", "1", "msg", "", "title", m.get("title"), "content", m.get("content"),
                "sendTime", String.valueOf(u.registeredAt), "status", "1", "type", "0", "param", ""));
    }

    /** The messages of messageId (ids joined by commas) that the user has and has not deleted. */
    private List<String> own(PlatformState.User u, Request req) {
        List<String> ids = new ArrayList<String>();
        for (String id : req.get("messageId", "").split(",")) {
            if (message(u, id.trim()) != null) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private JsonObject markRead(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "3", "msg", "用户未登录"));
        }
        List<String> ids = own(u, req);
        if (ids.isEmpty()) {
            return ok(obj("result", "4", "msg", "没有记录"));
        }
        u.messagesRead.addAll(ids);
        return ok(obj("result", "1", "msg", "标记成功"));
    }

    private JsonObject delete(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "3", "msg", "用户未登录"));
        }
        List<String> ids = own(u, req);
        if (ids.isEmpty()) {
            return ok(obj("result", "4", "msg", "没有记录"));
        }
        u.messagesDeleted.addAll(ids);
        return ok(obj("result", "1", "msg", "删除成功"));
    }

    private Set<String> newsReadBy(PlatformState.User u) {
        Set<String> read = newsRead.get(u.id);
        if (read == null) {
            read = new LinkedHashSet<String>();
            newsRead.put(u.id, read);
        }
        return read;
    }

    /** The news of the node; nodeInfoUrl is the news page on this server. */
    private JsonObject findNews(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        Set<String> read = u == null ? new LinkedHashSet<String>() : newsReadBy(u);
        String node = req.get("nodeId", "");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : state.data.list("news")) {
            if (!node.equals(PlatformData.string(n, "nodeId", ""))) {
                continue;
            }
            String id = PlatformData.string(n, "nodeInfoId", "");
            boolean done = read.contains(id);
            found.add(obj("nodeInfoId", id, "title", n.get("title"), "description", n.get("description"),
                    "publishTime", n.get("publishTime"), "nodeInfoUrl", "http://" + req.host + "/" + PlatformData.string(n, "page", ""),
                    "alreadyRead", done ? 1 : 0, "isShowNew", done ? 0 : 1));
        }
        return ok(obj("totalRow", found.size(),
                "list", array(page(found, req.getInt("pageNo", -1), req.getInt("pageSize", -1)))));
    }

    private JsonObject markNewsRead(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return ok(obj("result", "0", "msg", "用户未登录"));
        }
        String id = req.get("nodeInfoId", "");
        for (JsonObject n : state.data.list("news")) {
            if (id.equals(PlatformData.string(n, "nodeInfoId", ""))) {
                newsReadBy(u).add(id);
                return ok(obj("result", "1", "msg", ""));
            }
        }
        return ok(obj("result", "0", "msg", "文章不存在"));
    }

    /** Transfers of the user's partner (Me金融) account, none while the user authorised none. */
    private JsonObject findTransfers(Request req) {
        PlatformState.User u = state.userById(req.get("userId"));
        if (u == null) {
            return Answers.fail("用户未登录");
        }
        JsonObject me = AccountRoutes.partnerOf(state, u);
        List<JsonObject> all = me == null ? new ArrayList<JsonObject>() : PlatformData.list(me, "transfers");
        return ok(obj("totalRow", all.size(), "list", array(Answers.page(all, req.getInt("pageNo", 1), req.getInt("pageSize", 10)))));
    }

}
