/*
 * Sends remote-control input as protobuf messages over an ILandaLiaPlayStream, and runs the
 * negotiation handshake with the remote. A stream must be attached and ready must be set.
 * sendConnIdAck then marks the connection id acknowledged and calls maybeNegotiate. maybeNegotiate
 * sends a negotiate message and retries on the main looper with delays from retryDelaysMs until
 * negotiateSlot leaves -1 or the delays run out. Privacy state is written when a negotiate is sent
 * and rolled back if the send fails. Many properties near the end are second names for the same
 * fields.
 */
package app.remote.input

import app.remote.EventForwarder
import app.remote.ChannelMessenger
import app.remote.PrivacyStateCallback
import app.remote.EventDispatcher2
import app.bridge.DelayedAction
import app.remote.ChannelCallback
import proto.input.MessageBodyCase
import proto.input.ConnMessageType
import proto.input.MouseAction

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.landalia.sdk.ILandaLiaPlayStream
import com.tencent.tcg.protocol.`InputProto$InputMessage` as InputMessage
import com.tencent.tcg.protocol.`InputProto$JpMessage` as JpMessage
import com.tencent.tcg.protocol.`InputProto$MouseMessage` as MouseMessage
import com.tencent.tcg.protocol.RateButtonId

class RemoteControlChannel(private val coordinateMapper: RemoteViewport)
{
    /**
     * When null, sendRawMessage returns false and sendConnIdAck and maybeNegotiate do nothing.
     * closeChannel clears it.
     */
    var messageStream: ILandaLiaPlayStream? = null
    var backupStream: ILandaLiaPlayStream? = null
    var epochId: String? = null
    /**
     * Counts negotiate sends that went out: it is raised before sending and lowered again if the
     * send fails. It is exposed as replyDebt.
     */
    var negotiateAttempts: Int = 0
    /**
     * While non-null, sendNegotiate refuses to send and returns false.
     */
    var activeRequest: PendingQuery? = null
    /**
     * Raised by every setPrivacy call, even when the value does not change.
     */
    var privacyRevision: Int = 0
    var privacyEnabled: Boolean? = null
    /**
     * Becomes true once a known value is overwritten with a different one. In the shown code only
     * the rollback in sendNegotiate clears it.
     */
    var privacyDegraded: Boolean = false
    var pendingQueryRunnable: EventForwarder? = null
    var hangupDeferred: EventForwarder? = null
    var privacyObserver: PrivacyStateCallback? = null
    @JvmField var ready: Boolean = false
    var connIdAcked: Boolean = false
    /**
     * -1 means negotiation is unresolved. Any other value stops maybeNegotiate and
     * scheduleNegotiateRetry, and remoteOs and serverOsType read and write this field.
     */
    var negotiateSlot: Int = -1
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Index into retryDelaysMs for the next delay. It is reset to 0 by closeChannel.
     */
    @JvmField var retryCount = 0
    var gaveUp = false
    /**
     * Before each reschedule and on close, any queued copy is removed from mainHandler, so these
     * paths leave at most one pending.
     */
    val retryRunnable = DelayedAction(this, 13)
    var onAckCallback: ChannelMessenger? = null
    var onFailureCallback: ChannelMessenger? = null
    var onStatusCallback: ChannelMessenger? = null
    var onNegotiateResult: (EventDispatcher2)? = null
    var onOutgoingMessage: (EventDispatcher2)? = null
    @Volatile
    var negotiateState: Snapshot? = null
    /**
     * While true, sendInputMessage drops the message kinds listed in inputMessageTypes. Connection
     * and negotiate messages still go out.
     */
    @Volatile
    var inputLocked: Boolean = false

    fun sendConnIdAck(id: String)
    {
        // An empty id, or an id sent after one was already acknowledged, is ignored.
        if (id.isEmpty() || connIdAcked) return
        if (messageStream == null) return

        val message = JpMessage.newBuilder()
            .applyAction(ConnMessageType.CONN_ID_ACK)
            .applyConnIdAckData(JpMessage.ConnIDAckData.newBuilder().applyId(id).build())
            .build()

        val inputMessage = InputMessage.newBuilder().prepare().applyJpMessage(message).build()
        // connIdAcked is set only after a successful send, so a failed send can be retried by a
        // later call.
        if (sendInputMessage(inputMessage)) {
            connIdAcked = true
            Log.i("WBRemoteControl", "sent CONN_ID_ACK id=$id")
            maybeNegotiate()
        }
    }

