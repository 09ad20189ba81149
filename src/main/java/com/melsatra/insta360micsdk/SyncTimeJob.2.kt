package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.TRCConnectionSession

/** Body of the sync-time job: syncs the device time for the given session. */
internal suspend fun AccessoryController.syncTimeJob(session: TRCConnectionSession) {
    // Suspends until the sync finishes, and any exception reaches whoever runs this job.
    local.syncTime(session)
}
