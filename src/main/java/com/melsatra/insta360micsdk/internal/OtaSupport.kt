package com.melsatra.insta360micsdk.internal

/** Failure codes the OTA flow reports through OperationCallback.onFail besides 100 (upload) and 101 (flow). */
object ErrorCodes {
    /** The main device's battery is below the 25% an upgrade needs. */
    const val OTA_MAIN_LOW_BATTERY = 102

    /** A sub-device's battery is below the 25% an upgrade needs. */
    const val OTA_Sub_LOW_BATTERY = 103
}

/**
 * The outcome of a command as a status code: 0 when it succeeded, the device's status when the
 * device refused it (a DeviceStatusException, whose "device status=N" message ErrorMapper keeps),
 * else 1 (timeout, transport).
 */
internal fun SdkResult<*>.statusCode(): Int = when (this) {
    is SdkSuccess -> 0
    is SdkFailure -> Regex("device status=(-?\\d+)").find(error.describe())?.groupValues?.get(1)?.toInt() ?: 1
}

/** The battery status (main device and sub-devices) the OTA flow checks before upgrading. */
internal suspend fun BindChannel.requestStatus(): BatteryInfo2 {
    ensureConnected()
    return connection.newSendSession(
        SimpleRequest(QueryBatteryCommand.code, parser = { _, body, meta -> DeviceInfoParser.parse(body, meta) }),
    ).execute() as BatteryInfo2
}
