/*
 * Supplies a single TLSv1.2 SSLContext, created and initialized on first use, that trusts the
 * manager from TrustManagerHelper when one is available and otherwise falls back to the platform's
 * default trust managers.
 */
package com.tencent.bugly.common.network.ssl

import com.tencent.bugly.proguard.TrustManagerHelper

import java.security.KeyManagementException

import javax.net.ssl.SSLContext

class DefaultSslContextBuilder : ISslContextBuilder {

    companion object {
        const val TAG = "Bugly_common_DefaultSslContextBuilder"
    }

    /**
     * Because this is lazy, each build() call returns the same context, and initSslContext runs
     * only when it is first accessed.
     */
    override val sslContext: SSLContext by lazy {
        SSLContext.getInstance("TLSv1.2").also { initSslContext(it) }
    }

    override fun build(): SSLContext {
        return sslContext
    }

    @Throws(KeyManagementException::class)
    override fun initSslContext(ssl: SSLContext) {
        val tm = TrustManagerHelper.getTrustManager()
        if (tm != null) {
            ssl.init(null, arrayOf(tm), null)
        } else {
            ssl.init(null, null, null)
        }
    }
}
