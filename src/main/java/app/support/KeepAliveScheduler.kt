package app.support

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import app.util2.CommonUtils
import com.tencent.tddiag.upload.UploadTask
import java.util.UUID

/**
 * Keeps pending upload tasks of the CylaZa SDK across process restarts (one JSON entry per task
 * key in the "cylaza_upload_tasks" preferences), decides which tasks count against the upload
 * rate limit, and registers the SDK's broadcast receiver.
 */
object KeepAliveScheduler {
    private const val PREFS = "cylaza_upload_tasks"

    /** A task loaded with this many tries already is dropped instead of resumed. */
    private const val MAX_RETRY = 3

    /** Gives the task its key once; the key names its saved entry and its place in the queue. */
    @JvmStatic
    fun prepareTask(task: UploadTask) {
        if (task.taskKey.isNullOrEmpty()) {
            task.taskKey = UUID.randomUUID().toString()
        }
    }

    /** Writes the task; [sync] waits for the write (commit), else it is written in the background. */
    @JvmStatic
    fun saveTask(task: UploadTask, context: Context, sync: Boolean) {
        prepareTask(task)
        val editor = context.getSharedPreferences(PREFS, 0).edit()
            .putString(task.taskKey, CommonUtils.toJson(task))
        if (sync) editor.commit() else editor.apply()
    }

    @JvmStatic
    fun save(task: UploadTask, context: Context, sync: Boolean) = saveTask(task, context, sync)

    @JvmStatic
    fun deleteTask(task: UploadTask, context: Context) {
        val key = task.taskKey ?: return
        context.getSharedPreferences(PREFS, 0).edit().remove(key).apply()
    }

    /**
     * Reads all saved tasks. Entries that don't parse, or that were tried [MAX_RETRY] times, are
     * removed; their keys come back as the second list.
     */
    @JvmStatic
    fun loadTasks(context: Context, config: List<String>): Pair<List<UploadTask>, List<String>> {
        val prefs = context.getSharedPreferences(PREFS, 0)
        val tasks = ArrayList<UploadTask>()
        val dropped = ArrayList<String>()
        for ((key, value) in prefs.all) {
            val task = try {
                CommonUtils.fromJson(UploadTask::class.java, value as String)
            } catch (e: RuntimeException) {
                null
            }
            if (task == null || task.retryCount >= MAX_RETRY) {
                dropped.add(key)
            } else {
                task.taskKey = key
                tasks.add(task)
            }
        }
        if (dropped.isNotEmpty()) {
            val editor = prefs.edit()
            dropped.forEach { editor.remove(it) }
            editor.apply()
        }
        return Pair(tasks, dropped)
    }

    /**
     * Uploads the user asks for (type 3, files picked by the app) and labels listed in [config]
     * are not limited; all others count against the rate limit.
     */
    @JvmStatic
    fun needsLimit(task: UploadTask, config: List<String>): Boolean =
        task.uploadType != 3 && !config.contains(task.label)

    @JvmStatic
    fun isWithinLimit(task: UploadTask, config: List<String>): Boolean = !needsLimit(task, config)

    @JvmStatic
    fun registerReceiverFlags(
        context: Context, receiver: BroadcastReceiver, filter: IntentFilter,
        permission: String?, handler: Handler?, flags: Int
    ): Intent? = context.registerReceiver(receiver, filter, permission, handler, flags)

    @JvmStatic
    fun registerReceiverCompat(
        context: Context, receiver: BroadcastReceiver, filter: IntentFilter,
        permission: String?, handler: Handler?
    ): Intent? = context.registerReceiver(receiver, filter, permission, handler)
}
