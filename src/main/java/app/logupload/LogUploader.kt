/*
 * Collects log files into a zip, uploads it to an object store and reports each stage to a status
 * server. dispatchUpload gates a task through a rate limiter and queues an UploadRunnable on
 * uploadExecutor. prepareUpload fetches the upload ticket and URL prefix, packLogs builds the zip
 * and sets the object key, and uploadFile reads all three to send one signed PUT or a multipart
 * upload whose parts report through onPartFinished. Between steps, state lives on the UploadTask
 * (zipName, objectKey, uploadId, eTag list, ticket, tmp path) and is passed to
 * KeepAliveScheduler.save. handleSuccess and handleFailure end every path, removing the task,
 * deleting the zip and notifying the listener on the main thread.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.logupload

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import app.util2.CommonUtils
import app.broadcast.BroadcastSender
import java.util.zip.ZipOutputStream
import com.tencent.cylaza.protocol.LoggerAdapter
import com.tencent.cylaza.protocol.RspUpdateLogUploadStatus
import com.tencent.tddiag.upload.UploadTask
import files.LogTag
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import okhttp3.RequestBody as HttpRequestBody
import okhttp3.Request.Builder as HttpRequestBuilder
import okhttp3.internal.connection.RealCall as HttpCall
import app.netclient.Logger2
import app.logging.DensityUtils
import garlaria.setting.InitParams
import report.CloseUtil
import app.support.KeepAliveScheduler
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry

/**
 * Owns two single-thread executors: workExecutor runs task loading and removal in FIFO order, and
 * uploadExecutor runs uploads and parts. Construction immediately queues a TaskLoader, so a new
 * instance starts loading tasks without any further call.
 */
