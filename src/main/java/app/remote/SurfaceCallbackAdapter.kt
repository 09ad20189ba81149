package app.remote

import android.os.SystemClock
import android.util.Log
import android.view.SurfaceHolder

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
        // Type 0 targets a VideoPlatformView, type 1 an ea.l_2, and any other value an h1.n_2
        // player.
        when (type) {
            0 -> {
                val platformView = target as VideoPlatformView
                Log.i(
                    "WBRCProbe",
                    "surfaceChanged view=${platformView.viewId} id=${System.identityHashCode(platformView)} ${width}x$height"
                )
            }

            1 -> {
                val surfaceView = target as ea.l_2
                val renderer = surfaceView.d
                if (renderer != null && !surfaceView.c) {
                    // Cannot be true after the check above; the throw is never reached.
                    if (renderer == null) {
                        throw IllegalStateException("changeSurfaceSize() should only be called when flutterRenderer is non-null.")
                    }
                    renderer.a.onSurfaceChanged(width, height)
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
                // The pending action is cleared before it runs, so it fires once even if it sets a
                // new one.
                val pendingAction = platformView.pendingSurfaceAction
                platformView.pendingSurfaceAction = null
                pendingAction?.invoke()
                // Listeners are told after the pending action has run against the ready surface.
                platformView.surfaceStateListener?.invoke(platformView, true)
            }

            1 -> {
                val surfaceView = target as ea.l_2
                // The created flag is set first so later size and disconnect handling knows a
                // surface exists.
                surfaceView.b = true
                if (surfaceView.d != null && !surfaceView.c) {
                    surfaceView.c()
                }
            }

            else -> {
                // The player is handed the new surface, then asked to refresh at its current
                // position.
                val player = target as h1.n_2
                val surface = holder.surface
                (player as h1.A_2).X(surface)
                val basePlayer = player as M1.e_2
                basePlayer.r((basePlayer as h1.A_2).z(), 1L, false)
            }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        when (type) {
            0 -> {
                val platformView = target as VideoPlatformView
                // Readiness is cleared before listeners run so they see the surface as gone.
                platformView.surfaceReady = false
                Log.i(
                    "WBRCProbe",
                    "surfaceDestroyed view=${platformView.viewId} id=${System.identityHashCode(platformView)}"
                )
                platformView.surfaceStateListener?.invoke(platformView, false)
            }

            1 -> {
                val surfaceView = target as ea.l_2
                surfaceView.b = false
                val renderer = surfaceView.d
                if (renderer != null && !surfaceView.c) {
                    if (renderer == null) {
                        throw IllegalStateException("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.")
                    }
                    renderer.j()
                }
            }

            else -> {
                (target as h1.n_2 as h1.A_2).X(null)
            }
        }
    }
}
