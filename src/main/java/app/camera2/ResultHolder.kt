package app.camera2

import android.content.Context
import android.os.HandlerThread
import cameraid.CameraIdFlowSource
import frames.FrameCollector
import session.SessionHolder
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A camera pipeline with the thread and executor it runs on (DispatchTask kind 2 stops it), and the
 * context a result is delivered in (SettleLambda kind 3).
 */
class ResultHolder(
    @JvmField val pipeline: CameraPipeline,
    @JvmField val handlerThread: HandlerThread?,
    @JvmField val executor: Executor,
) {
    @JvmField var context: Context? = null
}

/** What a running pipeline holds: its frame collector, camera-id flow and lazily opened session. */
class CameraPipeline(
    @JvmField val frameCollector: FrameCollector,
    @JvmField val cameraIdSource: CameraIdFlowSource,
    @JvmField val lazySession: Lazy<SessionHolder>,
) {
    @JvmField val stopped = AtomicBoolean(false)
}
