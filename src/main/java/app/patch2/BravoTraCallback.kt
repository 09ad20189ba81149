/*
 * Handles the result of downloading a patch file. On success it checks the file's CRC32 and MD5,
 * merges it into an output path derived from the request, and points targetPatch at the merged
 * file. Each path releases progressHandle once and then reports to applier.onPatchFinished. A
 * failed check or merge deletes the output file first; a failed download reports the download's
 * own status.
 */
package app.patch2

import app.core.DownloadRequest
import app.download.BigResPatchTask
import app.download.ProcessorChain
import app.patch.DiffInfo
import app.task5.PatchConfig
import app.core2.Status
import app.core2.ErrorFormatter
import app.system.DownloadConfig
import app.system.FileUtils
import app.file.FileUtil as PatchPaths
import app.util.GaldeRelUtils as Logger2

internal class BravoTraCallback(
    private val applier: BigResPatchTask,
    private val request: DownloadRequest,
    private val patchUrl: String,
    private val patchPath: String,
    private val patchInfo: DiffInfo,
    private val basePatch: DownloadConfig,
    private val targetPatch: DownloadConfig,
    private val listener: ProcessorChain,
    private val progressHandle: PatchConfig
) : Function1<Status, Unit>
{
    /**
     * errorInfo is the download status, and its isOk() picks the branch. Before reporting, both
     * branches release the progress handle.
     */
    override fun invoke(errorInfo: Status)
    {
        val requestId = request.tag
        val tag = applier.logTag
        val outPatchPath = patchPath
        if (errorInfo.isOk())
        {
            Logger2.info(tag, "Download Patch Res($requestId) Success: $patchUrl -> $outPatchPath")
            val patchBase = basePatch
            val patchTarget = targetPatch

            val patchFile = patchInfo.localPath
            val outFile = PatchPaths.outputPath(request)

            // On a checksum mismatch the handle is released here, because the try/finally below is
            // never reached. The report carries code 5006 and patchFile.
            if (!FileUtils.verifyFile(patchFile, patchInfo.crc32, patchInfo.md5))
            {
                progressHandle.release()
                // This shadows the errorInfo parameter with a fresh Status, so the download status
                // is not the one reported.
                val errorInfo = Status()
                errorInfo.code = 5006
                errorInfo.message = "Invalid Res($requestId) Patch File:  $patchFile"
                FileUtils.deleteFile(outFile)
                Logger2.error(tag, errorInfo.message)
                applier.onPatchFinished(request, errorInfo, patchFile, listener)
                return
            }

            var patchErrorInfo: Status
            // An exception from mergePatch becomes a Status with code 5007, so it meets the same
            // failure check below. The finally releases the handle whether the merge returns or
            // throws.
            try
            {
                patchErrorInfo = BigResPatchTask.mergePatch(patchFile, outFile, patchBase, patchTarget)
            } catch (e: Exception)
            {
                patchErrorInfo = Status()
                patchErrorInfo.code = 5007
                patchErrorInfo.message = "Perform Res($requestId) Patch Merge Exception: ${e.message}"
            } finally
            {
                progressHandle.release()
            }

            // A returned failure and a caught exception both take this path, which removes any
            // partial output file.
            if (!patchErrorInfo.isOk())
            {
                FileUtils.deleteFile(outFile)
                Logger2.error(tag, patchErrorInfo.message)
                applier.onPatchFinished(request, patchErrorInfo, patchFile, listener)
                return
            }

            // downloadPath and localPath are both set to the merged output, and request.succeeded
            // is set before the final report with a new Status().
            targetPatch.downloadPath = outFile
            targetPatch.localPath = outFile
            request.succeeded = true
            Logger2.info(tag, "Patch Res($requestId) Success. Version(${targetPatch.version}) LocalPath: $outFile")
            applier.onPatchFinished(request, Status(), patchFile, listener)
        } else
        {
            progressHandle.release()
            Logger2.error(applier.logTag, "Download Patch Res($requestId) Fail, Url: $patchUrl Err：${ErrorFormatter.format(errorInfo)}")
            // This reports outPatchPath (the patchPath argument), not patchInfo.localPath, and
            // leaves the output file in place.
            applier.onPatchFinished(request, errorInfo, outPatchPath, listener)
        }
    }
}
