// Start piece of app/preset/TaskRunner.kt (a merged class whose other branches, GL texture drawing,
// okhttp's certificate and proxy route lookups and Bugly's replay capture, need classes that stand
// nowhere; left out, build-excludes.txt P16): kinds 1-3 (the resource hub's load and preload: a local
// load while the server is busy, else the remote load) and kind 4 (the local config manager's update
// of a resource's latest config, ErrorReporter.updateLatest), copied word for word. Delete this piece
// when TaskRunner.kt comes into the build.
package app.preset

import app.bridge.ResConfigManager
import app.core.AppInfo2
import app.core.DownloadRequest
import app.core.LoadResultCallback
import app.core.Priority
import app.core.ResCallback
import app.core.ResTaskAction
import app.core.ResUpdateResolver
import app.core.ResourceHub
import app.dispatch.DynamicHolder
import app.system.DownloadConfig
import app.util.GaldeRelUtils as Logger2
import app.platform2.ErrorReporter
import app.res.hub.LocalResConfigMap
import app.task5.ResCacheCleaner
import app.task5.TaskDispatcher

import galderel.ResListener

import androidx.datastore.preferences.protobuf.v0_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class TaskRunner(
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Each kind reads owner, payload and extra as different types; a mismatched instance fails
     * with ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                val holder = owner as DynamicHolder
                val req = payload as DownloadRequest
                val callback = extra as ResConfigManager
                // Local loading needs both the holder's permission and a request that does not
                // ignore server-busy; otherwise the request goes to v0_2.I.
                if (holder.isAllowed(req) && !DynamicHolder.shouldIgnoreServerBusy(req)) {
                    val resCallback = ResCallback(holder, req, callback, 0)
                    val resultCallback = LoadResultCallback(holder, req, callback, resCallback)
                    val h = TaskDispatcher.mainHandler
                    TaskDispatcher.startSimpleTask(
                        "LocalResLoad",
                        Priority.Normal,
                        ResTaskAction(0, req, resultCallback)
                    )
                } else {
                    v0_2.I(req, callback)
                }
                Unit
            }

            // Same as 1, for a listener
            2 -> {
                val holder = owner as DynamicHolder
                val req = payload as DownloadRequest
                val listener = extra as ResListener
                if (holder.isAllowed(req) && !DynamicHolder.shouldIgnoreServerBusy(req)) {
                    val resCallback = ResCallback(holder, req, listener, 0)
                    val resultCallback = LoadResultCallback(holder, req, listener, resCallback)
                    val h = TaskDispatcher.mainHandler
                    TaskDispatcher.startSimpleTask(
                        "LocalResLoad",
                        Priority.Normal,
                        ResTaskAction(0, req, resultCallback)
                    )
                } else {
                    v0_2.I(req, listener)
                }
                Unit
            }

            // Builds the request for a resource id and queues a loading runner for it
            3 -> {
                val holder = owner as DynamicHolder
                val resId = payload as String
                val callback = extra as ResConfigManager
                val hub = holder.resourceHub as ResourceHub
                val existingCfg = hub.getResInfo(resId)
                val req = hub.requestResource(resId, 5, existingCfg)
                // The queued runner is kind 1, which decides between local loading and direct
                // hand-over.
                holder.loadPresetAsync(resId, TaskRunner(holder, req, callback, 1))
                Unit
            }

            // LocalResConfigManager: reconciles a new config with the stored one
            // LocalResConfigManager: reconciles a new config with the stored one
            4 -> {
                val newCfg = payload as DownloadConfig
                @Suppress("UNCHECKED_CAST")
                val resultRef = extra as Ref.ObjectRef<DownloadConfig?>
                val resIdNew = newCfg.resId
                val mgr = owner as ErrorReporter
                val currentMap = mgr.resConfigMap as LocalResConfigMap
                val oldCfg = currentMap.get(resIdNew)
                val decision = ResUpdateResolver("Latest", 1)
                    .resolve(newCfg, oldCfg, mgr.appInfo as AppInfo2)
                // Only outcome 0 stores the new config; outcomes 1 to 3 keep the old one, which is
                // returned through resultRef when present.
                when (decision.ordinal) {
                    0 -> {
                        val cache = mgr.resConfigMap as LocalResConfigMap
                        cache.put(resIdNew, newCfg)
                        // An old config still used by a specific task is kept on disk rather than
                        // queued for deletion.
                        if (oldCfg != null && mgr.isInSpecificTask(oldCfg)) {
                            Logger2.log(
                                "LocalResConfigManager",
                                "Old Res: $resIdNew Version: ${oldCfg.version} in Specific Task, Ignore Delete."
                            )
                        } else {
                            val versionLabel = oldCfg?.version
                            Logger2.log(
                                "LocalResConfigManager",
                                "Old Res: $resIdNew Version: $versionLabel addToPendingDelete."
                            )
                            val prefs = ResCacheCleaner.store
                            // oldCfg may be null here when no config was stored for this id.
                            ResCacheCleaner.addToPendingDelete(oldCfg)
                        }
                        mgr.persistConfigs()
                        // updateType 1 is the only value that triggers the update notification.
                        if (newCfg.updateType == 1) mgr.onResUpdated(resIdNew)
                    }
                    1 -> {
                        mgr.persistConfigs()
                        if (newCfg.updateType == 1) mgr.onResUpdated(resIdNew)
                        if (oldCfg != null) resultRef.element = oldCfg
                    }
                    2 -> {
                        if (oldCfg != null) resultRef.element = oldCfg
                    }
                    3 -> {
                        Logger2.log(
                            "LocalResConfigManager",
                            "Fail to Update Task ResConfig: $resIdNew."
                        )
                        if (oldCfg != null) resultRef.element = oldCfg
                    }
                }
                Unit
            }
            else -> throw IllegalStateException("TaskRunner kind $kind is not in the build")
        }
    }
}
