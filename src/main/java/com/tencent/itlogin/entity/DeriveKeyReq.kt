/*
 * Carries two labels, a shared key and a string list; Gson writes them under snake_case keys, with
 * domains sent as tags.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class DeriveKeyReq(
    @b_2("main_label")
    val mainLabel: String = "",
    @b_2("master_key_label")
    val masterKeyLabel: String = "",
    @b_2("shared_key")
    val shareKey: String = "",
    @b_2("tags")
    val domains: List<String> = emptyList(),
)
