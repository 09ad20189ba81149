/*
 * Builds results with fixed codes: success uses zero, and failure defaults to minus one thousand.
 */
package com.tencent.itlogin.entity

import com.tencent.itlogin.utils.Logger2

internal const val SUCCESS_CODE = 0

internal const val FAIL_CODE = -1000

internal const val LOGOUT_CODE = -3000

internal fun <T> withSuccess(data: T?): CommonResult<T?> = CommonResult(code = SUCCESS_CODE, data = data)

/**
 * A null msg is logged as is, then replaced by an empty string.
 */
fun <T> withFail(msg: String? = "", code: Int = FAIL_CODE, data: T? = null): CommonResult<T?> {
    Logger2.i("CommonResult", "withFail, msg: $msg, code: $code")
    return CommonResult(code, msg ?: "", data)
}
