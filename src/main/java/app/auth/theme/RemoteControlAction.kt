/*
 * Runs one of several deferred callbacks chosen by mode, casting owner, arg and value to that
 * mode's types. The modes deliver a phone-auth token and carrier, compute an operating mode for a
 * factory call, decode inbound remote-control channel messages, react to player stream states, and
 * clean up after a firmware upgrade. The protobuf path first probes for a state payload, then
 * extracts the body of the last run of same-numbered fields. It routes fields 9, 21 and 32 to
 * connection-id, negotiation-reply and privacy-state handling. That handling reads and updates
 * shared input-channel state, so the order of its checks decides which listeners fire.
 */
package app.auth.theme

import app.debug.DebugLog
import app.remote.PlayerEventReporter
import app.remote.RemoteControlSession
import app.remote.SwitchMaps
import app.remote.input.InputBody
import app.remote.input.NegotiateFactory
import app.remote.input.PeerInfo
import com.melsatra.insta360micsdk.AccessoryController
import com.melsatra.insta360micsdk.internal.OtaController
import com.google.protobuf.CodedInputStream
import com.landalia.sdk.MediaDefine
import com.tencent.tcg.protocol.`InputProto$InputMessage` as InputMessage
import com.tencent.tcg.protocol.`InputProto$JpMessage` as JpMessage
import com.tencent.tcg.protocol.`InputProto$NegotiateMessage` as NegotiateMessage
import kotlinx.coroutines.CompletableDeferred
import proto.input.ConnMessageType
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import U.B0_2
import U.C0_2
import z.E_2
import z.x_2

/**
 * 按 mode 执行对应的回调
 */
