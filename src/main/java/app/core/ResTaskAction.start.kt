// Start piece of ResTaskAction.kt (a merged class: kinds 0-8 and the rest are unrelated bodies),
// holding kind 0 (the resource hub's local load of a request) and kinds 3 and 4 (VersionStore's
// locked write and multi-process reload check), copied from it while ResTaskAction.kt stays left
// out (its other kinds need a heap-dump analyser, a playback session, a traffic cursor reader and
// the task config manager's members, which stand nowhere). Delete this
// piece when ResTaskAction.kt comes into the build.
package app.core

import app.res.hub.StorageGuard
import app.system.DownloadConfig
import app.res.hub.VersionStore
import app.util.GaldeRelUtils as Logger2

class ResTaskAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val receiver = first as ActionReceiver
                // A null config is passed on as is, and LoadResultCallback treats it as no local
                // resource.
                val cfg      = receiver.findLocal(receiver.localKey).second as DownloadConfig?
                val res      = second as LoadResultCallback
                res.invoke(cfg)
                return Unit
            }

            3 -> {
                val vs    = first as VersionStore
                val key   = second as String
                // When verbose is set, the version is bumped after the write so that kind 4 in
                // another process sees a changed version. For example, a stored 3 becomes 4.
                vs.storage.putString(vs.key, key)
                if (StorageGuard.verbose) {
                    val n   = vs.storage.getLong(vs.versionKey, 0L) + 1L
                    vs.storage.putLong(vs.versionKey, n)
                    vs.cachedVersion = n
                    Logger2.info(
                        "ConfigStorage",
                        "Update Data Version($n), For Config(${vs.key})."
                    )
                }
                return Unit
            }

            4 -> {
                val vs    = first as VersionStore
                if (StorageGuard.verbose) {
                    val newVer = vs.storage.getLong(vs.versionKey, 0L)
                    // -1 means no version has been read yet: the first read only records it and
                    // does not reload.
                    if (vs.cachedVersion == -1L) {
                        vs.cachedVersion = newVer
                    } else if (vs.cachedVersion != newVer) {
                        Logger2.info(
                            "ConfigStorage",
                            "Data Version Changed(${vs.cachedVersion} -> $newVer), " +
                                "Reload Config(${vs.key}) For MultiProcess Sync."
                        )
                        // The cache is updated before the callback runs, so a reload that
                        // re-enters here sees no change and does not loop.
                        vs.cachedVersion = newVer
                        (vs.callback as () -> Any?).invoke()
                    }
                }
                // The finish action always runs, whether or not a reload happened.
                val finish = second as () -> Any?
                return finish.invoke()
            }
            else -> throw IllegalStateException("ResTaskAction kind $kind is in ResTaskAction.kt, not in this piece.")
        }
    }
}
