/*
 * A BaseBleMessage that carries one PreBindInfo value.
 */
package com.melsatra.insta360micsdk.internal

internal data class Success(
    val info: PreBindInfo
) : BaseBleMessage()
