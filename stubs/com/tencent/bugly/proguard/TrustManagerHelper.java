// Stand-in for the Bugly SDK's trust-manager lookup (Tencent's, not served): the platform's
// default X509 trust manager, or null when there is none.
package com.tencent.bugly.proguard;

import java.security.KeyStore;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerHelper {
    private TrustManagerHelper() {
    }

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            f.init((KeyStore) null);
            for (TrustManager tm : f.getTrustManagers()) {
                if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
