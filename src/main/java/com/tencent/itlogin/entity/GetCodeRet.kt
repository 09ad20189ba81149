/*
 * Gson reads code, msg and data, where msg and data may be null.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class GetCodeRet(
    @b_2("code")
    val code: Int,
    @b_2("msg")
    val msg: String?,
    @b_2("data")
    val data: GetCode?,
)
