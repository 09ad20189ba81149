package com.melsatra.insta360micsdk.internal;

/**
 * Live device state; the FlowData fields publish changes on the given scope, while moreAttributes
 * and the two booleans are plain fields that notify no one.
 */
public final class DeviceAttributes {

    public final FlowData storage;

    public final FlowData commonAttributes;

    public final FlowData recordModeAttributes;

    public final FlowData powerBankAttributes;

    public final FlowData deviceType;

    public MoreAttribute moreAttributes;

    public boolean autoRefresh;

    public boolean isMonitorByRx;

    public final void setRecordAttributes(DeviceRecordStatus recordAttributes) {
        FlowData $this$value$iv = this.commonAttributes;
        // Replaces only the record status; mask 6 keeps the existing gain and sound effect, so the
        // 0 and null passed for them are ignored.
        $this$value$iv.setValue(TxDeviceTxCommonAttribute.copy((TxDeviceTxCommonAttribute) $this$value$iv.value, recordAttributes, (byte) 0, (SoundEffect) null, 6));
    }

    public final void setMoreAttributes(MoreAttribute value) {
        this.moreAttributes = value;
    }

    public final void setSoundEffect(SoundEffect value) {
        FlowData $this$value$iv = this.commonAttributes;
        // Mask 3 keeps the existing record status and gain, so only the sound effect changes.
        $this$value$iv.setValue(TxDeviceTxCommonAttribute.copy((TxDeviceTxCommonAttribute) $this$value$iv.value, (DeviceRecordStatus) null, (byte) 0, value, 3));
    }

    public final void setRecordFileType(RecordFileType value) {
        // Each setter below passes a mask whose cleared bit selects the one field to replace; 4087
        // clears bit 3, the fourth argument, recordFileType.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, value, null, null, null, null, null, null, null, null, 4087);
    }

    public final void setAutoGain(AutoGain value) {
        // 4063 clears bit 5, the sixth argument, autoGain.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, null, null, value, null, null, null, null, null, null, 4063);
    }

    public final void setSoundDirection(SoundDirection value) {
        // 4031 clears bit 6, the seventh argument, soundDirection.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, null, null, null, value, null, null, null, null, null, 4031);
    }

    public final void setPowerButtonFunction(PowerButtonFunction value) {
        // 3967 clears bit 7, the eighth argument, powerButtonFunction.
        this.moreAttributes = MoreAttribute.copy(this.moreAttributes, null, null, null, null, null, null, null, value, null, null, null, null, 3967);
    }

    /**
     * All state starts from fixed defaults until the device reports otherwise, so readers never
     * see null values.
     */
    public DeviceAttributes(Jb.z_2 coroutineScope) {
        this.storage = new FlowData(new gb.p(0), coroutineScope);
        this.commonAttributes = new FlowData(new TxDeviceTxCommonAttribute(new DeviceRecordStatus(), (byte) 0, new SoundEffect(SoundEffectMode.OFF, false, SoundEffectStyle.NORMAL)), coroutineScope);
        // moreAttributes is not a FlowData, so changes to it are not observed by collectors.
        this.moreAttributes = new MoreAttribute(Bit32FloatMode.OFF, InternalRecordStereo.OFF, LoopRecording.OFF, RecordFileType.ORIGINAL, LowCut.OFF, AutoGain.OFF, SoundDirection.OMNIDIRECTIONAL, PowerButtonFunction.MODE1, DisableButtons.OFF, VibrationPrompt.OFF, LedIndicator.OFF, AutoPowerOff.OFF);
        this.recordModeAttributes = new FlowData(new TxDeviceRecordModeAttribute(RecordInterval.SEC_10, AutoPowerOffDelay.HOUR_5, false, false, false, new DeviceRecRunningState(), AudioSource.MIC, false, false, false, false, DirectionMode.OMNIDIRECTIONAL, false, 0), coroutineScope);
        // Empty strings and zero battery stand in for a power bank that is not plugged in.
        this.powerBankAttributes = new FlowData(new TxDevicePowerBankAttribute(false, "", "", "", (byte) 0, PowerBankKind.NONE), coroutineScope);
        this.deviceType = new FlowData(PbOtaStatus.UNKNOWN, coroutineScope);
    }

    @Override
    public String toString() {
        boolean autoRefresh = this.autoRefresh;
        DeviceRecordStatus recordAttributes = ((TxDeviceTxCommonAttribute) this.commonAttributes.value).recordAttributes;
        MoreAttribute moreAttributes = this.moreAttributes;
        FlowData recordModeAttributes = this.recordModeAttributes;
        // Enum fields are printed by their code through gb.n_2.a, not by name.
        String powerButtonFunction = gb.n_2.a(this.moreAttributes.powerButtonFunction.code);
        String soundDirection = gb.n_2.a(this.moreAttributes.soundDirection.code);
        String autoGain = gb.n_2.a(this.moreAttributes.autoGain.code);
        String recordFileType = gb.n_2.a(this.moreAttributes.recordFileType.code);
        SoundEffect soundEffect = ((TxDeviceTxCommonAttribute) this.commonAttributes.value).soundEffect;
        boolean isMonitorByRx = this.isMonitorByRx;
        byte txGain = ((TxDeviceTxCommonAttribute) this.commonAttributes.value).txGain;
        boolean z = this.moreAttributes.bit32Float == Bit32FloatMode.ON;
        boolean z2 = this.moreAttributes.internalRecordStereo == InternalRecordStereo.ON;
        MoreAttribute moreAttribute = this.moreAttributes;
        StringBuilder stringBuilder = new StringBuilder();
        // The text is a multi-line block with leading spaces kept, meant for logs, not parsing.
        stringBuilder.append(" \n            isAutoRefresh: ").append(autoRefresh).append("\n            recordAttributes:").append(recordAttributes).append("\n             txMoreAttribute:").append(moreAttributes).append("\n             txCommonAttribute:").append(this.commonAttributes).append("\n             txRecordModeAttribute:").append(recordModeAttributes).append("\n            powerButtonFunction:").append(powerButtonFunction).append("\n            soundDirection:").append(soundDirection).append("\n            autoGain:").append(autoGain).append("\n            recordFileType:").append(recordFileType).append("\n            soundEffect: ").append(soundEffect).append("\n            isMonitorByRX: ").append(isMonitorByRx).append("\n            txGain:").append(txGain).append("\n            bit32Float:").append(z).append("\n            internalRecordStereo:").append(z2).append("\n            loopRecording:").append(moreAttribute.loopRecording == LoopRecording.ON).append("\n        ");
        return stringBuilder.toString();
    }
}
