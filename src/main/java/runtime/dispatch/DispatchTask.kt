/*
 * Runs one of many small, unrelated jobs chosen by the integer kind, each reading message and
 * argument as the operand types that kind expects. The jobs cover camera pipeline and resource
 * teardown, results and events sent over Flutter channels, network type detection, a service
 * binding, background state updates and wake lock release. Kinds are independent except kind 27,
 * which starts a thread running a kind 28 task; kinds 23, 26 and 28 use the private helpers below.
 * Operands are cast only when run executes, so a mismatched pair fails there with
 * ClassCastException.
 */
package runtime.dispatch

import app.auth.theme.ResponseHolder
import app.bridge.StateUpdate

import app.camera2.CameraExecutor
import app.camera2.CameraIdentifier
import app.camera2.CameraInfoRef
import app.camera2.CameraResource
import app.camera2.FrameRequest
import app.camera2.PendingRequest
import app.camera2.RequestProcessor
import app.camera2.ResultHolder

import app.sampling.CameraInfoAdapter
import app.sampling.ConfigContext
import app.sampling.Frame
import app.sampling.Listener
import app.sampling.StateListener
import app.sampling.TrainingInstance
import app.sampling.TypeKey

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.os.IInterface
import android.os.PowerManager
import android.os.Process
import android.telephony.TelephonyManager
import android.util.Log

import androidx.appcompat.app.I_2
import androidx.appcompat.app.y_2
import androidx.lifecycle.D_2
import androidx.recyclerview.widget.N_2

import audio.AudioRouteListener

import cameraid.CameraIdFlowSource

import capture.CaptureSession

import channel.BarcodeEvent
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback

import com.cmic.gen.sdk.g2
import com.unicom.online.account.kernel.an

import keepalive.compat.Logger2

import completion.Session

import env.DeviceContext

import io.flutter.plugin.common.EventChannel.EventSink as EventEmitter

import frames.FrameCollector

import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Job

import logging.LogHelper

import mapping.EventMapper

import app.obneno.IOneTapService as IMTAOneTapInterface
import app.obneno.OneTapServiceConnection as OneTapConnection
import app.obneno.OneTapServiceProxy as OneTapInterfaceProxy
import onetap.OneTapStub

import playback.BackgroundStateHandler
import playback.LooperHandler
import playback.NetworkMonitor
import playback.NetworkTypeCallback
import playback.StateUpdateTask
import playback.WakeLockController

import connectivity.ConnectivityTarget

import androidx.media3.common.util.ConditionVariable as SignalCondition

import preview.CameraStartResult

import app.privacy.consent.PrivacyPlugin
import app.privacy.consent.PermissionOverlay

import scanner.BarcodeHandler

import session.SessionHolder

import share.ShareController

import threading.ThreadChecks

/**
 * Operands are kept as given, and which one holds which object differs per kind: kind 11, for
 * example, takes the Listener as argument and its id string as message.
 */
