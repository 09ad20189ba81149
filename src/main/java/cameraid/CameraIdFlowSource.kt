package cameraid

import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicBoolean

/** Collects the flow of available camera ids while [collecting]; [collectionJob] is its coroutine. */
class CameraIdFlowSource {
    @JvmField val collecting = AtomicBoolean(false)
    @JvmField var collectionJob: Job? = null
}