class LogUploader(
    val context: Context,
    params: InitParams
) {
    /**
     * Holds an instance counter, the queue ordering for uploadExecutor and static forwarders. Each
     * forwarder only calls the same-named method on the given LogUploader.
     */
    companion object {
        /**
         * Counter shared by every instance; instanceCount below refers to the same AtomicInteger
         * object.
         */
        val IDX = AtomicInteger(0)

        // Orders queued uploads when both sides are comparable
        @Suppress("UNCHECKED_CAST")
        private fun compareTasks(first: Runnable, second: Runnable): Int =
            if (first is Comparable<*> && second is Comparable<*>) {
                (first as Comparable<Runnable>).compareTo(second)
            } else 0

        /**
         * Builds each upload worker thread through UploadThreadFactory, which uploadExecutor uses
         * as its ThreadFactory.
         */
        private fun newUploadThread(runnable: Runnable): Thread = UploadThreadFactory()(runnable)

        val instanceCount = IDX

        fun packLogs(manager: LogUploader, task: UploadTask) = manager.packLogs(task)

        fun prepareUpload(manager: LogUploader, task: UploadTask) = manager.prepareUpload(task)

        fun uploadFile(manager: LogUploader, task: UploadTask, zipFile: File) = manager.uploadFile(task, zipFile)

        fun dispatchUpload(manager: LogUploader, task: UploadTask) = manager.dispatchUpload(task)
    }

    val appId = params.appId

    val appKey = params.appKey

    val logger: LoggerAdapter = params.loggerAdapter

    val config: List<String> = emptyList()

    /**
     * Core and maximum sizes are both 1, so queued work runs one task at a time in submission
     * order on an unbounded LinkedBlockingQueue.
     */
    val workExecutor = ThreadPoolExecutor(1, 1,
        10L, TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>()
    ).apply {
        // Lets the single core thread exit after 10 seconds idle, so no thread is held while
        // nothing is queued.
        allowCoreThreadTimeOut(true)
    }

    /**
     * Also a single thread, but its queue is a PriorityBlockingQueue ordered by compareTasks.
     * Runnables passed to execute keep their own ordering. Those passed through submit, as the
     * multipart parts are, are wrapped in a FutureTask, which is not Comparable, so they compare
     * as 0. PriorityBlockingQueue gives no fixed order among equal elements.
     */
    val uploadExecutor = ThreadPoolExecutor(1, 1,
        10L, TimeUnit.SECONDS,
        PriorityBlockingQueue<Runnable>(11, Comparator(Companion::compareTasks)),
        ThreadFactory(Companion::newUploadThread)
    ).apply {
        allowCoreThreadTimeOut(true)
    }

    /**
     * Keyed by task key and not synchronized itself, so callers must serialize access;
     * pendingTasks returns this same map, not a copy.
     */
    val taskMap = HashMap<String, UploadTask>()

    val pendingTasks get() = taskMap

    /**
     * Listener callbacks are posted here, so they run on the main thread, not on the executor
     * thread that produced the result.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    val rateLimiter: UploadFuseLimiter by lazy { UploadFuseLimiter(context) }

    val taskState by lazy(InitAction(this, params, 0))

    val initState by lazy(InitAction(this, params, 2))

    val initOptions by lazy(InitAction(this, params, 1))

    init {
        // Mode 0 of TaskLoader runs at construction; handleFailure queues mode 1 for retries.
        workExecutor.execute(TaskLoader(this, 0))
    }

    /**
     * Returns the zip to upload, or throws IllegalStateException when nothing could be packed. A
     * freshly built zip gets a new object key and a cleared uploadId. A reused zip keeps both,
     * which lets uploadFile resume an earlier multipart upload.
     */
    fun packLogs(task: UploadTask): File? {
        // 优先用任务指定的压缩包直接返回
        val predefZip = task.zipName
        if (!predefZip.isNullOrEmpty()) {
            val f = File(predefZip)
            // An existing predefined zip returns early without rebuilding the object key or
            // clearing uploadId. If zipName names a missing file, packing runs from scratch.
            if (f.isFile) {
                task.setZipSize(f.length())
                return f
            }
        }

        // 列日志文件阶段
        val logFiles = mutableListOf<File>()
        // 1、flush
        if (task.endTimestamp - System.currentTimeMillis() / 1000 > -60 * 15) {
            BroadcastSender.send(
                context, Intent("com.tencent.tddiag.ACTION_FLUSH_LOG")
            )
            // Gives the broadcast receivers half a second to write buffered logs before the file
            // list is read.
            Thread.sleep(500)
        }

        // 2、取log
        val logs = logger.getLogFiles(
            task.startTimestamp,
            task.endTimestamp,
            task.includeCache
        )
        if (!logs.isNullOrEmpty()) {
            // Null elements returned by the logger are dropped rather than failing later in File
            // access.
            logFiles.addAll(logs.filterNotNull())
        }

        // 3、取其他文件
        val extras = task.extraPathList
        if (!extras.isNullOrEmpty()) {
            // Extra paths are added without checking they exist; the canRead check below filters
            // missing or unreadable ones.
            logFiles.addAll(extras.map { File(it) })
        }

        // Returning null here ends packing quietly, unlike the empty entry list further down,
        // which throws.
        if (logFiles.isEmpty()) {
            return null
        }

        // 决定打包大小上限
        val total = if (task.uploadType == 1) {
            500L * 1024 * 1024
        } else if (CommonUtils.isMeteredNetwork(context)) {
            200L * 1024 * 1024
        } else 500L * 1024 * 1024
        val sizeLimit = task.sizeLimit
        // A task limit counts only when it lies within 1..ceiling. Examples on a metered network:
        // 0 falls back to 200 MiB, 50 MiB stays 50 MiB, and 300 MiB is out of range so 200 MiB is
        // used.
        val limit = if (sizeLimit in 1..total) sizeLimit else total

        // 打包阶段
        val entryList = mutableListOf<FileEntry>()
        for (file in logFiles) {
            // Each entry's base is its top-level item's parent directory with a trailing slash, so
            // zip entry names keep the directory name. Example: directory /data/logs/sub gives
            // base "/data/logs/", and its child /data/logs/sub/b.log becomes entry "sub/b.log".
            // With no parent the base is "/".
            val baseLength = "${file.parentFile?.absolutePath ?: ""}/"
            if (!file.canRead()) {
                val msg = "can not read " + file.absolutePath
                val print = DensityUtils.logAdapter
                if (print != null) {
                    print.printDiagnoseLog(
                        "cylaza.pack",
                        msg,
                        null
                    )
                } else {
                    Log.i("cylaza.pack", msg)
                }
                // An unreadable item is logged and skipped; it does not fail the pack.
                continue
            }
            when {
                file.isFile -> {
                    entryList.add(FileEntry(file, baseLength))
                }
                file.isDirectory -> {
                    val subFiles = file.listFiles()
                    // listFiles can return null, for example on an I/O error; the safe call then
                    // adds nothing from this directory.
                    subFiles?.forEach { sub ->
                        if (!sub.canRead()) {
                            val msg = "can not read " + sub.absolutePath
                            val print = DensityUtils.logAdapter
                            if (print != null) {
                                print.printDiagnoseLog(
                                    "cylaza.pack",
                                    msg,
                                    null
                                )
                            } else {
                                Log.i("cylaza.pack", msg)
                            }
                        } else {
                            when {
                                sub.isFile -> {
                                    entryList.add(FileEntry(sub, baseLength))
                                }
                                sub.isDirectory -> {
                                    // Grandchildren and deeper levels are handed to LogTag.collect
                                    // with the same base, so their entry names also start from the
                                    // top-level directory name.
                                    val childFiles = sub.listFiles()
                                    childFiles?.forEach {
                                        LogTag.collect(it, baseLength, entryList)
                                    }
                                }
                                else -> {
                                    // Skip
                                    val msg = "Invalid file type " + sub.absolutePath
                                    val print = DensityUtils.logAdapter
                                    if (print != null) {
                                        print.printDiagnoseLog(
                                            "cylaza.pack",
                                            msg,
                                            null
                                        )
                                    } else {
                                        Log.i("cylaza.pack", msg)
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    val msg = "Invalid file type " + file.absolutePath
                    val print = DensityUtils.logAdapter
                    if (print != null) {
                        print.printDiagnoseLog(
                            "cylaza.pack",
                            msg,
                            null
                        )
                    } else {
                        Log.i("cylaza.pack", msg)
                    }
                }
            }
        }

        // 选择边界
        run {
            // First pass only checks whether the whole list, in listing order, goes over the
            // limit; it stops adding once the sum passes it.
            var acc = 0L
            for (entry in entryList) {
                acc += entry.fileSize
                if (acc > limit) {
                    break
                }
            }

            // On overflow the list is sorted by FileEntry's own ordering and the longest prefix
            // that fits is kept. Example: limit 10 with sorted sizes 4, 4, 4 gives sums 4, 8, 12;
            // the overflow hits at i = 2, so 1 file is skipped and 2 remain.
            if (acc > limit) {
                entryList.sort()
                acc = 0
                for (i in entryList.indices) {
                    acc += entryList[i].fileSize
                    if (acc > limit) {
                        val msg = "skip " + (entryList.size - i) + " files due to too large"
                        val print = DensityUtils.logAdapter
                        if (print != null) {
                            print.printDiagnoseLog(
                                "cylaza.pack",
                                msg,
                                null
                            )
                        } else {
                            Log.i("cylaza.pack", msg)
                        }
                        // Clearing the subList view removes those entries from entryList itself.
                        entryList.subList(i, entryList.size).clear()
                        break
                    }
                }
            }
        }

        // Pack it
        val zipFile: File? = if (entryList.isNotEmpty()) {
            // Prefers external cache and falls back to internal cache when external is missing or
            // not writable.
            var cacheDir = context.externalCacheDir
            if (cacheDir == null || !cacheDir.canWrite()) {
                cacheDir = context.cacheDir
            }
            val tmpPath = File(cacheDir, "cylaza_tmp")
            tmpPath.mkdirs()
            // Millisecond time plus a random int keeps concurrent packs from writing to the same
            // temp name.
            val tmpName = (System.currentTimeMillis().toString() + '_' +
                    (Math.random() * Integer.MAX_VALUE).toInt() + ".zip")
            val tmpFile = File(tmpPath, tmpName)

            try {
                ZipOutputStream(
                    BufferedOutputStream(
                        FileOutputStream(
                            tmpFile
                        )
                    )
                ).use { zip ->
                    entryList.forEach { entry ->
                        val name = entry.absolutePath
                        val base = entry.basePath
                        // Every entry's path must start with its own base. A mismatch aborts the
                        // whole pack through the catch below, which deletes the temp file.
                        if (name.startsWith(base, false)) {
                            val entryName = name.substring(base.length)
                            val ze = ZipEntry(entryName)
                            // Modification time and size are copied from the FileEntry taken at
                            // listing time, not re-read from disk.
                            ze.time = entry.lastModified
                            ze.size = entry.fileSize
                            zip.putNextEntry(ze)
                            FileInputStream(entry.file).use { fis ->
                                // Only the bytes counted at listing time are packed, so the
                                // entry matches its preset size even if the file keeps growing.
                                var remaining = entry.fileSize
                                val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                                while (remaining > 0) {
                                    val n = fis.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
                                    if (n == -1) {
                                        break
                                    }
                                    zip.write(buf, 0, n)
                                    remaining -= n
                                }
                            }
                            zip.closeEntry()
                        } else {
                            // Thrown inside use, so the stream is closed before the catch deletes
                            // the temp file.
                            throw IllegalStateException("base not match")
                        }
                    }
                }
            } catch (e: Exception) {
                // On any failure, the partial zip is deleted before the error is rethrown, so no
                // half-written archive is left in cylaza_tmp.
                if (tmpFile.exists()) {
                    tmpFile.delete()
                }
                throw e
            }
            tmpFile
        } else {
            val msg = "nothing packed"
            val print = DensityUtils.logAdapter
            if (print != null) {
                print.printDiagnoseLog(
                    "cylaza.pack",
                    msg,
                    null
                )
            } else {
                Log.i("cylaza.pack", msg)
            }
            null
        }
        if (zipFile == null) {
            // Also thrown when every entry was unreadable or skipped; the message carries the
            // limit that was applied.
            throw IllegalStateException("nothing packed, limit=$limit")
        } else {
            // Recording zipName lets a later packLogs call reuse this file, and lets handleSuccess
            // and handleFailure delete it.
            task.zipName = zipFile.absolutePath
            val sdf = CosMultipartUploader.TIMESTAMP_FORMAT
            // clientInfo must be set by now; the guid contributes to the object key.
            val info = task.clientInfo!!
            val timeStr = sdf.format(Calendar.getInstance().time)
            // Keeps at most the first 5 guid characters, for example "abcdef12" becomes "abcde"; a
            // null guid becomes the text "null".
            val guid = info.guid?.let {
                if (it.length > 5) it.substring(0, 5) else it
            } ?: "null"
            // Example key: "TDOSLog_" + formatted time + "_abcde_" + a random number from 0 to
            // 99999 + ".zip".
            task.objectKey = ("TDOSLog_"
                    + timeStr + '_'
                    + guid + '_'
                    + (Math.random() * 100000).toInt() + ".zip")
            // A new zip cannot continue an earlier multipart session, so uploadFile will start a
            // new one.
            task.uploadId = null
            task.setZipSize(zipFile.length())
            KeepAliveScheduler.save(task, context, false)
            return zipFile
        }
    }

    /**
     * Uploads in one signed PUT up to 10 MiB, or as a multipart upload of 5 MiB parts above that.
     * Needs the ticket and URL prefix from prepareUpload and the object key from packLogs. The
     * simple path ends in handleSuccess, and the multipart path ends through onPartFinished.
     */
    fun uploadFile(task: UploadTask, zipFile: File) {
        // 计算要上传的数据
        task.setTmpPath(task.getUrlPrefix() + task.objectKey)
        val fileLength = zipFile.length()
        // The boundary is inclusive: a file of exactly 10 MiB still goes as a single PUT.
        if (fileLength <= 10 * 1024 * 1024L) {
            // 简单模式
            val ticket = task.getTicket()!!
            // getTmpPath was set just above from the URL prefix and object key, and its host and
            // path feed the signature.
            val tmpUrl = task.getTmpPath()!!
            val startMsg = "start upload"
            val startPrint = DensityUtils.logAdapter
            if (startPrint != null) {
                startPrint.printDiagnoseLog("cylaza.cos", startMsg, null)
            } else {
                Log.i("cylaza.cos", startMsg)
            }
            val startTime = SystemClock.elapsedRealtime()
            // A TreeMap keeps the headers sorted by name for signRequest.
            val headers = TreeMap<String, String>()
            val parsedUrl = Uri.parse(tmpUrl)
            val host =
                parsedUrl.host ?: throw IOException("Invalid url $tmpUrl")
            val uri = parsedUrl.path ?: throw IOException("Invalid url $tmpUrl")
            val builder = HttpRequestBuilder()
            builder.url(tmpUrl)
            // 请求头
            CosMultipartUploader.putHeader("Host", host, null, headers)
            // 文件类型
            CosMultipartUploader.putHeader(
                "Content-Type", "application/zip", builder, headers
            )
            // 文件大小
            CosMultipartUploader.putHeader(
                "Content-Length", zipFile.length().toString(), builder, headers
            )
            val digest = try {
                MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                throw IOException(e)
            }
            // The whole file is read once just for the MD5, which is sent base64 encoded without
            // line breaks in Content-MD5.
            val buffer = ByteArray(32768)
            val md5 = FileInputStream(zipFile).use { fis ->
                while (true) {
                    val read = fis.read(buffer)
                    if (read == -1) {
                        break
                    }
                    digest.update(buffer, 0, read)
                }
                digest.digest()
            }
            CosMultipartUploader.putHeader(
                "Content-MD5", Base64.encodeToString(md5, Base64.NO_WRAP), builder, headers
            )
            // The signature covers the lowercase method, the URL path and the collected headers,
            // so every header must be added before this call.
            val auth = CosMultipartUploader.signRequest(
                "put", uri, null, headers, ticket
            )
            builder.header("Authorization", auth)
            val sToken = ticket.securityToken
            if (!sToken.isNullOrEmpty()) {
                builder.header("x-cos-security-token", sToken)
            }
            // The body streams from zipFile; a null media type leaves Content-Type to the explicit
            // header set above.
            builder.method("PUT", HttpRequestBody.create(null, zipFile))

            val client = HttpClientBuilder()
            client.connectTimeout(30L, TimeUnit.SECONDS)
            client.readTimeout(60L, TimeUnit.SECONDS)
            client.writeTimeout(60L, TimeUnit.SECONDS)
            client.interceptors().add(RetryInterceptor(3))
            val call = HttpCall(Logger2.buildClient(client), builder.build(), false)
            // use closes the response on both outcomes; a failure carries the status code and body
            // text in the IOException to the caller.
            call.execute().use { resp ->
                if (!resp.isSuccessful) {
                    val code = resp.code
                    val body = resp.body
                    var text: String? = null
                    if (body != null) {
                        text = body.use { it.string() }
                    }
                    throw IOException("simple upload error code=$code rsp=$text")
                }
                val msg = "upload simple finish cost " + (SystemClock.elapsedRealtime() - startTime) + "ms"
                val print = DensityUtils.logAdapter
                if (print != null) {
                    print.printDiagnoseLog("cylaza.cos", msg, null)
                } else {
                    Log.i("cylaza.cos", msg)
                }
            }
            handleSuccess(task)
        } else {
            // 分块模式
            task.setPartCount(DensityUtils.roundUp(fileLength.toFloat() / (5 * 1024 * 1024L)))

            // 查询是否已经有必要信息
            val initUploadId = task.uploadId
            // A saved uploadId means a previous run started this upload. Its finished parts are
            // fetched so only the missing ones are sent again.
            if (!initUploadId.isNullOrEmpty()) {
                val eTags = try {
                    val ticket = task.getTicket()!!
                    val tmpUrl = task.getTmpPath()!!
                    val uploadId = task.uploadId!!
                    val parts = task.getPartCount()
                    CosMultipartUploader.listParts(
                        ticket, tmpUrl, uploadId, parts
                    )
                } catch (ignore: IOException) {
                    // ignore
                    null
                }
                task.setEtagList(eTags)
            }
            if (task.getEtagList() == null) {
                // 需获取uploadId和切片信息
                val ticket = task.getTicket()!!
                val tmpUrl = task.getTmpPath()!!
                val msg = "create multipart upload"
                val print = DensityUtils.logAdapter
                if (print != null) {
                    print.printDiagnoseLog("cylaza.cos", msg, null)
                } else {
                    Log.i("cylaza.cos", msg)
                }
                val queries = TreeMap<String, String>()
                val headers = TreeMap<String, String>()
                // Creating a multipart upload is a POST to the object URL with the empty "uploads"
                // query, which is also added to the signed query map.
                val url = tmpUrl + "?uploads"
                // Query
                CosMultipartUploader.putParam("uploads", "", queries)

                val builder = HttpRequestBuilder()
                builder.url(url)

                val parsedUrl = Uri.parse(tmpUrl)
                val host =
                    parsedUrl.host ?: throw IOException("Invalid url $tmpUrl")
                val uri = parsedUrl.path ?: throw IOException("Invalid url $tmpUrl")
                // 请求头
                CosMultipartUploader.putHeader("Host", host, null, headers)
                // 文件类型
                CosMultipartUploader.putHeader(
                    "Content-Type", "application/zip", builder, headers
                )
                // 文件大小
                CosMultipartUploader.putHeader(
                    "Content-Length", "0", builder, headers
                )
                val auth = CosMultipartUploader.signRequest(
                    "post", uri, queries, headers, ticket
                )
                builder.header("Authorization", auth)
                val sToken = ticket.securityToken
                if (!sToken.isNullOrEmpty()) {
                    builder.header("x-cos-security-token", sToken)
                }

                // The empty body matches the Content-Length of 0 that was signed above.
                builder.post(HttpRequestBody.create(null, ""))

                val client = HttpClientBuilder()
                client.interceptors().add(RetryInterceptor(3))
                val call = HttpCall(Logger2.buildClient(client), builder.build(), false)
                val handle: String = call.execute().use { resp ->
                    val body = resp.body
                    var text: String? = null
                    if (body != null) {
                        val content = body.use { it.string() }
                        text = content
                    }
                    // A success status with an empty body is also treated as an error, since no
                    // upload id can be parsed from it.
                    if (resp.isSuccessful && !text.isNullOrEmpty()) {
                        // 解析Ret
                        val id = CosMultipartUploader.parseUploadId(text)
                        val createdMsg = "created id=$id"
                        val createdPrint = DensityUtils.logAdapter
                        if (createdPrint != null) {
                            createdPrint.printDiagnoseLog("cylaza.cos", createdMsg, null)
                        } else {
                            Log.i("cylaza.cos", createdMsg)
                        }
                        id
                    } else {
                        throw IOException("create multipart error code=" + resp.code + " rsp=" + text)
                    }
                }
                // The new id is stored and passed to KeepAliveScheduler.save before any part is
                // sent, so a later run can list its parts.
                task.uploadId = handle
                KeepAliveScheduler.save(task, context, false)
                // One null slot per part; a slot stays null or empty until that part has an eTag.
                task.setEtagList(arrayOfNulls<String>(task.getPartCount()))
            }
            // The futures and the flag are shared by every PartUploadTask and by onPartFinished,
            // which uses them to cancel or complete exactly once.
            val runningTasks = ArrayList<Future<*>>()
            val cancelFlag = AtomicBoolean(false)
            // Submission holds the list lock so a failing part cannot run the cancel loop while the
            // list is still being filled.
            synchronized(runningTasks) {
                for (part in 1..task.getPartCount()) {
                    // Parts that already have an eTag, restored from listParts, are not sent
                    // again.
                    if (task.getEtagList()!![part - 1].isNullOrEmpty()) {
                        // Example for a 12 MiB file in 3 parts: part 1 covers 0 to 5 MiB, part 2
                        // covers 5 to 10 MiB, and the last part runs from 10 MiB to the file
                        // length.
                        val start = (part - 1) * (5 * 1024 * 1024L)
                        val end = if (part == task.getPartCount()) fileLength else part * (5 * 1024 * 1024L)
                        runningTasks.add(
                            uploadExecutor.submit(
                                PartUploadTask(
                                    start, end, part.toString(), part, this@LogUploader,
                                    task, runningTasks, zipFile, cancelFlag
                                )
                            )
                        )
                    }
                }
            }
            // Runs the completion check once from this thread. When every eTag was already
            // restored and no part was submitted, this call completes the upload; otherwise it
            // posts the current progress.
            onPartFinished(runningTasks, task, cancelFlag, null)
        }
    }

    /**
     * Returns true only when the start report succeeded with code 0 and yielded a ticket and a
     * non-empty URL prefix. Every false return has already called handleFailure.
     */
    fun prepareUpload(task: UploadTask): Boolean {
        val msg = "onStart id=" + task.taskKey
        val print = DensityUtils.logAdapter
        if (print != null) {
            print.printDiagnoseLog(
                "cylaza.upMgr",
                msg,
                null
            )
        } else {
            Log.i("cylaza.upMgr", msg)
        }
        val rsp: RspUpdateLogUploadStatus
        try {
            val req = CloseUtil.buildStartRequest(task)
            rsp = CloseUtil.sendStatus(req, appId, appKey, task.clientInfo!!, 0)
        } catch (ex: IOException) {
            // Status 1 is one of the two statuses handleFailure may retry.
            handleFailure(task, 1, "upload start failed $ex")
            return false
        }
        val sTime = rsp.serverTime
        // Only a positive server time is passed to CommonUtils.setServerTime; zero or negative
        // leaves it unchanged.
        if (sTime > 0) {
            val timeMsg = "setServerTime $sTime"
            val timePrint = DensityUtils.logAdapter
            if (timePrint != null) {
                timePrint.printDiagnoseLog(
                    "cylaza.upMgr",
                    timeMsg,
                    null
                )
            } else {
                Log.i("cylaza.upMgr", timeMsg)
            }
            CommonUtils.setServerTime(sTime)
        }
        when (rsp.code) {
            0 -> {
            }
            // Code 1000 maps to status -2, which handleFailure treats as final, with no retry.
            1000 -> {
                handleFailure(
                    task,
                    -2,
                    "label limited: '${task.label}'"
                )
                return false
            }
            else -> {
                handleFailure(
                    task,
                    1,
                    "upload start rsp: ${rsp.code} ${rsp.msg}"
                )
                return false
            }
        }

        task.setTicket(rsp.cosSecretInfo)
        task.setUrlPrefix(rsp.uploadUrl)

        // The prefix check is true when the prefix is null or empty. Status 4 can be retried like
        // status 1.
        if (task.getTicket() == null || task.getUrlPrefix()?.isEmpty() != false) {
            handleFailure(
                task,
                4,
                "get ticket failed"
            )
            return false
        }

        return true
    }

    /**
     * Checks the rate limit for tasks that need one, then queues an UploadRunnable on
     * uploadExecutor. A limited task instead gets an UploadRunnable of mode 0 on workExecutor, a
     * ResultNotifier with 0 and a 529 report.
     */
    fun dispatchUpload(task: UploadTask) {
        // 检测是否需要熔断
        if (KeepAliveScheduler.needsLimit(task, config)) {
            val limiter = rateLimiter
            // 上传次数已达 10 次
            if (limiter.events >= 10) {
                val now = System.currentTimeMillis()
                val last = limiter.lastEventTime
                val expire = last + limiter.windowMillis
                // The window resets when it has expired or when lastEventTime is in the future,
                // such as after a clock change. A call at exactly lastEventTime + windowMillis
                // counts as expired because the test is <=.
                if ((last > now) || expire <= now) {
                    // Reset
                    limiter.events = 0
                    limiter.lastEventTime = now
                }
                // Still at 10 or more after the reset check, so the window has not passed yet and
                // the task is not uploaded.
                if (limiter.events >= 10) {
                    val msg = ("upload limit task=" + task.taskKey
                            + " reason=" + 2)
                    val print = DensityUtils.logAdapter
                    if (print != null) {
                        print.printDiagnoseLog(
                            "cylaza.upMgr",
                            msg,
                            null
                        )
                    } else {
                        android.util.Log.i(
                            "cylaza.upMgr",
                            msg
                        )
                    }
                    workExecutor.execute(UploadRunnable(this@LogUploader, task, 0))
                    val listener = task.getListener()
                    listener?.let {
                        mainHandler.post(
                            ResultNotifier(it, 0)
                        )
                    }

                    // REPORT
                    DiagHelper.sendReport(
                        529,
                        mapOf(
                            "task_id" to (task.taskKey ?: ""),
                            "extra1" to 2,
                            "extra2" to (task.label ?: "")
                        )
                    )
                    return
                }
            }
            // a set hook value has an unusable type
            if (taskState != null) {
                throw ClassCastException()
            }
        } else if (taskState != null) {
            throw ClassCastException()
        }

        // 排队上传
        uploadExecutor.execute(UploadRunnable(this@LogUploader, task, 1))
    }

    /**
     * Statuses 1 and 4 may be kept for another attempt; any other status, or a retry limit
     * reached, removes the task. Either way the listener and the diagnostic report are notified.
     */
    fun handleFailure(
        task: UploadTask,
        status: Int,
        reason: String
    ) {
        val taskKey = task.taskKey!!
        if (status == 1 || status == 4) {
            // Retries only while retryCount is below 3 and async retry is enabled. This branch
            // keeps the task and its zip and queues TaskLoader mode 1; it does not increment
            // retryCount.
            if (task.retryCount < 3 && !task.getDisableAsyncRetry()) {
                val msg = "onFail save for retry id=$taskKey $reason"
                val print = DensityUtils.logAdapter
                if (print != null) {
                    print.printDiagnoseLog(
                        "cylaza.upMgr",
                        msg,
                        null
                    )
                } else {
                    Log.i("cylaza.upMgr", msg)
                }
                workExecutor.execute(TaskLoader(this@LogUploader, 1))
            } else {
                val msg = "onFail id=$taskKey $reason"
                val print = DensityUtils.logAdapter
                if (print != null) {
                    print.printDiagnoseLog(
                        "cylaza.upMgr",
                        msg,
                        null
                    )
                } else {
                    android.util.Log.i("cylaza.upMgr", msg)
                }
                // Upload type 3 sends no failure status to the server; for other types a failed
                // send is ignored, so removal still goes ahead.
                if (task.uploadType != 3) {
                    try {
                        val req = CloseUtil.buildFailRequest(task, status, reason)
                        CloseUtil.sendStatus(req, appId, appKey, task.clientInfo!!, 0)
                    } catch (ignore: IOException) {
                        // ignore
                    }
                }
                // Simple remove
                workExecutor.execute(TaskRemover(this@LogUploader, taskKey, task, status))
                val zipPath = task.zipName
                if (zipPath != null) {
                    val packed = File(zipPath)
                    packed.delete()
                }
            }
        } else {
            val msg = "onFail id=$taskKey $reason"
            val print = DensityUtils.logAdapter
            if (print != null) {
                print.printDiagnoseLog(
                    "cylaza.upMgr",
                    msg,
                    null
                )
            } else {
                android.util.Log.i("cylaza.upMgr", msg)
            }
            if (task.uploadType != 3) {
                try {
                    val req = CloseUtil.buildFailRequest(task, status, reason)
                    CloseUtil.sendStatus(req, appId, appKey, task.clientInfo!!, 0)
                } catch (ignore: IOException) {
                    // ignore
                }
            }
            workExecutor.execute(TaskRemover(this@LogUploader, taskKey, task, status))
            val zipPath = task.zipName
            if (zipPath != null) {
                val packed = File(zipPath)
                packed.delete()
            }
        }
        val listener = task.getListener()
        listener?.let {
            // The listener is notified with the original status even when the task is kept for a
            // retry.
            mainHandler.post(FailureNotifier(it, status))
        }
        // Statuses 2, 3 and 5 are counted as packing results; all others, including a retried 1 or
        // 4, go to the upload report.
        if (status == 2
            || status == 3
            || status == 5
        ) {
            DiagHelper.reportPackResult(
                false,
                task,
                status,
                reason
            )
        } else {
            DiagHelper.reportUploadResult(
                false,
                task,
                status,
                reason
            )
        }
    }

    /**
     * Called with a throwable for a failed part, or with null to check completion. cancelFlag
     * makes the failure path and the completion path run at most once between them.
     */
    fun onPartFinished(
        runningTasks: ArrayList<Future<*>>,
        task: UploadTask,
        cancelFlag: AtomicBoolean,
        throwable: Throwable?
    ) {
        if (throwable != null) {
            // The flag makes sure only the first failure, or the single completion, reports. Later part
            // results are ignored once it is set.
            if (cancelFlag.compareAndSet(false, true)) {
                // 取消其他任务，上报结果
                synchronized(runningTasks) {
                    runningTasks.forEach {
                        // cancel(false) removes parts still queued but does not interrupt a part
                        // that is already uploading.
                        it.cancel(false)
                    }
                }
                // A part failure uses status 4, so the whole task may be retried. The saved
                // uploadId and eTags let listParts skip parts that already finished.
                handleFailure(
                    task,
                    4,
                    throwable.toString()
                )
            }
        } else {
            var complete = 0
            // Progress is counted from non-empty eTags. Example: 3 slots with 2 eTags gives
            // complete = 2 and total = 3, which posts a progress report instead of completing.
            task.getEtagList()!!.forEach {
                if (!it.isNullOrEmpty()) {
                    complete += 1
                }
            }
            val total = task.getEtagList()!!.size
            // Several finishing parts can see the full count at the same time; the flag lets only
            // one send the complete request.
            if (complete >= total) {
                // Lock
                if (cancelFlag.compareAndSet(false, true)) {
                    try {
                        val ticket = task.getTicket()!!
                        val tmpUrl = task.getTmpPath()!!
                        val uploadId = task.uploadId!!
                        val eTags = task.getEtagList()!!
                        CosMultipartUploader.completeMultipartUpload(
                            ticket, tmpUrl, uploadId, eTags
                        )
                        handleSuccess(task)
                    } catch (ex: IOException) {
                        handleFailure(
                            task,
                            4,
                            ex.toString()
                        )
                    }
                }
            } else {
                val listener = task.getListener()
                listener?.let {
                    mainHandler.post(
                        ReportTask(it, complete, total)
                    )
                }
            }
        }
    }

    /**
     * Marks the upload done, then sends the finish status with the logger's public key. The task
     * is removed with status 0 or 6, and the listener gets 1 or 2, depending on that call.
     */
    fun handleSuccess(task: UploadTask) {
        val taskKey = task.taskKey!!
        val msg = "onSuccess id=$taskKey"
        val print = DensityUtils.logAdapter
        if (print != null) {
            print.printDiagnoseLog(
                "cylaza.upMgr",
                msg,
                null
            )
        } else {
            android.util.Log.i("cylaza.upMgr", msg)
        }
        val savedUrl = task.url
        // The upload report, url recording, save and zip deletion run only while url is empty.
        // When url is already set, only the finish request and its report below run.
        if (savedUrl.isNullOrEmpty()) {
            DiagHelper.reportUploadResult(
                true,
                task,
                0,
                ""
            )

            // The stored url is the object's tmp path, the URL prefix plus the object key.
            task.url = task.getTmpPath()

            KeepAliveScheduler.save(task, context, false)

            task.zipName?.let {
                val f = File(it)
                f.delete()
            }
        }
        // The cost in the 515 report measures only the finish request, from this point, not the
        // upload.
        task.setFinishStartTime(SystemClock.elapsedRealtime())

        val ret: Pair<Boolean, String>
        // A non-zero code or an IOException both count as failure, carrying "code msg" or the
        // exception text as the reason.
        ret = try {
            val req = CloseUtil.buildFinishRequest(task, logger.getPubKey())
            val rsp = CloseUtil.sendStatus(
                req, appId, appKey, task.clientInfo!!, 3
            )
            if (rsp.code == 0) {
                Pair(true, "")
            } else {
                Pair(false, rsp.code.toString() + " " + rsp.msg)
            }
        } catch (ex: IOException) {
            Pair(false, ex.toString())
        }
        val result = ret.first
        val reason = ret.second
        workExecutor.execute(TaskRemover(
            this, taskKey, task, if (result) 0 else 6
        ))
        val listener = task.getListener()
        if (listener != null) {
            if (result) {
                mainHandler.post(ResultNotifier(listener, 1))
            } else {
                mainHandler.post(ResultNotifier(listener, 2))
            }
        }
        val state = if (result) 1 else 0
        val costTime = SystemClock.elapsedRealtime() - task.getFinishStartTime()
        // Upload types 1 to 3 are reported as they are, and any other type as 0.
        val source = when (task.uploadType) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
        val taskId = task.taskKey.toString()
        // Any part count above 0 means uploadFile took the multipart path for this task, since
        // only that path sets it.
        val multipart = if (task.getPartCount() > 0) 1 else 0
        // The reason is passed through CommonUtils.truncate with a limit of 500.
        DiagHelper.sendReport(
            515,
            mapOf(
                "status" to state,
                "cost" to costTime,
                "source" to source,
                "task_id" to taskId,
                "upload_type" to multipart,
                "extra3" to task.retryCount,
                "extra4" to CommonUtils.truncate(500, reason)
            )
        )
    }
}
