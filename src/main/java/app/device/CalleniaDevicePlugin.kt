/*
 * Answers Flutter method-channel calls for device facts, the package channel, installed package
 * versions, calendar inserts and one-shot location fixes, and also registers an event channel
 * whose handler is its own ErrorReporter instance. Attaching captures the application context and
 * creates the ErrorReporter that holds the single location request, and detaching answers any
 * request still waiting before clearing both. Synchronous queries reply inside onMethodCall and
 * report trouble as null or as a status map, never as a channel error. A location request instead
 * parks its Result on the session and returns, leaving the reply to LocationUpdateListener, the
 * timeout callback or the no-provider path.
 */
package app.device

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.bridge.PendingCallback
import app.platform2.ErrorReporter
import channel.PackageChannelReader

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.provider.CalendarContract
import android.util.Log

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor

import java.util.TimeZone

/**
 * MethodChannel handler for `callenia_device`.
 *
 * Methods not handled below return `notImplemented`.
 */
class CalleniaDevicePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Set in onAttachedToEngine; because it is lateinit, reading it before attach throws.
     */
    private lateinit var channel: MethodChannel
    /**
     * Application context, null before attach and after detach; the handlers below turn a null
     * context into a null or failure reply.
     */
    private var context: Context? = null
    /**
     * Carries the one location request that may be in flight: its pending Result, listener,
     * timeout task, handler and context. Null while detached.
     */
    private var locationSession: ErrorReporter? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        locationSession = ErrorReporter(binding.applicationContext)
        // The handler is installed only after context and session are set, so no call reaches
        // onMethodCall while they are still unset.
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
        // The rotation lock and orientation events (ErrorReporter's stream, one session per listen).
        EventChannel(binding.binaryMessenger, ORIENTATION_CHANNEL).setStreamHandler(ErrorReporter(binding.applicationContext))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        locationSession?.let { session ->
            // Answer a location request that is still waiting.
            if (session.pendingResult != null) {
                session.completeRequest(
                    mapOf("status" to "failed", "error" to "cancelled"),
                )
            }
        }
        // With the session gone, a later getCurrentLocation replies "no context" instead of
        // starting a request.
        locationSession = null
        channel.setMethodCallHandler(null)
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getIosRegionCode" -> result.success(null)
            "getAndroidManufacturer" -> result.success(DeviceInfoMonitor.getManufacturer())
            "getDeviceModel" -> {
                // Manufacturer and model come from two monitor classes that share the simple name
                // DeviceInfoMonitor, hence the fully qualified second call.
                result.success(mapOf(
                    "manufacturer" to DeviceInfoMonitor.getManufacturer(),
                    "model" to com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor.getModel(),
                ))
            }
            "getAndroidSdkInt" -> result.success(Build.VERSION.SDK_INT)
            // Best-effort total physical memory in bytes + low-RAM-device
            // flag via `ActivityManager.MemoryInfo` and
            // `ActivityManager.isLowRamDevice`. Returns `null` on any
            // unexpected OS state.
            "getMemoryProfile" -> {
                val ctx = context
                if (ctx == null) {
                    result.success(null)
                    return
                }
                // Stays null when the ActivityManager service is missing, so the reply is null in
                // that case as well.
                var payload: Map<String, Any?>? = null
                try {
                    val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    if (am != null) {
                        val memoryInfo = ActivityManager.MemoryInfo()
                        // getMemoryInfo fills the passed object in place, so totalMem is read only
                        // after this call.
                        am.getMemoryInfo(memoryInfo)
                        payload = mapOf(
                            "totalMemBytes" to memoryInfo.totalMem,
                            "isLowRamDevice" to am.isLowRamDevice,
                        )
                    }
                } catch (e: Throwable) {
                    // Any Throwable, not just Exception, is caught, logged and turned into a null
                    // reply.
                    Log.w("CalleniaDevice", "readMemoryProfile failed: ${e.message}")
                    payload = null
                }
                result.success(payload)
            }
            // Package channel of the installed app; an empty value or a
            // read failure is reported as `null`.
            "getPackageChannel" -> {
                // With no context the reply is null, the same as an empty or unreadable channel.
                val ctx = context
                var payload: String? = null
                if (ctx != null) {
                    try {
                        val raw = PackageChannelReader.getChannel(ctx)
                        payload = if (raw.isNullOrEmpty()) null else raw
                    } catch (e: Throwable) {
                        Log.w("CalleniaDevice", "readPackageChannel failed: ${e.message}")
                        payload = null
                    }
                }
                result.success(payload)
            }
            // Inserts a calendar event into a writable calendar.
            //
            // Dart → plugin method args:
            //   title    : String  (event.title)
            //   startMs  : Long?   (epoch millis; defaults to 0 if missing)
            //   endMs    : Long?   (epoch millis; defaults to start+1h if missing)
            //   allDay   : Boolean (default false)
            //   location : String? (nullable)
            //   notes    : String? (nullable, event description)
            //
            // Return shape:
            //   { status: "ok", eventId: "<last uri path segment>" }
            //   { status: "noWritableCalendar" }
            //   { status: "permissionDenied", error: ... }
            //   { status: "writeFailed", error: ... }
            "createCalendarEvent" -> {
                val ctx = context
                if (ctx == null) {
                    result.success(mapOf("status" to "writeFailed", "error" to "no context"))
                    return
                }
                try {
                    // The calendar lookup runs inside the try, so a SecurityException from its
                    // query also becomes permissionDenied.
                    val calendarId = findWritableCalendarId(ctx)
                    if (calendarId == null) {
                        result.success(mapOf("status" to "noWritableCalendar"))
                        return
                    }
                    // asLong accepts any Number, so a Dart int arriving as Integer or Long both
                    // work; a non-numeric startMs falls back to 0 like a missing one.
                    val startMs = asLong(call.argument<Any?>("startMs")) ?: 0L
                    // Example: startMs 1_000 with no endMs gives endMs 3_601_000, one hour later.
                    val endMs = asLong(call.argument<Any?>("endMs")) ?: (startMs + 3_600_000L)
                    val values = ContentValues().apply {
                        put(CalendarContract.Events.CALENDAR_ID, calendarId)
                        put(
                            CalendarContract.Events.TITLE,
                            call.argument<String>("title") ?: "",
                        )
                        put(CalendarContract.Events.DTSTART, startMs)
                        put(CalendarContract.Events.DTEND, endMs)
                        // The event is stored in the device's default zone, the same ID that
                        // getTimezoneId returns.
                        put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().id)
                        // Only a Boolean true sets ALL_DAY; false, null or a value of another type
                        // leaves the column unset.
                        if (call.argument<Any?>("allDay") == true) {
                            put(CalendarContract.Events.ALL_DAY, 1)
                        }
                        // Empty strings count as absent, so location and notes columns are left
                        // unset rather than stored empty.
                        call.argument<String>("location")
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { put(CalendarContract.Events.EVENT_LOCATION, it) }
                        call.argument<String>("notes")
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { put(CalendarContract.Events.DESCRIPTION, it) }
                    }
                    val uri = ContactsMonitor.insert(
                        ctx.contentResolver,
                        CalendarContract.Events.CONTENT_URI,
                        values,
                    )
                    if (uri != null) {
                        // A URI with no path segment still reports ok, with an empty eventId.
                        val eventId = uri.lastPathSegment ?: ""
                        result.success(mapOf("status" to "ok", "eventId" to eventId))
                    } else {
                        result.success(
                            mapOf("status" to "writeFailed", "error" to "insert returned null"),
                        )
                    }
                } catch (e: SecurityException) {
                    // SecurityException is caught ahead of the general Exception handler, so it
                    // maps to permissionDenied; a null message becomes an empty string.
                    result.success(
                        mapOf("status" to "permissionDenied", "error" to (e.message ?: "")),
                    )
                } catch (e: Exception) {
                    result.success(
                        mapOf("status" to "writeFailed", "error" to (e.message ?: "")),
                    )
                }
            }
            // Starts a one-shot location request; the answer is sent by the
            // listener or by the 10 s timeout.
            "getCurrentLocation" -> {
                val session = locationSession
                if (session == null) {
                    result.success(mapOf("status" to "failed", "error" to "no context"))
                    return
                }
                val ctx = session.context
                // Only one request may be in flight; a second call while a Result is parked gets
                // "busy" and the first keeps waiting.
                if (session.pendingResult != null) {
                    result.success(mapOf("status" to "failed", "error" to "busy"))
                    return
                }
                // Either fine or coarse permission lets the request proceed; hasFine also decides
                // below whether gps may be used.
                val hasFine = ctx.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") ==
                    PackageManager.PERMISSION_GRANTED
                val hasCoarse = ctx.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") ==
                    PackageManager.PERMISSION_GRANTED
                if (!hasFine && !hasCoarse) {
                    result.success(mapOf("status" to "permissionDenied"))
                    return
                }
                val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                // From API 28 the global location switch is read; on older releases services count
                // as on when gps or network is enabled.
                val servicesEnabled = manager != null && (
                    if (Build.VERSION.SDK_INT >= 28) {
                        manager.isLocationEnabled
                    } else {
                        manager.isProviderEnabled("gps") || manager.isProviderEnabled("network")
                    }
                )
                if (manager == null || !servicesEnabled) {
                    result.success(mapOf("status" to "servicesDisabled"))
                    return
                }
                // The list is built in the order fused, network, gps; each is added only if its
                // enabled check succeeds, and a check that throws counts as disabled. fused is
                // queried only from API 31.
                val providers = ArrayList<String>(3)
                if (Build.VERSION.SDK_INT >= 31) {
                    val fusedEnabled = try {
                        manager.isProviderEnabled("fused")
                    } catch (e: Exception) {
                        false
                    }
                    if (fusedEnabled) {
                        providers.add("fused")
                    }
                }
                val networkEnabled = try {
                    manager.isProviderEnabled("network")
                } catch (e: Exception) {
                    false
                }
                if (networkEnabled) {
                    providers.add("network")
                }
                val gpsEnabled = try {
                    manager.isProviderEnabled("gps")
                } catch (e: Exception) {
                    false
                }
                // GPS only with fine permission, unless it is the only provider.
                if (gpsEnabled && (hasFine || providers.isEmpty())) {
                    providers.add("gps")
                }
                // Reached when the services check passed but every individual provider check
                // returned false or threw.
                if (providers.isEmpty()) {
                    result.success(mapOf("status" to "servicesDisabled"))
                    return
                }
                // The Result is parked before the timeout is posted and providers are registered,
                // so the listener, the timeout and the failure path below all find it to complete.
                session.pendingResult = result
                val listener = LocationUpdateListener(session)
                session.listener = listener
                // The timeout gets the manager and the provider list; it runs on the session's
                // handler after 10_000 ms and is kept on the session next to the listener.
                val timeout = PendingCallback(session, manager, providers, 11)
                session.timeoutTask = timeout
                session.handler.postDelayed(timeout, 10_000L)
                var registered = 0
                var securityError: SecurityException? = null
                // A provider whose registration throws is skipped; only a SecurityException is
                // remembered, and when several fail the last one is kept.
                for (provider in providers) {
                    try {
                        com.tencent.qmethod.pandoraex.monitor.p.requestLocationUpdates(
                            manager,
                            provider,
                            0L,
                            0.0f,
                            listener,
                            Looper.getMainLooper(),
                        )
                        registered++
                    } catch (e: SecurityException) {
                        securityError = e
                    } catch (e: Exception) {
                    }
                }
                // If any provider registered, the reply is left to the listener or the timeout.
                // With none, the request is completed here: permissionDenied if an attempt hit a
                // SecurityException, otherwise failed with "no provider".
                if (registered == 0) {
                    val message = securityError?.message ?: "no provider"
                    val status = if (securityError == null) "failed" else "permissionDenied"
                    session.completeRequest(mapOf("status" to status, "error" to message))
                }
            }
            // Version name of another installed package, or `null`.
            "getInstalledPackageVersion" -> {
                // A missing or empty packageName skips the lookup and replies null.
                val pkg = call.argument<String>("packageName") ?: ""
                val ctx = context
                var version: String? = null
                if (pkg.isNotEmpty() && ctx != null) {
                    // Missing packages resolve to null; other failures are logged.
                    try {
                        val info = InstalledAppListMonitor.getPackageInfo(
                            ctx.packageManager,
                            pkg,
                            0,
                        )
                        // versionName may itself be null, and that null is passed back unchanged.
                        version = info.versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        version = null
                    } catch (e: Throwable) {
                        Log.w(
                            "CalleniaDevice",
                            "readInstalledPackageVersion($pkg) failed: ${e.message}",
                        )
                        version = null
                    }
                }
                result.success(version)
            }
            "getTimezoneId" -> result.success(java.util.TimeZone.getDefault().id)
            else -> result.notImplemented()
        }
    }

    private companion object {
        const val CHANNEL = "callenia_device"
        const val ORIENTATION_CHANNEL = "com.tencent.callenia/orientation"

        // Prefers the primary calendar among those with contributor (500)
        // or higher access; otherwise the first such calendar.
        fun findWritableCalendarId(context: Context): Long? {
            // Columns are named by string; a column absent from the cursor yields index -1, which
            // the loop below handles.
            val projection = arrayOf("_id", "calendar_access_level", "isPrimary")
            // A null cursor means no calendar is reported.
            val cursor = ContactsMonitor.query(
                context.contentResolver,
                CalendarContract.Calendars.CONTENT_URI,
                projection,
                null,
                null,
                null,
            ) ?: return null
            var fallback: Long? = null
            // use closes the cursor on every exit, including the early return of a primary
            // calendar from inside the loop.
            cursor.use { c ->
                val idIndex = c.getColumnIndex("_id")
                val accessIndex = c.getColumnIndex("calendar_access_level")
                val primaryIndex = c.getColumnIndex("isPrimary")
                while (c.moveToNext()) {
                    // Without an _id column no row can be used, so every row is skipped and the
                    // result is null.
                    if (idIndex < 0) continue
                    // A missing access column reads as 0, which fails the 500 threshold, so such
                    // rows are skipped.
                    val access = if (accessIndex >= 0) c.getInt(accessIndex) else 0
                    if (access < 500) continue
                    val id = c.getLong(idIndex)
                    // Example: rows (id 3, access 700, not primary) then (id 5, access 500,
                    // primary) return 5; had neither been primary, 3 would be returned.
                    if (primaryIndex >= 0 && c.getInt(primaryIndex) == 1) {
                        return id
                    }
                    if (fallback == null) {
                        fallback = id
                    }
                }
            }
            return fallback
        }

        // Channel arguments may arrive as Integer or Long.
        fun asLong(value: Any?): Long? = when (value) {
            is Long -> value
            is Int -> value.toLong()
            is Number -> value.toLong()
            else -> null
        }
    }
}
