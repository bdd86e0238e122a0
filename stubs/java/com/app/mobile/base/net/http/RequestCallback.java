// Replaces the maker's base module (com.app.mobile.base), absent from the first commit; written from its callers.
package com.app.mobile.base.net.http;

/**
 * Told by a response handler when its request failed at the network level.
 */
public interface RequestCallback {

    void onRequestFailed();
}
