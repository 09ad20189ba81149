/*
 * Request body; Gson writes deviceID under the JSON key "UUID".
 */
package com.tencent.itlogin.entity

import com.google.gson.annotations.SerializedName as b_2

data class SSOReq(
    @b_2("Appkey") val appKey: String,
    @b_2("AppId") val appID: String,
    @b_2("UUID") val deviceID: String
)
