// Waiting piece of KeepAliveUtils.kt (P17): a companion member moved out, word for word, while
// what it rests on was still left out: getOrCreateResource (the resource-hub factory) on P16's
// ResourceHub and app/res/hub/VersionStore.kt (VersionStore.load). (setUpCookieManagerMessages and
// executeWithTimeoutHandling are back in the companion.) Kept out of the build (build-excludes.txt,
// P17); move it back into KeepAliveUtils' companion (with @JvmStatic) and delete this file.
package app.util4

import app.core.AppGlobals
import app.core.AppInfo2
import app.core.ResourceHub
import app.core2.Status
import app.media.ObjectWrapper
import app.res.hub.VersionStore
import galderel.ResType
import galderel.GaldeRelParams
import android.os.SystemClock
import androidx.appcompat.widget.g0_2

fun KeepAliveUtils.Companion.getOrCreateResource(hubUuid: String, hubName: String, hubGroup: String, options: g0_2): ResourceHub {
    // The whole check-then-create runs under the AppGlobals lock, so concurrent callers
    // with the same key get the same ResourceHub.
    synchronized(AppGlobals) {
        // All four globals must be set before any hub is created. Otherwise an error
        // status is reported and the call throws.
        if (AppGlobals.context == null
            || AppGlobals.downloader == null || AppGlobals.network == null || AppGlobals.config == null
        ) {
            ObjectWrapper(null, 15).reportErrorCode(Status().apply {
                code = 10002
            })
            throw IllegalStateException("GaldeRel Not Initialized.")
        }

        // Runs on every call, including cache hits.
        VersionStore.load()

        val res_type = ResType.AndroidApp

        // The key joins uuid, type name and group without separators, and the store below
        // must build it the same way.
        var resourceHub = AppGlobals.cacheMap["$hubUuid${res_type.name}$hubGroup"]
        if (resourceHub == null) {
            SystemClock.uptimeMillis()
            // Each of these fields is null when options.c is null.
            val localPresetPath: String? =
                (options.c as GaldeRelParams?)?.localPresetPath
            val appVersion: String? = (options.c as GaldeRelParams?)?.appVersion
            val configStoreSuffix: String? =
                (options.c as GaldeRelParams?)?.configStoreSuffix
            val deviceId: String? = (options.c as GaldeRelParams?)?.deviceId

            val info = AppInfo2().apply {
                uuid = hubUuid
                name = hubName
                crate = res_type
                group = hubGroup
                this@apply.localPresetPath = localPresetPath
                this@apply.appVersion = appVersion
                this@apply.configStoreSuffix = configStoreSuffix
                this@apply.deviceId = deviceId
            }
            resourceHub = ResourceHub(info, options)

            AppGlobals.cacheMap["$hubUuid${res_type.name}$hubGroup"] = resourceHub
        }
        return resourceHub as ResourceHub
    }
}
