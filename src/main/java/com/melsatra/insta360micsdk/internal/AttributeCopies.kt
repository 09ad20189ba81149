/*
 * Each default reads the receiver's own field, so every field reaches the Java copy explicitly,
 * along with a trailing mask argument of 0. For example, attr.copy(lowCut = x) hands
 * MoreAttribute.copy the receiver's other eleven values unchanged, plus x.
 */
package com.melsatra.insta360micsdk.internal

// Kotlin's named-argument copy of the Java attribute values (their static copy/copyWith take a
// keep-mask): every field not named keeps its value.

internal fun MoreAttribute.copy(
    bit32Float: Bit32FloatMode = this.bit32Float,
    internalRecordStereo: InternalRecordStereo = this.internalRecordStereo,
    loopRecording: LoopRecording = this.loopRecording,
    recordFileType: RecordFileType = this.recordFileType,
    lowCut: LowCut = this.lowCut,
    autoGain: AutoGain = this.autoGain,
    soundDirection: SoundDirection = this.soundDirection,
    powerButtonFunction: PowerButtonFunction = this.powerButtonFunction,
    disableButtons: DisableButtons = this.disableButtons,
    vibrationPrompt: VibrationPrompt = this.vibrationPrompt,
    ledIndicator: LedIndicator = this.ledIndicator,
    autoPowerOff: AutoPowerOff = this.autoPowerOff,
): MoreAttribute = MoreAttribute.copy(
    this, bit32Float, internalRecordStereo, loopRecording, recordFileType, lowCut, autoGain, soundDirection,
    powerButtonFunction, disableButtons, vibrationPrompt, ledIndicator, autoPowerOff, 0,
)

/**
 * The RX attribute follows the same pattern through its Java copyWith. Here auto power-off is a
 * plain Boolean, unlike the TX side's AutoPowerOff enum, and monitor volume and RX gain pass
 * through as raw bytes.
 */
internal fun RxCommonAttribute.copy(
    channelMode: VolumeMode = this.channelMode,
    monitorVolume: Byte = this.monitorVolume,
    rxGain: Byte = this.rxGain,
    isSyncCameraPower: Boolean = this.isSyncCameraPower,
    autoPowerOff: Boolean = this.autoPowerOff,
): RxCommonAttribute = RxCommonAttribute.copyWith(this, channelMode, monitorVolume, rxGain, isSyncCameraPower, autoPowerOff, 0)