    /**
     * Logs with the current epoch and passes the same text to pendingQueryRunnable.
     */
    fun logPrivacy(message: String)
    {
        Log.i("WBRCProbe", "privacy epoch=$epochId $message")
        pendingQueryRunnable?.invoke(epochId, message)
    }

    /**
     * Example: from null, writing true keeps degraded false and takes revision 0→1. Then writing
     * false sets degraded true and takes revision to 2.
     */
    fun setPrivacy(enabled: Boolean)
    {
        val previous = privacyEnabled
        if (previous != null && previous != enabled) {
            privacyDegraded = true
        }
        privacyEnabled = enabled
        privacyRevision++
        logPrivacy(
            "privacyWrite epoch=$epochId enabled=$enabled revision=$privacyRevision degraded=$privacyDegraded"
        )
    }

    /**
     * Example: with retryCount 2 the retry runs after 4000 ms. At retryCount 4 it reports "failed"
     * with that count and posts nothing.
     */
    fun scheduleNegotiateRetry()
    {
        mainHandler.removeCallbacks(retryRunnable)
        if (negotiateSlot != -1) return
        if (retryCount >= retryDelaysMs.size) {
            gaveUp = true
            Log.w("WBRCProbe", "negotiate gave up after $retryCount retries")
            onNegotiateResult?.invoke("failed", retryCount, false)
            return
        }
        mainHandler.postDelayed(retryRunnable, retryDelaysMs[retryCount])
    }

    /**
     * The body case name, such as MOUSE_MSG, is passed on as the log tag for sendRawMessage.
     */
    fun sendInputMessage(message: InputMessage): Boolean
    {
        if (inputLocked && message.messageBodyCase in inputMessageTypes) {
            return false
        }
        val bytes = message.toByteArray()
        return sendRawMessage(message.messageBodyCase.name, bytes)
    }

    fun sendMouseMove(x: Int, y: Int)
    {
        // The mapped coordinates come back as an array: index 0 holds x and index 1 holds y.
        val clamped = coordinateMapper.toRateCoordinates(x, y)
        sendMouseMessage(
            MouseMessage.newBuilder()
                .applyAction(MouseAction.MOUSE_MOVE)
                .applyRateMoveData(
                    MouseMessage.RateMoveData.newBuilder()
                        .applyClientX(clamped[0])
                        .applyClientY(clamped[1])
                        .build()
                )
                .build()
        )
    }

    /**
     * onOutgoingMessage sees every message except those tagged NEGOTIATE_MSG. It gets the bytes as
     * hex, whether a stream is attached, and the tag, and it is called even when no stream exists.
     */
    fun sendRawMessage(logTag: String, bytes: ByteArray): Boolean
    {
        if (logTag != "NEGOTIATE_MSG") {
            onOutgoingMessage?.let { callback ->
                val hex = buildString(bytes.size * 2) {
                    for (byte in bytes) {
                        // Each byte becomes two lowercase hex digits, with negative bytes shown
                        // unsigned; for example, -1 becomes "ff".
                        append("%02x".format(byte))
                    }
                }
                callback.invoke(hex, messageStream != null, logTag)
            }
        }

        val stream = messageStream ?: return false
        // A Throwable from the stream is caught and turned into false, so callers only ever see a
        // Boolean.
        return try {
            stream.sendMessage("protobuf", bytes, bytes.size)
            true
        } catch (e: Throwable) {
            Log.w("WBRemoteControl", "sendMessage threw", e)
            false
        }
    }

    fun sendLeftButton(x: Int, y: Int, buttonDown: Boolean): Boolean =
        sendMouseButton(
            if (buttonDown) MouseAction.BUTTON_DOWN else MouseAction.BUTTON_UP,
            RateButtonId.BUTTON_LEFT,
            x,
            y
        )

