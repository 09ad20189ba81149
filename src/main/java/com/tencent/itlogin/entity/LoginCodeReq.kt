/*
 * Login-code request that pairs client info and credentials with an integer approach value, mapped
 * to JSON by Gson.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class LoginCodeReq(
    @JsonField("client")
    val clientInfo: ClientInfo,
    @JsonField("username")
    val username: String,
    @JsonField("password")
    val password: String,
    @JsonField("approach")
    val approach: Int
)
