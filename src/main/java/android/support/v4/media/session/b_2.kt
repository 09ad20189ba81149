package android.support.v4.media.session

import app.core.AppInfo2
import galderel.ResEnvironment

/**
 * R8-outlined string builders of the resource hub, the HeyTap push SDK's message statistics and the
 * GarlaRia get-request's task config parser.
 */
object b_2 {
    /** The hub a log line or a store name is about: "appId=…, name=…, type=…, group=…, ". */
    @JvmStatic
    fun F(info: AppInfo2): String =
        "appId=" + info.uuid + ", name=" + info.name + ", type=" + info.crate + ", group=" + info.group + ", "

    /** The hub server's base URL for [env]: the setting `galderel.server.<env>`, else `galderel.server`. */
    @JvmStatic
    fun G(env: ResEnvironment): String =
        System.getProperty("galderel.server." + env.name.lowercase())
            ?: System.getProperty("galderel.server", "")

    /** The HeyTap push SDK's report of a pass-through message (its push service is a stand-in: to logcat). */
    @JvmStatic
    fun b(context: android.content.Context?, event: String, message: com.heytap.msp.push.mode.DataMessage?) {
        android.util.Log.i("mcssdk", "$event $message")
    }

    /**
     * One task's config in a GarlaRia get-request answer ("taskIDConfig", MessageRouter kind 15): the
     * item's key, value and switch, read as the stand-in client (garlaria.setting.DeliveryClient)
     * reads a config item.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun i(obj: org.json.JSONObject, extra: Any?, logger: Any?, strict: Boolean): app.config.ConfigRequestTarget =
        app.config.ConfigRequestTarget(obj.getString("key")).apply {
            responseJson = obj.toString()
            configValue = if (obj.has("value")) obj.getString("value") else null
            switchValue = if (obj.has("switch")) obj.getBoolean("switch") else null
        }
}
