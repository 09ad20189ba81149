// Stand-in for CameraX's SessionConfig.OutputConfig (androidx.camera:camera-core, not served here),
// under the name the tree gives it: one output of a capture session, which ErrorReporter's build()
// (the AutoValue builder R8 merged into it) makes once every property is set.
package app.camera.surface

import app.camera.output.DynamicRangeSpec
import processing.SurfaceEdge

class OutputConfig(
    val surface: SurfaceEdge.DeferredSurface,
    val sharedSurfaces: List<*>,
    val mirrorMode: Int,
    val surfaceGroupId: Int,
    val dynamicRange: DynamicRangeSpec
)
