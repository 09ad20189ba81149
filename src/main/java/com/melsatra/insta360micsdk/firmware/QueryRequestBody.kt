package com.melsatra.insta360micsdk.firmware

import kotlinx.serialization.Serializable

/**
 * JSON body of a firmware query request.
 */
@Serializable
public data class QueryRequestBody(
    public val appid: String,
    public val timestmp: Long,
    public val encrypt: String,
)
