/*
 * Defers one of many small actions into a Runnable: a constructor captures three arguments plus a
 * kind, and run casts those arguments to the types that kind expects before acting on them. Most
 * branches forward the arguments to another object. Some send Flutter channel messages, some
 * complete a Completer, and some pick between two Runnables. Kind 21 compresses a bitmap off the
 * caller's thread and then posts a new PendingCallback of kind 22 to the plugin's main handler, so
 * the reply is delivered there. Construction checks none of the argument types, so a kind paired
 * with the wrong arguments fails with ClassCastException only when run is called.
 */
package app.bridge

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.C0_2
import androidx.fragment.app.d_2
import androidx.fragment.app.l_2
import androidx.lifecycle.D_2
import app.accounts.AccountsPlugin
import app.accounts.AccountsResultHandler
import app.cache.CacheWriter
import app.cacheentries.CacheEntry
import app.cachekeys.CacheKey
import app.callbacks.CallbackAdapter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel.EventSink
import app.completion.CompletionCallback
import app.connection.ConnectionHandler
import app.connection.EntryTarget
import app.core.Dispatcher
import app.core.ObservableEntry
import android.content.DialogInterface
import app.core.ResultRelay
import app.emoji.EmojiLoader
import app.emoji.FontMetadataLoader
import app.emoji.LoaderCallback
import app.emojiconfig.EmojiConfigFactory
import app.entries.EntryProcessor
import app.errors.ErrorFactory
import app.features.Features
import app.features.StartupProvider
import futures.Completer
import app.helpers.NetworkHelper
import app.host.Host
import app.keys.KeyFactory
import io.flutter.plugin.common.BasicMessageChannel as ChannelSendCall
import app.payload.Payload
import app.platform2.ErrorReporter
import app.remote.PlayerEventReporter
import app.presets.PresetCache
import app.request.RequestData
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import app.sessions.SessionHandler
import app.startupconfig.StartupConfig
import threading.ThreadChecks
import audio.playback.TtsPcmPlugin
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.evlenia.sdk.EvleNiaView
import com.evlenia.sdk.OneidSurfaceCloseStateMachine
import com.evlenia.sdk.OneidSurfaceTeardown
import com.evlenia.sdk.onekeylogin.OneKeyLoginAuthPage
import com.evlenia.sdk.surface.OneidSurfaceEventRegistry
import com.tencent.callenia.app.FlagTask
import com.tencent.callenia.app.ImHtmlPreparationPlugin
import com.tencent.callenia.app.SessionChangedException
import com.tencent.callenia.app.WebViewDocumentPlugin
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the three captured arguments.
 */
class PendingCallback : Runnable {

