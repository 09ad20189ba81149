/*
 * Packs many small one-argument callbacks into one function type. Each instance holds a captured
 * object in target and a kind number that selects the branch of invoke. The branches cover
 * resource loading, HTTP client plugin setup, engine and job shutdown, heap record parsing, store
 * sessions, progress posting, view matching and file attribute changes. Callers must pair target
 * and kind with the argument type that branch casts to; a mismatch fails with a
 * ClassCastException. Any kind outside 0 to 22 runs the file attribute branch.
 */
package app.core

import android.content.SharedPreferences
import android.os.Handler
import android.view.View
import androidx.datastore.preferences.protobuf.v0_2
import app.io.CloseUtil as ByteUtils
import app.callback.CallbackHolder
import app.system.FileUtils as FileHelper
import app.state.AppStateHolder as FileAttrCenter
import app.pridalio.StateObserver as FileAttrReceiver
import app.future.TaskFuture
import app.heap.GraphScope
import app.heap.GraphScopeResult
import app.heap.HeapInstanceView
import app.heap.HeapItem
import app.heap.LeakFilter
import app.heap.ObjectReference
import app.heap.entry.IndexedEntry
import app.buffers.BufferSlice as ByteRecordView
import app.heap.mirror.RecordLayout
import app.heap.mirror.RecordReader
import app.heap.mirror.WeakReferenceMirror
import app.http.attributes.AttributeMap
import app.http.client.ConcurrentAttributesFactory
import app.http.client.HttpClientScope
import io.ktor.client.engine.HttpClientEngine as ClientEngine
import app.http.errors.SocketTimeoutFailure
import app.http.plugin.ClientPlugin
import app.http.plugin.EngineLog
import app.http.plugin.PluginKeys
import app.http.plugin.TimeoutSettings
import app.http.request.RequestData
import app.stream.ByteBufferPool as SortedBytesIndex
import kotlinx.coroutines.CompletableJob as CompletableJobHandle
import kotlinx.coroutines.Job as JobHandle
import app.net.ConnectionTask
import app.net.pool.PooledConnection
import app.progress.ProgressPoster
import app.progress.task.ProgressUpdate
import app.system.DownloadConfig as ResConfig
import app.res.hub.LocalResConfigMap as LocalResStore
import app.res.hub.ResConfigTask as ResDeleteTask
import app.server.ServerLoadGuard
import app.store.FinalState
import app.store.StoreConnection
import app.store.StoreSession
import app.task.TaskEntry
import app.text.BuilderUtils
import app.util.GaldeRelUtils
import com.tencent.rmonitor.base.config.DefaultPluginConfig
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

/**
 * 按 [kind] 选择执行逻辑的单参数函数，[target] 为该逻辑捕获的对象。
 */
