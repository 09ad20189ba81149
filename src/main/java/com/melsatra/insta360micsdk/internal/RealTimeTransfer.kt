package com.melsatra.insta360micsdk.internal

/**
 * One real-time download of the file being recorded: [StartHandshake] clears a stale session, sends
 * the real-time START and runs the session until the device's END notify (its totals are the
 * result), an ABORT, the idle timeout or a lost link.
 */
internal class RealTimeTransfer(private val sender: MeetingFileSender, private val info: MeetingFileInfo) {

    suspend fun run(
        onData: (Int, ByteArray, Int) -> Unit,
        onProgress: (Int, Int) -> Unit,
        onFinished: () -> Unit,
    ): RealTimeEndResult {
        val result = StartHandshake(sender, info, null, onData, onProgress).run()
        onFinished()
        return result
    }
}
