package com.cyvotia.app509797.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * Both createSocket overloads use this context, so certificates are checked by
     * SystemTrustManager against the platform default store.
     */
    SSLContext sslContext = null;

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        
        TrustManager tm = new SystemTrustManager(this);

        // Now put the trust manager into an SSLContext.
        sslContext = SSLContext.getInstance("TLS");
        // No key managers means no client certificate; a null SecureRandom selects the default.
        sslContext.init(null, new TrustManager[] { tm }, null);
    };

    @Override
    public final Socket createSocket(final Socket s, final String host, final int port,
            final boolean autoClose) throws IOException
    {
        // Layers TLS over the existing socket s; with autoClose, closing the TLS socket also
        // closes s. The host name is checked as the base class checks it.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    };

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    };
}
