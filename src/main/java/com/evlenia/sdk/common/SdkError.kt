/*
 * Builds a login failure payload: errCode and errMessage go in first, extra context is merged
 * after them, and the result can then be turned into a React Native bridge map.
 */
package com.evlenia.sdk.common

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * 登录发起失败结果的统一构造。
 *
 * 约定：
 *  - 顶层稳定字段：`errCode`（错误码）/ `errMessage`（兜底展示文案）。
 *  - 扩展上下文原样透传；若与顶层 error 字段同名但值不同，无损转存为 `raw_` 前缀。
 */
internal object SdkError {
    private const val KEY_CODE = "errCode"
    private const val KEY_MESSAGE = "errMessage"
    private const val RAW_PREFIX = "raw_"

    /**
     * 构造失败结果 map。
     */
    fun result(
        errCode: String,
        errMessage: String,
        raw: Map<String, Any?> = emptyMap()
    ): Map<String, Any?> {
        val out = mutableMapOf<String, Any?>(
            KEY_CODE to errCode,
            KEY_MESSAGE to errMessage
        )
        for ((k, v) in raw) {
            if (k == KEY_CODE || k == KEY_MESSAGE) {
                // Values are compared by string form, so top-level values are never overwritten: a
                // raw errCode of 42 against "42" is dropped, while "E1" against "42" is kept as
                // raw_errCode.
                if (v?.toString() != out[k]) out[RAW_PREFIX + k] = v
            } else {
                out[k] = v
            }
        }
        return out
    }

    fun toWritableMap(result: Map<String, Any?>): WritableMap =
        Arguments.makeNativeMap(result)
}
