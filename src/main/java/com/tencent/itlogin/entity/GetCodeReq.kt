package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

/**
 * 验证码申请
 */
data class GetCodeReq(
    @b_2("ckey")
    val token: String,
    @b_2("username")
    val username: String,
    @b_2("sys_id")
    val sysID: String,
    @b_2("api_version")
    val apiVersion: Int = 3,
    val amount: Int = 1,
)
