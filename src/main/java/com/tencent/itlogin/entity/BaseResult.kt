/*
 * Wraps a payload of any type with an integer code and a message that defaults to empty.
 */
package com.tencent.itlogin.entity

data class BaseResult<T>(val code: Int, val msg: String = "", val data: T)
