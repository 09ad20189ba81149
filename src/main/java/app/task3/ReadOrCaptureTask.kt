/*
 * Packages one unit of work as a Runnable with six general fields, whose meaning depends on which
 * constructor filled them. The capture constructor stores a holder, session, request, timestamp
 * and frame number and takes kind from the caller. With that constructor, run forwards
 * onCaptureStarted for kind 0 and onReadoutStarted for kind 1 to the holder's callback. The file
 * constructor fixes kind to 2 and stores a descriptor, receiver, length, offset and Flutter result
 * callback. For kind 2, run reads that byte range on the current thread and posts either the bytes
 * or the failure to the receiver's handler.
 */
package app.task3

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.ParcelFileDescriptor
import android.system.Os
import app.barcode.FailureCallback
import app.camera.capture.CaptureCallbackHolder
import request.MethodCallRequest
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback
import app.share.ShareReceiver

// Either forwards a capture callback (kinds 0 and 1) or reads a file range and posts the bytes (kind 2).
internal class ReadOrCaptureTask : Runnable {
    @JvmField val kind: Int
    @JvmField val target: Any
    @JvmField val source: Any
    @JvmField val firstNumber: Long
    @JvmField val secondNumber: Long
    @JvmField val payload: Any?

    constructor(
        descriptor: ParcelFileDescriptor,
        receiver: ShareReceiver,
        length: Long,
        offset: Long,
        callback: ResultCallback,
    ) {
        kind = 2
        target = descriptor
        source = receiver
        firstNumber = length
        secondNumber = offset
        payload = callback
    }

    /**
     * Kind must be 0 or 1 here, because run treats every other value as a file read.
     */
    constructor(
        holder: CaptureCallbackHolder,
        session: CameraCaptureSession,
        request: CaptureRequest,
        timestamp: Long,
        frameNumber: Long,
        kind: Int,
    ) {
        this.kind = kind
        target = holder
        source = session
        payload = request
        firstNumber = timestamp
        secondNumber = frameNumber
    }

    override fun run() {
        when (kind) {
            0 -> {
                val callbackHolder = target as CaptureCallbackHolder
                val session = source as CameraCaptureSession
                val request = payload as CaptureRequest
                val offset = secondNumber
                callbackHolder.callback.onCaptureStarted(session, request, firstNumber, offset)
                return
            }
            1 -> {
                val callbackHolder = target as CaptureCallbackHolder
                val session = source as CameraCaptureSession
                val request = payload as CaptureRequest
                val offset = secondNumber
                callbackHolder.callback.onReadoutStarted(session, request, firstNumber, offset)
                return
            }
            else -> {
                val pfd = target as ParcelFileDescriptor
                val handler = (source as ShareReceiver).handler
                val size = firstNumber
                val offset = secondNumber
                val callback = payload as ResultCallback
                // toInt keeps only the low 32 bits of the length; a negative n makes ByteArray
                // throw, and the catch reports that as a failure.
                val n = size.toInt()
                val failure: Exception = try {
                    // use closes the descriptor whether the read returns normally or throws.
                    val result = pfd.use {
                        val buf = ByteArray(n)
                        var total = 0
                        while (total < n) {
                            // pread reads at an absolute file offset without moving the
                            // descriptor's position, and it may return fewer bytes than asked, so
                            // each pass resumes at offset + total.
                            val r = Os.pread(pfd.fileDescriptor, buf, total, n - total, offset + total)
                            // A zero return means end of file: n = 100 with only 60 bytes left
                            // ends with total = 60, and a 60-byte copy is posted.
                            if (r == 0) break
                            total += r
                        }
                        if (total == n) buf else buf.copyOf(total)
                    }
                    // The return skips the failure post below; an exception from the read or from
                    // this post lands in the catch instead.
                    handler.post(MethodCallRequest(1, callback, result))
                    return
                } catch (e: Exception) {
                    e
                }
                handler.post(FailureCallback(callback, failure, 3))
                return
            }
        }
    }
}
