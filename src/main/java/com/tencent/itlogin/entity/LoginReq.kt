/*
 * Login request with credentials, client info, domain and public key. Unlike KeepAliveReq, it has
 * no token and the username is required.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class LoginReq(
    @JsonField("username")
    val username: String,
    @JsonField("password")
    val password: String,
    @JsonField("client")
    val clientInfo: ClientInfo,
    @JsonField("domain")
    val domain: String,
    @JsonField("public_key")
    val publicKey: String
)
