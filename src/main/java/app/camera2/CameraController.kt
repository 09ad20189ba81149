package app.camera2

import android.content.Context

/** The controller that CameraCache hands itself to when it is made; no file names a member of it, so it holds nothing. */
@Suppress("UNUSED_PARAMETER")
class CameraController(appContext: Context, cache: CameraCache)
