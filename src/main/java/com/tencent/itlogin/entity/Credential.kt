/*
 * Pairs a key string with an integer account type, both with default values.
 */
package com.tencent.itlogin.entity

data class Credential(
    val key: String = "",
    val accountType: Int = 0,
)
