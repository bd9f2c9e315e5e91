/*
 * Static helpers for TLS setup. They give the platform's default hostname verifier and a socket
 * factory. The factory's SSLContext is set up with no key managers, the default trust managers and
 * a new SecureRandom.
 */
package app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public abstract class SslUtils {
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory getSocketFactory() {
        try {
            // A new context is built on every call, and the installed provider resolves the "SSL"
            // protocol name.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so callers need no checked-exception
            // handling.
            throw new RuntimeException(e);
        }
    }

    // Trust managers backed by the platform's default trust store
    private static TrustManager[] getTrustManagers() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
