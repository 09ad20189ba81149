package app.util

import android.window.BackEvent

/** BackEvent.getFrameTimeMillis (API 36), which the API 35 compile SDK lacks; read only on API 36. */
internal val BackEvent.frameTimeMillis: Long
    get() = BackEvent::class.java.getMethod("getFrameTimeMillis").invoke(this) as Long
