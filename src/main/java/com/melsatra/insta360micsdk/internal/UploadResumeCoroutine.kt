/*
 * Waits on the ack channel until the device gives a point to continue from, and stores that next
 * seq in resumeState. NORMAL, RESEND and RESUME acks each set it to their seq plus one, clamped to
 * maxSeq. Further PAUSE acks keep it waiting.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ReceiveChannel

internal suspend fun uploadResume(
    seq: Int,
    resumeState: Ref.ObjectRef<Int?>,
    uploader: FileUploader,
    uploaderState: FlagSet,
    input: ReceiveChannel<FileDataAck>,
    maxSeq: Int
) {
    var seq2 = seq
    // Returns at once if a resume point is already stored.
    if (resumeState.element != null) {
         return
     }
    uploader.checkCancelled(uploaderState)
    while (true) {
        // Suspends until the next ack arrives. For example, a RESUME ack with seq 7 and maxSeq 10
        // stores 8.
        val receivedAck = input.receive()
        when (receivedAck.ackType.ordinal) {
            0 -> {
                seq2 = (receivedAck.seq + 1).coerceIn(0, maxSeq)
                logTagged("ACCESSORY_SDK", "paused state, got NORMAL ack, lastSeq=$seq2")
                resumeState.element = seq2
            }
            1 -> {
                val nextSeq = receivedAck.seq.coerceIn(0, maxSeq)
                logTagged("ACCESSORY_SDK", "upload RESEND during pause, seq -> $nextSeq")
                val finalSeq2 = (nextSeq + 1).coerceIn(0, maxSeq)
                resumeState.element = finalSeq2
            }
            2 -> logTagged("ACCESSORY_SDK", "still paused, got another PAUSE")
            3 -> {
                val resumeSeq = receivedAck.seq.coerceIn(0, maxSeq)
                logTagged("ACCESSORY_SDK", "upload resumed by device, resumeSeq=$resumeSeq")
                val finalResumeSeq = (resumeSeq + 1).coerceIn(0, maxSeq)
                resumeState.element = finalResumeSeq
            }
            else -> throw NoWhenBranchMatchedException()
        }
        if (resumeState.element != null) {
             return
        }
        // Runs checkCancelled with uploaderState again before waiting for another ack.
        uploader.checkCancelled(uploaderState)
    }
}
