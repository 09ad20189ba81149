package com.melsatra.insta360micsdk.firmware

import kotlinx.serialization.Serializable

/**
 * One firmware entry returned by the firmware query. Every field is optional.
 */
@Serializable
data class FirmwareItem(
    val version: String? = null,
    val firmwareContent: String? = null,
    val downloadUrl: String? = null,
    val fileMd5: String? = null,
    val updateTime: Long? = null,
)
