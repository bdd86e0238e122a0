// Part of the stand-in for the lending platform's server (see PlatformServer): the answer envelope.
package com.telrenex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The envelope of com.app.mobile.base.response.BaseResp: result "1" and data on success; result
 * "0" and errorMsg (and message, which LoginActivity shows) when the platform refuses the request
 * itself. Most answers refuse inside data instead (data.result not "1" with msg/Msg/errMsg), the
 * way each screen checks it.
 */
final class Answers {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Answers() {
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("errorMsg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The key of an answer that is a web page: the server writes its text as HTML, not as the envelope. */
    static final String PAGE = "\u0000page";

    /** A web page the platform serves (its H5 pages), written as text/html. */
    static JsonObject html(String html) {
        JsonObject o = new JsonObject();
        o.addProperty(PAGE, html);
        return o;
    }

    /** The key of an answer that is a file (an uploaded image): the server writes its bytes, held as base64. */
    static final String FILE = "\u0000file";
    static final String FILE_TYPE = "\u0000type";

    /** A file the platform serves: the bytes of the base64 text, written with the content type. */
    static JsonObject file(String type, String base64) {
        JsonObject o = new JsonObject();
        o.addProperty(FILE, base64);
        o.addProperty(FILE_TYPE, type);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("errorMsg", msg);
        o.addProperty("message", msg);
        return o;
    }

    /** An object of name/value pairs; a null value is left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            return;
        }
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v.toString());
        }
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** The items of one page: pageNo counts from 1; a pageNo or pageSize below 1 means all. */
    static <T> List<T> page(List<T> items, int pageNo, int pageSize) {
        if (pageNo < 1 || pageSize < 1) {
            return items;
        }
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        return items.subList(from, to);
    }

    /** The number a request or data value holds; 0 where it holds none. */
    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Two decimals, half up, as the app shows money ("1000.00"). */
    static String money2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }


    /** The fields (name, value, name, value...) as the URL-encoded form a bank page is posted. */
    static String form(String... fields) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            try {
                form.append(fields[i]).append('=')
                        .append(java.net.URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form.toString();
    }

}
