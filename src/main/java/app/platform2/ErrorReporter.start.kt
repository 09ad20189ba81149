// Start piece of ErrorReporter.kt: the location session (kind 4) that callenia_device needs and the
// orientation event stream (onListen/onCancel: rotation lock and orientation events), while
// ErrorReporter.kt (a merged class whose other branches need files of other parts) is still left
// out. The same members stand in ErrorReporter.kt; delete this piece when ErrorReporter.kt comes into
// the build.
package app.platform2

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import app.bridge.PendingCallback
import app.device.LocationUpdateListener
import app.orientation.OrientationState
import app.remote.OrientationWatcher
import app.remote.RotationLockObserver
import com.tencent.qmethod.pandoraex.monitor.F_2
import io.flutter.plugin.common.EventChannel
import com.tencent.qmethod.pandoraex.monitor.p
import io.flutter.plugin.common.MethodChannel

open class ErrorReporter : EventChannel.StreamHandler {
    @JvmField
    var kind: Int = 5
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var listener: Any? = null
    @JvmField
    var holder: Any? = null

    // The location session (kind 4): the pending result, the context and main-thread handler, and
    // the timeout task.
    var pendingResult: MethodChannel.Result?
        get() = tertiary as MethodChannel.Result?
        set(value) {
            tertiary = value
        }
    val context: Context get() = primary as Context
    val handler: Handler get() = secondary as Handler
    var timeoutTask: PendingCallback?
        get() = holder as PendingCallback?
        set(value) {
            holder = value
        }

    // The orientation stream's current sink (null once cancelled).
    val activeSink: EventChannel.EventSink? get() = tertiary as EventChannel.EventSink?

    constructor(context: Context) : this(context, 4)

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        val context = primary as Context
        // Releases any earlier observer and watcher before the new sink is stored, so a second
        // listen never leaves two sets registered.
        stopObserving()
        tertiary = events
        val state = OrientationState()
        var previous: Int? = null
        try {
            previous = Settings.System.getInt(context.contentResolver, "accelerometer_rotation")
        } catch (e: Settings.SettingNotFoundException) {
        } catch (e: SecurityException) {
        }

        // A missing setting or a SecurityException leaves previous null, which is reported as
        // "locked"; only the value 1 counts as unlocked.
        val lockedv2: String = if (previous == null || previous != 1) "locked" else "unlocked"
        events.success(mapOf("type" to "lock", "state" to lockedv2))
        val contentResolver = context.contentResolver
        val handler = secondary as Handler?
        val observer = RotationLockObserver(this, events, handler)
        holder = observer
        try {
            contentResolver.registerContentObserver(
                Settings.System.getUriFor("accelerometer_rotation"),
                false,
                observer
            )
        } catch (_: RuntimeException) {
            // Clearing holder on failure keeps stopObserving from unregistering an observer that
            // was never registered.
            holder = null
        }

        val orientationWatcher = OrientationWatcher(state, this, events, context)
        listener = orientationWatcher
        // The watcher is always kept in listener so stopObserving can disable it, but it is only
        // started when the device can detect orientation.
        if (orientationWatcher.canDetectOrientation()) {
            F_2.c(orientationWatcher)
        }
    }

    override fun onCancel(arguments: Any?) {
        stopObserving()
    }

    /**
     * This can be called repeatedly. Each release step is skipped when its field is already null,
     * and the sink is cleared first so no more events are sent.
     */
    fun stopObserving() {
        tertiary = null
        val listenerv2 = listener as OrientationWatcher?
        listenerv2?.disable()
        listener = null
        val observerv2 = holder as RotationLockObserver?
        if (observerv2 != null) {
            (primary as Context).contentResolver.unregisterContentObserver(observerv2)
        }
        holder = null
    }

    // Delivers the location result once and releases the timeout and the location listener.
    fun completeRequest(map: Map<*, *>?) {
        // Clearing tertiary first makes every later call return here, so the result is answered at
        // most once even if the timeout and a location update race.
        val pending = tertiary as MethodChannel.Result? ?: return
        tertiary = null
        // The pending timeout is removed so it cannot fire after the result has been sent.
        val timeout = holder as PendingCallback?
        if (timeout != null) {
            (secondary as Handler).removeCallbacks(timeout)
        }
        holder = null
        val locationListener = listener as LocationUpdateListener?
        if (locationListener != null) {
            // The location listener is deregistered only when the location service is a
            // LocationManager; listener is cleared either way.
            val systemService = (primary as Context).getSystemService("location")
            val manager = if (systemService is LocationManager) systemService else null
            if (manager != null) {
                p.removeUpdates(manager, locationListener)
            }
        }
        listener = null
        pending.success(map)
    }

    constructor(context: Context, mode: Int) {
        kind = mode
        when (mode) {
            4 -> {
                primary = context
                secondary = Handler(Looper.getMainLooper())
            }
            else -> {
                primary = context
                secondary = Handler(Looper.getMainLooper())
            }
        }
    }

    companion object {

        // A fix counts as fresh when it is at most ten minutes old and at most one minute in the future.
        @JvmStatic
        fun isLocationFresh(location: Location): Boolean {
            // The elapsed-realtime clock is used first because wall-clock changes do not affect
            // it.
            val elapsedRealTimeNanos = location.elapsedRealtimeNanos
            val millis = location.time
            val nowElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val currentTimeMillis = System.currentTimeMillis()
            val maxAge = 600000L
            val maxFutureSkew = 60000L
            if (elapsedRealTimeNanos > 0 && nowElapsedRealtimeNanos > 0) {
                val deltaNanos = nowElapsedRealtimeNanos - elapsedRealTimeNanos
                // Up to 60 s in the future is tolerated and clamped to age 0. For example, a fix
                // 700 s old gives 700000 ms > 600000 and is stale.
                if (deltaNanos >= -60_000_000_000L) {
                    val ageNanos = deltaNanos
                    val ageMillis = if (ageNanos > 0) ageNanos / 1_000_000 else 0L
                    return ageMillis <= maxAge
                }
            }
            // Wall-clock fallback, used when either elapsed value is missing or the fix is more
            // than 60 s ahead on that clock. A missing time means not fresh.
            if (millis <= 0) {
                return false
            }

            val age = currentTimeMillis - millis
            // Allowed range is -60000..600000 ms, e.g. 30 s ahead gives -30000 and passes, 11
            // minutes old gives 660000 and fails.
            return -maxFutureSkew <= age && age <= maxAge
        }

        @JvmStatic
        fun locationToMap(location: Location): Map<String, Any> {
            return mapOf(
                "status" to "ok",
                "latitude" to p.getLatitude(location),
                "longitude" to p.getLongitude(location),
                "accuracyMeters" to p.getAccuracy(location).toDouble(),
                "timestampMs" to location.time
            )
        }
    }
}
