package app.task3

import app.camera.capture.CaptureSessionHelper
import app.camera.graph.GraphSession
import java.util.function.Supplier

/**
 * The camera's use-case host: its lifecycle, the provider of its current capture graph and the lazily
 * made parts that ProviderGetter hands out (kinds 0-2) and SetResumeModeCoroutine reads.
 */
class CameraUseCaseHost(
    @JvmField val lifecycle: UseCaseLifecycle,
    @JvmField val graphProvider: GraphProvider,
    @JvmField val stateControllerLazy: Supplier<StateController>,
    @JvmField val captureHelperLazy: Supplier<CaptureSessionHelper>,
    @JvmField val modeSetterLazy: Supplier<ModeSetter>,
)

/** Whether the use-case camera has been closed. */
class UseCaseLifecycle {
    @Volatile @JvmField var closed = false

    fun isClosed(): Boolean = closed
}

/** Hands out the capture graph session in use. */
class GraphProvider(@Volatile @JvmField var session: GraphSession) {
    fun current(): GraphSession = session
}

/** The camera's data-store side: the lazily made parts ServiceProvider hands out (kinds 0-2). */
class DataStoreInitializer(
    @JvmField val modeSetterLazy: Supplier<ModeSetter>,
    @JvmField val stateControllerLazy: Supplier<StateController>,
    @JvmField val controlRegistryLazy: Supplier<ControlRegistry>,
)

/** Controls the camera's capture state (handed out by ProviderGetter and ServiceProvider). */
class StateController

/** Registry of the camera's controls (handed out by ServiceProvider). */
class ControlRegistry
