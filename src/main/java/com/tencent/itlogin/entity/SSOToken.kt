package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

/**
 * SSO登录返回数据
 */
data class SSOToken(val username: String = "", val ticket: String = "",
                    @b_2("access_token") val accessToken: String = "")
