/*
 * An Apache HttpClient SSL socket factory that builds sockets from its own TLS context. The
 * context uses the platform's default key and trust managers. When layering TLS over an existing
 * connection, the factory also checks the host name before returning the socket.
 */
package com.telrenex.deposit.auth;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSSLSocketFactory extends SSLSocketFactory{

    /**
     * Field initializers run after super(truststore) and before the constructor body, so the
     * context exists when init is called. The NoSuchAlgorithmException from getInstance is why the
     * constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // 使用系统默认的证书校验
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // Uses the hostname verifier held by the Apache superclass. If it rejects the host it
        // throws an IOException, and the socket is not returned.
        getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; connecting and the handshake happen later, driven by the
        // caller.
        return sslContext.getSocketFactory().createSocket();
    }
}
