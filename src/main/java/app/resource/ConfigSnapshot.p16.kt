// Start piece of ConfigSnapshot.kt (P17), for the resource hub (P16): the class, its kind and target
// and the (target, kind) constructor that the hub's callers use, copied from ConfigSnapshot.kt, while
// that file stays left out (its other branches need a Matroska extractor state and the hub's model
// classes, which stand nowhere yet). Add the hub's branches here as the hub comes in; delete this
// piece when ConfigSnapshot.kt comes into the build.
// Kind 13 (the patch download's callback, target the patch step's app.bravotra.PatchDiffDownloadTask,
// which ConfigSnapshot.kt reads as download.BravoTraContext: timer = patchConfig, pipeline = chain,
// reporter = processor, task = owner, patch = diffInfo, localConfig = downloadConfig) is
// ConfigSnapshot.kt's onComplete/onProgress on those names.
package app.resource

import app.bravotra.PatchDiffDownloadTask
import app.core2.Status
import app.download.PatchTask
import app.file.FileUtil
import app.system.FileUtils
import app.util.GaldeRelUtils as ResLog
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.reshub.util.MergeUtil
import java.io.File

open class ConfigSnapshot(@JvmField val type: Int, flag: Boolean) : IRDownload.IDownloadCallback {
    @JvmField
    var target: Any? = null
    companion object {
        /**
         * Volatile, so a value set on one thread is seen by other threads without locking.
         */
        @JvmField @Volatile var instance: ConfigSnapshot? = null
    }
    constructor(target: Any?, type: Int) : this(type, false) {
        this.target = target
    }

    override fun onComplete(info: IRNetwork.ResultInfo) {
        val context = target as PatchDiffDownloadTask
        val task = context.owner
        val patch = context.diffInfo
        if (info.isSuccess()) {
            ResLog.info("Patch", "patch包下载成功：" + patch.url)
            val patchError = Status()
            try {
                val config = task.config
                if (config == null) {
                    PatchTask.failRequest(task, context.chain)
                    return
                }
                if (!FileUtils.checkFileWithSize(patch.path, null, patch.md5, patch.size, true)) {
                    patchError.code = 5006
                    return
                }
                val newPath = FileUtil.getSavePath(task)
                try {
                    FileUtils.createOrClearFile(newPath)
                } catch (e: Exception) {
                    ResLog.error("Patch", "patchAfterDownload Create or Clear File Failed. Path: $newPath", e)
                }
                val merged = MergeUtil.a(context.downloadConfig!!.originLocal, newPath, patch.path)
                val verified = FileUtils.checkFileWithSize(newPath, null, config.md5, config.size, true)
                if (!merged) {
                    patchError.code = 5007
                    ResLog.warn("Patch", "patch包合并失败")
                    return
                }
                if (!verified) {
                    patchError.code = 5008
                    ResLog.warn("Patch", "patch包合并后，校验md5失败")
                    return
                }
                config.local = newPath
                config.originLocal = newPath
                task.patchChecked = true
                ResLog.info("Patch", "patch包合成功，且md5校验成功")
            } finally {
                context.patchConfig.stop()
                PatchTask.updateProgressAt(context.processor, 4, task, patchError, patch.size, 8)
                FileUtils.deleteFile(File(patch.path))
                context.chain.proceed(task)
            }
            return
        }
        context.patchConfig.stop()
        ResLog.warn("Patch", "patch包下载失败：" + patch.url + "，err：" + info.errorMessage)
        val error = Status()
        error.code = if (info.isHttpError()) 5002 else 5001
        error.message = info.errorMessage
        PatchTask.updateProgressAt(context.processor, 4, task, error, 0L, 24)
        context.chain.proceed(task)
    }

    override fun onProgress(downloaded: Long, total: Long) {
        PatchTask.updateProgress(3, (target as PatchDiffDownloadTask).owner, null, downloaded, total)
    }
}