class RemoteControlAction (
    val owner: Any?,
    val arg: Any?,
    val value: Any?,
    val mode: Int,
) : () -> Any? {

    /**
     * Each mode casts owner, arg and value to different types, so a mismatched combination fails
     * with ClassCastException; mode 1 returns the result of factory.a and every other path returns
     * Unit.
     */
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val plugin = owner as PhoneAuthPlugin
                val map = hashMapOf("token" to (arg as String?), "carrier" to (value as String?))
                // The pending result is cleared before success is called, so the token is
                // delivered at most once; when nothing is pending the values are dropped without a
                // reply.
                val sink = plugin.pendingResult
                if (sink != null) {
                    plugin.pendingResult = null
                    try {
                        sink.success(map)
                    } catch (t: Throwable) {
                        // A failure inside success is only logged, and pendingResult has already
                        // been set to null.
                        DebugLog.log("emitSuccess threw: ", t.message, "TencentPhoneAuthPlugin")
                    }
                }
            }
            1 -> {
                val holder = owner as E_2
                val factory = arg as E.j_2
                val config = value as x_2
                // settings is read from holder.f only when the check on holder.e succeeds;
                // otherwise the operating mode below defaults to 0.
                val settings = if ((holder.e.value as B0_2).c()) holder.f.value as C0_2 else null
                var operatingMode: Int
                // With settings present the operating mode is taken from settings.h; without them
                // it is 0.
                if (settings != null) {
                    operatingMode = settings.h
                    if (operatingMode == 1) {
                        operatingMode = 1
                    } else if (operatingMode != 0) {
                        if (operatingMode == 0 || operatingMode == 1) {
                            Log.e("CXCP", "Custom operating mode $operatingMode conflicts with standard modes")
                            throw IllegalArgumentException("kotlin.Unit")
                        }
                    } else {
                        operatingMode = 0
                    }
                } else {
                    operatingMode = 0
                }
                // The last two arguments are read from holder.c and holder.d at call time, and
                // this call's result is returned from invoke.
                return factory.a(operatingMode, settings, false, config, null,
                    holder.c.value, holder.d.value)
            }
            2 -> {
                val session = owner as RemoteControlSession
                // data may be null; length is then 0, and every channel branch below skips its
                // work.
                val channel = arg as String?
                var data = value as ByteArray?
                val length = data?.size ?: 0
                // Only the "protobuf", "cg_sdk_win" and "META_HUB" channels are handled; any other
                // name, including null, does nothing.
                when (channel) {
                    "protobuf" -> {
                        val controller = session.inputChannel
                        // Messages are ignored when empty or while the input channel has no
                        // sender.
                        if (data != null && length > 0 && controller.sender != null) {
                            if (length != data.size) {
                                data = data.copyOf(length)
                            }
                            // 查找字段 21 中类型为 3 的状态负载并校验
                            var statePayload: ByteArray? = null
                            // At the top level the probe accepts only field 1 varints and a single
                            // field 21 submessage; tag 170 is (21 shl 3) or 2, the
                            // length-delimited key of field 21. Any other tag, a second field 21
                            // or malformed input ends the probe with no state payload.
                            try {
                                val input = CodedInputStream.newInstance(data)
                                var inner: ByteArray? = null
                                probe@ while (true) {
                                    val tag = input.readTag()
                                    // At end of input the field 21 bytes, if any were seen, are
                                    // scanned for the state entry.
                                    if (tag == 0) {
                                        if (inner == null) {
                                            break@probe
                                        }
                                        val innerInput = CodedInputStream.newInstance(inner)
                                        var kind: Long? = null
                                        var payload: ByteArray? = null
                                        while (true) {
                                            val innerTag = innerInput.readTag()
                                            if (innerTag == 0) {
                                                // The payload counts only when kind is exactly 3 and
                                                // both fields were present.
                                                if (kind != null && kind == 3L && payload != null) {
                                                    statePayload = payload
                                                }
                                                break
                                            }
                                            // Tag 24 is field 3 as a varint (the kind) and tag 58
                                            // is field 7 as bytes (the payload); a repeated kind
                                            // or payload, or an unskippable field, ends the scan
                                            // without a result.
                                            if (innerTag == 24) {
                                                if (kind != null) {
                                                    break
                                                }
                                                kind = innerInput.readInt64()
                                            } else if (innerTag == 58) {
                                                if (payload != null) {
                                                    break
                                                }
                                                payload = innerInput.readByteArray()
                                            } else if (!innerInput.skipField(innerTag)) {
                                                break
                                            }
                                        }
                                        break@probe
                                    }
                                    if (tag != 8) {
                                        if (tag != 170 || inner != null) {
                                            break@probe
                                        }
                                        inner = input.readByteArray()
                                    } else {
                                        input.readInt64()
                                    }
                                }
                            } catch (e: IOException) {
                            }
                            // If parseState rejects the state payload, onStateChanged receives
                            // PeerInfo(false, null, true) and processing of this message stops;
                            // without a state payload this step is skipped.
                            if (statePayload != null) {
                                try {
                                    NegotiateFactory.parseState(0, statePayload)
                                } catch (e: IOException) {
                                    controller.onStateChanged?.invoke(PeerInfo(false, null, true))
                                    return Unit
                                }
                            }
                            // 取出最后一段连续相同字段号的负载
                            var body: InputBody? = null
                            // Only length-delimited fields numbered 2 to 27 or 30 to 33 are
                            // collected, and the buffer restarts whenever the number changes. So
                            // fields 5, 5, 9 yield field 9 with its bytes alone, while 5, 5 yield
                            // both field 5 payloads joined. With no such field the body is field 0
                            // with no bytes.
                            try {
                                val input = CodedInputStream.newInstance(data)
                                var stream = ByteArrayOutputStream()
                                var field = 0
                                while (true) {
                                    val tag = input.readTag()
                                    if (tag == 0) {
                                        break
                                    }
                                    val number = tag ushr 3
                                    if ((tag and 7) == 2 && (number in 2 until 28 || number in 30 until 34)) {
                                        val bytes = input.readByteArray()
                                        // Field 32 contents are checked first: field 1 varints are
                                        // read, and any unskippable field throws, which discards
                                        // the whole body so nothing below runs.
                                        if (number == 32) {
                                            val applied = CodedInputStream.newInstance(bytes)
                                            while (true) {
                                                val appliedTag = applied.readTag()
                                                if (appliedTag == 0) {
                                                    break
                                                }
                                                if (appliedTag ushr 3 == 1 && (appliedTag and 7) == 0) {
                                                    applied.readInt32()
                                                    continue
                                                }
                                                if (!applied.skipField(appliedTag)) {
                                                    throw IOException("invalid applied field")
                                                }
                                            }
                                        }
                                        if (field != number) {
                                            stream = ByteArrayOutputStream()
                                            field = number
                                        }
                                        stream.write(bytes)
                                        continue
                                    }
                                    // A top-level field that cannot be skipped also aborts with
                                    // IOException, leaving body null.
                                    if (!input.skipField(tag)) {
                                        throw IOException("invalid input body")
                                    }
                                }
                                body = InputBody(field, stream.toByteArray())
                            } catch (e: IOException) {
                            }
                            if (body != null) {
                                val payload = body.bytes
                                val field = body.field
                                // Only bodies from fields 9, 21 and 32 are dispatched, and the
                                // whole message must still parse as InputMessage; any exception in
                                // this block is logged and stops delivery.
                                if (field == 9 || field == 21 || field == 32) {
                                    try {
                                        InputMessage.parseFrom(data)
                                        if (field == 32) {
                                            // For field 32 the privacy state is read from the full
                                            // message, not the extracted body, and forwarded with
                                            // the current epoch only when present.
                                            val enabled = NegotiateFactory.readPrivacyState(data)
                                            if (enabled != null) {
                                                controller.onPrivacyState?.invoke(controller.epoch, enabled)
                                            }
                                        } else if (field == 9) {
                                            val message = JpMessage.parseFrom(payload)
                                            // A connection id is stored and announced only for
                                            // CONN_ID messages that carry a non-empty id;
                                            // setConnId runs before the onConnId callback.
                                            if (message.action == ConnMessageType.CONN_ID && message.hasConnIdData()) {
                                                val id = message.connIdData.id
                                                if (id.length > 0) {
                                                    Log.i("WBRemoteControl", "conn_id(protobuf)=$id")
                                                    controller.setConnId(id)
                                                    controller.onConnId?.invoke(id)
                                                }
                                            }
                                        } else {
                                            // The field 21 body is parsed as NegotiateMessage and
                                            // its re-serialized bytes go to parseReply; a null
                                            // reply skips privacy and state handling but still
                                            // reaches the server_os_type check.
                                            val message = NegotiateMessage.parseFrom(payload)
                                            val reply = NegotiateFactory.parseReply(message.toByteArray())
                                            if (reply != null) {
                                                val enabled = reply.privacyEnabled
                                                if (enabled != null) {
                                                    controller.onPrivacyState?.invoke(controller.epoch, enabled)
                                                }
                                                // While replyDebt is positive each reply consumes
                                                // one unit instead of answering a pending query,
                                                // then falls through to onStateChanged below; a debt
                                                // of 2 absorbs the next two replies.
                                                var debt = controller.replyDebt
                                                if (debt > 0) {
                                                    debt--
                                                    controller.replyDebt = debt
                                                    controller.logPrivacy("privacyHandshakeReply debt=$debt")
                                                } else {
                                                    // A pending query is consumed by one reply; a later
                                                    // reply with no debt and no query only triggers
                                                    // onStateChanged.
                                                    val query = controller.pendingQuery
                                                    if (query != null) {
                                                        controller.pendingQuery = null
                                                        val stateValue = reply.privacyEnabled
                                                        // The reply is eligible only outside
                                                        // observation-only mode, when the query's epoch
                                                        // equals queryEpoch, the reply carries a state and
                                                        // any pendingValue equals that state.
                                                        var eligible = true
                                                        if (!controller.observationOnly
                                                            && query.epoch == controller.queryEpoch
                                                            && stateValue != null) {
                                                            val pending = controller.pendingValue
                                                            if (pending != null && pending != stateValue) {
                                                                eligible = false
                                                            }
                                                        } else {
                                                            eligible = false
                                                        }
                                                        val reason: String
                                                        // The reason names the first failing condition in
                                                        // this order: epoch mismatch, missing state, value
                                                        // mismatch, observation-only; "getter" is given
                                                        // exactly when the reply is eligible.
                                                        if (query.epoch != controller.queryEpoch) {
                                                            reason = "writeAfterQuery"
                                                        } else if (stateValue == null) {
                                                            reason = "missingState"
                                                        } else if (!controller.observationOnly) {
                                                            val pending = controller.pendingValue
                                                            if (pending == null || pending == stateValue) {
                                                                reason = "getter"
                                                            } else {
                                                                reason = "valueMismatch"
                                                            }
                                                        } else {
                                                            reason = "observationOnly"
                                                        }
                                                        // An eligible reply that matches the pending value
                                                        // clears it; with no pending value, pendingValue
                                                        // simply stays null.
                                                        if (eligible && controller.pendingValue == stateValue) {
                                                            controller.pendingValue = null
                                                        }
                                                        controller.logPrivacy(
                                                            "privacyGetter epoch=" + controller.epoch
                                                                    + " localQueryId=" + query.localQueryId
                                                                    + " value=" + stateValue + " eligible=" + eligible
                                                                    + " reason=" + reason
                                                                    + " debt=" + controller.replyDebt
                                                        )
                                                        // In the query path onStateChanged fires only when
                                                        // reply.stateChanged is set, whereas the debt and
                                                        // no-query paths always fire it.
                                                        if (reply.stateChanged) {
                                                            controller.onStateChanged?.invoke(PeerInfo.copyOf(reply))
                                                        }
                                                        controller.privacyGetterListener?.onPrivacyGetter(
                                                            controller.epoch, query.localQueryId, stateValue,
                                                            eligible, reason
                                                        )
                                                        // Returning here skips the server_os_type handling
                                                        // below for replies that answered a query.
                                                        return Unit
                                                    }
                                                }
                                                controller.onStateChanged?.invoke(PeerInfo.copyOf(reply))
                                            }
                                            // Receiving server_os_type resolves negotiation: the
                                            // value is stored and the queued negotiateTimeout
                                            // callback is removed from the handler. The probe and
                                            // onServerOsType listeners are then told, with the
                                            // current retry count.
                                            if (!message.hasServerOsType()) {
                                                Log.d("WBRemoteControl", "negotiate reply without server_os_type")
                                            } else {
                                                controller.serverOsType = message.serverOsType
                                                controller.handler.removeCallbacks(controller.negotiateTimeout)
                                                Log.i("WBRemoteControl", "server_os_type=" + controller.serverOsType)
                                                Log.i(
                                                    "WBRCProbe",
                                                    "negotiateResolved osType=" + controller.serverOsType
                                                            + " afterRetries=" + controller.negotiateRetries
                                                )
                                                controller.onNegotiateProbe?.invoke(
                                                    "resolved", controller.negotiateRetries, false
                                                )
                                                controller.onServerOsType?.invoke(controller.serverOsType)
                                            }
                                        }
                                    } catch (t: Throwable) {
                                        Log.e("WBRemoteControl", "protobuf parse failed", t)
                                    }
                                }
                            }
                        }
                    }
                    "cg_sdk_win", "META_HUB" -> {
                        // Window messages need at least three 32-bit little-endian ints: type, an
                        // ignored word and a packed size.
                        if (data != null && length >= 12) {
                            try {
                                val buffer = ByteBuffer.wrap(data, 0, length)
                                    .order(ByteOrder.LITTLE_ENDIAN).asIntBuffer()
                                val type = buffer.get()
                                buffer.get()
                                val packed = buffer.get()
                                // For types 1 and 5 a non-zero packed value is split into its low
                                // and high 16 bits; for example 0x04380780 passes 1920 and 1080 to
                                // updateRemoteSize.
                                if ((type == 5 || type == 1) && packed != 0) {
                                    session.updateRemoteSize(0xffff and packed, packed ushr 16)
                                }
                            } catch (u: Throwable) {
                                Log.w("WBRemoteControl", "win message parse failed", u)
                            }
                        }
                    }
                }
            }
            3 -> {
                val session = owner as RemoteControlSession
                val playState = arg as MediaDefine.PlayStreamState?
                val playerEpoch = (value as PlayerEventReporter).epoch
                val emit = session.eventSink
                Log.i("WBRemoteControl", "OnPlayerState $playState")
                // A null state maps to -1, which matches no branch; otherwise the ordinal is
                // translated through SwitchMaps, and only results 1 to 3 act.
                val index = if (playState == null) {
                    -1
                } else {
                    SwitchMaps.`$SwitchMap$com$landalia$sdk$MediaDefine$PlayStreamState`[playState.ordinal]
                }
                when (index) {
                    1 -> session.updateState("streaming", null, null)
                    2 -> emit.invoke(mapOf(Pair("type", "started")))
                    3 -> session.updateState("idle", null, null)
                }
                // The first-frame event needs all of these: the decoder-ready state, a pending
                // first frame, a reporter epoch equal to the session's, and no earlier report.
                // Setting firstFrameReported first keeps it from being emitted again while the
                // flag stays true.
                if (playState == MediaDefine.PlayStreamState.VIDEO_DECODE_READY && session.awaitingFirstFrame
                    && playerEpoch != null && playerEpoch == session.playerEpoch && !session.firstFrameReported) {
                    session.firstFrameReported = true
                    emit.invoke(
                        mapOf(
                            Pair("type", "phase3"),
                            Pair("kind", "playerFirstFrame"),
                            Pair("playerEpoch", playerEpoch)
                        )
                    )
                    // onPlayerFirstFrame runs only after the event has been sent.
                    session.onPlayerFirstFrame()
                }
            }
            else -> {
                // The awaitClose block of startFirmwareUpgrade: the device OTA is cancelled only
                // when no terminal state was recorded; the in-progress flag is always reset.
                if (!(owner as CompletableDeferred<*>).isCompleted) {
                    (arg as OtaController).cancelOta()
                }
                (value as AccessoryController).otaInProgress = false
            }
        }
        return Unit
    }
}
