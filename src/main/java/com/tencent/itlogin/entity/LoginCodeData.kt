/*
 * Tip text and guid carried in the data field of LoginCodeRet.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class LoginCodeData(
    @JsonField("tip")
    val tip: String,
    @JsonField("guid")
    val guid: String
)
