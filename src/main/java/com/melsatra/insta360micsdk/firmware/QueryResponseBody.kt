/*
 * Serializable reply holding a code, message or msg text and data; every field defaults to null,
 * so absent keys still decode.
 */
package com.melsatra.insta360micsdk.firmware

import kotlinx.serialization.Serializable

@Serializable
internal data class QueryResponseBody(
    val code: Int? = null,
    val message: String? = null,
    val msg: String? = null,
    val data: QueryResponseData? = null
)
