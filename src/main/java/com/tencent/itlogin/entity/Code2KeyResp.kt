/*
 * Holds four strings, each nullable, with no JSON key annotations.
 */
package com.tencent.itlogin.entity

data class Code2KeyResp(
    val key: String?,
    val staffID: String?,
    val engName: String?,
    val openID: String?
)
