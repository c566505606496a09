/*
 * Forwards each client check, server check and issuer query to the platform's default trust
 * manager. That manager is looked up once, when an instance is made, so a device without one fails
 * at construction with IllegalStateException, not during a handshake. The answers are the
 * platform's, unchanged.
 */
package app.feedback.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X509 trust manager.
 */
public final class DelegatingTrustManager implements X509TrustManager {
    /**
     * Set by the field initialiser before any method can run, so the methods use it without a null
     * check.
     */
    private final X509TrustManager platformTrustManager = platformTrustManager();

    /**
     * Takes the first X509TrustManager from the default-algorithm factory, initialised with a null
     * KeyStore so it uses the system store. Throws IllegalStateException if there is none.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException error) {
            // Covers NoSuchAlgorithmException from getInstance and KeyStoreException from init,
            // both wrapped as unchecked.
            throw new IllegalStateException(error);
        }
        // Reached when the factory offers only managers that are not X509.
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        // CertificateException is rethrown as is, so the TLS handshake fails with its own
        // handshake exception.
        try {
            this.platformTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException error) {
            throw error;
        }
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        try {
            // A chain that the system store does not accept throws CertificateException, which
            // passes through unchanged and stops the connection.
            this.platformTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException error) {
            throw error;
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns the same issuers as the platform trust manager.
        return this.platformTrustManager.getAcceptedIssuers();
    }
}
