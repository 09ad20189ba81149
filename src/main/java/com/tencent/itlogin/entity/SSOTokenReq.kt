/*
 * Token request bundling client info, domain, public key and code; publicKey serializes as
 * "public_key".
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class SSOTokenReq(
    @b_2("client") val clientInfo: ClientInfo,
    val domain: String,
    @b_2("public_key") val publicKey: String,
    val code: String
)
