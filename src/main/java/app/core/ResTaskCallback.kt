package app.core

import app.resource.ConfigSnapshot
import app.system.DownloadConfig
import app.util.GaldeRelUtils
import galderel.ResListener

/** The listener of a background update check of [resId] (kind 0): it logs the check's result. */
class ResTaskCallback(private val resId: String, private val kind: Int) : ResListener {
    override fun onResult(status: Boolean, config: DownloadConfig?, result: ConfigSnapshot?) {
        GaldeRelUtils.info("GaldeRelResLoader", "Check Update For Res($resId) " + (if (status) "Success" else "Fail") + ", Version: " + config?.version)
    }
}
