// Waiting piece of KeepAliveUtils.kt (P17): three companion members moved out, word for word, while
// the classes they rest on are still left out: getOrCreateResource (the resource-hub factory) on
// P16's app/core/ResourceHub.kt, ResCallback.kt and app/res/hub/VersionStore.kt, still out;
// executeWithTimeoutHandling on P16's ResCallback and app.http.request.HttpRequest (nowhere);
// setUpCookieManagerMessages on P03's app/bridge/WebViewClientApi.kt and a cookie-manager Pigeon
// handler (nowhere). Kept out of the build (build-excludes.txt, P17); when
// those come in, move these members back into KeepAliveUtils' companion (with @JvmStatic) and
// delete this file.
package app.util4

import app.core.AppGlobals
import app.core.AppInfo2
import app.core.ResCallback
import app.core.ResourceHub
import app.core2.Status
import app.media.ObjectWrapper
import app.res.hub.VersionStore
import app.bridge.CookieMessageHandler
import app.bridge.FlutterMessageCodec
import app.bridge.WebViewClientApi
import app.http.client.TimeoutConfig
import app.http.request.HttpRequest
import net.quavotia.ConnectCauseException
import galderel.ResType
import galderel.GaldeRelParams
import garlaria.setting.InitParams
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.BinaryMessenger
import android.os.SystemClock
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import kotlinx.coroutines.yield
import androidx.appcompat.widget.g0_2

fun KeepAliveUtils.Companion.getOrCreateResource(hubUuid: String, hubName: String, hubGroup: String, options: g0_2): ResourceHub {
    // The whole check-then-create runs under the AppGlobals lock, so concurrent callers
    // with the same key get the same ResourceHub.
    synchronized(AppGlobals) {
        // All four globals must be set before any hub is created. Otherwise an error
        // status is reported and the call throws.
        if (AppGlobals.context == null
            || AppGlobals.downloader == null || AppGlobals.network == null || AppGlobals.config == null
        ) {
            ObjectWrapper(null, 15).reportErrorCode(Status().apply {
                code = 10002
            })
            throw IllegalStateException("GaldeRel Not Initialized.")
        }

        // Runs on every call, including cache hits.
        VersionStore.load()

        val res_type = ResType.AndroidApp

        // The key joins uuid, type name and group without separators, and the store below
        // must build it the same way.
        var resourceHub = AppGlobals.cacheMap["$hubUuid${res_type.name}$hubGroup"]
        if (resourceHub == null) {
            SystemClock.uptimeMillis()
            // Each of these fields is null when options.c is null.
            val localPresetPath: String? =
                (options.c as GaldeRelParams?)?.localPresetPath
            val appVersion: String? = (options.c as GaldeRelParams?)?.appVersion
            val configStoreSuffix: String? =
                (options.c as GaldeRelParams?)?.configStoreSuffix
            val deviceId: String? = (options.c as GaldeRelParams?)?.deviceId

            val info = AppInfo2().apply {
                uuid = hubUuid
                name = hubName
                crate = res_type
                group = hubGroup
                this@apply.localPresetPath = localPresetPath
                this@apply.appVersion = appVersion
                this@apply.configStoreSuffix = configStoreSuffix
                this@apply.deviceId = deviceId
            }
            resourceHub = ResourceHub(info, options)

            AppGlobals.cacheMap["$hubUuid${res_type.name}$hubGroup"] = resourceHub
        }
        return resourceHub as ResourceHub
    }
}

fun KeepAliveUtils.Companion.setUpCookieManagerMessages(
    binaryMessenger: BinaryMessenger,
    webViewCookieManagerApi: WebViewClientApi?,
) {
    // A null api still gets a codec, because the same channels are used to clear handlers.
    val codec: MessageCodec<Any?> =
        webViewCookieManagerApi?.registrar?.getStreamHandler() ?: FlutterMessageCodec(0)
    InitParams(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance",
        codec, null
    ).also {
        // A null api unregisters all five channels. Each handler gets index 0 to 4 in the
        // order the channels are listed here.
        if (webViewCookieManagerApi != null) {
            it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 0))
        } else {
            it.setMessageHandler(null)
        }
    }
    InitParams(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie",
        codec, null
    ).also {
        if (webViewCookieManagerApi != null) {
            it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 1))
        } else {
            it.setMessageHandler(null)
        }
    }
    InitParams(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies",
        codec, null
    ).also {
        if (webViewCookieManagerApi != null) {
            it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 2))
        } else {
            it.setMessageHandler(null)
        }
    }
    InitParams(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies",
        codec, null
    ).also {
        if (webViewCookieManagerApi != null) {
            it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 3))
        } else {
            it.setMessageHandler(null)
        }
    }
    InitParams(
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.CookieManager.getCookies",
        codec, null
    ).also {
        if (webViewCookieManagerApi != null) {
            it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 4))
        } else {
            it.setMessageHandler(null)
        }
    }
}

suspend fun KeepAliveUtils.Companion.executeWithTimeoutHandling(
    conn: HttpURLConnection,
    request: HttpRequest,
    block: ResCallback
): Any? {
    return try {
        block(conn)
    } catch (e: Throwable) {
        // yield throws if the coroutine was already cancelled, so cancellation wins over
        // rewrapping the failure as a timeout.
        yield()
        // A ConnectException counts as a timeout only when its message contains "timed
        // out". Every other failure is rethrown unchanged.
        val isTimeoutException = when (e) {
            is SocketTimeoutException -> true
            is ConnectException -> e.message?.contains("timed out") == true
            else -> false
        }

        if (isTimeoutException) {
            val timeoutMessage = buildString {
                append("Connect timeout has expired [url=")
                append(request.url)
                append(", connect_timeout=")
                append(
                    (request.getTimeoutCapability() as TimeoutConfig?)?.connectTimeoutMs
                        ?: "unknown"
                )
                append(" ms]")
            }
            throw ConnectCauseException(timeoutMessage, e)
        }
        throw e
    }
}
