/*
 * Builds a fresh OkHttp client for each download, holding that download's state and listener in
 * one network interceptor. The interceptor lets the request through unchanged and only swaps the
 * response body for a ProgressResponseBody.
 */
package com.telrenex.reactive.network.http;

import com.telrenex.reactive.network.download.DownloadState;
import com.telrenex.reactive.network.download.ProgressListener;
import com.telrenex.reactive.network.download.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Builds the OkHttp client of a file download (DownloadClient): every response body is wrapped in
 * a ProgressResponseBody, which moves the download's state cursor and reports the bytes read to
 * the listener.
 */
public class HttpClientFactory {

    public static OkHttpClient createClient(final DownloadState state, final ProgressListener listener) {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // newBuilder copies status and headers, so only the body differs, and
                        // callers read the same response through the wrapper.
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), state, listener))
                                .build();
                    }
                })
                .build();
    }
}
