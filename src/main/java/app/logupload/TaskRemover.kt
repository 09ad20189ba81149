package app.logupload

import app.support.KeepAliveScheduler
import com.tencent.tddiag.upload.UploadTask

/**
 * Takes a task that is done off the uploader's queue. Its saved copy is deleted, except after a
 * finish report that failed ([status] 6): the task then keeps its url and the next start only
 * repeats the finish report.
 */
internal class TaskRemover(
    private val manager: LogUploader,
    private val taskKey: String,
    private val task: UploadTask,
    private val status: Int
) : Runnable {
    override fun run() {
        manager.taskMap.remove(taskKey)
        if (status == 6) {
            KeepAliveScheduler.saveTask(task, manager.context, false)
        } else {
            KeepAliveScheduler.deleteTask(task, manager.context)
        }
    }
}
