/*
 * Base exception for accessory operations that carries a numeric error code; the companion defines
 * the codes 7000 to 7002.
 */
package com.melsatra.insta360micsdk

abstract class AccessoryException(val code: Int, message: String, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        /** 当前未连接 */
        const val NOT_CONNECTED = 7000

        /** 当前设备不是发射端（TX）设备 */
        const val NOT_TX_DEVICE = 7001

        /** 网络请求失败 */
        const val NETWORK_ERROR = 7002
    }
}
