package app.camera2

import completion.ResultCompleter

/** A pending frame request: finished once, then its completer is completed. */
class FrameRequest(@JvmField val completer: ResultCompleter) {
    @JvmField
    var finished = false

    fun finish() {
        finished = true
    }
}
