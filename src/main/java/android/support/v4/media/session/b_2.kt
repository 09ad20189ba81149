package android.support.v4.media.session

import app.core.AppInfo2
import galderel.ResEnvironment

/** R8-outlined string builders of the resource hub. */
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
}
