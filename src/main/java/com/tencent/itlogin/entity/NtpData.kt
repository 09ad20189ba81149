/*
 * Two Long values read by Gson from the JSON keys t2 and t3.
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as JsonField

data class NtpData(
    @JsonField("t2")
    val t2: Long,
    @JsonField("t3")
    val t3: Long
)
