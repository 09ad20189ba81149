/*
 * Hosts the Flutter UI and passes incoming intents and activity callbacks on to native share and
 * login plugins. onCreate and onNewIntent run the same chain: keep one-tap share bytes, capture
 * the incoming source, try the share handler, then the chat-records interceptor, and only when
 * both decline, rewrite the intent and tag a conversation id. onNewIntent first turns a pending QQ
 * mini program return into an event and stops there. The plugin fields are filled from outside;
 * each callback copies them into locals and does nothing for a plugin that is still null.
 */
package com.tencent.callenia.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.sdk.ITLoginSDK
import com.tencent.qmethod.pandoraex.monitor.G_2
import com.tencent.tauth.Tencent
import io.flutter.embedding.android.FlutterActivity
import login.LoginSession
import login.MoaLoginPlugin
import onetap.share.Downloader
import onetap.share.ObneNoDelegate
import onetap.share.ShareReleaseTask
import app.task2.ObneNoPlugin
import app.qq.QqSharePlugin
import app.qq.QqUiListener
import app.qqlogin.QqLoginPlugin
import wecom.WeComLoginPlugin

class MainActivity : FlutterActivity() {

    /**
     * Null until assigned from outside; every use copies the field to a local first so the null
     * check and the use see the same plugin.
     */
    var moaLoginPlugin: MoaLoginPlugin? = null
    var qqLoginPlugin: QqLoginPlugin? = null
    var qqSharePlugin: QqSharePlugin? = null
    var weComLoginPlugin: WeComLoginPlugin? = null
    var obneNoPlugin: ObneNoPlugin? = null

    /**
     * Sticky flag: once any intent carried a matching extra it stays true, and because of the
     * short-circuit the extras are not scanned again.
     */
    var hasLaunchParams = false

    val launchHandler = CalleNiaShareHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Example: extras holding the key "ohos.params.x" or "ancoLaunchUserId" set the flag; a
        // key "ohos.paramsx" does not, since the prefix includes the trailing dot.
        hasLaunchParams = hasLaunchParams || detectLaunchParams(intent) { name ->
            name == "ancoLaunchUserId" || name.startsWith("ohos.params.")
        }

        // The order matters: the share handler gets the first chance, the interceptor runs only if
        // it declined, and rewriting plus tagging happen only when neither consumed the intent;
        // all of this precedes super.onCreate so the superclass sees the changed intent.
        keepOneTapContent(intent)
        ChatRecordsInterceptor.captureIncomingSource(this, intent)
        val handled = launchHandler.handleShareIntent(intent)
        if (!handled && !ChatRecordsInterceptor.intercept(this, intent)) {
            OpenWithIntentRewriter.rewriteIntent(this, intent)
            ShareRouting.tagConversationId(intent)
        }

