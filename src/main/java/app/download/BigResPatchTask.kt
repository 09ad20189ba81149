/*
 * Tries to bring a big resource up to date by downloading a patch made against the locally
 * installed version, instead of the full package. As a PatchTask in a ProcessorChain, process does
 * one of three things: it passes the request on with chain.proceed when patching does not apply,
 * ends it with failRequest, or starts the patch download. The BravoTraCallback for that download
 * later reports back through onPatchFinished or onDownloadFailed. The companion's merge functions
 * unpack a downloaded patch into a target directory, copy the listed sub files over from the
 * current version, and verify the result as a Status.
 */
package app.download

import app.file.FileUtil as ResPathUtils
import app.core.DownloadRequest
import app.core.AppInfo2 as EventSender
import app.patch.DiffInfo
import app.bravotra.DownloadGuard
import app.file.FileUtil as EventReporter
import app.unzip.Unzipper as BroadcastSender
import app.util.GaldeRelUtils as SdkLogger
import app.helper.NetworkHelper
import app.patch2.BravoTraCallback
import app.system.DownloadConfig
import app.system.FileUtils
import app.core2.OkStatusHolder
import app.core2.Status
import app.platform2.ErrorReporter
import app.task5.PatchConfig
import java.io.File

class BigResPatchTask : PatchTask() {
    val logTag = "TryPatch-BigRes"

    /**
     * PatchTask.compareTo subtracts priorities, so an ascending sort places this task after every
     * task returning less than 500.
     */
    override fun priority(): Int {
        return 500
    }

    override fun process(request: DownloadRequest, chain: ProcessorChain) {
        val resId = request.resId
        val resConfig = request.resConfig
        // Without a config there is nothing to patch or verify, so failRequest completes the
        // grouped requests as failed and clears the chain, and no later processor runs.
        if (resConfig == null) {
            failRequest(request, chain)
            return
        }
        val bigResConfig = resConfig
        val originLocalExist = NetworkHelper.isLocalReady(bigResConfig)
        // If the original file is already in place and both md5 and crc32 verify, a patch would
        // gain nothing, so the request goes to the next processor unchanged.
        if (originLocalExist && FileUtils.verify(bigResConfig.originLocal, bigResConfig.md5, bigResConfig.crc32)) {
            SdkLogger.i(logTag,
                "proceed localOriginFileAvailable, originLocal = ${bigResConfig.originLocal}")
            chain.proceed(request)
            return
        }
        if (request.isLocked || request.isDisabled) {
            chain.proceed(request)
            return
        }
        // Patching needs both the sub-file list to carry over and the available diffs; if either
        // is missing, the request falls back to the next processor.
        if (bigResConfig.subFiles == null || bigResConfig.diffInfos == null) {
            chain.proceed(request)
            return
        }
        var version = 0L
        val errorReporter: ErrorReporter = request.errorReporter
        val appInfo: EventSender = request.appInfo
        // The installed copy serves as a patch base only if it is valid for this app, passes
        // checkZipFile and has a bigResPath that is an existing directory. Any failed check nulls
        // localResConfig and skips patching, and only a usable copy sets version.
        var localResConfig: DownloadConfig? = errorReporter.getLocal(resId)
        if (localResConfig == null) {
            SdkLogger.i(logTag, "No Local Res($resId), Ignore Patch.")
            localResConfig = null
        } else {
            val localResConfigNotNull: DownloadConfig = localResConfig
            if (!localResConfigNotNull.isValid(appInfo, true)) {
                val msg = "Invalid Local Res($resId), Ignore Patch. Path: ${localResConfigNotNull.bigResPath}"
                SdkLogger.w(logTag, msg)
                localResConfig = null
            } else if (!BroadcastSender.checkZipFile(appInfo,
                    localResConfigNotNull) || !File(localResConfigNotNull.bigResPath).isDirectory){
                val msg = "Local Res($resId) Not ZipFile, Ignore Patch. Path: ${localResConfigNotNull.bigResPath}"
                SdkLogger.w(logTag, msg)
                localResConfig = null
            }else {
                version = localResConfigNotNull.version
            }
        }
        if (localResConfig == null) {
            chain.proceed(request)
            return
        }
        var diffInfo: DiffInfo? = null
        val resName = bigResConfig.resName
        val diffInfos = bigResConfig.diffInfos
        if (diffInfos != null) {
            // The first diff with a positive version, a non-empty URL and a version equal to the
            // installed one is taken. Example: installed version 3 with diffs at versions 0, 3
            // (empty URL) and 3 (URL) picks the third.
            diffInfos.firstOrNull { it.version > 0 && it.downloadUrl.length > 0 && it.version == version }?.let {
                diffInfo = it
            }
        }
        if (diffInfo != null) {
            SdkLogger.i(logTag, "Find Patch for Res($resName): $diffInfo")
        } else {
            SdkLogger.i(logTag,
                "No Suitable DiffInfo for Res($resName) LocalVersion(${localResConfig.version}), Ignore Patch.")
        }
        if (diffInfo == null) {
            chain.proceed(request)
            return
        }
        // Stage 2 maps to progress 0.2 in updateProgress; with the default flags of 24, the total
        // passed is reset to 0.
        updateProgressAt(this, 2, request, null, 0, 24)
        // The patch is downloaded to a path generated for this request with a ".patch" suffix,
        // which onDownloadFailed later deletes.
        diffInfo?.localPath = ResPathUtils.generatePath(request, ".patch")
        val patchConfig = PatchConfig(request)
        // PatchConfig is started before the download begins and goes to the callback together with
        // both configs and the chain, which the callback needs in order to merge or to continue
        // the request.
        patchConfig.start()
        val diffInfoNotNull = diffInfo
        val localPath = diffInfoNotNull!!.localPath
        val downloadUrl = diffInfoNotNull.downloadUrl
        SdkLogger.i(logTag, "Start Downloading Res($resId) Patch: $diffInfo")
        // The extras map carries the resource type (empty string when the config has none), the id
        // and download type "2"; the map is copied to a read-only map before it is handed over.
        DownloadGuard(this, 2).prepareDownload(request,
            downloadUrl, localPath, diffInfoNotNull.size,
            LinkedHashMap<String, String>().apply {
                put("res_type", request.resConfig?.resType ?: "")
                put("res_id", resId)
                put("download_type", 2.toString())
            }.toMap(), BravoTraCallback(this, request, downloadUrl, localPath, diffInfoNotNull,
                localResConfig, bigResConfig, chain, patchConfig))
    }