    fun sendMouseMessage(message: MouseMessage): Boolean
    {
        val inputMessage = InputMessage.newBuilder().prepare().applyMouseMessage(message).build()
        return sendInputMessage(inputMessage)
    }

    fun sendMouseButton(action: MouseAction, buttonId: RateButtonId, x: Int, y: Int): Boolean
    {
        val clamped = coordinateMapper.toRateCoordinates(x, y)
        return sendMouseMessage(
            MouseMessage.newBuilder()
                .applyAction(action)
                .applyRateButtonData(
                    MouseMessage.RateButtonData.newBuilder()
                        .applyButtonId(buttonId)
                        .applyClientX(clamped[0])
                        .applyClientY(clamped[1])
                        .build()
                )
                .build()
        )
    }

    /**
     * Saves the privacy fields, applies the snapshot's privacy value, and counts the attempt
     * before building the message with NegotiateFactory.
     */
    fun sendNegotiate(): Boolean
    {
        if (activeRequest != null) return false

        val previousEnabled = privacyEnabled
        val previousRevision = privacyRevision
        val previousDegraded = privacyDegraded

        negotiateState?.privacyEnabled?.let { setPrivacy(it) }
        negotiateAttempts++

        val message = NegotiateFactory.create(negotiateState)
        val inputMessage = InputMessage.newBuilder().prepare().applyNegotiateMessage(message).build()
        val sent = sendInputMessage(inputMessage)

        // A failed send restores the count and all three privacy fields. The log line that
        // setPrivacy already emitted stays.
        if (!sent) {
            negotiateAttempts--
            privacyEnabled = previousEnabled
            privacyRevision = previousRevision
            privacyDegraded = previousDegraded
        }
        return sent
    }

    fun maybeNegotiate()
    {
        // Sends only once a stream is attached, ready is true and the connection id has been
        // acknowledged.
        if (messageStream == null || !ready || !connIdAcked) return
        // negotiateSlot is checked again after sending, so a slot set during the send skips the
        // "pending" report and the retry. A failed send schedules no retry.
        if (negotiateSlot == -1 && sendNegotiate() && negotiateSlot == -1) {
            onNegotiateResult?.invoke("pending", retryCount, false)
            scheduleNegotiateRetry()
        }
    }

    fun sendRightButton(x: Int, y: Int, buttonDown: Boolean): Boolean =
        sendMouseButton(
            if (buttonDown) MouseAction.BUTTON_DOWN else MouseAction.BUTTON_UP,
            RateButtonId.BUTTON_RIGHT,
            x,
            y
        )

    fun sendWheel(delta: Int, x: Int, y: Int, isVertical: Boolean)
    {
        val clamped = coordinateMapper.toRateCoordinates(x, y)
        val message = MouseMessage.newBuilder()
            .applyAction(
                if (isVertical) MouseAction.VERTICAL_WHEEL else MouseAction.HORIZONTAL_WHEEL
            )
            .applyRateWheelData(
                MouseMessage.RateWheelData.newBuilder()
                    .applyClientX(clamped[0])
                    .applyClientY(clamped[1])
                    .applyWheelDelta(delta)
                    .build()
            )
            .build()
        // Unlike the other mouse sends, its send result is ignored.
        sendInputMessage(InputMessage.newBuilder().prepare().applyMouseMessage(message).build())
    }

    /**
     * The stream is cleared before it is destroyed, so sends made meanwhile return false.
     * connIdAcked, negotiateSlot, the privacy fields and the attempt count are kept.
     */
    fun closeChannel()
    {
        val previousStream = messageStream
        messageStream = null
        inputLocked = false
        ready = false
        mainHandler.removeCallbacks(retryRunnable)
        retryCount = 0
        gaveUp = false

        if (previousStream != null) {
            try {
                // A Throwable from destroyMessageChannel is logged and swallowed, so the reset
                // above always stands.
                previousStream.destroyMessageChannel("protobuf")
            } catch (e: Throwable) {
                Log.w("WBRemoteControl", "destroyMessageChannel threw", e)
            }
        }
    }

    var onPrivacyChanged: ChannelMessenger? = null
    var negotiationCallback: ChannelCallback? = null
    var onEpochChanged: ChannelMessenger? = null

