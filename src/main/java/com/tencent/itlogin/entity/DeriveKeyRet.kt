/*
 * Gson reads master_key into masterKey and sub_keys into the subKeys map.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class DeriveKeyRet(
    @b_2("master_key")
    val masterKey: String = "",
    @b_2("sub_keys")
    val subKeys: Map<String, String> = emptyMap(),
)
