/*
 * Holds a single string that Gson reads from the code field.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class GetCode(
    @b_2("code")
    val code: String,
)
