/*
 * Unbind result carrying the returned unbind information.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 解绑返回值
 */
internal data class UnbindSuccess(val info: UnbindInfo) : BaseResult2() {
    override fun toString(): String = "Success(info=$info)"
}
