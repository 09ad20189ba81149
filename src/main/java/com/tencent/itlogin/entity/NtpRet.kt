package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

/**
 * NTP返回数据
 */
data class NtpRet(
    val code: Int,
    @b_2("message") val msg: String,
    @b_2("data") val data: NtpData
)
