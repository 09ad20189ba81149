/*
 * Implements a one-argument function whose behaviour is chosen by kind, with first, second and
 * third holding captured values that each branch casts to its own types. Kind 0 reacts to whether
 * a local copy exists after the remote server was busy: it logs, fails a preload or retries. Kind
 * 1 turns a finished HttpURLConnection into a Ktor HttpResponseData and streams the body through
 * coroutine channels. Any other kind compares two view hierarchy nodes and returns a Boolean, and
 * a shared BooleanRef makes every later call return false once it is set.
 */
package app.core

import app.channels.ChannelBuilders
import io.ktor.client.request.HttpRequestData as RequestData
import io.ktor.client.request.HttpResponseData as ResponseData
import kotlin.coroutines.CoroutineContext as CallContext
import kotlin.coroutines.EmptyCoroutineContext as EmptyCallContext
import app.core2.Status
import kotlinx.coroutines.GlobalScope as GlobalWorkScope
import kotlinx.coroutines.CoroutineScope
import io.ktor.utils.io.pool.ByteArrayPool
import app.dispatch.DynamicHolder
import io.ktor.http.HeadersImpl
import io.ktor.http.HttpProtocolVersion as ProtocolVersion
import io.ktor.http.HttpStatusCode as ResponseHolder
import app.jobs.ChannelCopyTask
import app.jobs.StreamWriteTask
import galderel.ResListener
import io.ktor.util.PlatformUtils as PlatformInfo
import app.util.GaldeRelUtils as Logger2
import io.ktor.util.date.GMTDate as RequestTime
import com.tencent.bugly.common.replay.viewhierarchy.ViewHierarchyNode
import io.ktor.utils.io.ByteReadChannel
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

class ResCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                // o1 is the Boolean passed in. True only writes the success log line. False either
                // fails or retries, depending on the action's load mode.
                val exists  = o1 as Boolean
                val action  = second as ActionReceiver
                val failCb  = third as ResListener
                val resId   = action.resId

                if (exists) {
                    Logger2.info("GaldeRelResLoader", "Remote Server Busy, Use Local For Res($resId) Success.")
                } else {
                    first as DynamicHolder
                    // Load mode 5 gets no retry. It builds a Status with code 1010, reports a
                    // failed result through ActionReceiver.notifyResult, and passes the same
                    // status on with the listener. Every other mode takes the retry branch below.
                    if (action.loadMode == 5) {
                        Logger2.info("GaldeRelResLoader", "Remote Server Busy and No Local For Res($resId), Preload Fail.")
                        val status = Status()
                        status.code = 1010
                        ActionReceiver.notifyResult(action, false, status, 4)
                        android.support.v4.media.a_2.F(failCb, false, null, status)
                    } else {
                        Logger2.info("GaldeRelResLoader", "Remote Server Busy, But No Local For Res($resId), Retry Load...")
                        androidx.datastore.preferences.protobuf.v0_2.I(action, failCb)
                    }
                }
                return Unit
            }

            1 -> {
                val connection = o1 as HttpURLConnection
                // The reason phrase comes from the status line and may be null. In that case the
                // code is matched against Ktor's known codes: 404 with no message yields the
                // standard entry, and an unlisted 599 yields "Unknown Status Code".
                val code       = connection.getResponseCode()
                val reason     = connection.responseMessage
                val statusLine = if (reason != null) {
                    ResponseHolder(code, reason)
                } else {
                    ResponseHolder.allStatusCodes.find { it.value == code } ?: ResponseHolder(code, "Unknown Status Code")
                }

                val callContext = first as CallContext
                val request     = second as RequestData
                // Falls back to the error stream when the body cannot be opened.
                val inputStream = try {
                    // A stream that is already buffered is reused, and any other stream is wrapped
                    // with an 8192-byte buffer. If neither stream is available, the body becomes
                    // ByteReadChannel.Empty.
                    connection.inputStream?.run {
                        this as? BufferedInputStream ?: BufferedInputStream(this, 8192)
                    }
                } catch (e: IOException) {
                    connection.errorStream?.run {
                        this as? BufferedInputStream ?: BufferedInputStream(this, 8192)
                    }
                }
                val body: ByteReadChannel = if (inputStream != null) {
                    // The writer runs in the global scope under the call's context. It copies the
                    // input stream into a channel, using buffers from ByteArrayPool.
                    var channel: ByteReadChannel = ChannelBuilders.writer(
                        GlobalWorkScope,
                        callContext,
                        true,
                        StreamWriteTask(ByteArrayPool, inputStream, null, 8)
                    ).channel
                    val scope = CoroutineScope(callContext)
                    // On non-native platforms a second channel is built from the request. A writer
                    // launched in a scope tied to the call context copies the first channel into
                    // it, and that second channel becomes the body.
                    if (!PlatformInfo.IS_NATIVE) {
                        val mapped = io.ktor.utils.io.m_2(AudioPlaybackState(request, 11))
                        ChannelBuilders.launchWriter(
                            scope,
                            EmptyCallContext,
                            mapped,
                            false,
                            ChannelCopyTask(channel, mapped, null, 13)
                        )
                        channel = mapped
                    }
                    channel
                } else {
                    ByteReadChannel.Empty
                }

                // HttpURLConnection reports its status line under a null key. orEmpty turns that
                // key into an empty string, and the loop below drops it along with any other blank
                // key, leaving lowercase names in their original order.
                val normalized = connection.headerFields.mapKeys { (keyRaw, _) ->
                    keyRaw?.lowercase(Locale.getDefault()).orEmpty()
                }

                val filtered = LinkedHashMap<String, List<String>>()
                for ((k, v) in normalized) {
                    if (k.isNotBlank()) {
                        filtered[k] = v
                    }
                }

                val responseHeaders = HeadersImpl(filtered)

                // The protocol is always reported as HTTP/1.1, and third supplies the request
                // time.
                return ResponseData(
                    statusLine,
                    third as RequestTime,
                    responseHeaders,
                    ProtocolVersion.HTTP_1_1,
                    body,
                    first as CallContext
                )
            }

            else -> {
                val current = o1 as ViewHierarchyNode
                val parent  = second as ViewHierarchyNode
                val flags   = first as Ref.BooleanRef

                // flags is shared across calls, so once it is true every later call returns false
                // at once. A node is also rejected if it has no visible rect, is not visible, is
                // not important for content capture, or its rect does not contain parent's rect.
                if (current.visibleRect == null || flags.element) return false
                if (!current.isVisible || !current.isImportantForContentCapture) return false
                if (!current.visibleRect.contains(parent.visibleRect)) return false

                // An elevation higher than parent's both rejects this node and sets the shared
                // flag.
                if (current.elevation > parent.elevation) {
                    flags.element = true
                    return false
                }

                if (current.elevation == parent.elevation) {
                    // Same elevation: compare how deep each branch sits below the common ancestor.
                    val pairInfo = (third as ViewHierarchyNode).findLCA(parent, current)
                    val lcaNode = pairInfo.lca
                    val leftDist = pairInfo.firstBranch
                    val rightDist = pairInfo.secondBranch
                    // This applies only when both branch distances are known and the common
                    // ancestor is not current itself. Distances of 3 (second) and 2 (first) set
                    // the flag and return false, while 2 and 2 leave it false and return true. Any
                    // other case falls through to true.
                    if (lcaNode != current && rightDist != null && leftDist != null) {
                        val shouldStop = rightDist.distance > leftDist.distance
                        flags.element = shouldStop
                        return !shouldStop
                    }
                }
                return true
            }
        }
    }
}
