/*
 * Keeps one device's current state in memory. Record status, gain and sound effect live together
 * in an immutable TxDeviceTxCommonAttribute inside commonAttributes. Each setter for those reads
 * the current value, copies it with one part replaced and writes the copy back. The MoreAttribute
 * setters likewise swap in a copy made by MoreAttribute.copy. The constructor seeds every holder
 * with defaults, and the holder setters rely on commonAttributes always containing a
 * TxDeviceTxCommonAttribute.
 */
package com.melsatra.insta360micsdk.internal;

/**
 * Live device state; the StateHolder fields publish changes on the given scope, while moreAttributes
 * and the two booleans are plain fields that notify no one.
 */
public final class DeviceAttributes {

    /**
     * Holds an Integer, starting at 0.
     */
    public final StateHolder storage;

    public final StateHolder commonAttributes;

    public final StateHolder recordModeAttributes;

    public final StateHolder powerBankAttributes;

    /**
     * Starts as PbOtaStatus.UNKNOWN.
     */
    public final StateHolder deviceType;

    public MoreAttribute moreAttributes;

    /**
     * Both flags start false, and within this class only toString reads them.
     */
    public boolean autoRefresh;

    public boolean isMonitorByRx;

    public final void setRecordAttributes(DeviceRecordStatus recordAttributes) {
        StateHolder $this$value$iv = this.commonAttributes;
        // The cast assumes the holder still contains a TxDeviceTxCommonAttribute, as the
        // constructor sets; any other value throws ClassCastException.
        TxDeviceTxCommonAttribute current = (TxDeviceTxCommonAttribute) $this$value$iv.value;
        // Replaces only recordStatus, carries txGain and soundEffect over, and publishes the copy
        // through setValue.
        $this$value$iv.setValue(current.copy(recordAttributes, current.txGain, current.soundEffect));
    }

    public final void setMoreAttributes(MoreAttribute value) {
        this.moreAttributes = value;
    }

    public final void setSoundEffect(SoundEffect value) {
        StateHolder $this$value$iv = this.commonAttributes;
        TxDeviceTxCommonAttribute current = (TxDeviceTxCommonAttribute) $this$value$iv.value;
        // Uses the same read-copy-write as setRecordAttributes, but replaces only soundEffect.
        $this$value$iv.setValue(current.copy(current.recordStatus, current.txGain, value));
    }

    public final void setRecordFileType(RecordFileType value) {
        // 4095 has one bit per value argument, twelve in all; 4087 is 4095 − 8, which clears bit
        // 3, the position of the only non-null argument.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, value, null, null, null, null, null, null, null, null, 4087);
    }

    public final void setAutoGain(AutoGain value) {
        // 4063 = 4095 − 32 clears bit 5, the sixth argument's position, where autoGain sits.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, null, null, value, null, null, null, null, null, null, 4063);
    }

    public final void setSoundDirection(SoundDirection value) {
        // 4031 = 4095 − 64 clears bit 6, the position of soundDirection.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, null, null, null, value, null, null, null, null, null, 4031);
    }

    public final void setPowerButtonFunction(PowerButtonFunction value) {
        // 3967 = 4095 − 128 clears bit 7, matching powerButtonFunction as the eighth argument.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, null, null, null, null, value, null, null, null, null, 3967);
    }

