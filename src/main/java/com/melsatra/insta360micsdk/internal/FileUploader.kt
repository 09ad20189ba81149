package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.Job
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Uploads files to the device over [client] (the file-transfer side, P05b, fills in the upload
 * itself). Here: the running uploads, which [cancelAll] stops when the client shuts down.
 */
class FileUploader(val client: ProtocolClient) {
    private val running = CopyOnWriteArrayList<Job>()

    suspend fun cancelAll() {
        for (job in running) job.cancel()
        running.clear()
    }
}
