/*
 * Hands out one shared OkHttpClient, created lazily; the method is synchronized, so two threads
 * calling first at once still build only one.
 */
package com.telrenex.reactive.network.client;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client the Retrofit API service (ReactiveApiClient) sends its requests through.
 */
public class HttpClientFactory {

    private static OkHttpClient client;

    /**
     * The one client of the process, built on first use with OkHttp's defaults.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().build();
        }
        return client;
    }
}
