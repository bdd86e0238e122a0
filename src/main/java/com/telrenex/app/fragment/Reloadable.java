/*
 * Callback for objects that act when told the network is available.
 */
package com.telrenex.app.fragment;

public interface Reloadable {
    void onNetworkAvailable();
}
