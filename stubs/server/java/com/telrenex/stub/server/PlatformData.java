// Part of the stand-in for the lending platform's server (see PlatformServer): what the platform publishes.
package com.telrenex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The data file (stubs/server/platform-data.json): what the platform publishes and the app only
 * reads (products, goods, banners, notices, coupons, banks, provinces and cities, rules, links,
 * switches), and the name of the private key file beside it.
 */
class PlatformData {
    final JsonObject root;
    final PlatformKey key;

    private PlatformData(JsonObject root, PlatformKey key) {
        this.root = root;
        this.key = key;
    }

    static PlatformData load(File file) throws IOException {
        JsonObject root;
        Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
        try {
            root = new JsonParser().parse(in).getAsJsonObject();
        } finally {
            in.close();
        }
        PlatformKey key = null;
        if (root.has("privateKeyFile")) {
            File keyFile = new File(file.getAbsoluteFile().getParentFile(), root.get("privateKeyFile").getAsString());
            key = PlatformKey.load(keyFile);
        }
        return new PlatformData(root, key);
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The objects of a list in the file (an empty list when the file has none). */
    List<JsonObject> list(String name) {
        return list(root, name);
    }

    static List<JsonObject> list(JsonObject in, String name) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonElement e = in.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    String string(String object, String name, String def) {
        return string(object(object), name, def);
    }

    int integer(String object, String name, int def) {
        JsonElement e = object(object).get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static String string(JsonObject o, String name, String def) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static double number(JsonObject o, String name, double def) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }
}
