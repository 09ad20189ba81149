/*
 * Carries the fields sent for a captcha login, with ClientInfo nested under the client key; Gson's
 * SerializedName maps each property to its snake_case JSON name.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonKey

data class CaptchaLoginReq(
    @JsonKey("client") val clientInfo: ClientInfo,
    @JsonKey("domain") val domain: String,
    @JsonKey("username") val username: String,
    @JsonKey("password") val password: String,
    @JsonKey("public_key") val publicKey: String,
    @JsonKey("code") val code: String,
    @JsonKey("guid") val guid: String,
    @JsonKey("approach") val approach: Int
)
