/*
 * Holds the single code string that Gson reads from the JSON "Code" key.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class SSO(@b_2("Code") val code: String)
