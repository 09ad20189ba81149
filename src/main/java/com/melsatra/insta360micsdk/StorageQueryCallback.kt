/*
 * Turns the reply to a storage query into a StorageInfo and resumes the waiting coroutine with it:
 * a non-zero status or null data gives StorageInfo.Unknown, otherwise body and meta go through
 * MeetingFileParser and then the controller's toStorageInfo.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.StorageInfo
import com.melsatra.insta360micsdk.internal.GeneralCommandData
import com.melsatra.insta360micsdk.internal.MeetingFileParser
import com.melsatra.insta360micsdk.internal.StorageInfo2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Callback for storage general command queries — parses [StorageInfo2] or falls back to unknown. */
internal class StorageQueryCallback(
    private val cont: CancellableContinuation<StorageInfo>,
    private val controller: AccessoryController,
) : (GeneralCommandData?, Int) -> Unit {
    override fun invoke(data: GeneralCommandData?, status: Int) {
        val info = if (status != 0 || data == null) {
            StorageInfo.Unknown
        } else {
            // A parser exception is caught and turned into null here, so it ends as Unknown
            // instead of leaving invoke without resuming.
            runCatching { MeetingFileParser.parseMeetingFile(data.body, data.meta) }.getOrNull()
                ?.let(controller::toStorageInfo)
                ?: StorageInfo.Unknown
        }
        cont.resume(info)
    }
}
