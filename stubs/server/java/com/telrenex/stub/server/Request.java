// Part of the stand-in for the lending platform's server (see PlatformServer): one request's form fields.
package com.telrenex.stub.server;

import java.util.Map;

/**
 * The path (without ".mxd") and the form fields of one request: the request bean's fields, the
 * common fields every request carries (version, network, os_version, phone_model, client,
 * resolution, phone_id, ref) and the signature "mxd" (and "key" for signed posts).
 */
class Request {
    final String path;
    final Map<String, String> fields;
    /** The Host header the app sent (127.0.0.1:PORT), for answers that hold this server's own addresses. */
    String host;

    Request(String path, Map<String, String> fields) {
        this.path = path;
        this.fields = fields;
    }

    /** The field, or null when it was not sent. */
    String get(String name) {
        return fields.get(name);
    }

    /** The field, or def when it was not sent or is blank. */
    String get(String name, String def) {
        String v = fields.get(name);
        return v == null || v.trim().isEmpty() ? def : v;
    }

    /** The field as a number, or def when it was not sent or is no number. */
    int getInt(String name, int def) {
        try {
            return Integer.parseInt(fields.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
