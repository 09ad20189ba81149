package app.camera2

import android.util.Size
import app.sampling.SamplingSettings

/**
 * A camera use case's request pipeline: the camera it is attached to, its capture session and deferred
 * surface, the config builder made from its settings and source size, and the session configs it
 * hands on (CallbackTask kind 1 rebuilds them after a reset).
 */
open class RequestBuilder(@JvmField var settings: SamplingSettings?, @JvmField var source: Size?) {
    @JvmField var attachedCamera: Any? = null
    @JvmField var captureSession: AutoCloseable? = null
    @JvmField var deferredSurface: AutoCloseable? = null
    @JvmField var configBuilder: ConfigBuilder? = null
    @JvmField var configs: List<SessionSpec> = emptyList()
    /** Told each time the configs were updated. */
    @JvmField var onUpdated: Runnable? = null

    fun camera(): Any? = attachedCamera

    /** Forgets the configs built so far. */
    fun resetState() {
        configBuilder = null
        configs = emptyList()
    }

    fun createConfigBuilder(settings: SamplingSettings, source: Size): ConfigBuilder = ConfigBuilder(settings, source)

    fun updateConfigs(configs: List<SessionSpec>) {
        this.configs = configs
    }

    fun notifyUpdated() {
        onUpdated?.run()
    }
}

/** Builds a use case's session spec from its settings and size. */
class ConfigBuilder(@JvmField val settings: SamplingSettings?, @JvmField val size: Size) {
    fun build(): SessionSpec = SessionSpec(settings, size)
}

/** A capture session's spec: the settings and the surface size it is opened with. */
class SessionSpec(@JvmField val settings: SamplingSettings?, @JvmField val size: Size)

/** Signalled once a reconfiguration has released the old session (CallbackTask kind 1). */
class CaptureCompletion {
    @JvmField val done = kotlinx.coroutines.CompletableDeferred<Unit>()

    fun complete() {
        done.complete(Unit)
    }
}
