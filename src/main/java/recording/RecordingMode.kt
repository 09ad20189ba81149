package recording

/** How a recording session treats an interruption: stop, or pause and resume after it. */
enum class RecordingMode { STOP, PAUSE_RESUME }
