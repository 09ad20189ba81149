// Stand-in for the Bugly SDK's SSL-context builder interface (Tencent's, not served).
package com.tencent.bugly.common.network.ssl

import javax.net.ssl.SSLContext

interface ISslContextBuilder {
    val sslContext: SSLContext

    fun build(): SSLContext

    fun initSslContext(ssl: SSLContext)
}
