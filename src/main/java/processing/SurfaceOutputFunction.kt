/*
 * Maps a surface, once it exists, to a SurfaceOutput that pairs it with the format and input info
 * given at construction.
 */
package processing

import android.view.Surface
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import surfaces.InputSurfaceInfo

/** Turns an edge's surface into the output handed to the processor. */
class SurfaceOutputFunction(
    val edge: SurfaceEdge,
    val deferredSurface: SurfaceEdge.DeferredSurface,
    val format: Int,
    val inputInfo: InputSurfaceInfo,
    val extra: Any?
) : AsyncFunction<Surface, SurfaceOutputFunction.SurfaceOutput> {
    class SurfaceOutput(val surface: Surface, val format: Int, val inputInfo: InputSurfaceInfo)

    /**
     * The output is built synchronously and wrapped in a finished future, so
     * Futures.transformAsync can chain this straight after the surface future.
     */
    override fun apply(input: Surface): ListenableFuture<SurfaceOutput> =
        Futures.immediateFuture(SurfaceOutput(input, format, inputInfo))
}
