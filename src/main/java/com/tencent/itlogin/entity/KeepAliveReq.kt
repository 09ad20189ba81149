/*
 * Request body holding a token, client info, domain, public key and username. Gson writes it under
 * the annotated keys, and callers may omit the username.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class KeepAliveReq(
    @JsonField("token")
    val token: String,
    @JsonField("client")
    val clientInfo: ClientInfo,
    @JsonField("domain")
    val domain: String,
    @JsonField("public_key")
    val publicKey: String,
    @JsonField("username")
    val username: String = ""
)
