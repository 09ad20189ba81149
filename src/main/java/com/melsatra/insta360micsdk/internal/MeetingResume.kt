/*
 * Resumes an offline meeting download from the breakpoint that SparsePartsStore keeps under
 * readySinkName, then returns the codec's DownloadResult. It reads the contiguous prefix and the
 * saved progress, chooses a sparse context, a contiguous context or none, and passes that choice
 * to codec.resumeTransfer. If the codec rejects the resume premise, the saved parts are deleted
 * and the transfer runs again from scratch with a fresh store. This happens on an
 * IllegalArgumentException, or on a Start status 18 when a context was sent. A CRC mismatch in the
 * final result also discards the breakpoint.
 */
package com.melsatra.insta360micsdk.internal

/**
 * Meeting transfer resume orchestration (internal).
 */
internal object MeetingResume {

    suspend fun resumeMeeting(
        codec: SdkCodec,
        fileInfo: MeetingFileInfo,
        readySinkName: String,
        sink: (Int, Int, Int, Long) -> Unit,
    ): DownloadResult {
        val sparseStore = SparsePartsStore(readySinkName)
        val initialBpn2 = sparseStore.contiguousReceivedCount()
        val receivedRange = sparseStore.savedProgress()
        val savedReceived = receivedRange?.first
        // This is true only when a saved received count exists and the contiguous prefix is below
        // it, meaning parts past the prefix were stored. For example, prefix 5 and savedReceived 8
        // give true, while prefix 8 and savedReceived 8 give false.
        val noGap = savedReceived != null && initialBpn2 in 0 until savedReceived
        val hasPrefix = initialBpn2 > 0
        val sparseBlockSize = receivedRange?.second

        val resumeContext: ResumeContext? = when {
            noGap && sparseBlockSize != null -> {
                val maxReceivedSeq = sparseStore.lastReceivedSeq()
                // Forwarding restarts at the highest stored seq, or at the prefix count when none
                // is stored. The third argument 0 asks for retransmission from seq zero.
                val forwardStartSeq = if (maxReceivedSeq >= 0) {
                    maxReceivedSeq
                } else {
                    initialBpn2
                }
                logTagged(
                    "ACCESSORY_SDK",
                    "meeting resume decision: sparse(边录边传缓冲断点) contiguousPrefix=" +
                        "$initialBpn2 savedReceived=$savedReceived" +
                        " maxReceivedSeq=$maxReceivedSeq blockSize=$sparseBlockSize" +
                        " -> forwardStartSeq=$forwardStartSeq retransFromZero=true",
                )
                ResumeContext(sparseBlockSize.toShort(), forwardStartSeq, 0)
            }
            hasPrefix && sparseBlockSize != null -> {
                // A prefix of 5 received parts gives forwardStartSeq 4.
                val forwardStartSeq = initialBpn2 - 1
                logTagged(
                    "ACCESSORY_SDK",
                    "meeting resume decision: contiguous(普通续传) contiguousPrefix=" +
                        "$initialBpn2 savedReceived=$savedReceived" +
                        " blockSize=$sparseBlockSize" +
                        " -> forwardStartSeq=$forwardStartSeq",
                )
                ResumeContext(sparseBlockSize.toShort(), forwardStartSeq)
            }
            else -> null
        }

        val result = try {
            codec.resumeTransfer(fileInfo, sparseStore, resumeContext, sink)
        } catch (e: IllegalArgumentException) {
            logTagged("ACCESSORY_SDK", "meeting resume premise invalid, restart from scratch: ${e.message}")
            // The saved parts are removed before a new store is opened on the same name, and the
            // retry sends no resume context.
            sparseStore.deleteParts()
            val fresh = SparsePartsStore(readySinkName)
            codec.resumeTransfer(fileInfo, fresh, null, sink)
        } catch (e: CommandException) {
            // A Start status 18 is treated as a rejected premise only when a context was actually
            // sent. Every other command failure propagates unchanged.
            if (resumeContext != null && e.commandType == CommandType2.Start &&
                e.resultKind == ResultKind.Status &&
                e.status == 18
            ) {
                logTagged(
                    "ACCESSORY_SDK",
                    "meeting resume premise invalid, restart from scratch: ${e.message}",
                )
                sparseStore.deleteParts()
                val fresh = SparsePartsStore(readySinkName)
                codec.resumeTransfer(fileInfo, fresh, null, sink)
            } else {
                throw e
            }
        }
        if (!result.crcMatched) {
            logTagged("ACCESSORY_SDK", "meeting resume finalize CRC mismatch, discard breakpoint: $readySinkName")
            SparsePartsStore(readySinkName).deleteParts()
        }
        return result
    }
}

/** An offline download of [fileInfo] to [path] that resumes from what a broken one left there. */
internal suspend fun MeetingFileSender.downloadWithResume(
    fileInfo: MeetingFileInfo,
    path: String,
    onProgress: (Int, Int, Int, Long) -> Unit,
): DownloadResult = MeetingResume.resumeMeeting(this, fileInfo, path, onProgress)
