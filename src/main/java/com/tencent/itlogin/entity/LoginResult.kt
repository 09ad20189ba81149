/*
 * Payload of LoginRet holding a ticket, access token, public key and username, read from
 * snake_case keys such as access_token.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class LoginResult(
    @JsonField("ticket")
    val ticket: String,
    @JsonField("access_token")
    val accessToken: String,
    @JsonField("public_key")
    val publicKey: String,
    @JsonField("username")
    val username: String
)
