// Stand-in for the GarlaRia SDK's request model (the maker's, not served): the platform name and code, the
// server's result codes, a pull request's ids and an error report's payload.
package garlaria.net

import org.json.JSONObject

/** A platform and its code in report requests (1 = Android). */
enum class Platform(private val code: Int) {
    ANDROID(1);

    fun code(): Int = code
}

enum class ResultCode(@JvmField val value: Int) { SUCCESS(0), FAIL(-1) }

/** A pull request: the system and app it is for; [j] the key of an encrypted answer, [g] its listener. */
class GarlaRiaRequest(@JvmField val sysId: String, @JvmField val appId: String) {
    @JvmField
    var j: javax.crypto.spec.SecretKeySpec? = null

    @JvmField
    var g: S3.o_2? = null
}

/** An error report: its [type] ("get_v1" / "get_v2") and JSON [data]. */
class UploadCallback {
    @JvmField
    var data: JSONObject? = null

    @JvmField
    var type: String? = null
}
