package com.tencent.bugly.common.network.ssl

import com.tencent.bugly.BuildConfigWrapper

import java.net.MalformedURLException
import java.net.URL

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Accepts a TLS host only when it exactly matches the host of the configured domain URL or of the
 * Atta URL, and the session certificate is also valid for that host under the platform default verifier.
 */
class DefaultNameVerifier : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        return try {
            val domain = URL(BuildConfigWrapper.getDomain())
            val attaUrl = URL(BuildConfigWrapper.getAttaUrl())
            (hostname == domain.host || hostname == attaUrl.host) &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        } catch (e: MalformedURLException) {
            // If either configured URL cannot be parsed, every host is rejected.
            false
        }
    }

}
