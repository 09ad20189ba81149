/*
 * Gathers process-lifecycle diagnostics into an ordered map: startup source, the platform's
 * recorded start reason, job tick counters, a power and restriction snapshot, and on API 30+ the
 * newest unreported process exit. Reading that exit has side effects, because consumeLastBgKill
 * advances a timestamp watermark and clears the anchor written by BackgroundAnchorSaver. A second
 * collectDiagnostics call therefore reports only exits newer than the first one saw.
 */
package app.keepalive

import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import com.tencent.qmethod.pandoraex.monitor.d_2
import keepalive.compat.Logger2
import app.insta360.bridge.NamedThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

internal object ProcessDiagnostics {
    // 启动源，只写入一次
    val startupSource = AtomicReference<String?>(null)

    /**
     * The first caller wins, and once a source is set later calls return without change. A failed
     * compareAndSet means another thread set it first, so the next pass sees a non-null value and
     * returns.
     */
    @JvmStatic
    fun setStartupSource(source: String) {
        while (true) {
            val cur = startupSource.get()
            if (cur != null) return
            if (startupSource.compareAndSet(null, source)) return
        }
    }

    @JvmField
    @Volatile
    var sessionStartMs: Long = 0L

    /**
     * Written by BackgroundAnchorSaver when the process goes to background; volatile so that
     * readers on other threads see the newest value.
     */
    @JvmField
    @Volatile
    var bgEnterPssKb: Long = 0L

    // 单线程执行器；sharedExecutor 与其为同一实例
    @JvmField
    val executor: ExecutorService =
        Executors.newSingleThreadExecutor(NamedThreadFactory(2))

    val sharedExecutor: ExecutorService = executor

