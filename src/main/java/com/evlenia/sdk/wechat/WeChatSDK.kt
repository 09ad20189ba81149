package com.evlenia.sdk.wechat

import android.content.Context
import android.content.Intent
import com.evlenia.sdk.common.SdkError
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * SDK-level WeChat bridge:
 *
 * 1. Register the AppId via [registerApp].
 * 2. Forward inbound Intents via [handleIntent].
 * 3. Before sending an `SendAuth.Req` via [sendAuth], install an `authCallback`
 *    via [setAuthCallback].
 * 4. Deliver the `SendAuth.Resp` via [handleResp]; the callback is invoked once.
 */
object WeChatSDK {
    @Volatile private var api: IWXAPI? = null
    @Volatile private var authCallback: ((SendAuth.Resp) -> Unit)? = null

    fun registerApp(context: Context, appId: String): Boolean {
        // Uses the application context so the long-lived singleton does not hold an Activity.
        val wxapi = WXAPIFactory.createWXAPI(context.applicationContext, appId, true)
        val success = wxapi.registerApp(appId)
        // The instance is stored even when registration reports failure, so later calls use it
        // instead of returning "not_registered".
        api = wxapi
        return success
    }

    fun setAuthCallback(callback: ((SendAuth.Resp) -> Unit)?) {
        authCallback = callback
    }

    /**
     * False both when WeChat is absent and when no AppId has been registered.
     */
    fun isInstalled(): Boolean = api?.isWXAppInstalled == true

    /** Returns null on success, otherwise an error code string. */
    fun sendAuth(scope: String, state: String): String? {
        val wxapi = api ?: return "not_registered"
        if (!wxapi.isWXAppInstalled) return "not_installed"
        val req = SendAuth.Req()
        req.scope = scope
        req.state = state
        return if (wxapi.sendReq(req)) null else "send_failed"
    }

    /**
     * Forward Intent to WeChat's SDK so that an inbound launch from the WeChat
     * app reaches [handler]; returns false when no app is registered.
     */
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean =
        api?.handleIntent(intent, handler) ?: false

    /** Delivers the response to the pending callback and clears it. */
    fun handleResp(resp: SendAuth.Resp) {
        // Read the callback into a local and clear the field before invoking, so a duplicate
        // response finds nothing pending and the callback runs at most once per install; a
        // callback installed from inside the invocation is kept.
        val cb = authCallback
        authCallback = null
        cb?.invoke(resp)
    }

    /**
     * The error code's string form becomes the result code, and a null errStr becomes "" there
     * while the raw map keeps null.
     */
    fun toResult(resp: SendAuth.Resp): Map<String, Any?> = SdkError.result(
        resp.errCode.toString(),
        resp.errStr ?: "",
        mapOf(
            "errCode" to resp.errCode,
            "errStr" to resp.errStr,
            "transaction" to resp.transaction,
            "openId" to resp.openId,
            "code" to resp.code,
            "state" to resp.state,
            "url" to resp.url,
            "lang" to resp.lang,
            "country" to resp.country,
            "authResult" to resp.authResult
        )
    )
}
