package app.camera2

/** Told when a frame request completed (DispatchTask kind 5). */
interface RequestProcessor {
    fun onRequestComplete(request: FrameRequest)
}
