/*
 * Gathers many unrelated interface roles in one class with no fields of its own. Launch-tracing
 * calls go to the AppLaunchMonitor singleton, signature lookup picks a default or given Provider,
 * and loader, chunk, method-channel and success callbacks mostly do nothing or return fixed
 * values. The companion keeps a timeout queue: enter links a node into a list under
 * DateTimeParseException.head, sorted by time left, and signals condition when the node becomes
 * first. awaitTimeout sleeps on that condition until the first node expires, then unlinks it. The
 * companion also turns a list of cues and a duration into marshalled Parcel bytes.
 */
package app.launch2

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import com.google.crypto.tink.subtle.EngineWrapper
import app.archive.PackageChannelReader
import app.insta360.bridge.ResultSink
import app.bytes.CleanupThread
import app.bytes.DateTimeParseException
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as MethodCallHandler2
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import app.chunks.ChunkIterator
import kotlin.collections.List as ItemList
import app.core.AppGlobals
import app.events.Listener
import app.loading.TouchDispatcher
import app.logging.Logger
import app.random.RandomHolder
import app.references.AccelerationDataBuilder
import app.references.DeviceMotionMessageBuilder
import app.references.KeepAlivePrefs
import androidx.media3.exoplayer.upstream.Loader.LoadErrorAction as ActionReceiver
import app.stream.ListenerRunnable
import androidx.media3.exoplayer.upstream.Loader.Loadable as ResponseHolder
import androidx.media3.exoplayer.upstream.Loader as TouchEventRecord
import androidx.media3.exoplayer.upstream.Loader.Callback as LoadCallback
import app.tasks.SuccessListener
import com.google.protobuf.Internal.EnumLite as W1_2
import com.google.protobuf.Internal.EnumLiteMap as X1_2
import com.tencent.bugly.launch.AppLaunch
import com.tencent.raft.standard.file.IRFile
import com.tencent.rmonitor.launch.AppLaunchMonitor
import com.tencent.rmonitor.launch.AppLaunchMonitorInstaller
import java.io.IOException
import java.security.Provider
import java.security.Signature
import java.util.concurrent.TimeUnit
import proto.input.FocusState

