package com.melsatra.insta360micsdk.firmware

/**
 * State of a firmware-upgrade attempt. The caller pattern-matches on it:
 *
 * ```
 * when (state) {
 *     is FirmwareUpgradeState.InProgress -> render(state.progress.percent)
 *     FirmwareUpgradeState.Success -> ack(checker)
 *     is FirmwareUpgradeState.Failed -> log(state.exception.code, state.exception.cause)
 * }
 * ```
 */
public sealed class FirmwareUpgradeState {
    /** Upgrade is running. Carries the latest transfer progress. */
    public data class InProgress(val progress: FirmwareTransferProgress) : FirmwareUpgradeState()

    /** Upgrade completed. */
    public data object Success : FirmwareUpgradeState()

    /** Upgrade did not complete. See [exception] for the failure mode. */
    public data class Failed(val exception: FirmwareUpgradeException) : FirmwareUpgradeState()
}
