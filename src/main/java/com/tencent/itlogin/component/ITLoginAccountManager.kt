package com.tencent.itlogin.component

/**
 * Which staff the login offers: bit 1 enterprise (Tencent), bit 2 offshore; 3 offers both.
 */
object ITLoginAccountManager {
    const val TENCENT = 1
    const val OFFSHORE = 2

    @Volatile
    var loginAccountType: Int = TENCENT
        private set

    @JvmStatic
    fun setLoginAccountType(type: Int) {
        loginAccountType = type
    }

    fun isTencent() = loginAccountType == TENCENT

    fun isOffshore() = loginAccountType == OFFSHORE

    fun isTencentAndOffshore() = loginAccountType and (TENCENT or OFFSHORE) == (TENCENT or OFFSHORE)
}