    /** The patch's end (BravoTraCallback): as a failed download, the patch file goes and the chain goes on. */
    fun onPatchFinished(request: DownloadRequest, status: Status?, path: String, chain: ProcessorChain) =
        onDownloadFailed(request, status, path, chain)

    /**
     * Reports stage 4 (progress 0.40), records the stage as failed when status is not ok, removes
     * the patch file and lets the next processor try, so a failed patch never ends the request.
     */
    fun onDownloadFailed(request: DownloadRequest, status: Status?, path: String,
                         chain: ProcessorChain) {
        updateProgressAt(this, 4, request, status, 0, 24)
        FileUtils.deleteFile(path)
        chain.proceed(request)
    }

    companion object {

        /**
         * mergeBigResFiles returns a Status on every branch, so the non-null assertion does not
         * throw.
         */
        fun mergePatch(zipPath: String, targetPath: String, localResConfig: DownloadConfig, remoteConfig: DownloadConfig): Status =
            mergeBigResFiles(zipPath, targetPath, localResConfig, remoteConfig)!!

        /**
         * Error codes: 5007 covers both a failed unzip and a failed carry-over of sub files; 5008
         * means the finished target did not verify.
         */
        fun mergeBigResFiles(zipPath: String, targetPath: String, localResConfig: DownloadConfig, remoteConfig: DownloadConfig): Status? {
            val resName = remoteConfig.resName
            // A result of 0 from copyOrUnzip is treated as success; any other value goes to the
            // unzip-failure branch.
            val copyResult = BroadcastSender.copyOrUnzip(zipPath, targetPath)
            if (copyResult == 0) {
                val curBigResPath = localResConfig.bigResPath
                val subFiles = remoteConfig.subFiles
                if (!subFiles.isEmpty()){
                    // unchanged sub files are copied over from the current version, then the target set is checked
                    val filePaths = EventReporter.collectFiles(targetPath, subFiles)
                    var copied = false
                    if (EventReporter.checkFiles(curBigResPath, "Src", filePaths)) {
                        // The first exception ends the loop and leaves the files copied so far in
                        // place; it is logged, and the merge reports 5007.
                        val copyError = runCatching {
                            for (i in 0 until filePaths.size) {
                                val filePath = filePaths[i]
                                // Paths are joined by plain concatenation with no separator added,
                                // so either bigResPath or each collected path must supply it.
                                val srcFile = File("$curBigResPath$filePath")
                                val remoteBigResFile = File("$targetPath$filePath")
                                if (srcFile.isDirectory) {
                                    // Kotlin's copyRecursively and copyTo do not overwrite by
                                    // default, so a sub file that already exists in the target
                                    // raises an error here.
                                    srcFile.copyRecursively(remoteBigResFile)
                                } else {
                                    srcFile.copyTo(remoteBigResFile)
                                }
                                SdkLogger.d("BigResPatchMerger", "Copy BigResFile From Current: " + srcFile.path + " -> " + remoteBigResFile.path)
                            }
                        }.exceptionOrNull()
                        if (copyError != null) {
                            SdkLogger.e("BigResPatchMerger", "Copy Files($filePaths) Fail: $curBigResPath -> $targetPath", copyError)
                        }
                        // Copying counts as done only if no exception occurred and every listed
                        // sub file is now present under the target.
                        copied = copyError == null && EventReporter.checkFiles(targetPath, "Target", subFiles)
                    }
                    if (!copied) {
                        val message = "Fail to Copy Remained Big Res($resName) File: " +
                            "$curBigResPath -> $targetPath"
                        val status = Status()
                        status.code = 5007
                        status.message = message
                        return status
                    }
                }
                // Every resource file named by the remote config must verify under the target
                // before the shared ok status is returned.
                return if (!ResPathUtils.verifyAll(remoteConfig.resFiles, targetPath, true)) {
                    val message = "Fail to Check New Big Res($resName) Files: $targetPath"
                    Status().also {
                        it.code = 5008
                        it.message = message
                    }
                } else {
                    OkStatusHolder.okStatus
                }
            } else {
                val message = "Unzip Big Res($resName) Patch Fail:  $zipPath -> $targetPath"
                return Status().also {
                    it.code = 5007
                    it.message = message
                }
            }
        }
    }
}
