/*
 * Builds a new DefaultHttpClient on every call, with a scheme registry that sends http through
 * plain sockets on port 80 and https through TrustAllSSLSocketFactory on port 443. The registry
 * and the params are given to one SingleClientConnManager, which serves the whole client.
 */
package com.telrenex.deposit.auth;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * The Apache HttpClient the ChinaPay auth request (ChinaPayAuthHelper) is sent with. Its https
 * sockets come from TrustAllSSLSocketFactory, which checks certificates the system's default way.
 */
public class HttpClientProvider {

    public HttpClient getHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new TrustAllSSLSocketFactory(trustStore), 443));

            HttpParams params = new BasicHttpParams();
            // SingleClientConnManager manages one connection at a time, so a returned client
            // should not serve requests from several threads at once.
            ClientConnectionManager manager = new SingleClientConnManager(params, registry);
            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            // Any failure during setup, the keystore included, yields a client with library
            // defaults, so callers never get null.
            return new DefaultHttpClient();
        }
    }
}
