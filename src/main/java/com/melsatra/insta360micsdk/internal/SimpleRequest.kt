/*
 * Describes one command request: a command code, body bytes, an optional message id, a parser for
 * the response and two timeouts. Equality and hashing use only cmd, messageId, endFlag and the
 * body contents. Two requests that differ only in parser or timeouts therefore compare equal. The
 * second constructor and millis let Java callers pass Durations as plain objects.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class SimpleRequest :
    Callback2 {
    val cmd: Int
    val body: ByteArray
    val messageId: Int?
    val parser: (Int, ByteArray, ResponseMeta) -> Any?
    val callTimeout: Duration?
    val retryTimeout: Duration
    val endFlag: Boolean

    constructor(
        cmd: Int,
        body: ByteArray = ByteArray(0),
        messageId: Int? = null,
        parser: (Int, ByteArray, ResponseMeta) -> Any?,
        callTimeout: Duration? = null,
        retryTimeout: Duration = 3.seconds,
    ) {
        this.cmd = cmd
        this.body = body
        this.messageId = messageId
        // endFlag is set to true by every constructor, since the secondary constructor delegates
        // here.
        this.endFlag = true
        this.parser = parser
        this.callTimeout = callTimeout
        this.retryTimeout = retryTimeout
    }

    /**
     * The Java callers' form (callTimeout a boxed Duration or null): retryTimeout takes its
     * default; the placeholder and the defaults mask the callers pass carry nothing else.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        cmd: Int,
        body: ByteArray,
        messageId: Int?,
        parser: (Int, ByteArray, ResponseMeta) -> Any?,
        callTimeout: Any?,
        retryTimeoutPlaceholder: Long,
        defaults: Int,
    ) : this(cmd, body, messageId, parser, callTimeout as Duration?)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleRequest) return false

        // contentEquals compares the body bytes, not the array references.
        return this.cmd == other.cmd &&
            this.messageId == other.messageId &&
            this.endFlag == other.endFlag &&
            this.body.contentEquals(other.body)
    }

    override fun hashCode(): Int {
        var result = cmd
        // A null messageId hashes as 0. For cmd 1, no id and endFlag true, this gives
        // 31*(31*1+0)+1231 = 961+1231 = 2192 before the body term.
        result = 31 * (31 * result + (messageId ?: 0)) + endFlag.hashCode()
        result = 31 * result + body.contentHashCode()
        return result
    }

    override fun toString(): String = "SimpleRequest(cmd=$cmd, body=${body.contentToString()}, messageId=$messageId, endFlag=$endFlag, parser=$parser, callTimeout=$callTimeout, retryTimeout=$retryTimeout)"

    companion object {
        /** A timeout of [ms] milliseconds, boxed for the Java builders (CommandRequests). */
        @JvmStatic
        fun millis(ms: Long): Any = ms.milliseconds
    }
}
