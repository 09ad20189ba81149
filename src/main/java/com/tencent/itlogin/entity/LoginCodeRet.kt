/*
 * Response envelope holding an integer code, an optional message and a LoginCodeData payload under
 * the data key.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class LoginCodeRet(
    @JsonField("code")
    val code: Int,
    @JsonField("message")
    val msg: String?,
    @JsonField("data")
    val data: LoginCodeData
)
