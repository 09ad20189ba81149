/*
 * Bundles several small jobs chosen by kind, each reading its inputs from first and second. They
 * cover finishing a local resource lookup, replaying queued status updates, caching thread names
 * from a heap object, writing and syncing versioned config storage across processes, deleting a
 * tag's task resources, forwarding result frames, reporting a load event, filling a traffic record
 * from a cursor row, and checking whether a track position runs ahead of playback.
 */
package app.core

import android.database.Cursor
import app.bridge.ResultFrame
import app.insta360.bridge.ResultSink
import app.files.LocalFiles
import app.handler.ResultHandler
import app.heap.ObjectInstance
import app.positions.TrackPositions
import app.media.ObjectWrapper
import app.res.hub.StorageGuard
import app.res.hub.VersionStore
import app.core.ConfigLoader
import app.session.PlaybackSession
import app.system.DownloadConfig
import app.task.Logger2
import app.track.TrackType
import com.tencent.rmonitor.base.meta.TrafficInfo
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class ResTaskAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    /**
     * Builds kind 1 with the receiver as first and the queued list as second.
     */
    constructor(list: ArrayList<*>, action: ActionReceiver) : this(1, action, list)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val receiver = first as ActionReceiver
                // findLocal returns a pair whose second half is the config; null is passed
                // through, so the callback reports that nothing local was found.
                val cfg      = receiver.findLocal(receiver.localKey).second as DownloadConfig?
                val res      = second as LoadResultCallback
                res.invoke(cfg)
                return Unit
            }

            1 -> {
                val receiver = first as ActionReceiver
                val items    = second as ArrayList<ResultNotifier>
                for (note in items) {
                    // A missing listener skips every item; statuses 3 and 6 reach it only as
                    // progress, since ProgressNotifier kind 1 drops those status updates.
                    val cb = receiver.listener ?: continue
                    val n  = note.status
                    val t  = note.progress
                    ProgressNotifier(cb, n, t, 1).invoke()
                }
                return Unit
            }

            2 -> {
                val instance = first as ObjectInstance
                val field    = instance.fieldOf(Thread::class.java.name, "name")
                // A missing name field or value yields an empty name, which is still cached
                // against the instance and returned.
                val nm       = field?.value?.readString() ?: ""
                val store    = second as LinkedHashMap<Any?, Any?>
                store.put(instance, nm)
                return nm
            }

            3 -> {
                val vs    = first as VersionStore
                val key   = second as String
                vs.storage.putString(vs.key, key)
                // Only with StorageGuard.verbose is the shared counter bumped, e.g. stored 4
                // becomes 5, and the cache is set too so this process does not reload its own
                // write.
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
                    // -1 means nothing has been read yet, so the first check only records the
                    // version; a later mismatch, e.g. cached 5 and stored 6, means another process
                    // wrote and triggers the reload callback.
                    if (vs.cachedVersion == -1L) {
                        vs.cachedVersion = newVer
                    } else if (vs.cachedVersion != newVer) {
                        Logger2.info(
                            "ConfigStorage",
                            "Data Version Changed(${vs.cachedVersion} -> $newVer), " +
                                "Reload Config(${vs.key}) For MultiProcess Sync."
                        )
                        vs.cachedVersion = newVer
                        (vs.callback as () -> Any?).invoke()
                    }
                }
                // finish runs whether or not verbose is on, and its result is returned.
                val finish = second as () -> Any?
                return finish.invoke()
            }

            5 -> {
                val manager = first as ConfigLoader
                val bucket  = manager.taskConfigs as HashMap<Any?, Any?>
                val tag     = second as String
                // An unknown tag gives an empty map: nothing is deleted, but the removal and save
                // still run.
                val item    = bucket.get(tag) as HashMap<Any?, Any?>? ?: hashMapOf()
                for ((taskId, cfgAny) in item) {
                    val nodeId = (taskId as Number).toLong()
                    val cfg    = cfgAny as DownloadConfig
                    // Both the origin file and the local file of each config are deleted.
                    LocalFiles.delete(cfg.originLocal)
                    LocalFiles.delete(cfg.local)
                    Logger2.debug(
                        "TaskResConfigManager",
                        "Delete Local(Task) Res: ${cfg.resId} TaskId: $nodeId Version: ${cfg.version}"
                    )
                }
                (manager.taskConfigs as HashMap<Any?, Any?>).remove(tag)
                ConfigLoader.save(manager)
                return Unit
            }

            6 -> {
                val sender = first as ResultSink
                val bridge = sender.target as ResultHandler
                val frame  = second as ResultFrame
                bridge.handle(frame)
                return Unit
            }

            7 -> {
                val log   = first as ObjectWrapper
                val props = second as java.util.Properties
                log.reportEvent("rd_res_load", props)
                return Unit
            }

            8 -> {
                val bean = first as TrafficInfo
                val cur  = second as Cursor
                // The cursor must already sit on a row; user_data must hold JSON object text, or
                // JSONObject throws.
                bean.id = cur.getInt(cur.getColumnIndex("_id"))
                bean.processName = cur.getString(cur.getColumnIndex("process_name"))
                bean.processLaunchID = cur.getString(cur.getColumnIndex("process_launch_id"))
                bean.launchID = cur.getString(cur.getColumnIndex("launch_id"))
                bean.type = cur.getString(cur.getColumnIndex("type"))
                bean.host = cur.getString(cur.getColumnIndex("host"))
                bean.frontState = cur.getString(cur.getColumnIndex("front_state"))
                bean.netState = cur.getString(cur.getColumnIndex("net_state"))
                bean.rx = cur.getInt(cur.getColumnIndex("rx"))
                bean.tx = cur.getInt(cur.getColumnIndex("tx"))
                bean.appVersion = cur.getString(cur.getColumnIndex("app_version"))
                bean.hotPatchNum = cur.getString(cur.getColumnIndex("hot_patch_num"))
                bean.userData = JSONObject(
                    cur.getString(cur.getColumnIndex("user_data"))
                )
                return Unit
            }

            else -> {
                val session  = first as PlaybackSession
                // The track's position comes from the timeline's position table, e.g. 1250 against
                // current time 1100 gives 1250 > 1200, true.
                val position = (session.timeline.positions as TrackPositions).valueFor(second as TrackType) as Number
                // True once the track is more than 100 units ahead of the current time.
                return position.toLong() > session.timeline.currentTime() + 100L
            }
        }
    }
}
