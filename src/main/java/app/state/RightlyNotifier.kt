/*
 * Signals other processes through the modification time of one file, "LifeCycle", in a
 * Rightly_notify folder under the app's files directory. init must run first: it creates the
 * folder and starts a FileEventObserver on it for ATTRIB events, which timestamp changes raise.
 * registerListener then creates the file and records the listener under that fixed name. After
 * that, updateLastModifiedTime, also reached through globalNotify, caches the current time and
 * writes it to the file.
 */
package app.state

import android.app.Application
import android.os.Build
import android.os.FileObserver
import app.core.ResConfigTaskRunner
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.FileTime
import java.util.concurrent.ConcurrentHashMap

object RightlyNotifier {

    @JvmField val pathListeners = ConcurrentHashMap<String, ResConfigTaskRunner>()
    private val registeredNames = mutableSetOf<String>()
    @JvmField val lastModifyTimes = ConcurrentHashMap<String, Long>()

    private lateinit var notifyDir: String

    private var initialized = false

    private var observer: FileEventObserver? = null

    @Synchronized
    fun init(app: Application) {
        // Later calls return here, so only one observer is ever created and started.
        if (initialized) return

        notifyDir = app.filesDir.absolutePath + File.separator + "Rightly_notify"

        val dir = File(notifyDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        observer = FileEventObserver(notifyDir, FileObserver.ATTRIB).apply {
            startWatching()
        }

        initialized = true

        AppStateHolder.getLogger().d("NotifyObserver", "init success")

    }
    fun updateLastModifiedTime() {
        // Returns quietly before init, but throws IllegalArgumentException until registerListener
        // has added the name.
        if (!initialized) return
        val name = "LifeCycle"
        require(name in registeredNames) { "File $name is not registered." }

        val file = File(notifyDir, name)
        val time = System.currentTimeMillis()

        // Update internal cache
        lastModifyTimes[name] = time

        // Update file system's last modified time
        if (!file.exists()) {
            // The new time is already cached by this point, so lastModifyTimes keeps it even when
            // this or a later step throws.
            throw FileNotFoundException("Cannot set last modified time. File does not exist: $name")
        }

        if (AppStateHolder.getConfig().isDebug) {
            AppStateHolder.getLogger().d("NotifyObserver", "setLastModifiedTime:$name, time=$time")
        }
        // On API 26 and later, NIO is used; it throws on failure, and that error is rethrown with
        // the file name. Older releases use File.setLastModified instead, and its false result
        // becomes the IOException below.
        val isSuccess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.setLastModifiedTime(Paths.get(file.toURI()), FileTime.fromMillis(time))
                true
            } catch (e: IOException) {
                throw IOException("Failed to set last modified time for file: $name", e)
            }
        } else {
            file.setLastModified(time)
        }

        if (!isSuccess) {
            throw IOException("Failed to set last modified time for file: $name")
        }
    }

    /** Tells the other processes of a lifecycle change (they see the file's time change). */
    fun globalNotify() = updateLastModifiedTime()

    @Synchronized
    fun registerListener(listener: ResConfigTaskRunner) {
        check(initialized) { "Please call after register" }
        val name = "LifeCycle"
        // The name is fixed, so a second registration always fails here with
        // IllegalStateException.
        check(!pathListeners.containsKey(name)) { "Listener for $name is already registered." }

        val file = File(notifyDir, name)
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared after the exists check. That
                // IOException is caught just below and rethrown as RuntimeException, like any
                // other creation error.
                if (!file.createNewFile()) {
                    throw IOException("Failed to create file for listener: $name")
                }
            } catch (e: IOException) {
                throw RuntimeException("Could not create file $name", e)
            }
        }

        // registeredNames is filled last, so updateLastModifiedTime passes its check only after
        // the file has been created and the listener stored.
        pathListeners[name] = listener
        registeredNames.add(name)
    }

}