@Suppress("UNCHECKED_CAST")
class ResConfigTaskRunner(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Wraps a plain function as kind 5, whose branch calls the block on the argument.
     */
    constructor(block: (Any?) -> Any?) : this(block, 5)

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Kind 0: arg says whether to check for an update. On true, a busy server skips the
            // check unless the request is exempt. Otherwise resetOnSet is turned on, so the config
            // that run stores has its updateTime cleared, and the request goes to v0_2.I with a
            // ResTaskCallback for the resId. On false, the request goes with the load request's
            // own callback.
            0 -> {
                val booleanValue = arg as Boolean
                val loadRequest = target as ResLoadRequest
                val request = loadRequest.request as DownloadRequest
                if (booleanValue) {
                    val guard = loadRequest.serverGuard as ServerLoadGuard
                    val resId = loadRequest.resId as String
                    if (guard.isBusy(request) && !ServerLoadGuard.isExempt(request)) {
                        GaldeRelUtils.warn("GaldeRelResLoader", "Remote Server Busy, Ignore Check Update For Res($resId).")
                    } else {
                        request.resetOnSet = true
                        v0_2.I(request, ResTaskCallback(resId, 0))
                    }
                } else {
                    v0_2.I(request, loadRequest.callback as CallbackHolder)
                }
                Unit
            }
            1 -> {
                val entry = arg as TaskEntry
                // Kind 1 tests identity rather than equality, so only the very same entry object
                // matches.
                entry === target as TaskEntry
            }
            2 -> {
                val scope = arg as HttpClientScope
                // Kind 2 installs one plugin into a client scope and creates the installed map on
                // first use. It reads the plugin's configuration block by key, and the !! throws
                // if none was registered. It then prepares and installs the plugin, and records
                // the prepared data under the key only after install returns.
                val installed = scope.attributes.computeIfAbsent(
                    PluginKeys.installedList,
                    ConcurrentAttributesFactory.instance,
                ) as AttributeMap
                val configurations = scope.config.pluginConfigurations
                val plugin = target as ClientPlugin
                val block = configurations[plugin.key]!!
                val pluginData = plugin.prepare(block as (Any?) -> Any?)
                plugin.install(pluginData, scope)
                installed.put(plugin.key, pluginData)
                Unit
            }
            // Kind 3 ignores arg and closes the captured engine.
            3 -> {
                (target as ClientEngine).close()
                Unit
            }
            4 -> {
                val heapObject = arg as HeapItem
                val filters = (target as CallbackHolder).filters as List<LeakFilter>
                // Kind 4 flags the heap object as leaking when any filter says so; an empty filter
                // list gives false.
                filters.any { it.isLeakingObject(heapObject) }
            }
            5 -> {
                val scope = arg as GraphScope
                (target as (GraphScope) -> GraphScopeResult).invoke(scope)
            }
            // Kind 6 turns a heap instance into a WeakReferenceMirror. With now set, watch
            // duration is now minus watchUptimeMillis, so 5000 and 3200 give 1800. Retained
            // duration is computed the same way, but a stored -1 stays -1. With now null, both
            // durations are null. The key field must exist and be a string, while the description
            // falls back to name and then to "Unknown (legacy)".
            6 -> {
                val instance = arg as HeapInstanceView
                val now = target as Long?
                val className = instance.instanceClassName()
                val watchDurationMillis: Long? = if (now != null) {
                    now - instance.readField(className, "watchUptimeMillis")!!.value.asLong()!!
                } else {
                    null
                }
                val retainedDurationMillis: Long? = if (now != null) {
                    val retainedUptimeMillis = instance.readField(className, "retainedUptimeMillis")!!.value.asLong()!!
                    if (retainedUptimeMillis != -1L) now - retainedUptimeMillis else -1L
                } else {
                    null
                }
                val key = instance.readField(className, "key")!!.value.asString()!!
                val descriptionField = instance.findField(className, "description")
                    ?: instance.findField(className, "name")
                val description = descriptionField?.value?.asString() ?: "Unknown (legacy)"
                // referent is read from the java.lang.ref.Reference fields, not from the
                // instance's own class.
                val referentField = instance.findField("java.lang.ref.Reference", "referent")!!
                val referent = referentField.value.holder as ObjectReference
                WeakReferenceMirror(referent, key, description, watchDurationMillis, retainedDurationMillis)
            }
            7 -> {
                val reader = arg as RecordReader
                reader.skipId()
                // Kind 7 skips an id and reads the count, masking it so it counts as unsigned. For
                // each entry it moves past entrySize bytes and reads one byte, returning true at
                // the first byte equal to 2. It returns false after count entries, so a count of 0
                // gives false.
                val count = reader.readShort() and 0xffff
                var index = 0
                var found = false
                while (index < count) {
                    reader.position += (target as RecordLayout).entrySize
                    if ((reader.readByte() and 0xff) == 2) {
                        found = true
                        break
                    }
                    index++
                }
                found
            }
            // Kind 8 reads one record from a flat array of fixed-size records. The key is 8 bytes
            // when direct is set, otherwise 4, and the value slice starts headerSize bytes in,
            // with length freeCount. With stride 12 and headerSize 4, index 3 reads its key at
            // byte 36 and its value from byte 40.
            8 -> {
                val index = (arg as Number).toInt()
                val sortedIndex = target as SortedBytesIndex
                val recordSize = sortedIndex.stride
                val valueStart = index * recordSize + sortedIndex.headerSize
                val bytes = sortedIndex.buffers as ByteArray
                val keyStart = index * recordSize
                val longIds = sortedIndex.direct
                val key = if (longIds) ByteUtils.readLong(keyStart, bytes) else ByteUtils.readInt(keyStart, bytes).toLong()
                val valueSize = sortedIndex.freeCount
                val record = ByteRecordView(bytes, valueStart, valueSize, longIds)
                IndexedEntry(key, record)
            }
            // Kind 9 runs when the session ends: a non-null cause is stored as the final state.
            // The connection is closed only if it was already initialized, so no connection is
            // created just to close it.
            9 -> {
                val cause = arg as Throwable?
                val session = target as StoreSession
                val connection = session.connection
                if (cause != null) {
                    session.state.update(FinalState(cause))
                }
                if (connection.isInitialized()) {
                    (connection.value as StoreConnection).close()
                }
                Unit
            }
            // Kind 10 deletes both the original and the working local file of the resource the
            // task names, then removes its store entry and returns true. With no entry it deletes
            // nothing and returns false.
            10 -> {
                val store = arg as LocalResStore
                val resId = (target as ResDeleteTask).context
                val resConfig = store.get(resId) as ResConfig?
                if (resConfig != null) {
                    FileHelper.deletePath(resConfig.originLocal)
                    FileHelper.deletePath(resConfig.local)
                    store.remove(resId)
                    val tag = store.tag
                    val builder = StringBuilder("Delete Local(")
                    BuilderUtils.appendParts(builder, store.name, ") Res: ", resId, " Version: ")
                    GaldeRelUtils.info(tag, builder.append(resConfig.version).append(", pendingDeleteResFile:false").toString())
                    true
                } else {
                    false
                }
            }
            // Kind 11 follows the cause chain to its innermost error. If that is a socket timeout,
            // the error is rewrapped as a SocketTimeoutFailure naming the url and the socket
            // timeout, or "unknown" without settings, with the original kept as cause. Other
            // errors and null pass through unchanged.
            11 -> {
                var error = arg as Throwable?
                var root: Throwable? = null
                if (error != null) {
                    // 找到最内层的异常原因
                    root = error
                    while (root?.cause != null) {
                        root = root.cause
                    }
                }
                if (root is SocketTimeoutException) {
                    val request = target as RequestData
                    val builder = StringBuilder("Socket timeout has expired [url=").append(request.url)
                        .append(", socket_timeout=")
                    val settings = request.timeoutSettings() as TimeoutSettings?
                    val timeout: Any = settings?.socketTimeoutMillis ?: "unknown"
                    val message = builder.append(timeout).append("] ms").toString()
                    error = SocketTimeoutFailure(message, error)
                }
                error
            }
            // Kind 12 ties the captured request job to its engine job. An engine failure cancels
            // the request with a CancellationException whose cause is that failure, and a normal
            // end completes the job.
            12 -> {
                val cause = arg as Throwable?
                val job = target as CompletableJobHandle
                if (cause != null) {
                    EngineLog.logger.trace("Cancelling request because engine Job failed with error: $cause")
                    val cancellation = CancellationException("Engine failed")
                    cancellation.initCause(cause)
                    job.cancel(cancellation)
                } else {
                    EngineLog.logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                Unit
            }
            // Kind 13 ignores arg and cancels the captured job with no cause.
            13 -> {
                (target as JobHandle).cancel(null)
                Unit
            }
            // Kind 14 posts the progress through the poster's handler rather than calling it
            // directly, so the update runs on that handler's thread.
            14 -> {
                val progress = (arg as Number).toDouble()
                val poster = target as ProgressPoster
                (poster.handler as Handler).post(ProgressUpdate(poster, progress))
                Unit
            }
            // Kind 15 loads the plugin's stored report count, keyed by count_plugin_ plus the
            // plugin name, and defaults to 0.
            15 -> {
                val config = arg as DefaultPluginConfig
                config.curReportNum = (target as SharedPreferences)
                    .getInt("count_plugin_" + config.pluginName, 0)
                Unit
            }
            // Kind 16 matches a map entry whose view has a transition name among the captured
            // names; a value that is not a View fails the cast.
            16 -> {
                val entry = arg as Map.Entry<*, *>
                val names = target as Iterable<Any?>
                val value = entry.value as View
                names.contains(value.transitionName)
            }
            // Kind 17 matches a weak reference to the captured view; a cleared reference yields
            // null and does not match.
            17 -> {
                val reference = arg as WeakReference<*>
                reference.get() == target as View
            }
            // Kind 18 releases the task while holding the lock on its pooled connection, so the
            // release cannot interleave with other code synchronized on that connection.
            18 -> {
                arg as IOException
                val task = target as ConnectionTask
                synchronized(task.connection as PooledConnection) {
                    task.release()
                }
                Unit
            }
            // Kind 19 marks the connection so it takes no new exchanges after an IO error.
            19 -> {
                arg as IOException
                val connection = target as PooledConnection
                connection.noNewExchanges = true
                Unit
            }
            // Kind 20 resumes the captured b with the cause as a failure; a null cause leaves it
            // untouched.
            20 -> {
                val cause = arg as Throwable?
                if (cause != null) {
                    (target as io.ktor.utils.io.jvm.javaio.b_2).b.resumeWith(Result.failure(cause))
                }
                Unit
            }
            21 -> {
                (target as TaskFuture).cancel(false)
                Unit
            }
            // Kind 22 pairs a key with its string value from the captured JSON object; getString
            // throws a JSONException when the key is missing.
            22 -> {
                val key = arg as String
                val value = (target as JSONObject).getString(key)
                Pair(key, value)
            }
            else -> {
                // Any other kind treats arg as a file name and logs the update. When a listener is
                // registered, it passes the current attributes and the captured receiver; without
                // one, only the log runs.
                val fileName = arg as String
                FileAttrCenter.logger.debug("FileAttrObserver", "receiver $fileName update.")
                val listener = FileAttrCenter.registry.listener
                if (listener != null) {
                    listener.onChange(FileAttrCenter.current().attrs, target as FileAttrReceiver)
                }
                Unit
            }
        }
    }
}
