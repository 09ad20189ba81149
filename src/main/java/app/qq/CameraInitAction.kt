/*
 * Runs one deferred job chosen by caseIndex. Each job reads its inputs from the untyped target,
 * first, second and third slots and casts them to the types that case expects, so a slot holding
 * the wrong type throws ClassCastException only when invoke runs. The two camera cases time their
 * build with elapsedRealtimeNanos inside a trace section, and log the elapsed milliseconds under
 * the CXCP tag when that debug tag is enabled. The value returned depends on the case: Unit, the
 * close result, an AppComponent or a pipe.
 */
package app.qq

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import appcontext.ContextHelper
import kotlin.Lazy as Lazy2
import camera.ThreadConfig
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.evlenia.sdk.EvleNiaView
import com.evlenia.sdk.OneidSurfaceCloseStateMachine
import component.AppComponent
import component.AppComponentConfig
import concurrent.ExecutorDispatcher
import coordination.CoordinatorHandle
import coordination.PipeSource
import device.DeviceConfig
import interop.ResConfigManager
import pipe.ComponentIdFilter
import pipe.ExecutorConfig
import pipe.InteropConfig
import pipe.PipeConfig
import pipe.PipeFactory
import setup.SwitchFlags
import state.MetadataProvider
import util.DebugLog
import util.PipeSettings

// Deferred action; caseIndex picks the work: a pending QQ image share, a surface close request,
// building the camera app component or creating the camera pipe.
class CameraInitAction(
    val target: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val caseIndex: Int,
) : () -> Any? {
    /**
     * Only case 0 always returns Unit; case 1 returns finishClose's result or Unit, and cases 2
     * and else return the built object. Any caseIndex other than 0, 1 or 2 takes the else branch.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val plugin = target as QqSharePlugin
                val kind = first as String
                val extra = second as String
                val cardId = third as String
                // The pending result is cleared before shareLocalFile runs, so a second invocation
                // finds null and this action never hands the same result over twice; with nothing
                // pending the case does nothing.
                val pending = plugin.pendingResult
                if (pending != null) {
                    plugin.pendingResult = null
                    plugin.shareLocalFile(pending, kind, extra, cardId, "image/*")
                }
                Unit
            }

            1 -> {
                val component = target as EvleNiaView
                val mazeEscapeTrigger = first as ReactRootView
                val context = second as ReactContext
                val finalPaperBarrier = third as OneidSurfaceCloseStateMachine.CloseRequest
                // The final paper barrier's completion: the surface is released once the drained
                // instance allows it.
                if (component.closeState.canRelease(context)) {
                    EvleNiaView.finishClose(component, mazeEscapeTrigger, finalPaperBarrier)
                } else {
                    // When release is not allowed, the close request is left untouched and nothing
                    // in this action retries it.
                    Unit
                }
            }

            2 -> {
                val context = target as Context
                val threadConfig = first as ThreadConfig
                val cameraSystem = second as SwitchFlags
                val appConfig = third as ResConfigManager
                Trace.beginSection("CameraFactoryAdapter#appComponent")
                val start = SystemClock.elapsedRealtimeNanos()
                // Reading value forces the Lazy on its first use, so any construction work it does
                // falls inside the timed interval and the trace section.
                val graph = (cameraSystem.cameraPipe as Lazy2<*>).value as ComponentIdFilter
                val coordinator = cameraSystem.coordinator as CoordinatorHandle
                val metadata = cameraSystem.metadata as MetadataProvider
                // The config is filled field by field before AppComponent receives it. Its pipe,
                // coordinator and metadata come from the SwitchFlags object, and its context,
                // thread config and interop callbacks come from the action's slots.
                val config = AppComponentConfig()
                config.context = context
                config.threadConfig = threadConfig
                config.cameraPipe = graph
                config.interopCallbacks = appConfig
                config.coordinator = coordinator
                config.metadata = metadata
                val factoryAdapter = AppComponent(config)
                // Elapsed nanoseconds divided by 1,000,000 give milliseconds to three decimals;
                // 2,345,678 ns logs as 2.346 ms. A null locale in String.format applies no
                // localization.
                if (DebugLog.isEnabled("CXCP")) {
                    Log.d(
                        "CXCP",
                        "Created CameraFactoryAdapter in ${String.format(
                            null,
                            "%.3f ms",
                            (SystemClock.elapsedRealtimeNanos() - start) / 1000000.0,
                        )}",
                    )
                }
                Trace.endSection()
                return factoryAdapter
            }

            else -> {
                val cameraSystem = target as PipeSource
                val context = first as Context
                val threadConfig = second as ThreadConfig
                val appConfig = third as PipeSettings
                // The finally block ends the trace section even when pipe creation throws, and the
                // exception still reaches the caller.
                return try {
                    Trace.beginSection("Create CameraPipe")
                    val start = SystemClock.elapsedRealtimeNanos()
                    // The pipe config gets the persistent application context returned here
                    // instead of the context passed into the action.
                    val context2 = ContextHelper.getPersistentApplicationContext(context)
                    val cachedExecutor =
                        ExecutorDispatcher(threadConfig.executor)
                    val executorConfig = ExecutorConfig(
                        cachedExecutor,
                        119,
                    )
                    // The device config and delegate both come from the PipeSource's config. They
                    // are joined with the PipeSettings slot in an InteropConfig, and either cast
                    // fails if that config holds other types.
                    val executorConfig2 = cameraSystem.config
                    val deviceConfig = executorConfig2.deviceConfig as DeviceConfig
                    val thermalConfig =
                        InteropConfig(deviceConfig, executorConfig2.delegate as ResConfigManager, appConfig)
                    val config =
                        PipeConfig(context2, executorConfig, thermalConfig)
                    val pipe = PipeFactory.create(config)
                    if (DebugLog.isEnabled("CXCP")) {
                        Log.d(
                            "CXCP",
                            "Created CameraPipe in ${String.format(
                                null,
                                "%.3f ms",
                                (SystemClock.elapsedRealtimeNanos() - start) / 1000000.0,
                            )}",
                        )
                    }
                    pipe
                } finally {
                    Trace.endSection()
                }
            }
        }
    }
}
