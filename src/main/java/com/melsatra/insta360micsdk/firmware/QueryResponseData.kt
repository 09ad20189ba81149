/*
 * Serializable reply payload whose firmware list decodes as empty when the key is absent.
 */
package com.melsatra.insta360micsdk.firmware

import kotlinx.serialization.Serializable

@Serializable
internal data class QueryResponseData(
    val firmwares: List<FirmwareItem> = emptyList()
)