    public DeviceAttributes(kotlinx.coroutines.CoroutineScope coroutineScope) {
        this.storage = new StateHolder(Integer.valueOf(0), coroutineScope);
        // Default common state: the record status from DeviceRecordStatus(), gain 0, and a sound
        // effect with NoiseReduction.OFF, false and ToneMode.NORMAL.
        this.commonAttributes = new StateHolder(new TxDeviceTxCommonAttribute(new DeviceRecordStatus(), (byte) 0, new SoundEffect(NoiseReduction.OFF, false, ToneMode.NORMAL)), coroutineScope);
        // moreAttributes is not a StateHolder, so changes to it are not observed by collectors.
        this.moreAttributes = new MoreAttribute(Bit32FloatMode.OFF, InternalRecordStereo.OFF, LoopRecording.OFF, RecordFileType.ORIGINAL, LowCut.OFF, AutoGain.OFF, SoundDirection.OMNIDIRECTIONAL, PowerButtonFunction.MODE1, DisableButtons.OFF, VibrationPrompt.OFF, LedIndicator.OFF, AutoPowerOff.OFF);
        // Record mode defaults include RecordInterval.SEC_10, AutoPowerOffDelay.HOUR_5,
        // AudioSource.MIC and DirectionMode.OMNIDIRECTIONAL, with a running state whose two flags
        // are false.
        this.recordModeAttributes = new StateHolder(RecModeAttribute.of(RecordInterval.SEC_10, AutoPowerOffDelay.HOUR_5, false, false, false, new RecRunningState(false, false), AudioSource.MIC, false, false, false, false, DirectionMode.OMNIDIRECTIONAL, false, 0), coroutineScope);
        // The power bank starts with isPlugin false, empty strings, level 0 and
        // PowerBankKind.NONE, the same kind the parser falls back to for an unmatched flag.
        this.powerBankAttributes = new StateHolder(TxDevicePowerBankAttribute.of(false, "", "", "", (byte) 0, PowerBankKind.NONE), coroutineScope);
        this.deviceType = new StateHolder(PbOtaStatus.UNKNOWN, coroutineScope);
    }

    @Override
    public String toString() {
        boolean autoRefresh = this.autoRefresh;
        DeviceRecordStatus recordAttributes = ((TxDeviceTxCommonAttribute) this.commonAttributes.value).recordStatus;
        MoreAttribute moreAttributes = this.moreAttributes;
        StateHolder recordModeAttributes = this.recordModeAttributes;
        // & 0xFF prints each code as 0–255, so a code of -1 shows as 255.
        String powerButtonFunction = String.valueOf(this.moreAttributes.powerButtonFunction.code & 0xFF);
        String soundDirection = String.valueOf(this.moreAttributes.soundDirection.code & 0xFF);
        String autoGain = String.valueOf(this.moreAttributes.autoGain.code & 0xFF);
        String recordFileType = String.valueOf(this.moreAttributes.recordFileType.code & 0xFF);
        SoundEffect soundEffect = ((TxDeviceTxCommonAttribute) this.commonAttributes.value).soundEffect;
        boolean isMonitorByRx = this.isMonitorByRx;
        byte txGain = ((TxDeviceTxCommonAttribute) this.commonAttributes.value).txGain;
        // bit32Float, internalRecordStereo and loopRecording print as booleans that are true only
        // for their ON value.
        boolean z = this.moreAttributes.bit32Float == Bit32FloatMode.ON;
        boolean z2 = this.moreAttributes.internalRecordStereo == InternalRecordStereo.ON;
        MoreAttribute moreAttribute = this.moreAttributes;
        StringBuilder stringBuilder = new StringBuilder();
        // commonAttributes and recordModeAttributes are appended as holders, so their text comes
        // from StateHolder.toString; txGain prints signed, so the byte 0xC8 shows as -56.
        stringBuilder.append(" \n            isAutoRefresh: ").append(autoRefresh).append("\n            recordAttributes:").append(recordAttributes).append("\n             txMoreAttribute:").append(moreAttributes).append("\n             txCommonAttribute:").append(this.commonAttributes).append("\n             txRecordModeAttribute:").append(recordModeAttributes).append("\n            powerButtonFunction:").append(powerButtonFunction).append("\n            soundDirection:").append(soundDirection).append("\n            autoGain:").append(autoGain).append("\n            recordFileType:").append(recordFileType).append("\n            soundEffect: ").append(soundEffect).append("\n            isMonitorByRX: ").append(isMonitorByRx).append("\n            txGain:").append(txGain).append("\n            bit32Float:").append(z).append("\n            internalRecordStereo:").append(z2).append("\n            loopRecording:").append(moreAttribute.loopRecording == LoopRecording.ON).append("\n        ");
        return stringBuilder.toString();
    }
}