class DispatchTask(
    val kind: Int,
    val message: Any?,
    val argument: Any?,
) : Runnable {

    // Same task, with the two operands passed in reverse order.
    constructor(kind: Int, argument: Any?, message: Any?, swapped: Boolean) : this(kind, message, argument)

    override fun run() {
        when (kind) {
            0 -> an.b(
                message as String,
                argument as Context,
            )
            // Kinds 1 and 4 both call onUpdateResponse, with a ResponseHolder here and a
            // PendingRequest in kind 4, so the cast picks the overload.
            1 -> {
                val response = message as ResponseHolder
                val instance = argument as TrainingInstance
                instance.onUpdateResponse(response)
            }
            // Tears down the pipeline, then the executor and handler thread, and only then
            // completes the session, so whoever waits on it sees a finished teardown.
            2 -> {
                val holder = message as ResultHolder
                val session = argument as Session
                val pipeline = holder.pipeline
                // getAndSet makes the pipeline teardown happen at most once; a second kind 2 run
                // on the same pipeline skips straight to the executor and thread steps.
                if (!(pipeline.stopped as AtomicBoolean).getAndSet(true)) {
                    val collector = pipeline.frameCollector as FrameCollector
                    collector.active = false
                    // Clearing the latest frame, count and pending queue under one lock means any
                    // code holding collector.lock sees either the old state or the fully cleared
                    // one.
                    synchronized(collector.lock) {
                        collector.latest = null
                        collector.count = 0
                        collector.pending.clear()
                    }
                    val cameraIdSource = pipeline.cameraIdSource as CameraIdFlowSource
                    Log.i("PipePresenceSrc", "Stopping camera ID flow collection.")
                    // Only the call that flips collecting from true to false cancels and drops the
                    // job; if collection had already stopped, nothing is touched.
                    if ((cameraIdSource.collecting as AtomicBoolean).compareAndSet(true, false)) {
                        (cameraIdSource.collectionJob as Job?)?.cancel(null)
                        cameraIdSource.collectionJob = null
                    }
                    // Checking isInitialized avoids creating the lazy session only to stop it.
                    if ((pipeline.lazySession as Lazy<*>).isInitialized()) {
                        val value = (pipeline.lazySession as Lazy<*>).value as SessionHolder
                        synchronized(value.lock) {
                            // Throws IllegalStateException if this holder was already closed;
                            // closed is set only after stop returns, inside the same lock.
                            check(!value.closed)
                            (value.source.sessionRef.get() as CaptureSession).stop()
                            value.closed = true
                        }
                    }
                }
                // With no handler thread, both the executor shutdown and the thread quit are
                // skipped.
                if (holder.handlerThread != null) {
                    val executor = holder.executor
                    if (executor is CameraExecutor) {
                        synchronized(executor.lock) {
                            // Shutdown runs under executor.lock and is skipped when the delegate
                            // is already shut down.
                            if (!executor.delegate.isShutdown) {
                                executor.delegate.shutdown()
                            }
                        }
                    }
                    holder.handlerThread!!.quit()
                }
                // Reached on every path that doesn't throw first; a failed check on a closed
                // session leaves the session uncompleted.
                session.complete(null)
            }
            // The first resource is always released before the second, which may be null.
            3 -> {
                val first = message as CameraResource
                val second = argument as CameraResource?
                first.release()
                second?.release()
            }
            4 -> {
                val request = message as PendingRequest
                val instance = argument as TrainingInstance
                instance.onUpdateResponse(request)
            }
            5 -> (message as RequestProcessor).onRequestComplete(
                argument as FrameRequest,
            )
            6 -> PrivacyPlugin.removeOverlay(
                message as PermissionOverlay,
                argument as PrivacyPlugin,
            )
            7 -> {
                val typeKey = message as TypeKey
                val identifiers = argument as Set<CameraIdentifier>
                val registry = typeKey.registry
                // Must run on the main thread; checkMainThread is called before the registry lock
                // is taken.
                ThreadChecks.checkMainThread()
                synchronized(registry.lock) {
                    // Every cache key sharing an identifier's deviceId is removed, not just the
                    // equal key: with keys A/x, A/y and B/z and identifiers {A/q}, both A keys go.
                    // filter copies the matches into a list first, so the map isn't changed while
                    // its key set is being iterated.
                    for (id in identifiers) {
                        (registry.cache as HashMap<CameraIdentifier, *>).keys
                            .filter { k -> k.deviceId == id.deviceId }
                            .forEach { (registry.cache as HashMap<CameraIdentifier, *>).remove(it) }
                    }
                }
            }
            8 -> {
                val frame = message as Frame
                val observer = argument as D_2
                frame.cameraInfo().cameraState().removeObserver(observer)
            }
            9 -> {
                val info: CameraInfoRef = message as CameraInfoAdapter
                val listener = argument as StateListener
                info.cameraState().removeListener(listener)
            }
            10 -> (message as ConfigContext).removeAndRelease(
                argument as Frame,
            )
            // The operands are reversed here: argument is the Listener, and message is the id
            // string reported if the surface failed.
            11 -> (argument as Listener).handleSurfaceTermination(
                message as String,
            )
            12 -> {
                val runnable = argument as Runnable
                // Lower the thread priority; failures are ignored.
                try {
                    Process.setThreadPriority(10)
                } catch (e: Throwable) {
                }
                // The runnable runs whether or not the priority change succeeded, and on whichever
                // thread executes this task.
                runnable.run()
            }
            // Nothing is sent when events is null.
            13 -> (message as ConnectivityTarget).events?.success(
                argument as ArrayList<*>,
            )
            14 -> {
                val task = message as AudioRouteListener
                val latch = argument as CountDownLatch
                try {
                    task.run()
                } finally {
                    // countDown in finally releases any thread waiting on the latch even if the
                    // task throws; the exception still propagates.
                    latch.countDown()
                }
            }
            // argument is sent as it is, with no mapping, and nothing is sent if the sink is null.
            15 -> {
                val controller = message as ShareController
                (controller.eventSink as EventEmitter?)?.success(argument)
            }
            16 -> {
                val controller = argument as ShareController
                val errorDetails = message as String
                (controller.eventSink as EventEmitter?)?.error("MOBILE_SCANNER_BARCODE_ERROR", errorDetails, null)
            }
            // A null event is passed to EventMapper.toMap as it is.
            17 -> {
                val plugin = message as ShareController
                val event = argument as BarcodeEvent?
                val sink = plugin.eventSink as EventEmitter?
                sink?.success(EventMapper.toMap(event))
            }
            // Kinds 18 and 20 both clear pendingResult after replying, so a later kind 18 or 20
            // finds null and sends nothing, and each pending result is answered at most once.
            18 -> {
                val handler = argument as BarcodeHandler
                val errorDetails = message as String
                (handler.pendingResult as ResultCallback?)?.error("MOBILE_SCANNER_BARCODE_ERROR", errorDetails, null)
                handler.pendingResult = null
            }
            19 -> {
                val cb = message as ResultCallback
                val info = argument as CameraStartResult
                // The start result goes out as a nested map, for example textureId 3 with size
                // {width 1280, height 720}.
                cb.success(
                    mapOf(
                        "textureId" to info.textureId,
                        "size" to mapOf(
                            "width" to info.width,
                            "height" to info.height,
                        ),
                        "naturalDeviceOrientation" to info.naturalDeviceOrientation,
                        "handlesCropAndRotation" to info.handlesCropAndRotation,
                        "sensorOrientation" to info.sensorOrientation,
                        "currentTorchState" to info.currentTorchState,
                        "numberOfCameras" to info.numberOfCameras,
                        "cameraDirection" to info.cameraDirection,
                    )
                )
            }
            20 -> {
                val handler = message as BarcodeHandler
                val barcodes = argument as List<*>
                (handler.pendingResult as ResultCallback?)?.success(
                    mapOf(
                        "name" to "barcode",
                        "data" to barcodes,
                    )
                )
                handler.pendingResult = null
            }
            21 -> {
                val context = argument as Context
                val condition = message as SignalCondition
                // "audio" is the AUDIO_SERVICE name; the field is set before the condition opens,
                // so threads blocked on it read the new manager.
                Logger2.audioManager = context.getSystemService("audio") as AudioManager?
                condition.open()
            }
            22 -> {
                val executor = message as I_2
                val task = argument as Runnable
                try {
                    task.run()
                } finally {
                    // Runs in finally, so executor.a() is called even when the task throws.
                    executor.a()
                }
            }
            23 -> onServiceConnected(
                message as OneTapConnection,
                argument as IBinder?,
            )
            24 -> {
                val stateHandler = message as BackgroundStateHandler
                // The new state is built from the previous one and stored before posting, so it is
                // kept even when nothing is posted.
                val state = (argument as StateUpdate).update(stateHandler.backgroundState)
                stateHandler.backgroundState = state
                val task = StateUpdateTask(stateHandler, state, 1)
                val handler = stateHandler.handler as LooperHandler
                // The follow-up task is posted only while the handler's looper thread is alive;
                // otherwise the update is dropped silently.
                if (handler.androidHandler.looper.thread.isAlive) {
                    handler.post(task)
                }
            }
            25 -> {
                val monitor = message as NetworkMonitor
                val context = argument as Context
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                // Registers a y_2 receiver on the monitor for the CONNECTIVITY_CHANGE broadcast.
                context.registerReceiver(y_2(monitor, 1), filter)
            }
            26 -> {
                val receiver = message as y_2
                val context = argument as Context
                val monitor = receiver.b as NetworkMonitor
                val networkType = detectNetworkType(context.getSystemService("connectivity") as ConnectivityManager?)
                // On API 31 and above, type code 5 is handed to a NetworkTypeCallback, which is
                // registered and at once unregistered, instead of being set directly.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = NetworkTypeCallback(monitor)
                        telephonyManager.registerTelephonyCallback(monitor.executor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        // If registering the callback throws a RuntimeException, code 5 is set
                        // directly.
                        monitor.updateNetworkType(5)
                    }
                } else {
                    monitor.updateNetworkType(networkType)
                }
            }
            27 -> {
                val controller = message as WakeLockController
                val active = argument as AtomicBoolean
                val holder = controller.wakeLockHolder as N_2
                // The release runs on a new named thread only if the flag is set now; kind 28
                // checks the flag again before releasing.
                if (active.get()) {
                    Thread(DispatchTask(28, holder, active), "ExoPlayer:WakeLockManager").start()
                }
            }
            // Any kind without its own branch, negatives included, goes to g2.a.
            28 -> (message as N_2).releaseWakeLock(
                argument as AtomicBoolean,
            )
            else -> g2.a(
                message as g2,
                argument as IBinder,
            )
        }
    }

    /**
     * Turns the binder into a service interface, stores it on the delegate even when null, and
     * then activates a share intention that was waiting for the binding.
     */
    private fun onServiceConnected(connection: OneTapConnection, binder: IBinder?) {
        val delegate = connection.delegate
        val stubToken = OneTapStub.token
        var service: IMTAOneTapInterface? = null
        if (binder != null) {
            // queryLocalInterface gives a non-null object only when the binder lives in this
            // process and is registered under this descriptor; a remote binder gets a proxy
            // instead.
            val localInterface: IInterface? = binder.queryLocalInterface("com.telsator.android.onetapsharesdk.IMTAOneTapInterface")
            service = if (localInterface != null && localInterface is IMTAOneTapInterface) {
                localInterface
            } else {
                OneTapInterfaceProxy(binder)
            }
        }
        delegate.service = service
        if (service == null) {
            Log.e("ObneNo-Delegate", "onServiceConnected: service interface is null")
        } else if (delegate.resultHolder != null && !delegate.activated) {
            // A share intention waiting for the binding is activated now.
            val result = delegate.activateShareIntention()
            // activated is set only for a result of 0, so a failed activation can be tried again
            // on a later connection.
            delegate.activated = result == 0
            // A nonzero result means activation failed; the intention stays inactive.
            if (result != 0) {
                LogHelper.logWithCode(result, "onServiceConnected: active failed, ret=", "ObneNo-Delegate")
            }
        }
    }

    // Maps the active network to the numeric network type codes passed to NetworkMonitor.
    private fun detectNetworkType(connectivityManager: ConnectivityManager?): Int {
        // A null manager and a SecurityException both give 0; no active network, or one not
        // connected, gives 1.
        if (connectivityManager == null) {
            return 0
        }
        val activeNetworkInfo = try {
            connectivityManager.activeNetworkInfo
        } catch (e: SecurityException) {
            return 0
        }
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            return 1
        }
        // Wi-Fi (1) gives 2, WiMAX (6) gives 5, Ethernet (9) gives 7 and unknown types give 8; the
        // mobile types 0, 4 and 5 go on to the subtype check.
        when (activeNetworkInfo.type) {
            1 -> return 2
            0, 4, 5 -> {}
            6 -> return 5
            9 -> return 7
            else -> return 8
        }
        // Mobile subtypes map to the monitor's codes: LTE (13) gives 5, IWLAN (18) gives 2 like
        // Wi-Fi, and subtypes not listed give 6.
        return when (activeNetworkInfo.subtype) {
            1, 2 -> 3
            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
            13 -> 5
            18 -> 2
            // NR (20) gives 9 only on API 29 and above, and 0 below it.
            20 -> if (Build.VERSION.SDK_INT >= 29) 9 else 0
            else -> 6
        }
    }

    /**
     * Under lock, removes the surface and, once none are reserved, releases the input
     * configuration and clears both fields. inputConfiguration must be non-null whenever the set
     * becomes empty, or the !! throws.
     */
    private fun ConfigContext.removeAndRelease(surface: Frame) = synchronized(lock) {
        reserved.remove(surface)
        if (reserved.isEmpty()) {
            inputConfiguration!!.release(null)
            inputConfiguration = null
            surfaces = null
        }
    }

    private fun Listener.handleSurfaceTermination(
        id: String
    ) {
        try {
            // A failure from get, or any Exception from complete, lands in the catch below.
            surface.get()
            // Decrements the shared Listener.useCount and passes the new count with the shared
            // closed flag.
            complete(Listener.useCount.decrementAndGet(), Listener.closed.get(), "Surface terminated")
        } catch (e: Exception) {
            // The id string is logged as the stack trace of the surface's creation.
            DeviceContext.logError("DeferrableSurface", "Unexpected surface termination for $this\nStack Trace:\n$id")
            synchronized(lock) {
                // The exception carries the closed flag and active use count, read under lock, and
                // wraps the original failure.
                throw IllegalArgumentException(
                    String.format(
                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        this,
                        isClosed,
                        activeUses,
                    ),
                    e,
                )
            }
        }
    }

    /**
     * Synchronized on the holder, and the flag is checked again, so a flag cleared after kind 27
     * started the thread skips the release; a null wake lock is skipped as well.
     */
    private fun N_2.releaseWakeLock(active: AtomicBoolean) = synchronized(this) {
        if (active.get()) {
            (d as PowerManager.WakeLock?)?.release()
        }
    }
}
