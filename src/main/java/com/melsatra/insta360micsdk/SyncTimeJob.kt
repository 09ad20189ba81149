/*
 * Hands time sync for a session to the controller's local component and suspends until that call
 * returns.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.TRCConnectionSession

internal suspend fun AccessoryController.syncTimeJob(
    session: TRCConnectionSession,
) {
    local.syncTime(session)
}
