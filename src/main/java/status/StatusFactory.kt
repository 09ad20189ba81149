package status

import app.core2.Status
import app.resource.ConfigSnapshot
import app.system.DownloadConfig
import download.DownloadResult
import download.ErrorInfo
import download.ResourceModel

/** Builds the hub API's DownloadResult of a load: the flag, the resource's model and the status. */
object StatusFactory {
    @JvmStatic
    fun create(ok: Boolean, config: DownloadConfig?, snapshot: ConfigSnapshot?): DownloadResult =
        DownloadResult().apply {
            isSuccess = ok
            resModel = config?.let {
                ResourceModel().apply {
                    resId = it.id
                    resVersion = it.version
                    resMd5 = it.md5
                    resSize = it.size
                    taskId = it.taskId
                    localPath = it.local
                    originLocalPath = it.originLocal
                }
            }
            error = (snapshot?.target as Status?)?.let { s -> ErrorInfo().apply { code = s.code.toLong(); msg = s.message } }
        }
}