    /** Operating system the remote reported in its negotiate reply; -1 until known (the negotiate slot). */
    var remoteOs: Int
        get() = negotiateSlot
        set(value) {
            negotiateSlot = value
        }

    // ---- the names RemoteControlAction (mode 2, a message of the remote) reads ----

    /** The stream messages go out on; null before the channel is ready. */
    val sender: ILandaLiaPlayStream? get() = messageStream

    /** Told the peer state of a negotiate reply (the negotiation callback). */
    val onStateChanged: ChannelMessenger? get() = negotiationCallback

    /** Told the remote's privacy state with the channel's epoch; set by the session. */
    var onPrivacyState: EventForwarder? = null

    /**
     * Read-only second name for epochId.
     */
    val epoch: String? get() = epochId

    /** Negotiate replies still owed to our negotiate sends. */
    var replyDebt: Int
        get() = negotiateAttempts
        set(value) {
            negotiateAttempts = value
        }

    var pendingQuery: PendingQuery?
        get() = activeRequest
        set(value) {
            activeRequest = value
        }

    /** Replies only observe once a known privacy value was flipped here. */
    val observationOnly: Boolean get() = privacyDegraded

    /** The privacy revision a query must have been sent at. */
    val queryEpoch: Int get() = privacyRevision

    /** The privacy value written here and not yet confirmed by the remote. */
    var pendingValue: Boolean?
        get() = privacyEnabled
        set(value) {
            privacyEnabled = value
        }

    val privacyGetterListener: PrivacyStateCallback? get() = privacyObserver

    /** The remote's OS type; once known, negotiation is resolved. */
    var serverOsType: Int
        get() = negotiateSlot
        set(value) {
            negotiateSlot = value
        }

    /**
     * Read-only second names for the handler, the retry action, the retry count and the callbacks.
     */
    val handler: Handler get() = mainHandler
    val negotiateTimeout: DelayedAction get() = retryRunnable
    val negotiateRetries: Int get() = retryCount
    val onNegotiateProbe: EventDispatcher2? get() = onNegotiateResult
    val onServerOsType: ChannelMessenger? get() = onStatusCallback
    val onConnId: ChannelMessenger? get() = onAckCallback

    /** The remote told its connection id: it is acknowledged. */
    fun setConnId(id: String) = sendConnIdAck(id)

    /** The stream messages go out on (the session's name for messageStream). */
    var attachedStream: ILandaLiaPlayStream?
        get() = messageStream
        set(value) {
            messageStream = value
        }

    /** Whether the connection id was acknowledged (the session's name for connIdAcked). */
    var acknowledged: Boolean
        get() = connIdAcked
        set(value) {
            connIdAcked = value
        }

    /** The negotiation snapshot (the session's name for negotiateState). */
    var negotiatedState: Snapshot?
        get() = negotiateState
        set(value) {
            negotiateState = value
        }

    /** The negotiation snapshot (the stream start's name for negotiateState). */
    var negotiation: Snapshot?
        get() = negotiateState
        set(value) {
            negotiateState = value
        }

    /** Records a privacy write that is about to be sent. */
    fun markPrivacyPending(enabled: Boolean) = setPrivacy(enabled)

    /**
     * Second name for logPrivacy.
     */
    fun log(message: String) = logPrivacy(message)

    fun sendInput(message: InputMessage): Boolean = sendInputMessage(message)

    /** A negotiate retry came due (DelayedAction kind 13). */
    fun retryNegotiate() {
        // The count is raised before maybeNegotiate, so the next delay is the next entry. Example:
        // after the first retry fires, retryCount is 1 and the next wait is 2000 ms.
        retryCount++
        maybeNegotiate()
    }

    companion object {
        /**
         * The body cases that sendInputMessage drops while inputLocked is true.
         */
        val inputMessageTypes = setOf(
            MessageBodyCase.MOUSE_MSG,
            MessageBodyCase.KEYBOARD_MSG,
            MessageBodyCase.IME_MSG,
            MessageBodyCase.TOUCH_MSG
        )
        /**
         * Its four entries cap the retries at four, each doubling the wait.
         */
        val retryDelaysMs = longArrayOf(1000L, 2000L, 4000L, 8000L)
    }
}
