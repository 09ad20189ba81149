/*
 * Dispatches Flutter method-channel calls to the plugin object picked by channelId, casting target
 * to the type that channel expects. Channel 0 opens the system set-alarm screen, and 1 attaches
 * and detaches WebView touch binders by view id and lease. Channel 2 wraps a WebView's chrome
 * client in a delegate once, and 11 queues callers per key and starts the preparation only for the
 * first. Any other id serves the share handler's pending items and media cache. Unknown methods on
 * every channel answer notImplemented.
 */
package com.tencent.callenia.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.appcompat.app.ActivityHolder
import android.webkit.WebView
import app.bridge.WebCallbackRunnable
import app.bridge.WebChromeClientWrapper
import app.bridge.WebViewLookup
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import android.webkit.WebSettings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.util.Locale

class PluginMethodHandler(
    private val target: Any,
    private val channelId: Int,
) : MethodCallHandler {
    /**
     * Set only by the secondary constructor. Channel 11 dereferences it with !!, so that channel
     * needs an instance built through that constructor.
     */
    private var binding: FlutterPlugin.FlutterPluginBinding? = null

    constructor(channelId: Int, target: Any, binding: FlutterPlugin.FlutterPluginBinding) : this(target, channelId) {
        this.binding = binding
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A target of the wrong type for channelId fails with ClassCastException on the first
        // call, not at construction.
        when (channelId) {
            0 -> {
                val plugin = target as ActivityHolder
                when (call.method) {
                    "setAlarm" -> {
                        val hour = call.argument<Int>("hour")
                        val minute = call.argument<Int>("minute")
                        val label = call.argument<String>("label") ?: ""
                        // Missing hour or minute is answered as a success map with status error,
                        // so Dart always receives a status map.
                        if (hour == null || minute == null) {
                            result.success(mapOf("status" to "error"))
                            return
                        }
                        try {
                            val activity = plugin.host
                            val intent = Intent(android.provider.AlarmClock.ACTION_SET_ALARM).apply {
                                putExtra(android.provider.AlarmClock.EXTRA_HOUR, hour)
                                putExtra(android.provider.AlarmClock.EXTRA_MINUTES, minute)
                                if (label.isNotEmpty()) {
                                    putExtra(android.provider.AlarmClock.EXTRA_MESSAGE, label)
                                }
                                putExtra(android.provider.AlarmClock.EXTRA_SKIP_UI, false)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            (activity as Activity).startActivity(intent)
                            result.success(mapOf("status" to "success"))
                        } catch (_: ActivityNotFoundException) {
                            result.success(mapOf("status" to "unsupported"))
                        } catch (_: Throwable) {
                            result.success(mapOf("status" to "error"))
                        }
                    }

                    else -> result.notImplemented()
                }
            }

            1 -> {
                val plugin = target as ImHtmlTouchPlugin
                // Reading as Number accepts ids arriving as either Integer or Long from the codec.
                val viewId = call.argument<Number>("view")?.toLong()
                val leaseId = call.argument<Number>("lease")?.toLong()
                // Both ids are required for every method on this channel, detach included.
                if (viewId == null || leaseId == null) {
                    result.error("arguments", "Missing view or lease", null)
                    return
                }

                when (call.method) {
                    "attach" -> {
                        val webView = WebViewLookup.find(plugin.engine.platformViewsController, viewId)
                        if (webView == null) {
                            result.success(false)
                        } else {
                            // Any earlier binder for this view id is released first, so at most
                            // one binder per view is kept.
                            plugin.touchBinders.remove(viewId)?.release()
                            val handler =
                                WebViewTouchBinder(webView, leaseId, plugin.touchProcessor)
                            webView.addOnAttachStateChangeListener(handler)
                            // The listener only reports future attach events, so a view that is
                            // already attached gets attachRunnable posted directly.
                            if (webView.isAttachedToWindow) {
                                webView.post(handler.attachRunnable)
                            }
                            plugin.touchBinders[viewId] = handler
                            result.success(true)
                        }
                    }

                    "detach" -> {
                        val handler = plugin.touchBinders[viewId]
                        // The lease check ignores a stale detach. For example, attach with lease
                        // 5, re-attach with lease 6, then detach with lease 5 leaves the lease-6
                        // binder in place. Detach answers null either way.
                        if (handler != null && handler.leaseId == leaseId) {
                            plugin.touchBinders.remove(viewId)?.release()
                        }
                        result.success(null)
                    }

                    else -> result.notImplemented()
                }
            }

            2 -> {
                val plugin = target as WebDialogsPlugin
                when (call.method) {
                    "autoConfirmBeforeUnload" -> {
                        val viewId = call.argument<Number>("view")?.toLong()
                        // A missing view id takes the same webview_unavailable path as a missing
                        // WebView.
                        val webView = viewId?.let { WebViewLookup.find(plugin.engine.platformViewsController, it) }
                        val androidWebView = webView as? WebView
                        // Only a chrome client that is a WebChromeClientWrapper can be wrapped;
                        // any other client, or none, is an error.
                        val client = androidWebView?.getWebChromeClient() as? WebChromeClientWrapper
                        if (androidWebView == null || client == null) {
                            result.error(
                                "webview_unavailable",
                                "Mini-app WebView is not ready",
                                null,
                            )
                            return
                        }
                        // A client that is already a delegate is left as it is, so repeated calls
                        // do not stack delegates.
                        if (client !is WebChromeClientDelegate) {
                            androidWebView.setWebChromeClient(
                                WebChromeClientDelegate(client),
                            )
                        }
                        result.success(null)
                    }

                    else -> result.notImplemented()
                }
            }

            11 -> {
                val plugin = target as ImHtmlPreparationPlugin
                val key = call.argument<String>("key")
                if (key == null) {
                    result.error("arguments", "Missing key", null)
                    return
                }
                when (call.method) {
                    // Answers with the cached outcome for the key, or waits for it; the first
                    // waiter starts the preparation (loading the WebView engine) for the key.
                    "prepare" -> {
                        val done = plugin.preparationResults[key]
                        if (done != null) {
                            result.success(done)
                            return
                        }
                        // Example: three prepare calls for the same key before its outcome is
                        // cached queue three results but start one executor task, because only a
                        // list of size 1 triggers it.
                        val waiting = plugin.pendingCallbacks.getOrPut(key) { ArrayList() }
                        waiting.add(result)
                        if (waiting.size == 1) {
                            val context = binding!!.applicationContext
                            // A failing preparation is answered false by the executor's guard.
                            NamedExecutor(plugin, key).execute {
                                WebSettings.getDefaultUserAgent(context)
                                // Completion is posted to the main handler rather than handled on
                                // the executor thread.
                                plugin.mainHandler.post(FlagTask(plugin, key, 1))
                            }
                        }
                    }

                    else -> result.notImplemented()
                }
            }

            else -> {
                val handler = target as CalleNiaShareHandler
                when (call.method) {
                    "drain" -> {
                        // Entries that are no longer alive are dropped before their values are
                        // returned. Drain then empties the list, so a second drain returns only
                        // items added since.
                        handler.pending.removeAll { !it.isAlive() }
                        val values = handler.pending.map { it.value }
                        handler.pending.clear()
                        handler.getBridge().markDrained()
                        handler.drained = true
                        handler.scheduleExpiry()
                        result.success(values)
                    }

                    "readMedia" -> {
                        // Arguments that are not a map cast to null and are rejected below.
                        val request =
                            call.arguments as? Map<String, Any?>
                        val id = request?.get("requestId") as? String
                        // requestId must be a string, and media and thumbnail must be maps when
                        // present. For example, a media value given as a string returns
                        // INVALID_REQUEST.
                        if (
                            request == null
                            || id == null
                            || request["media"] != null && request["media"] !is Map<*, *>
                            || request["thumbnail"] != null &&
                            request["thumbnail"] !is Map<*, *>
                        ) {
                            result.error("INVALID_REQUEST", "Invalid media request", null)
                            return
                        }
                        // The read runs on the handler's executor with the result object passed
                        // along, so this call returns before the media is read.
                        handler.executor.execute(
                            WebCallbackRunnable(
                                handler,
                                id,
                                request,
                                result,
                                16,
                            )
                        )
                    }

                    "releaseMedia" -> {
                        val request =
                            call.arguments as? Map<String, Any?>
                        val id = request?.get("requestId") as? String
                        if (id == null) {
                            result.error("INVALID_REQUEST", "Invalid media request", null)
                            return
                        }
                        val bridge = handler.getBridge()
                        val cached =
                            synchronized(bridge.lock) {
                                bridge.entries.remove(
                                    id.lowercase(
                                        Locale.ROOT,
                                    ),
                                )
                            }
                        // The cached entry is released after the lock is left, and an unknown id
                        // still answers success.
                        cached?.let(MediaCache::release)
                        handler.scheduleExpiry()
                        result.success(null)
                    }

                    "clearMedia" -> {
                        handler.getBridge().clear()
                        handler.scheduleExpiry()
                        result.success(null)
                    }

                    "clear" -> {
                        // Unlike clearMedia, clear also resets drained, empties pending and
                        // cancels the expiry runnable instead of rescheduling it.
                        handler.drained = false
                        handler.pending.clear()
                        handler.getBridge().clear()
                        handler.mainHandler.removeCallbacks(handler.expiryRunnable)
                        result.success(null)
                    }

                    else -> result.notImplemented()
                }
            }
        }
    }
}
