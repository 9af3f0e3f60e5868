/*
 * Checks certificate chains by handing each call to the platform's default X509 trust manager,
 * found once at construction; any chain that manager rejects raises a CertificateException to the
 * caller.
 */
package com.cyvotia.app509797.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Validates certificates against the platform's default trust store.
 */
final class SystemTrustManager implements X509TrustManager
{
    final TlsSocketFactory factory;
    private final X509TrustManager systemTrust;
    
    SystemTrustManager(final TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException
    {
        this.factory = factory;
        
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system's default trust store rather
        // than a custom one.
        trustFactory.init((KeyStore) null);
        X509TrustManager found = null;
        // Only the first X509TrustManager the factory offers is kept; other trust manager types
        // are skipped.
        for (TrustManager manager : trustFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            // Failing here stops construction, so every built instance has a non-null systemTrust
            // for the three checks below.
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrust = found;
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        systemTrust.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException
    {
        systemTrust.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        // The accepted issuers are exactly those of the system trust store.
        return systemTrust.getAcceptedIssuers();
    }
}
