/*
 * Builds server URLs from a base prefix, an optional app id and a path. resolveUrl chooses the
 * prefix and hands buildUrl an empty app id.
 */
package app.util

import android.text.TextUtils
import garlaria.setting.GarlaRiaSetting
import server.ServerEnv
import server.ServerHost
import server.ServerPath

abstract class AppUtils {

    companion object {

        @JvmStatic
        fun buildUrl(prefixValue: String, path: ServerPath, appId: String?): String {
            // The id is joined with a slash only when non-empty: prefix "a/", id "7", path "p"
            // gives "a/7/p", while a null or empty id gives "a/p".
            return if (!TextUtils.isEmpty(appId)) "$prefixValue$appId/${path.value()}" else prefixValue + path.value()
        }

        @JvmStatic
        fun resolveUrl(setting: GarlaRiaSetting, path: ServerPath): String {
            val pathPrefix = setting.pathPrefix
            // This is always the empty string, so resolveUrl's URLs never carry an app id.
            val host_abroad = StringBuilder("").append("" as Any).toString()
            // A non-null pathPrefix from the setting replaces the host of every environment.
            val defaultReleasePathPrefix = pathPrefix ?: ServerHost.RELEASE.url()
            val defaultPreReleasePathPrefix = pathPrefix ?: ServerHost.PRE_RELEASE.url()
            val defaultTestPathPrefix = pathPrefix ?: ServerHost.TEST.url()
            // The first environment whose code is 0 selects the prefix; release is the fallback.
            if (ServerEnv.RELEASE.code() == 0) {
                return buildUrl(defaultReleasePathPrefix, path, host_abroad)
            }
            if (ServerEnv.PRE_RELEASE.code() == 0) {
                return buildUrl(defaultPreReleasePathPrefix, path, host_abroad)
            }
            if (ServerEnv.TEST.code() == 0) {
                return buildUrl(defaultTestPathPrefix, path, host_abroad)
            }
            return buildUrl(defaultReleasePathPrefix, path, host_abroad)
        }
    }
}
