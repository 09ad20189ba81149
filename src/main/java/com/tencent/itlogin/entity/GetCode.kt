package com.tencent.itlogin.entity

import f5.b_2

/**
 * Inner payload of GetCodeRet; the code is kept as a String.
 */
data class GetCode(
    @b_2("code")
    val code: String,
)
