/*
 * Routes SurfaceHolder lifecycle callbacks to one of three targets, chosen by an integer type
 * fixed at construction and cast from the untyped target on every call. surfaceCreated marks the
 * surface usable and hands it on: it runs a deferred action, connects the renderer, or attaches it
 * to the player. surfaceDestroyed undoes that. surfaceChanged passes the new size only to the
 * Flutter renderer and only logs it for the platform view. A target whose class doesn't match its
 * type code fails with a ClassCastException at the first callback.
 */
package app.remote

import android.os.SystemClock
import android.util.Log
import android.view.SurfaceHolder

/**
 * target is held as Any, so its real class must match type; each callback casts it without
 * checking.
 */
internal class SurfaceCallbackAdapter(
    private val target: Any,
    private val type: Int
) : SurfaceHolder.Callback {
    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
        // Type 0 targets a VideoPlatformView, type 1 a FlutterSurfaceView, and any other value an ExoPlayer.
        when (type) {
            0 -> {
                val platformView = target as VideoPlatformView
                Log.i(
                    "WBRCProbe",
                    "surfaceChanged view=${platformView.viewId} id=${System.identityHashCode(platformView)} ${width}x$height"
                )
            }

            1 -> {
                val surfaceView = target as io.flutter.embedding.android.FlutterSurfaceView
                val renderer = surfaceView.flutterRenderer
                // The new size is passed on only when a renderer exists and the view isn't paused;
                // otherwise the change is dropped.
                if (renderer != null && !surfaceView.isPaused) {
                    if (renderer == null) {
                        throw IllegalStateException("changeSurfaceSize() should only be called when flutterRenderer is non-null.")
                    }
                    renderer.flutterJNI.onSurfaceChanged(width, height)
                }
            }

            else -> {
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        when (type) {
            0 -> {
                val platformView = target as VideoPlatformView
                platformView.surfaceReady = true
                SystemClock.elapsedRealtime()
                Log.i(
                    "WBRCProbe",
                    "surfaceCreated view=${platformView.viewId} mode=${platformView.mode} id=${System.identityHashCode(platformView)}" +
                        " hasPending=${platformView.pendingSurfaceAction != null}"
                )
                // The action is read and cleared before it is invoked, so it runs only once, and
                // any new action it stores stays pending.
                val pendingAction = platformView.pendingSurfaceAction
                platformView.pendingSurfaceAction = null
                pendingAction?.invoke()
                // The listener is told true only after the pending action has run.
                platformView.surfaceStateListener?.invoke(platformView, true)
            }

            1 -> {
                val surfaceView = target as io.flutter.embedding.android.FlutterSurfaceView
                // The availability flag is set whatever the renderer and pause state are, but the
                // surface is connected only when both allow it.
                surfaceView.isSurfaceAvailableForRendering = true
                if (surfaceView.flutterRenderer != null && !surfaceView.isPaused) {
                    surfaceView.connectSurfaceToRenderer()
                }
            }

            else -> {
                val player = target as androidx.media3.exoplayer.ExoPlayer
                player.setVideoSurface(holder.surface)
                val basePlayer = player as androidx.media3.common.BasePlayer
                // Seeks to the current item and position, so item 2 at 5000 ms seeks to item 2 at
                // 5000 ms, keeping playback where it was on the newly attached surface.
                basePlayer.seekTo(basePlayer.currentMediaItemIndex, basePlayer.currentPosition)
            }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        when (type) {
            0 -> {
                val platformView = target as VideoPlatformView
                // The flag is cleared before the listener is notified, so a listener that reads
                // surfaceReady sees false.
                platformView.surfaceReady = false
                Log.i(
                    "WBRCProbe",
                    "surfaceDestroyed view=${platformView.viewId} id=${System.identityHashCode(platformView)}"
                )
                platformView.surfaceStateListener?.invoke(platformView, false)
            }

            1 -> {
                val surfaceView = target as io.flutter.embedding.android.FlutterSurfaceView
                // The flag is cleared first, and rendering is stopped only when a renderer exists
                // and the view isn't paused.
                surfaceView.isSurfaceAvailableForRendering = false
                val renderer = surfaceView.flutterRenderer
                if (renderer != null && !surfaceView.isPaused) {
                    if (renderer == null) {
                        throw IllegalStateException("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.")
                    }
                    renderer.stopRenderingToSurface()
                }
            }

            else -> {
                (target as androidx.media3.exoplayer.ExoPlayer).setVideoSurface(null)
            }
        }
    }
}
