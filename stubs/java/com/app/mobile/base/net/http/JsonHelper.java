// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.net.http;

import com.google.gson.Gson;

/**
 * The one JSON parser the response handlers share; it hands the work on to Gson.
 */
public class JsonHelper {

    public static final JsonHelper INSTANCE = new JsonHelper();

    private final Gson gson = new Gson();

    private JsonHelper() {
    }

    /**
     * Parses json into an instance of clazz. Malformed json throws Gson's JsonSyntaxException.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
