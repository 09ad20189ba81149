package com.melsatra.insta360micsdk.internal

/** Failure codes the OTA flow reports through OperationCallback.onFail besides 100 (upload) and 101 (flow). */
object ErrorCodes {
    /** The main device's battery is below the 25% an upgrade needs. */
    const val OTA_MAIN_LOW_BATTERY = 102

    /** A sub-device's battery is below the 25% an upgrade needs. */
    const val OTA_Sub_LOW_BATTERY = 103
}

/**
 * The outcome of a command as the OTA flow's codes: 0 when it succeeded, 1 when it failed (a
 * device status, timeout or transport error: the SdkFailure carries no device code).
 */
internal fun SdkResult<*>.statusCode(): Int = when (this) {
    is SdkSuccess -> 0
    is SdkFailure -> 1
}

/** The battery status (main device and sub-devices) the OTA flow checks before upgrading. */
internal suspend fun BindChannel.requestStatus(): BatteryInfo2 {
    ensureConnected()
    return connection.newSendSession(
        SimpleRequest(QueryBatteryCommand.code, parser = { _, body, meta -> DeviceInfoParser.parse(body, meta) }),
    ).execute() as BatteryInfo2
}
