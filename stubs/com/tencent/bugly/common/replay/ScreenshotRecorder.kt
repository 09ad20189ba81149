// Stand-in for the session-replay SDK's screenshot recorder (Tencent's Bugly replay, not served):
// its scale and frame-rate config, the one-pixel bitmap it samples into, and the recording: the
// bound root view is drawn, scaled, into a bitmap on the main thread at each capture, and the
// bitmap goes to the callback on the recorder's executor; nothing is captured while paused,
// unbound or closed.
package com.tencent.bugly.common.replay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.tencent.bugly.common.replay.tool.MainLooperHandler
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledExecutorService

class ScreenshotRecorderConfig(val scaleFactorX: Float, val scaleFactorY: Float, val frameRate: Int = 1) {
    companion object {
        /** Low quality records at a quarter of the view size, medium at half, high at full size. */
        fun from(context: Context?, options: BuglyReplayOptions): ScreenshotRecorderConfig {
            val scale = when (options.quality) {
                BuglyReplayOptions.BuglyReplayQuality.HIGH -> 1f
                BuglyReplayOptions.BuglyReplayQuality.MEDIUM -> 0.5f
                else -> 0.25f
            }
            return ScreenshotRecorderConfig(scale, scale, options.frameRate.coerceAtLeast(1))
        }
    }
}

interface ScreenshotRecorderCallback {
    fun onScreenshotRecorded(screenshot: File, time: Long)
    fun onScreenshotRecorded(bitmap: Bitmap, recycle: Boolean)
}

class ScreenshotRecorder(val config: ScreenshotRecorderConfig) {
    val singlePixelBitmap: Bitmap by lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) }

    private var mainHandler: MainLooperHandler? = null
    private var executor: ScheduledExecutorService? = null
    private var callback: ScreenshotRecorderCallback? = null
    @Volatile private var root: WeakReference<View>? = null
    @Volatile var isPaused = false
        private set
    @Volatile private var closed = false

    constructor(
        config: ScreenshotRecorderConfig,
        options: BuglyReplayOptions,
        mainHandler: MainLooperHandler,
        executor: ScheduledExecutorService,
        callback: ScreenshotRecorderCallback?,
    ) : this(config) {
        this.mainHandler = mainHandler
        this.executor = executor
        this.callback = callback
    }

    /** The root view now recorded, null when none is bound. */
    val boundRoot: View? get() = root?.get()

    fun bind(view: View?) {
        if (view != null) root = WeakReference(view)
    }

    fun unbind(view: View?) {
        if (view != null && root?.get() === view) root = null
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun close() {
        closed = true
        root = null
        executor?.shutdownNow()
    }

    fun capture() {
        if (isPaused || closed) return
        val view = root?.get() ?: return
        val handler = mainHandler ?: return
        handler.handler.post {
            val w = (view.width * config.scaleFactorX).toInt()
            val h = (view.height * config.scaleFactorY).toInt()
            if (w <= 0 || h <= 0 || closed) return@post
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.scale(config.scaleFactorX, config.scaleFactorY)
            view.draw(canvas)
            val cb = callback ?: return@post
            runCatching { executor?.execute { cb.onScreenshotRecorded(bitmap, true) } }
        }
    }
}
