package json

import com.google.gson.Gson

/** JSON to and from objects through Gson (field names from @SerializedName). */
class JsonConverter {
    private val gson = Gson()

    fun <T> fromJson(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)

    fun toJson(value: Any?): String = gson.toJson(value)
}
