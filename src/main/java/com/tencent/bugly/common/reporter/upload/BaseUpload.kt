/*
 * Base class for upload requests: subclasses supply request, and getProtocol tells plain HTTP from
 * HTTPS.
 */
package com.tencent.bugly.common.reporter.upload

import java.net.URL

abstract class BaseUpload {

    companion object {
        const val PROTOCOL_HTTP = 0
        const val PROTOCOL_HTTPS = 1
    }

    fun getProtocol(url: URL?): Int {
        // Only an exact lowercase "http" gives PROTOCOL_HTTP, so a null URL or any other scheme
        // counts as HTTPS.
        return if (url?.protocol != "http") {
            PROTOCOL_HTTPS
        } else {
            PROTOCOL_HTTP
        }
    }

    abstract fun request()
}
