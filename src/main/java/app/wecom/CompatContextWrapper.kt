/*
 * Wraps a Context so that its application context comes back wrapped the same way. From API 33,
 * receivers registered through it go to KeepAliveScheduler with RECEIVER_EXPORTED; below that they
 * go to the base context unchanged.
 */
package app.wecom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.keepalive.KeepAliveScheduler

/**
 * Context wrapper that also wraps its application context and, on API 33+,
 * registers receivers with an explicit export flag.
 */
class CompatContextWrapper(base: Context) : ContextWrapper(base) {

    override fun getApplicationContext(): Context {
        val appCtx = super.getApplicationContext()
        return when (appCtx) {
            // Returning this when the app context is this wrapper or its base keeps callers from
            // reaching the unwrapped base, and avoids wrapping twice.
            this, baseContext -> this
            else -> if (appCtx is CompatContextWrapper) appCtx else CompatContextWrapper(appCtx)
        }
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
        return if (Build.VERSION.SDK_INT >= 33) {
            KeepAliveScheduler.registerReceiver(
                this,
                receiver,
                filter,
                Context.RECEIVER_EXPORTED,
            )
        } else {
            super.registerReceiver(receiver, filter)
        }
    }
}
