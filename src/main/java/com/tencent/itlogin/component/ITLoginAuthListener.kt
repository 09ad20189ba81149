/*
 * Success takes no data; a failure carries the ITLoginError that describes it.
 */
package com.tencent.itlogin.component

import com.tencent.itlogin.network.ITLoginError

/** Keep-alive results (ITLoginBaseActivityManager.authListeners). */
interface ITLoginAuthListener {
    fun onAuthSuccess()
    fun onAuthFailed(error: ITLoginError)
}
