package app.convert

import app.config.ConfigRequestTarget
import app.patch.DiffInfo
import app.system.DownloadConfig
import org.json.JSONObject

/** Turns a GarlaRia config item (its value is the resource config as JSON) into a DownloadConfig. */
object ConfigConverter {
    @JvmStatic
    fun toResConfig(data: p8.d_2): DownloadConfig? = fromJson(data.c)

    @JvmStatic
    fun toResConfig(data: ConfigRequestTarget): DownloadConfig? = fromJson(data.configValue)

    @JvmStatic
    fun fromJson(json: String?): DownloadConfig? {
        if (json.isNullOrEmpty()) return null
        val o = runCatching { JSONObject(json) }.getOrNull() ?: return null
        return DownloadConfig().apply {
            id = o.optString("id")
            version = o.optLong("version", -1L)
            resVersion = o.optString("res_version", "0")
            resType = o.optString("res_type")
            taskId = o.optString("task_id", "0")
            downloadUrl = o.optString("url")
            size = o.optLong("size")
            fileSize = size
            md5 = o.optString("md5")
            checksum = o.optString("checksum").ifEmpty { null }
            isEncrypted = o.optInt("is_encrypted")
            encryptMd5 = o.optString("encrypt_md5").ifEmpty { null }
            secretKey = o.optString("secret_key").ifEmpty { null }
            appMaxVersion = o.optString("app_max_ver").ifEmpty { null }
            allowAssetDowngrade = o.optInt("allow_asset_downgrade")
            compOrigFile = o.optString("comp_orig_file").ifEmpty { null }
            compressSize = o.optLong("compress_size")
            preloadMode = o.optInt("preload_mode")
            o.optJSONObject("unzipped_files")?.let { files ->
                unzippedFiles = files.keys().asSequence().associateWith { files.getString(it) }
            }
            o.optJSONArray("diff_info")?.let { arr ->
                diffInfos = (0 until arr.length()).map { i ->
                    val d = arr.getJSONObject(i)
                    DiffInfo(d.optLong("version"), d.optString("url"), d.optString("md5"), d.optLong("size"),
                        d.optString("old_md5"), d.optString("crc32"), d.optString("old_crc32"))
                }
            }
        }
    }
}
