/*
 * Turns the login SDK's results for an interactive login into a single reply to the plugin's
 * pending Flutter request. On success it resolves a credential, closes the login sheets and
 * answers pendingResult directly. Failure and cancel go through finishPendingLogin, except that a
 * failure while a login dialog is still showing is held back so the user can retry.
 */
package login

import android.util.Log
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.network.ITLoginError
import com.tencent.itlogin.sdk.ITLoginListener
import com.tencent.itlogin.sdk.ITLoginSDK
import logging.Storage

/**
 * ITLoginListener 回调集合，结果交给插件处理。
 *
 * onLoginCancel:  取消登录并回传 CANCELLED。
 * onLoginFailure: 登录页仍在显示时不回传，等待用户重试；否则回传 FAILED。
 * onLoginSuccess: 读取凭证，关闭登录面板，移除监听并回传结果。
 */
class LoginListener(val session: LoginSession) : ITLoginListener {

    override fun onLoginSuccess() {
        val holder = session.holder
        Log.i("MoaLoginPlugin", "MOA login success callback")
        val plugin = holder.c as MoaLoginPlugin
        val helper = plugin.helper

        // 先查 SDK 的登录信息，没有时再查当前会话
        val credential = runCatching {
            helper.b()
            val currentSession = helper.c as LoginSession
            val loginInfo = ITLoginSDK.getLoginInfo(currentSession.activity)
            val fromSdk = if (loginInfo != null) {
                // A null SDK key becomes an empty string. fromSdk is then non-null, so the session
                // fallback is skipped and the blank-key check below ends the login as FAILED.
                val key = loginInfo.key ?: ""
                LoginCredential(loginInfo.accountType, key)
            } else {
                null
            }
            fromSdk ?: currentSession.currentCredential()
        }
            .onFailure { throwable ->
                Log.e(
                    "MoaLoginPlugin",
                    "credential lookup failed after success: " +
                        "${throwable.javaClass.simpleName}: ${throwable.message}",
                )
            }
            .getOrNull()

        val key = credential?.key.orEmpty()

        // Covers a failed lookup, which leaves credential null, no credential at all, and keys
        // that are empty or whitespace.
        if (key.isBlank()) {
            plugin.finishPendingLogin("FAILED", "empty credential key", "empty_credential")
            return
        }

        Log.i(
            "MoaLoginPlugin",
            "MOA credential ready keyLen=${key.length} " +
                "accountType=${credential?.accountType?.toInt() ?: -1}",
        )

        val successMap = hashMapOf(
            "credentialKey" to key,
            "accountType" to credential?.accountType,
        )

        // This is only posted to the UI thread, so the sheets may still be open when the reply
        // below is sent.
        plugin.activity.runOnUiThread {
            plugin.dismissLoginSheets()
        }

        // Clearing pendingResult before replying makes a later success callback return here
        // instead of answering the same request twice. With no pending request, the listener stays
        // registered.
        val pending = plugin.pendingResult ?: return
        plugin.pendingResult = null
        val currentSession = helper.c as LoginSession
        ITLoginBaseActivityManager.getInstance().removeITLoginListener(currentSession.loginListener)
        runCatching { pending.success(successMap) }
            .onFailure { exception ->
                Log.e("MoaLoginPlugin", "emitSuccess threw: ${exception.message}")
            }
    }

    override fun onFinishLogout(flag: Boolean) {
        // 不处理注销回调
    }

    override fun onLoginFailure(error: ITLoginError) {
        val holder = session.holder
        val statusId = error.status_id
        val msg = error.msg
        val plugin = holder.c as MoaLoginPlugin
        // 任一登录相关页面（Dialog）仍在显示时视为登录页可见；反射失败按不可见处理
        val loginPageShowing = runCatching {
            LoginSession.weakPageFieldNames.any { fieldName ->
                LoginSession.findPageDialog(fieldName)?.isShowing == true
            }
        }.getOrDefault(false)
        // Returning without a reply keeps the request open until a later success, failure or
        // cancel.
        if (loginPageShowing) {
            Storage.warn("ITLogin login failure status=$statusId msg=$msg " +
                "loginPage=showing action=await_retry")
            return
        }
        Storage.warn("ITLogin login failure status=$statusId msg=$msg loginPage=gone " +
            "action=emit_failed")
        // The error code carries the SDK status; for example, status 7 gives "sdk_code7".
        plugin.finishPendingLogin("FAILED", msg, "sdk_code$statusId")
    }

    override fun onLoginCancel() {
        val holder = session.holder
        Log.i("MoaLoginPlugin", "MOA login cancelled (system back) → cancelLogin")
        val plugin = holder.c as MoaLoginPlugin
        val activity = plugin.activity
        // The two posts run in order on the UI thread. When this is called off the UI thread,
        // finishPendingLogin below may answer before either post has run.
        activity.runOnUiThread {
            plugin.cancelLogin()
        }
        activity.runOnUiThread {
            plugin.dismissLoginSheets()
        }
        plugin.finishPendingLogin("CANCELLED", "user cancelled", "user_cancelled")
    }
}