    /**
     * Selects the branch in run; kinds 0 through 28 have their own branch, and any other value
     * falls into the last branch, which expects a SessionHandler and two Runnables.
     */
    val kind: Int
    /**
     * The three slots are untyped; their meaning and required type depend entirely on kind, as
     * cast at the top of each branch of run.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(
        provider: Dispatcher,
        keyFactory: KeyFactory,
        channel: Host,
        params: Any?,
        kind: Int,
    ) {
        // Stores dispatcher, host and params in that order, matching kinds 3 and 4, which cast the
        // first slot to Dispatcher and the second to Host; the KeyFactory argument is not stored.
        this.kind = kind
        firstArg = provider
        secondArg = channel
        thirdArg = params
    }

    constructor(
        handler: ConnectionHandler,
        presetCache: PresetCache,
        result: Completer,
    ) {
        // Fixing the kind here means run will update the connection handler's delegate with the
        // preset cache and complete the Completer with the outcome.
        kind = 26
        val headers = Collections.EMPTY_MAP
        firstArg = handler
        secondArg = presetCache
        thirdArg = result
    }

    constructor(
        sessionHandler: SessionHandler,
        presetCache: PresetCache,
        result: Completer,
    ) {
        // Same shape as the connection variant, but kind 28 drives the session handler's delegate
        // instead.
        kind = 28
        val headers = Collections.EMPTY_MAP
        firstArg = sessionHandler
        secondArg = presetCache
        thirdArg = result
    }

    /**
     * General form used when the caller chooses the kind; for example kind 21 builds
     * PendingCallback(plugin, callback, compressedBytes, 22) so the reply branch receives the
     * plugin first, the result second and the bytes third.
     */
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    override fun run() {
        when (kind) {
            0 -> {
                val instance = firstArg as WebViewClientWrapper
                val webView = secondArg as WebView
                val request = thirdArg as ClientCertRequest
                val pigeonApi = instance.api
                val callback = NullableReply(2)
                val registrar = pigeonApi.pigeonRegistrar
                val manager = registrar.instanceManager
                // The message is sent only while the instance manager still holds this wrapper;
                // otherwise a missing-instance error is built instead of sending.
                if ((manager as InstanceManager).containsInstance(instance)) {
                    val messenger = registrar.binaryMessenger
                    messenger as BinaryMessenger
                    val codec = registrar.codec()
                    // Sends the wrapper, the WebView and the certificate request as one list on
                    // the fixed channel name, with the reply routed through a CallbackAdapter
                    // around a NullableReply.
                    ChannelSendCall(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null)
                        .send(listOf(instance, webView, request), CallbackAdapter(callback, 27))
                } else {
                    val message = "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager."
                    ErrorFactory.createError("missing-instance-error", message, "")
                }
            }

            1 -> {
                val instance = firstArg as WebViewClientWrapper
                val webView = secondArg as WebView
                val request = thirdArg as WebResourceRequest
                val pigeonApi = instance.api
                val callback = NullableReply(2)
                val registrar = pigeonApi.pigeonRegistrar
                val manager = registrar.instanceManager
                // Same membership check as kind 0, guarding the request-loading message.
                if ((manager as InstanceManager).containsInstance(instance)) {
                    val messenger = registrar.binaryMessenger
                    messenger as BinaryMessenger
                    val codec = registrar.codec()
                    ChannelSendCall(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null)
                        .send(listOf(instance, webView, request), CallbackAdapter(callback, 28))
                } else {
                    val message = "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager."
                    ErrorFactory.createError("missing-instance-error", message, "")
                }
            }

            2 -> {
                val loader = firstArg as StartupConfig
                val completionCallback = secondArg as CompletionCallback
                val appContext = thirdArg as Context
                // Runs the thread check before either startup path is chosen.
                ThreadChecks.verify()
                val featureRegistry = Features.startupFeature
                // When the startup feature is supported, the loader and completion callback go to
                // the shared StartupProvider; otherwise completion is posted directly.
                if (featureRegistry.isSupported()) {
                    val executor = StartupProvider.instance
                    executor.startUp(loader, StartupCallback(completionCallback, 3))
                } else {
                    // Only when runUiThreadTasks is set does this path query the default user
                    // agent for the application context before posting completion.
                    if (loader.runUiThreadTasks) {
                        WebSettings.getDefaultUserAgent(appContext.applicationContext)
                    }
                    // Posting to the main looper makes the completion run on the main thread
                    // whatever thread ran this branch.
                    Handler(Looper.getMainLooper()).post(DelayedAction(completionCallback, 2))
                }
            }

            3 -> {
                val provider = firstArg as Dispatcher
                val channel = secondArg as Host
                val params = thirdArg as Payload
                // Kinds 3 and 4 derive the same key from the host, then publish a payload or
                // report request data under it.
                val channelKey = KeyFactory.keyFor(channel)
                provider.publish(channelKey, params)
            }

            4 -> {
                val provider = firstArg as Dispatcher
                val channel = secondArg as Host
                val params = thirdArg as RequestData
                val channelKey = KeyFactory.keyFor(channel)
                provider.report(channelKey, params)
            }

            5 -> {
                val channel = firstArg as AccountsPlugin
                val eventMap = secondArg as List<*>
                val sinkCallback = thirdArg as Function1<*, *>
                val flutterChannel = channel.channel
                // Reproduces the lateinit failure, so an unset channel throws
                // UninitializedPropertyAccessException instead of invoking the method.
                if (flutterChannel == null) {
                    throw UninitializedPropertyAccessException("lateinit property channel has not been initialized")
                }
                // The Dart side's answer reaches the sink callback through AccountsResultHandler.
                flutterChannel.invokeMethod("filterAccounts", eventMap, AccountsResultHandler(sinkCallback))
            }

            6 -> {
                val functionName = firstArg as String
                val channelName = secondArg as String
                val params = thirdArg as List<*>
                @Suppress("UNCHECKED_CAST")
                OneidSurfaceEventRegistry.dispatch(functionName, channelName, params as List<Any?>)
            }

            7 -> {
                val helper = firstArg as ErrorReporter
                val sink = secondArg as EventSink
                val value = thirdArg as String
                // Identity comparison drops events meant for a sink that is no longer the active
                // one; a match emits a map such as {"type": "axis", "axis": value}.
                if (helper.activeSink === sink) {
                    val pairs = arrayOf<Pair<String, String>>(
                        Pair("type", "axis"),
                        Pair("axis", value)
                    )
                    sink.success(mapOf(*pairs))
                }
            }

            8 -> {
                val reporter = firstArg as PlayerEventReporter
                val eventName = secondArg as String
                val closeFn = thirdArg as Function0<*>
                // The close function runs only if the reporter still treats this event name as the
                // current generation.
                if (reporter.isGenerationCurrent(eventName)) {
                    closeFn.invoke()
                }
            }

            9 -> {
                val task = firstArg as EmojiLoader
                val emojiCompat = secondArg as NetworkHelper
                val executor = thirdArg as ThreadPoolExecutor
                try {
                    // A null config is turned into a RuntimeException, so it takes the same catch
                    // path as any other failure.
                    val config = EmojiConfigFactory.create(task.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val delegate = config.metadataLoader as FontMetadataLoader
                    // The executor is set under the loader's lock before load is called, so the
                    // loader already holds it when loading starts.
                    synchronized(delegate.lock) {
                        delegate.executor = executor
                    }
                    config.metadataLoader.load(LoaderCallback(emojiCompat, executor))
                } catch (throwable: Throwable) {
                    // Any Throwable, including a failed cast of the metadata loader, is reported
                    // through onFailed and then shuts down the executor.
                    emojiCompat.onFailed(throwable)
                    executor.shutdown()
                }
            }

            10 -> {
                val plugin = firstArg as TtsPcmPlugin
                val level = secondArg as String
                val message = thirdArg as String
                val channel = plugin.channel
                // With no channel the log line is silently dropped, and a null result callback
                // means no reply is awaited.
                if (channel != null) {
                    val arguments = mapOf(
                        Pair("level", level),
                        Pair("message", message)
                    )
                    channel.invokeMethod("onLog", arguments, null)
                }
            }

            11 -> {
                val owner = firstArg as ErrorReporter
                val locationManager = secondArg as LocationManager
                @Suppress("UNCHECKED_CAST")
                val providers = thirdArg as ArrayList<String>
                var fresh: Location? = null
                // Keeps the newest fresh location across providers. For example, fresh fixes from
                // providers A at time 100 and B at time 200 leave B's. A SecurityException counts
                // that provider as having no location.
                for (provider in providers) {
                    var location = try {
                        com.tencent.qmethod.pandoraex.monitor.p.getLastKnownLocation(locationManager, provider)
                    } catch (ignored: SecurityException) {
                        null
                    }
                    if (location != null && ErrorReporter.isLocationFresh(location) && (fresh == null || location.time > fresh.time)) {
                        fresh = location
                    }
                }
                // If no provider yielded a fresh fix, including when the list is empty, the
                // request is completed with {"status": "timeout"} instead.
                fresh?.let { owner.completeRequest(ErrorReporter.locationToMap(it)) } ?: owner.completeRequest(
                    mapOf(Pair("status", "timeout"))
                )
            }

            12 -> {
                val session = firstArg as CacheWriter
                val deviceManager = secondArg as CacheKey
                val snapshot = thirdArg as CacheEntry?
                val sessionClient = session.listener
                // The listener is read before the write, and the finally block notifies it and
                // closes the snapshot whether or not write throws. The !! requires the snapshot to
                // be non-null.
                try {
                    session.write(deviceManager, snapshot)
                } finally {
                    sessionClient.onWritten(deviceManager, snapshot!!)
                    snapshot.close()
                }
            }

            13 -> {
                val error = firstArg as Throwable?
                val relay = secondArg as ResultRelay
                val results = thirdArg as List<*>
                // A non-null error takes precedence, and the results list is then not delivered.
                if (error != null) {
                    relay.listener.onError(error)
                } else {
                    relay.listener.onResults(results)
                }
            }

            14 -> {
                val fragments = firstArg as ArrayList<*>
                val backPressedCallback = secondArg as D_2
                val fragmentTag = thirdArg as String
                try {
                    // Returns the first entry whose identifier equals the tag. Every element must
                    // be an ObservableEntry, because the cast inside the search is not caught.
                    val childBackListener = fragments.find { child ->
                        (child as ObservableEntry).identifier() == fragmentTag
                    } as ObservableEntry?
                    if (childBackListener != null) {
                        // The callback is handed on only when the match has a non-null observable
                        // state; an IllegalArgumentException here or during the search is ignored.
                        childBackListener.observableState()?.i(backPressedCallback)
                    }
                } catch (ignored: IllegalArgumentException) {
                }
            }

            15 -> {
                val viewGroup = firstArg as ViewGroup
                val fragmentView = secondArg as View
                val fragmentChangeListener = thirdArg as d_2
                // Ends the view transition on the container before the listener is passed into its
                // own member chain.
                viewGroup.endViewTransition(fragmentView)
                fragmentChangeListener.c.a.c(fragmentChangeListener)
            }

            16 -> {
                val incomingOperation = firstArg as C0_2
                val outgoingOperation = secondArg as C0_2
                val fragment = thirdArg as l_2
                val incomingFragment = incomingOperation.c
                val outgoingFragment = outgoingOperation.c
                val isPop = fragment.o
                val transitionImpl = androidx.fragment.app.q0_2.a
                // The pop flag chooses which operation's fragment is queried: the outgoing one
                // when set, the incoming one otherwise.
                if (isPop) {
                    outgoingFragment.getEnterTransitionCallback()
                } else {
                    incomingFragment.getEnterTransitionCallback()
                }
            }

            17 -> {
                val instanceManager = firstArg as ReactInstanceManager
                @Suppress("UNCHECKED_CAST")
                val listeners = secondArg as Array<ReactInstanceEventListener>
                val reactContext = thirdArg as ReactApplicationContext
                // Notifies each listener in array order with the same initialized context.
                for (listener in listeners) listener.onReactContextInitialized(reactContext)
            }

            18 -> {
                val view = firstArg as EvleNiaView
                val surfaceView = secondArg as ReactRootView
                val closeRequest = thirdArg as OneidSurfaceCloseStateMachine.CloseRequest
                // Hands the view, the root view and the close request to the view's static
                // startClose unchanged.
                EvleNiaView.startClose(view, surfaceView, closeRequest)
            }

            19 -> {
                val safeContext = firstArg as ReactContext
                @Suppress("UNCHECKED_CAST")
                val nativeFinish = secondArg as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val rnCloseAction = thirdArg as () -> Unit
                // Passes the context and both close actions through to the teardown helper.
                OneidSurfaceTeardown.enqueuePaperBarrier(safeContext, nativeFinish, rnCloseAction)
            }

            20 -> {
                @Suppress("UNCHECKED_CAST")
                val bitmaps = firstArg as Array<Bitmap?>
                val dataUri = secondArg as String
                val latch = thirdArg as CountDownLatch
                // Forwards the shared bitmap array, the URI string and the latch unchanged.
                OneKeyLoginAuthPage.fetchRemoteBitmap(bitmaps, dataUri, latch)
            }

            21 -> {
                val rawBitmap = firstArg as Bitmap
                val plugin = secondArg as WebViewDocumentPlugin
                val callback = thirdArg as MethodResult
                var compressedBytes: ByteArray? = null
                try {
                    val buffer = ByteArrayOutputStream()
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    rawBitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer)
                    val bytes = buffer.toByteArray()
                    val maxBytes = 524288
                    // Only images within 524288 bytes are returned; for example, a 600000-byte PNG
                    // leaves compressedBytes null, as does a RuntimeException during compression.
                    if (bytes.size <= maxBytes) {
                        compressedBytes = bytes
                    }
                } catch (ignored: RuntimeException) {
                } finally {
                    // The bitmap is recycled in every case, so callers must not use it after this
                    // branch runs.
                    rawBitmap.recycle()
                }
                // The result, null or not, is handed to the plugin's main handler as kind 22, so
                // the method result is answered there.
                plugin.mainHandler.post(
                    PendingCallback(plugin, callback, compressedBytes, 22)
                )
            }

            22 -> {
                val plugin = firstArg as WebViewDocumentPlugin
                val callback = secondArg as MethodResult
                val bytes = thirdArg as ByteArray?
                plugin.busy = false
                callback.success(bytes)
            }

            23 -> {
                val entry = firstArg as Runnable
                val context = secondArg as ImHtmlPreparationPlugin
                val callbackId = thirdArg as String
                try {
                    entry.run()
                } catch (ignored: Exception) {
                    // Only an Exception triggers the flag task on the main handler; other
                    // Throwables propagate out of run.
                    context.mainHandler.post(FlagTask(context, callbackId, 0))
                }
            }

            24 -> {
                val pendingResult = firstArg as MethodResult
                val menuData = secondArg as SessionChangedException
                val sheet = thirdArg as DialogInterface
                // Uses the exception's reason as the error code with a fixed message, then
                // dismisses the dialog.
                pendingResult.error(menuData.reason, "Media unavailable", null)
                sheet.dismiss()
            }

            25 -> {
                val handler = firstArg as ConnectionHandler
                val onConnected = secondArg as Runnable
                val onDisconnected = thirdArg as Runnable
                // The connection state is read when run executes, not when the callback was built.
                if (handler.connected) {
                    onConnected.run()
                } else {
                    onDisconnected.run()
                }
            }

            26 -> {
                val handler = firstArg as ConnectionHandler
                val presetCache = secondArg as PresetCache
                val headers = Collections.EMPTY_MAP
                val result = thirdArg as Completer
                try {
                    handler.delegate.update(presetCache)
                    // Success completes the future with null; only a RuntimeException is captured
                    // into it, and other Throwables leave it unset and propagate.
                    result.set(null)
                } catch (throwable: RuntimeException) {
                    result.setException(throwable)
                }
            }

            27 -> {
                val processor = firstArg as EntryProcessor
                val channel = secondArg as EntryTarget
                val entry = thirdArg as Map.Entry<*, *>
                // Forwards the target and map entry to the processor.
                processor.process(channel, entry)
            }

            28 -> {
                val sessionHandler = firstArg as SessionHandler
                val presetCache = secondArg as PresetCache
                val headers = Collections.EMPTY_MAP
                val result = thirdArg as Completer
                try {
                    // Mirrors kind 26, but updates the session handler's delegate.
                    sessionHandler.delegate.update(presetCache)
                    result.set(null)
                } catch (throwable: RuntimeException) {
                    result.setException(throwable)
                }
            }

            else -> {
                val sessionHandler = firstArg as SessionHandler
                val primary = secondArg as Runnable
                val fallback = thirdArg as Runnable
                // Chooses between the two Runnables by the handler's enabled flag at the moment of
                // running.
                if (sessionHandler.enabled) {
                    primary.run()
                } else {
                    fallback.run()
                }
            }
        }
    }

}
