/*
 * Creates threads for thread pools, either numbering each one with a per-factory counter in a name
 * scheme chosen by kind, or delegating to a wrapped UploadThreadFactory. The AtomicInteger payload
 * is shared by every newThread call on one instance, so concurrent callers still get distinct
 * numbers.
 */
package app.camera2

import app.logupload.UploadThreadFactory
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

// One factory type for several thread pools: kind picks the naming scheme,
// kind 5 hands thread creation to the wrapped function.
class NamedThreadFactory : ThreadFactory {
    @JvmField
    val kind: Int

    @JvmField
    val payload: Serializable

    constructor(factory: UploadThreadFactory) {
        this.kind = 5
        this.payload = factory
    }

    /**
     * Kinds 1 and 3 start numbering at 1, and every other kind starts at 0.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> this.payload = AtomicInteger(1)
            2 -> this.payload = AtomicInteger(0)
            3 -> this.payload = AtomicInteger(1)
            4 -> this.payload = AtomicInteger(0)
            else -> this.payload = AtomicInteger(0)
        }
    }

    /**
     * getAndIncrement returns the value before it increments. A kind 3 factory therefore names its
     * first two threads "TranscoderThread #1" and "TranscoderThread #2".
     */
    override fun newThread(runnable: Runnable): Thread {
        when (this.kind) {
            0 -> {
                val thread = Thread(WrappedRunnable(runnable, 0))
                // Core camera threads run above Thread.NORM_PRIORITY (5).
                thread.priority = 7
                val format = String.format(Locale.US, "CameraX-core_camera_" + (this.payload as AtomicInteger).getAndIncrement())
                thread.name = format
                return thread
            }
            1 -> {
                return Thread(runnable, "ObneNoSdk-" + (this.payload as AtomicInteger).getAndIncrement())
            }
            2 -> {
                val thread2 = Thread(runnable)
                val format2 = String.format(Locale.US, "CameraX-camerax_io_" + (this.payload as AtomicInteger).getAndIncrement())
                thread2.name = format2
                return thread2
            }
            3 -> {
                return Thread(runnable, "TranscoderThread #" + (this.payload as AtomicInteger).getAndIncrement())
            }
            4 -> {
                val thread3 = Thread(runnable)
                thread3.name = "arch_disk_io_" + (this.payload as AtomicInteger).getAndIncrement()
                return thread3
            }
            else -> {
                // Only the UploadThreadFactory constructor stores a function payload, and its
                // result is cast to Thread.
                return (this.payload as UploadThreadFactory).invoke(runnable) as Thread
            }
        }
    }
}
