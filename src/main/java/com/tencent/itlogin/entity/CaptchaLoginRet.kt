/*
 * Models the outer captcha login reply, reading the message key into msg.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonKey

data class CaptchaLoginRet(
    @JsonKey("code") val code: Int,
    @JsonKey("message") val msg: String,
    @JsonKey("data") val data: CaptchaLoginData
)
