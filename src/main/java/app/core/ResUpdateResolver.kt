package app.core

import app.system.DownloadConfig

/**
 * Decides how a newly fetched config of a resource stands to the one a config manager keeps
 * ([label] names the manager: "Latest", "Task"). UPDATE: the new config replaces the kept one; SAME:
 * the same version, the kept one (with its local files) stays; KEEP: an older version without
 * allowAssetDowngrade, or one whose appMaxVersion is below the app's version; FAIL: the new config
 * is incomplete.
 */
class ResUpdateResolver(val label: String, val mode: Int) {
    enum class Outcome { UPDATE, SAME, KEEP, FAIL }

    fun resolve(newConfig: DownloadConfig, oldConfig: DownloadConfig?, appInfo: AppInfo2?): Outcome {
        if (!newConfig.isValid()) return Outcome.FAIL
        val maxVersion = newConfig.appMaxVersion
        val appVersion = appInfo?.appVersion
        if (!maxVersion.isNullOrEmpty() && !appVersion.isNullOrEmpty() && compareVersions(appVersion, maxVersion) > 0) {
            return Outcome.KEEP
        }
        return when {
            oldConfig == null || newConfig.version > oldConfig.version -> Outcome.UPDATE
            newConfig.version == oldConfig.version -> Outcome.SAME
            newConfig.allowAssetDowngrade == 1 -> Outcome.UPDATE
            else -> Outcome.KEEP
        }
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing part is 0. */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.')
        val y = b.split('.')
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
            val q = y.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
            if (p != q) return p.compareTo(q)
        }
        return 0
    }
}
