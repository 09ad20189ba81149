/*
 * Response envelope with a nullable message; Gson parses "Data" into LoginResult.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class SSOTokenRet(
    @b_2("Ret") val status: Int,
    @b_2("Msg") val msg: String?,
    @b_2("Data") val data: LoginResult
)