class Serializer() :
    AppLaunch, ResultSink, IRFile, EngineWrapper<Signature>, Listener,
    SuccessListener, RandomHolder, MethodCallHandler2, X1_2<FocusState>, ListenerRunnable, LoadCallback<ResponseHolder>,
    AccelerationDataBuilder, ChunkIterator {

    /**
     * Ignores its argument and builds the same object as the no-argument constructor.
     */
    constructor(argument: Any?) : this()

    companion object {
        @JvmField
        var instance2: Serializer? = null

        // Inserts the node into the list ordered by remaining time, starting the watchdog on first use.
        @JvmStatic
        fun enter(node: DateTimeParseException, timeoutNanos: Long, hasDeadline: Boolean) {
            // The sentinel head and the daemon thread are created together, on the first enqueue
            // only; as a daemon, the thread does not keep the JVM running.
            if (DateTimeParseException.head == null) {
                DateTimeParseException.head = DateTimeParseException()
                val daemonThread = CleanupThread("Okio Watchdog")
                daemonThread.isDaemon = true
                daemonThread.start()
            }

            val nanoTime = System.nanoTime()
            // When both a timeout and a deadline are given, the earlier one wins: a timeout of 5s
            // with a deadline 2s away gives timeoutAt = now + 2s.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = minOf(timeoutNanos, node.deadlineNanoTime() - nanoTime) + nanoTime
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + nanoTime
            } else if (hasDeadline) {
                node.timeoutAt = node.deadlineNanoTime()
            } else {
                // A node with neither a timeout nor a deadline has nothing to wait for, so it must
                // not be enqueued.
                throw AssertionError()
            }

            // Ordering compares remaining times taken from one nanoTime reading rather than raw
            // timeoutAt values, so the comparisons stay consistent if nanoTime overflows.
            val remainingNanos = node.timeoutAt - nanoTime
            var prev = DateTimeParseException.head!!
            // Skips every node that expires no later than this one, so equal times keep their
            // arrival order; with nodes at 1s and 3s remaining, a new 2s node lands between them.
            while (true) {
                val next = prev.next
                if (next == null || remainingNanos < next.timeoutAt - nanoTime) {
                    break
                }
                prev = next
            }
            node.next = prev.next
            prev.next = node
            // Only a new first node moves the earliest expiry, so only then is the waiting thread
            // woken to recompute its sleep.
            if (prev === DateTimeParseException.head) {
                DateTimeParseException.condition.signal()
            }
        }

        // Returns the head after an idle period, the expired node, or null when it had to wait.
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): DateTimeParseException? {
            // Because the list is sorted, only the first real node after the sentinel can be due.
            val node = DateTimeParseException.head!!.next
            if (node == null) {
                // The queue is empty, so it waits one idle period. Returning the sentinel head
                // means the queue stayed empty for the whole period; null means a node arrived or
                // the wait ended early, and the caller should check again.
                val startNanos = System.nanoTime()
                DateTimeParseException.condition.await(
                    DateTimeParseException.IDLE_TIMEOUT_MILLIS,
                    TimeUnit.MILLISECONDS
                )
                return if (DateTimeParseException.head!!.next == null &&
                    System.nanoTime() - startNanos >= DateTimeParseException.IDLE_TIMEOUT_NANOS
                ) {
                    DateTimeParseException.head
                } else {
                    null
                }
            }

            // The first node is not due yet, so it sleeps until that node's expiry or until enter
            // signals, then returns null so the caller rechecks the list.
            val waitNanos = node.timeoutAt - System.nanoTime()
            if (waitNanos > 0L) {
                DateTimeParseException.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The node has expired: it is unlinked and given state 2 before it is returned.
            DateTimeParseException.head!!.next = node.next
            node.next = null
            node.state = 2
            return node
        }


        // Each item must be a media3 Cue or the cast throws ClassCastException. The cue Bundles
        // are stored under key "c" and the duration under "d".
        @JvmStatic
        fun toBundleBytes(
            durationUs: Long,
            items: ItemList<*>
        ): ByteArray {
            val serializer =
                java.util.function.Function<Any?, Bundle> { (it as androidx.media3.common.text.Cue).toSerializableBundle() }

            val serialized = ArrayList<Bundle>(items.size)
            for (obj in items) {
                serialized.add(serializer.apply(obj) as Bundle)
            }

            val root = Bundle().apply {
                putParcelableArrayList("c", serialized)
                putLong("d", durationUs)
            }

            // marshall copies the bytes out into a new array, so the parcel can be recycled before
            // the result is returned.
            val parcel = Parcel.obtain()
            parcel.writeBundle(root)
            val result = parcel.marshall()
            parcel.recycle()

            // Return the final serialized Bundle bytes.
            return result
        }
    }

    /**
     * forNumber returns null for a number with no matching FocusState constant.
     */
    override fun findValueByNumber(number: Int): FocusState? {
        return FocusState.forNumber(number)
    }

    /**
     * Logs both identity hashes and the referent's class name, or null if the reference has
     * already been cleared.
     */
    override fun reportLeak(reference: KeepAlivePrefs, stacktrace: Throwable ) {
        val value = reference.get()
        Logger.warn(DeviceMotionMessageBuilder::class.java,
            "Finalized without closing: %x %x (type = %s)",
            System.identityHashCode(this), System.identityHashCode(reference),
            if ((value == null)) null else value.javaClass.name)
    }

    override fun addTag(tag: String) {
        AppLaunchMonitor.getInstance().addTag(tag)
    }

    /**
     * A null provider falls back to the default provider search; a given Provider is asked
     * directly and throws if it lacks the algorithm.
     */
    override fun getInstance(
        algorithm: String,
        provider: Provider?
    ): Signature {
        if (null == provider) {
            return Signature.getInstance(algorithm)
        } else {
            return Signature.getInstance(algorithm, provider)
        }
    }

    /**
     * The iterator is always empty: next returns false, and there is never a current chunk whose
     * times could be read.
     */
    override fun chunkStartTime(): Long {
        throw NoSuchElementException()
    }

    override fun chunkEndTime(): Long {
        throw NoSuchElementException()
    }

    override fun endOfStream() {
    }

    override fun endSpanFromLaunch(spanName: String) {
        AppLaunchMonitor.getInstance().endSpanFromLaunch(spanName)
    }

    /**
     * Throws ClassCastException if the loadable is not a TouchDispatcher; otherwise it does
     * nothing.
     */
    override fun onLoadCanceled(
        loadable: ResponseHolder,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        released: Boolean
    ) {
        loadable as TouchDispatcher
    }

    override fun install(context: Context) {
        AppLaunchMonitorInstaller.install(context)
    }

    override fun next(): Boolean {
        return false
    }

    /**
     * After the same cast check, every load error gets DONT_RETRY, whatever the error count.
     */
    override fun onLoadError(
        loadable: ResponseHolder,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): ActionReceiver {
        loadable as TouchDispatcher
        return TouchEventRecord.DONT_RETRY
    }

    override fun onError(
        errorCode: String,
        errorMessage: String,
        errorDetails: Any?
    ) {
        return
    }

    /**
     * Answers every platform call with a null success, whatever the method name or arguments.
     */
    override fun onMethodCall(
        call: MethodCall,
        result: MethodResult
    ) {
        (result as ResultCallback).success(null)
    }

    override fun onSuccess(result: Any?) {}

    override fun onLoadCompleted(
        loadable: ResponseHolder,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long
    ) {
        loadable as TouchDispatcher
    }

    override fun reportAppFullLaunch() {
        AppLaunchMonitor.getInstance().reportAppFullLaunch()
    }

    override fun spanEnd(spanName: String) {
        AppLaunchMonitor.getInstance().spanEnd(spanName)
    }

    override fun spanStart(
        spanName: String,
        parentSpanName: String
    ) {
        AppLaunchMonitor.getInstance().spanStart(spanName, parentSpanName)
    }

    /**
     * Returns 0 when the unpack reports success and -1 otherwise; only the path and destination
     * are passed on.
     */
    override fun unzipFileAtPath(
        path: String,
        destination: String,
        overwrite: Boolean,
        password: String
    ): Int {
        val application: Application? = AppGlobals.context
        val hasUnpacked = PackageChannelReader.unzip(path, destination)
        return if (hasUnpacked) 0 else -1
    }
}
