package com.melsatra.insta360micsdk.firmware

/**
 * Transfer progress of a firmware upgrade, as a percentage.
 */
public data class FirmwareTransferProgress(val percent: Float)