        super.onCreate(savedInstanceState)
        // The keyboard's show/hide animations of the Flutter view go to Dart (ime_insets).
        findViewById<android.view.View>(FLUTTER_VIEW_ID)?.let {
            androidx.core.view.ViewCompat.setWindowInsetsAnimationCallback(it, ImeInsetsAnimationCallback(it, this))
        }
    }

    // A one-tap share that ObneNoPlugin's peer sent: its content (UTF-8 bytes, extra "content") waits for getPendingReceived.
    private fun keepOneTapContent(intent: Intent?) {
        // Returns early for a null intent, another action, or a missing byte-array extra.
        val content = intent?.takeIf { it.action == ObneNoPlugin.ACTION_ONETAP_RECEIVE }?.getByteArrayExtra("content") ?: return
        // Written under the lock shared with ObneNoPlugin; a newer share overwrites one not yet
        // collected.
        synchronized(ObneNoPlugin.pendingLock) { ObneNoPlugin.pendingContent = content.toString(Charsets.UTF_8) }
    }

    // 检查 intent extras 中是否带有 ancoLaunchUserId 或 ohos.params. 前缀的键
    private inline fun detectLaunchParams(intent: Intent?, predicate: (String) -> Boolean): Boolean =
        try {
            // Reading extras can throw when they fail to unparcel; any throwable counts as "no
            // launch params".
            intent?.extras?.keySet()?.any(predicate) ?: false
        } catch (t: Throwable) {
            false
        }

    override fun onStart() {
        super.onStart()
        // Capture callbacks need API 34 and recording callbacks API 35; onStop uses the same
        // checks so every unregister matches a register.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            MediaCaptureState.recentEvents.register(
                this,
                MediaCaptureState::registerScreenCaptureCallback,
                MediaCaptureState::unregisterScreenCaptureCallback,
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            MediaCaptureState.pendingEvents.register(
                this,
                MediaCaptureState::registerScreenRecordingCallback,
                MediaCaptureState::unregisterScreenRecordingCallback,
            )
        }
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            MediaCaptureState.recentEvents.unregister(this, MediaCaptureState::unregisterScreenCaptureCallback)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            MediaCaptureState.pendingEvents.unregister(this, MediaCaptureState::unregisterScreenRecordingCallback)
        }
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        hasLaunchParams = hasLaunchParams || detectLaunchParams(intent) { name ->
            name == "ancoLaunchUserId" || name.startsWith("ohos.params.")
        }

        // 在通用路由前先处理 QQ 小程序返回：仍有待处理的小程序分享时，转成 miniProgramReturn 立即发出（无监听时暂存）。
        val qqShare = qqSharePlugin
        // Only consulted while a mini program share is still pending; otherwise the normal chain
        // below runs.
        if (qqShare != null && qqShare.hasMiniProgramPending) {
            val appParameter = intent.getStringExtra("appParameter")
            val schemeParameter = intent.data
            val fromScheme = schemeParameter?.scheme.equals("tencentYOUR_QQ_APP_ID", ignoreCase = true)
            val hasSharePayload = !appParameter.isNullOrEmpty() || fromScheme
            if (hasSharePayload) {
                val forwarded = appParameter.takeIf { !it.isNullOrEmpty() }
                    ?: schemeParameter?.toString()?.substringAfter('?', "")
                    ?: ""
                Log.i("QQSharePlugin", "mini program return fromExtra=${!appParameter.isNullOrEmpty()} " +
                    "fromScheme=$fromScheme len=${forwarded.length}")
                qqShare.clearPending("returned")
                val payload = mapOf(
                    "type" to "miniProgramReturn",
                    "appParameter" to forwarded,
                )
                // With no listener attached, the payload is held in pendingLaunch for later
                // delivery; a failing emit is only logged.
                val sink = qqShare.eventSink
                if (sink == null) {
                    qqShare.pendingLaunch = payload
                } else {
                    try { sink.success(payload) } catch (t: Throwable) { Log.w("QQSharePlugin", "emit mini program return failed: ${t.javaClass.simpleName}") }
                }
                // Removing the extra and the URI keeps the stored intent from being treated as a
                // return again; the early return skips share routing and login forwarding.
                intent.removeExtra("appParameter")
                intent.data = null
                super.onNewIntent(intent)
                setIntent(intent)
                return
            }
        }

        keepOneTapContent(intent)
        ChatRecordsInterceptor.captureIncomingSource(this, intent)
        val handled = launchHandler.handleShareIntent(intent)
        if (!handled && !ChatRecordsInterceptor.intercept(this, intent)) {
            OpenWithIntentRewriter.rewriteIntent(this, intent)
            ShareRouting.tagConversationId(intent)
        }

        // setIntent makes getIntent return this newer intent rather than the launch one.
        super.onNewIntent(intent)
        setIntent(intent)

        val plugin = moaLoginPlugin
        if (plugin != null) {
            val data = intent.data
            // Only intents with a data URI are forwarded to the MOA login manager; any failure is
            // logged, not thrown.
            if (data != null) {
                runCatching {
                    val holder = plugin.loginHolder
                    holder.b()
                    ITLoginBaseActivityManager.getInstance().onResult(data)
                }.exceptionOrNull()?.let {
                    Log.w("MoaLoginPlugin", "onNewIntent uri forward failed: ${it.message}")
                }
            }
        }

        val weCom = weComLoginPlugin
        if (weCom != null) {
            try {
                // A null api makes this a no-op; exceptions from the handler are logged and
                // swallowed.
                weCom.api?.handleIntent(intent, weCom.eventHandler)
            } catch (t: Throwable) {
                Log.w("WeComLoginPlugin", "handleIntent threw ${t.javaClass.simpleName}: ${t.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val plugin = moaLoginPlugin
        // Skipped until the plugin reports it is initialized; a failing cast or call is silently
        // dropped.
        if (plugin != null && plugin.isInitialized) {
            runCatching {
                val session = plugin.loginHolder.c as LoginSession
                ITLoginBaseActivityManager.getInstance().onActivityResume(session.activity)
            }
        }
    }

    override fun onPause() {
        val plugin = moaLoginPlugin
        if (plugin != null && plugin.isInitialized) {
            runCatching {
                ITLoginBaseActivityManager.getInstance().onActivityPause()
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        val share = obneNoPlugin
        if (share != null) {
            // Clears the shared instance only if it still points at this activity's plugin, so a
            // newer owner is left in place.
            if (ObneNoPlugin.instance === share) {
                ObneNoPlugin.instance = null
            }
            share.deactivateShareIntention("release", false)
            runCatching {
                var result = 0
                val manager = Downloader.requireImpl()
                val context = share.appContext
                val delegate = manager.impl as ObneNoDelegate
                if (!delegate.isSupported(context)) {
                    Log.e("ObneNo-Delegate", "release: not support ObneNo")
                    result = -2
                } else {
                    // Release is posted to the delegate's lock handler rather than run here;
                    // unsupported devices only log.
                    delegate.lock.post(ShareReleaseTask(delegate, 0))
                    Log.d("ObneNo-Delegate", "post releaseImpl")
                }
                result
            }.exceptionOrNull()?.let { Log.e("ObneNoPlugin", "release failed", it) }
        }
        obneNoPlugin = null
        val moa = moaLoginPlugin
        // Listeners are removed before onActivityDestroy so the login manager no longer calls back
        // into a finished session.
        if (moa != null && moa.isInitialized) {
            runCatching {
                val session = moa.loginHolder.c as LoginSession
                ITLoginBaseActivityManager.getInstance().removeITLoginListener(session.loginListener)
                ITLoginBaseActivityManager.getInstance().removeITLoginAuthListener(session.authListener)
                ITLoginBaseActivityManager.getInstance().onActivityDestroy()
            }
        }
        super.onDestroy()
    }

    override fun onUserInteraction() {
        G_2.a()
        super.onUserInteraction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val qqLogin = qqLoginPlugin
        // Only the listed request codes reach the QQ login listener; the MOA forward below sees
        // every result that carries data, so one result can reach several handlers.
        if (qqLogin != null && (requestCode == 10102 || requestCode == 11101)) {
            Log.d("QQLoginPlugin", "onActivityResult requestCode=$requestCode resultCode=$resultCode")
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLogin.uiListener as QqUiListener)
        }
        val moa = moaLoginPlugin
        if (moa != null && data != null) {
            runCatching {
                val holder = moa.loginHolder
                holder.b()
                ITLoginSDK.onResult(requestCode, data, (holder.c as LoginSession).activity)
            }.exceptionOrNull()?.let {
                Log.w("MoaLoginPlugin", "onActivityResult forward failed: ${it.message}")
            }
        }
        val qqShare = qqSharePlugin
        // Share results are routed by their own set of request codes to the share listener, even
        // when data is null.
        if (qqShare != null && (requestCode == 10103 || requestCode == 10104 || requestCode == 11103)) {
            Log.i("QQSharePlugin", "onActivityResult requestCode=$requestCode resultCode=$resultCode")
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShare.shareListener)
        }
    }

    private companion object {
        private const val defaultValue = 0
    }
}
