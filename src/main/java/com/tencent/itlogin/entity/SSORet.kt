/*
 * Response envelope: Gson reads status, message and an SSO code payload.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class SSORet(
    @b_2("Ret") val status: Int,
    @b_2("Msg") val msg: String,
    @b_2("Data") val data: SSO
)
