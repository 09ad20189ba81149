package com.tencent.itlogin.sdk

import com.tencent.itlogin.network.ITLoginError

/** Login results of the SDK (ITLoginBaseActivityManager.loginListeners). */
interface ITLoginListener {
    fun onLoginSuccess()
    fun onLoginFailure(error: ITLoginError)
    fun onLoginCancel()
    fun onFinishLogout(success: Boolean)
}
