/*
 * Envelope like LoginCodeRet, but with a non-null message and a LoginResult under data.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class LoginRet(
    @JsonField("code")
    val code: Int,
    @JsonField("message")
    val msg: String,
    @JsonField("data")
    val data: LoginResult
)
