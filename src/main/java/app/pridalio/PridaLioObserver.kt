/*
 * Reads this process's oom_score_adj and oom_adj values from /proc/self, caches them, and maps
 * them to a state code of 0, 1 or 2 for the StateObserver contract. attach stores the
 * AppStateHolder instance, starts watchers on both files, fills the cache and marks it
 * initialized, all under the write lock. getState and cachedState classify the cached pair under
 * the read lock, and getState fills the cache itself if attach has not run. Int.MIN_VALUE marks a
 * value that could not be read, and classify turns it into state 0.
 */
package app.pridalio

import android.app.Application
import android.os.Build
import android.os.FileObserver
import app.state.AppStateHolder
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * PridaLioObserver monitors oom_adj and oom_score_adj files and caches their values
 * to provide state classification.
 */
class PridaLioObserver : StateObserver {
    /**
     * Guards the cached values, the holder and the initialized flag: attach writes them under the
     * write lock, and readers classify under the read lock.
     */
    private val lock = ReentrantReadWriteLock()
    private var pridaLioWatcher: FileObserver? = null
    private var oomScoreAdjWatcher: FileObserver? = null

    /**
     * Int.MIN_VALUE means the value was not read or did not parse, and classify treats it as
     * missing.
     */
    private var pridaLio = Int.MIN_VALUE
    private var oomScoreAdj = Int.MIN_VALUE

    private var holder: AppStateHolder? = null
    /**
     * Set once the cache has been filled, either by attach or by the first getState call.
     */
    private var initialized = false

    override fun getName(): String = "PridaLioObserver"

    override fun attach(app: Application) {
        val currentHolder = AppStateHolder.getInstance()
        lock.write {
            holder = currentHolder
            setupWatchers()
            refreshCache()
            initialized = true
        }
    }

    override fun onStateChanged(newState: Int, observer: StateObserver) {
        // PridaLioObserver acts purely as a data source and does not react
        // to changes from other observers.
    }

    override fun getState(): Int {
        try {
            return lock.read {
                if (!initialized) {
                    // Lazy initialization with read->write upgrade
                    lock.write {
                        if (!initialized) {
                            refreshCache()
                            initialized = true
                        }
                        classify(oomScoreAdj, pridaLio)
                    }
                } else {
                    classify(oomScoreAdj, pridaLio)
                }
            }
        } catch (e: InterruptedException) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "Thread interrupted while getting app state",
                e
            )
            Thread.currentThread().interrupt()
        } catch (e: IllegalMonitorStateException) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "Lock state error while getting app state",
                e
            )
        }
        // Reached only after an exception is caught, and gives the same 0 that classify returns
        // for unknown values.
        return 0
    }

    fun setupWatchers() {
        try {
            // If the first call throws, the second watcher is never created and keeps its previous
            // value.
            pridaLioWatcher = observeFile("/proc/self/oom_adj", "oom_adj")
            oomScoreAdjWatcher = observeFile("/proc/self/oom_score_adj", "oom_score_adj")
        } catch (e: SecurityException) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "Permission denied to setup file observers",
                e
            )
        } catch (e: RuntimeException) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "Runtime error while setting up file observers",
                e
            )
        }
    }

    fun observeFile(path: String, filename: String): FileObserver? {
        val file = File(path)
        // A missing or unreadable file yields null, so the matching watcher field is set to null.
        if (!file.exists() || !file.canRead()) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "File not accessible: $path"
            )
            return null
        }

        // API 29 and later use the File-based variant, and older releases pass the absolute path
        // string.
        val observer = if (Build.VERSION.SDK_INT >= 29) {
            FileWatcherByFile(this, filename, file)
        } else {
            FileWatcherByPath(this, filename, file.absolutePath)
        }

        observer.startWatching()
        AppStateHolder.getLogger().d(
            "PridaLioObserver",
            "File observer started for $path"
        )
        return observer
    }

    fun refreshCache() {
        // This method takes no lock itself; attach and getState call it while holding the write
        // lock. A failed read, an empty file or non-numeric text leaves the field at
        // Int.MIN_VALUE, while a line of " -17 " becomes -17 after trim and parse.
        val soa = readFirstLine("/proc/self/oom_score_adj")?.toIntOrNull()
        oomScoreAdj = soa ?: Int.MIN_VALUE
        val oa = readFirstLine("/proc/self/oom_adj")?.toIntOrNull()
        pridaLio = oa ?: Int.MIN_VALUE

        if (AppStateHolder.getSettings().verbose) {
            AppStateHolder.getLogger().d(
                "PridaLioObserver",
                "Cache updated: oom_adj=$oa, oom_score_adj=$soa"
            )
        }
    }

    /**
     * Classifies whatever is cached without filling it, so before attach or getState it returns 0.
     */
    val cachedState: Int
        get() = lock.read {
            classify(oomScoreAdj, pridaLio)
        }

    /**
     * Returns the trimmed first line, or null when the file is missing, unreadable or empty, or
     * when reading throws.
     */
    fun readFirstLine(path: String): String? {
        return try {
            val file = File(path)
            if (!file.exists() || !file.canRead()) {
                AppStateHolder.getLogger().d(
                    "PridaLioObserver",
                    "File not accessible: $path"
                )
                return null
            }

            BufferedReader(FileReader(file)).use { br ->
                br.readLine()?.trim()
            }
        } catch (e: SecurityException) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "Permission denied reading file: $path",
                e
            )
            null
        } catch (e: IOException) {
            AppStateHolder.getLogger().e(
                "PridaLioObserver",
                "I/O error reading file: $path",
                e
            )
            null
        }
    }

    companion object {
        /**
         * The first argument is used unless it is Int.MIN_VALUE, in which case the second is used;
         * both callers pass oom_score_adj first. For example, (200, 0) gives 2, (Int.MIN_VALUE, 0)
         * gives 1, (-17, 500) gives 1, and two Int.MIN_VALUE arguments give 0.
         */
        @JvmStatic
        fun classify(pridaLioScore: Int, oomScoreAdj: Int): Int {
            // Prefer oom_score_adj, fallback to oom_adj
            val score = if (pridaLioScore != Int.MIN_VALUE) pridaLioScore else oomScoreAdj
            return when {
                score == Int.MIN_VALUE -> 0
                // Covers every value from Int.MIN_VALUE + 1 through 100, so negative adjustments
                // also map to 1.
                score <= 100 -> 1
                else -> 2
            }
        }
    }
}