    /**
     * Keys keep insertion order. lastBgKill appears only on API 30+ and only when
     * consumeLastBgKill found a new exit.
     */
    fun collectDiagnostics(context: Context): java.util.LinkedHashMap<String, Any> {
        val appCtx = context.applicationContext ?: context
        val sp = appCtx.getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE)
        val map = java.util.LinkedHashMap<String, Any>()
        map.put("startupSource", startupSource.get() ?: "unknown")
        // 系统记录的最近一次进程启动原因（API 35+），更低版本为 "unsupported"
        map.put(
            "startReasonApi35",
            if (Build.VERSION.SDK_INT < 35) "unsupported" else readStartReasonApi35(appCtx),
        )
        map.put("jobTickCount", sp.getLong("diag_job_tick_count", 0L))
        map.put("lastJobTickWallMs", sp.getLong("diag_last_job_tick_wall_ms", 0L))
        // 省电 / Doze / 后台受限 / standby 桶 / 数据节省 / 通知权限
        map.put("powerEnv", collectPowerEnv(appCtx))
        // 上次后台被杀的退出信息（API 30+）
        val lastBgKill = if (Build.VERSION.SDK_INT >= 30) consumeLastBgKill(appCtx, sp) else null
        lastBgKill?.let { map.put("lastBgKill", it) }
        return map
    }

    @RequiresApi(35)
    private fun readStartReasonApi35(appCtx: Context): String {
        return try {
            val am = appCtx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return "unknown"
            // Asks for at most one record. An empty list is reported as "none", codes outside 0 to
            // 11 as UNKNOWN_<code>, and any exception as "unknown".
            val reasons = am.getHistoricalProcessStartReasons(1)
            if (reasons.isEmpty()) {
                "none"
            } else {
                when (val reason = reasons[0].reason) {
                    0 -> "ALARM"
                    1 -> "BACKUP"
                    2 -> "BOOT_COMPLETE"
                    3 -> "BROADCAST"
                    4 -> "CONTENT_PROVIDER"
                    5 -> "JOB"
                    6 -> "LAUNCHER"
                    7 -> "LAUNCHER_RECENTS"
                    8 -> "OTHER"
                    9 -> "PUSH"
                    10 -> "SERVICE"
                    11 -> "START_ACTIVITY"
                    else -> "UNKNOWN_$reason"
                }
            }
        } catch (error: Throwable) {
            "unknown"
        }
    }

    /**
     * Each probe is wrapped on its own, so a throwing call records false for that key alone
     * instead of losing the whole map. A missing service also yields false through the == true
     * check.
     */
    private fun collectPowerEnv(appCtx: Context): java.util.LinkedHashMap<String, Any> {
        val map = java.util.LinkedHashMap<String, Any>(8)
        // 是否已加入电池优化白名单
        map.put(
            "ignoringBatteryOptimizations",
            runCatching {
                val pm = appCtx.getSystemService(Context.POWER_SERVICE) as? PowerManager
                pm?.isIgnoringBatteryOptimizations(appCtx.packageName) == true
            }.getOrDefault(false),
        )
        // 系统省电模式
        map.put(
            "powerSaveMode",
            runCatching {
                val pm = appCtx.getSystemService(Context.POWER_SERVICE) as? PowerManager
                pm?.isPowerSaveMode == true
            }.getOrDefault(false),
        )
        // Device Idle（Doze）状态
        map.put(
            "deviceIdleMode",
            runCatching {
                val pm = appCtx.getSystemService(Context.POWER_SERVICE) as? PowerManager
                pm?.isDeviceIdleMode == true
            }.getOrDefault(false),
        )
        // API 28+ 系统级「应用后台受限」开关
        map.put(
            "backgroundRestricted",
            if (Build.VERSION.SDK_INT < 28) false else run {
                runCatching {
                    val am = appCtx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    am?.isBackgroundRestricted == true
                }.getOrDefault(false)
            },
        )
        // App standby 桶（API 28+）
        map.put("standbyBucket", readStandbyBucket(appCtx))
        // 数据节省模式是否对本应用生效
        map.put(
            "dataSaverRestricted",
            runCatching {
                val cm = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                cm?.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
            }.getOrDefault(false),
        )
        // 通知权限是否已授予
        map.put(
            "notificationsEnabled",
            runCatching { NotificationManagerCompat.from(appCtx).areNotificationsEnabled() }.getOrDefault(false),
        )
        return map
    }

    /**
     * Returns "unsupported" below API 28, "unknown" when the service is missing or the call
     * throws, and unknown_<n> for bucket values not listed.
     */
    private fun readStandbyBucket(appCtx: Context): String {
        if (Build.VERSION.SDK_INT < 28) return "unsupported"
        return runCatching {
            val am = appCtx.getSystemService(Context.USAGE_STATS_SERVICE)
                as? UsageStatsManager ?: return@runCatching "unknown"
            when (val bucket = am.appStandbyBucket) {
                UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "active"
                UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "working_set"
                UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "frequent"
                UsageStatsManager.STANDBY_BUCKET_RARE -> "rare"
                UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> "restricted"
                5 -> "exempted"
                else -> "unknown_$bucket"
            }
        }.getOrDefault("unknown")
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun consumeLastBgKill(
        appCtx: Context,
        sp: android.content.SharedPreferences,
    ): java.util.LinkedHashMap<String, Any>? {
        return try {
            val am = appCtx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return null
            val pkg = appCtx.packageName
            // Watermark of the newest exit timestamp already reported. It is 0 on first run, so
            // every returned exit counts as new.
            val lastTs = sp.getLong("diag_last_consumed_exit_ts", 0L)
            // Only exits strictly newer than the watermark are kept; a null result or an empty
            // filtered list yields no report.
            val exits = d_2.w(am, pkg)
                ?.filter { it.timestamp > lastTs }
                ?: return null
            if (exits.isEmpty()) return null

            val anchorPid = sp.getInt("diag_bg_enter_pid", 0)
            val anchorWalKMs = sp.getLong("diag_bg_enter_wall_ms", 0L)
            val anchorPssKb = sp.getLong("diag_bg_enter_pss_kb", 0L)

            // Prefers the newest exit whose pid matches the saved anchor. With no anchor (pid 0)
            // or no match, it falls back to the newest exit overall, and hasValidAnchor records
            // which case applied.
            val anchored = if (anchorPid > 0) {
                exits.filter { it.pid == anchorPid }.maxByOrNull { it.timestamp }
            } else {
                null
            }
            val best = anchored
                ?: exits.maxByOrNull { it.timestamp }
                ?: return null
            val hasValidAnchor = anchored != null

            // 水位：本次扫到的最新 exit ts（含未命中锚点的条目）；下次启动只关心比它更新的才算新死
            val maxTs = exits.maxOf { it.timestamp }
            // Saved before the report is built, so an exception in the later steps still marks
            // these exits as consumed and they are not reported again.
            sp.edit().putLong("diag_last_consumed_exit_ts", maxTs).apply()
            // 锚点无论是否命中都清空
            sp.edit()
                .remove("diag_bg_enter_pid")
                .remove("diag_bg_enter_wall_ms")
                .remove("diag_bg_enter_pss_kb")
                .apply()

            // Importance above 200, the platform's IMPORTANCE_VISIBLE, counts as background; for
            // example 400 is background and 100 is not.
            val wasBackground = best.importance > 200
            val deathWallMs = best.timestamp
            // An alive time needs a background death matched to the anchor, a positive anchor time
            // and a death at or after it. For example, anchor 1,000,000 and death 1,090,500 give
            // 90 seconds by integer division. Gaps over 604,800,000 ms (seven days) and every
            // other case report -1.
            val aliveSec = if (wasBackground && hasValidAnchor && anchorWalKMs > 0L && deathWallMs >= anchorWalKMs) {
                val deltaMs = deathWallMs - anchorWalKMs
                if (deltaMs <= 604800000L) deltaMs / 1000L else -1L
            } else {
                -1L
            }
            // pss and rss are divided by 1024 and truncated, so 153,600 becomes 150. anchorPssMb
            // is 0 unless the exit was background and anchored.
            linkedMapOf(
                "reason" to exitReasonName(best.reason),
                "importance" to best.importance,
                "wasBackground" to wasBackground,
                "pssMb" to (best.pss / 1024L).toInt(),
                "rssMb" to (best.rss / 1024L).toInt(),
                "estimatedBgAliveSec" to aliveSec,
                "anchorPssMb" to if (wasBackground && hasValidAnchor) (anchorPssKb / 1024L).toInt() else 0,
                "exitTimestampMs" to best.timestamp,
            )
        } catch (error: Throwable) {
            // Any failure is logged and becomes null, so collectDiagnostics simply leaves out
            // lastBgKill.
            Logger2.error("consumeLastBgKill failed", error)
            null
        }
    }

    fun exitReasonName(reason: Int): String = when (reason) {
        1 -> "EXIT_SELF"
        2 -> "SIGNALED"
        3 -> "LOW_MEMORY"
        4 -> "CRASH"
        5 -> "CRASH_NATIVE"
        6 -> "ANR"
        7 -> "INITIALIZATION_FAILURE"
        8 -> "PERMISSION_CHANGE"
        9 -> "EXCESSIVE_RESOURCE_USAGE"
        10 -> "USER_REQUESTED"
        11 -> "USER_STOPPED"
        12 -> "DEPENDENCY_DIED"
        13 -> "OTHER"
        14 -> "FREEZER"
        16 -> "PACKAGE_UPDATED"
        else -> "UNKNOWN_$reason"
    }
}
