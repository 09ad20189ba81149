/*
 * Describes the calling device for a login request through Gson with snake_case keys; the version
 * key fills clientVersion.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonKey

data class ClientInfo(
    @JsonKey("device_name")
    val deviceName: String,
    @JsonKey("device_type")
    val deviceType: Int,
    @JsonKey("model")
    val model: String,
    @JsonKey("os")
    val os: String,
    @JsonKey("version")
    val clientVersion: String,
    @JsonKey("device_id")
    val deviceID: String
)
