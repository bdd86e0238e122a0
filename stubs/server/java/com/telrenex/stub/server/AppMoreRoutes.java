// Part of the stand-in for the lending platform's server (see PlatformServer): the platform's activity pages with app links.
package com.telrenex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The platform's activity H5 pages (the data file's "activityPages", path → HTML), whose links
 * name the app's own actions (toRegister, toIntegralMall, toAccountPage, toTab2 ...); the web
 * screens load them from this server.
 */
class AppMoreRoutes {
    private final PlatformState state;

    AppMoreRoutes(PlatformState state) {
        this.state = state;
    }

    void addTo(Map<String, PlatformServer.Route> routes) {
        JsonObject pages = state.data.object("activityPages");
        for (Map.Entry<String, JsonElement> p : pages.entrySet()) {
            final String html = p.getValue().getAsString();
            routes.put(p.getKey(), req -> Answers.html(html));
        }
    }
}
