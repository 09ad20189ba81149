package app.json

import app.res.hub.LocalResConfigMap
import app.system.DownloadConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/** The saved form of a config manager's configs: a JSON object of resource id to config. */
object ResConfigJson {
    private val gson = Gson()
    private val type = object : TypeToken<Map<String, DownloadConfig>>() {}.type

    /** The configs by resource id, or null when [content] is not such an object. */
    @JvmStatic
    fun parse(content: String): Map<String, DownloadConfig>? =
        try {
            gson.fromJson<Map<String, DownloadConfig>>(content, type)
        } catch (e: JsonParseException) {
            null
        }

    @JvmStatic
    fun serialize(configs: LocalResConfigMap): String = gson.toJson(HashMap(configs))
}
