/*
 * Uploads one byte range of a file as a numbered multipart part, records the returned etag in the
 * shared task, and reports success or any Throwable to the LogUploader callback.
 */
package app.logupload

import com.tencent.tddiag.upload.UploadTask
import app.logupload.CosMultipartUploader.uploadPart
import java.io.File
import java.util.concurrent.Future
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean

class PartUploadTask(val startOffset: Long, val endOffset: Long, val md5: String, val partNumber: Int, val callback: LogUploader, val task: UploadTask, val runningTasks: ArrayList<Future<*>>, val file: File, val cancelFlag: AtomicBoolean) : Runnable {
    override fun run() {
        try {
            // Read this part's byte range; the file is closed before uploading.
            val bArr = RandomAccessFile(file, "r").use { randomAccessFile ->
                randomAccessFile.seek(startOffset)
                // endOffset is exclusive: offsets 0 and 1048576 give a 1048576-byte buffer, and
                // each part must fit in an Int.
                val bytes = ByteArray((endOffset - startOffset).toInt())
                randomAccessFile.read(bytes)
                bytes
            }
            val str = uploadPart(task.ticket!!, task.tmpPath!!, task.uploadId!!, md5, bArr)
            // Part numbers start at 1, so part 1's etag goes in index 0.
            task.etagList!![partNumber - 1] = str
            callback.onPartFinished(runningTasks, task, cancelFlag, null)
        } catch (th: Throwable) {
            // Failures go through the same callback, carrying the throwable instead of null.
            callback.onPartFinished(runningTasks, task, cancelFlag, th)
        }
    }
}
