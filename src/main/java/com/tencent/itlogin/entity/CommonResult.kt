/*
 * Holds a status code, message and payload; mustData throws if the payload is null.
 */
package com.tencent.itlogin.entity

data class CommonResult<T>(val code: Int, val msg: String = "", val data: T) {

    fun mustData() = data!!

}
