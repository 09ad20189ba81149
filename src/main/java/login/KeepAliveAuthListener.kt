/*
 * Handles the outcome of a background token keep-alive. Success is only logged. A failure is
 * checked against the current login state and may tell the plugin, on the UI thread, that its
 * token is no longer valid.
 */
package login

import com.tencent.itlogin.component.ITLoginAuthListener
import com.tencent.itlogin.network.ITLoginError
import com.tencent.itlogin.sdk.ITLoginSDK
import logging.Storage

/**
 * ITLoginAuthListener — 后台 SP Token KeepAlive 结果回传。
 *
 *   - onAuthSuccess：记录日志
 *   - onAuthFailed(error)：确认已登出或 statusId=-3000 时通知插件登录失效，否则忽略
 */
class KeepAliveAuthListener(val session: LoginSession) : ITLoginAuthListener {

    override fun onAuthSuccess() {
        Storage.info("ITLogin keepAlive OK")
    }

    override fun onAuthFailed(error: ITLoginError) {
        val holder = session.holder
        val statusId = error.status_id
        val msg = error.msg
        val plugin = holder.c as MoaLoginPlugin
        // 查询登录状态失败时按"仍在线"处理
        val isLogin = runCatching { plugin.helper.b(); ITLoginSDK.isLogin() }.getOrDefault(true)
        // 仅在已登出或 statusId=-3000 时通知，其余视为瞬时错误
        val shouldForceLogout = !isLogin || statusId == -3000
        // For example, status -3000 while still logged in is reported, and any other status while
        // logged in is only logged.
        Storage.warn("ITLogin keepAlive failed status=$statusId msg=$msg isLogin=$isLogin " +
                "action=${if (shouldForceLogout) "notify_invalidated" else "ignore_transient"}")
        if (shouldForceLogout) {
            plugin.activity.runOnUiThread { plugin.notifyTokenInvalidated(statusId, msg) }
        }
    }
}
