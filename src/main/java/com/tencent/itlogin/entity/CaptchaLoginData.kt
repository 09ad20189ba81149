/*
 * Models the data block of a captcha login reply; Gson's SerializedName, imported as JsonKey, maps
 * each snake_case JSON key onto a camelCase property.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonKey

data class CaptchaLoginData(
    @JsonKey("ckey")
    val ckey: String,
    @JsonKey("username")
    val username: String,
    @JsonKey("user_id")
    val userID: String,
    @JsonKey("ticket")
    val ticket: String,
    @JsonKey("access_tokens")
    val accessToken: AccessToken,
    @JsonKey("server_pub")
    val serverPub: String
)
