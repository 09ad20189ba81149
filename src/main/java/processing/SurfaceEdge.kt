package processing

import android.util.Size
import android.view.Surface
import com.google.common.util.concurrent.ListenableFuture

/** A surface between two processing nodes; its consumer may be linked once. */
class SurfaceEdge(val streamSpec: StreamSpec, val hasCameraTransform: Boolean, val deferredSurface: DeferredSurface) {
    var consumerLinked = false
    var closed = false

    fun checkNotClosed() {
        check(!closed) { "Edge is already closed." }
    }

    class StreamSpec(val resolution: Size)

    fun interface DeferredSurface {
        fun surfaceFuture(): ListenableFuture<Surface>
    }
}
