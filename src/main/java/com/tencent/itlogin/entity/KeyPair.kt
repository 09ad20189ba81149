/*
 * Private and public key strings that are mutable and may stay null until set.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class KeyPair(
    @JsonField("private_key")
    var privateKey: String? = null,
    @JsonField("public_key")
    var publicKey: String? = null
)
