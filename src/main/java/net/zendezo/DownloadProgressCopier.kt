/*
 * Copies one downloaded chunk to the output file and reports progress. Each call gets a byte count
 * and buffer, writes that many bytes, adds them to the shared running total and passes the total
 * and content length to the wrapped callback.
 */
package net.zendezo

import com.tencent.raft.standard.net.IRDownload
import app.resource.ConfigSnapshot
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref

internal class DownloadProgressCopier(
    private val targetOutputStream: FileOutputStream,
    private val targetRead: Ref.LongRef,
    private val targetInputStream: InputStream,
    private val targetCallback: IRDownload.IDownloadCallback,
    private val targetContentLength: Long
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val readCount = (p1 as Number).toInt()
        val buffer = p2 as ByteArray
        targetOutputStream.write(buffer, 0, readCount)
        // The total lives in a Ref shared with the caller, so chunks of 4096 then 1024 give 5120.
        targetRead.element += readCount.toLong();
        ((targetCallback as ConfigSnapshot).target as IRDownload.IDownloadCallback).onProgress(
            targetRead.element,
            targetContentLength
        )
    }
}
