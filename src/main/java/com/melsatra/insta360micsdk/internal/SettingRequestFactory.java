/*
 * Converts an AttributeInfo describing a setting into a SettingRequest bound to the given owner.
 * Each recognised info type has its single field copied into a parallel payload object. The first
 * group of branches produces a SettingWrapperRequest carrying an AttributeInfo2, and the second
 * group produces a SettingValueRequest carrying a SettingInfo. SettingRequest.getAttribute later
 * maps those payloads back to a CommandType.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class SettingRequestFactory {
    /**
     * The instanceof checks run in order and the first match wins. The payload class is fixed for
     * each info type, so a new AttributeInfo subtype needs its own branch here; otherwise it falls
     * through to the exception at the end.
     */
    public static SettingRequest requestFor(CustomDeviceListMode owner, AttributeInfo info) {
        // EmptyInfo is tested with equals before any type test, so it yields null instead of a
        // request, and callers must check for null.
        if (info.equals(EmptyInfo.INSTANCE)) {
            return null;
        } else if (info instanceof RecordStatusInfo) {
            return new SettingWrapperRequest(owner, new RecordStatusInfo2(((RecordStatusInfo) info).recordStatus));
        } else if (info instanceof MonitorByRxInfo) {
            return new SettingWrapperRequest(owner, new MonitorByRxInfo2(((MonitorByRxInfo) info).monitorByRx));
        } else if (info instanceof WallpaperAutoRefreshInfo) {
            return new SettingWrapperRequest(owner, new WallpaperAutoRefreshInfo2(((WallpaperAutoRefreshInfo) info).wallpaperAutoRefresh));
        } else if (info instanceof TxGainInfo) {
            return new SettingWrapperRequest(owner, new TxGainInfo2(((TxGainInfo) info).txGain));
        } else if (info instanceof SoundEffectInfo) {
            return new SettingWrapperRequest(owner, new SoundEffectInfo2(((SoundEffectInfo) info).soundEffect));
        } else if (info instanceof Bit32FloatInfo) {
            return new SettingWrapperRequest(owner, new Bit32FloatInfo2(((Bit32FloatInfo) info).value));
        } else if (info instanceof InternalRecordStereoInfo) {
            return new SettingWrapperRequest(owner, new InternalRecordStereoInfo2(((InternalRecordStereoInfo) info).internalRecordStereo));
        } else if (info instanceof LoopRecordingInfo) {
            return new SettingWrapperRequest(owner, new LoopRecordingInfo2(((LoopRecordingInfo) info).loopRecording));
        } else if (info instanceof RecordFileTypeInfo) {
            return new SettingWrapperRequest(owner, new RecordFileTypeInfo2(((RecordFileTypeInfo) info).recordFileType));
        } else if (info instanceof LowCutInfo) {
            return new SettingWrapperRequest(owner, new LowCutInfo2(((LowCutInfo) info).lowCut));
        } else if (info instanceof AutoGainInfo) {
            return new SettingWrapperRequest(owner, new AutoGainInfo2(((AutoGainInfo) info).autoGain));
        } else if (info instanceof SoundDirectionInfo) {
            return new SettingWrapperRequest(owner, new SoundDirectionInfo2(((SoundDirectionInfo) info).soundDirection));
        } else if (info instanceof PowerButtonFunctionInfo) {
            return new SettingWrapperRequest(owner, new PowerButtonFunctionInfo2(((PowerButtonFunctionInfo) info).powerButtonFunction));
        } else if (info instanceof DisableButtonsInfo) {
            return new SettingWrapperRequest(owner, new DisableButtonsInfo2(((DisableButtonsInfo) info).disableButtons));
        } else if (info instanceof VibrationPromptInfo) {
            return new SettingWrapperRequest(owner, new VibrationPromptInfo2(((VibrationPromptInfo) info).vibrationPrompt));
        } else if (info instanceof LedIndicatorInfo) {
            return new SettingWrapperRequest(owner, new LedIndicatorInfo2(((LedIndicatorInfo) info).ledIndicator));
        } else if (info instanceof TxAutoPowerOffInfo) {
            return new SettingWrapperRequest(owner, new TxAutoPowerOffInfo2(((TxAutoPowerOffInfo) info).txAutoPowerOff));
        } else if (info instanceof TxCommonAttributeInfo) {
            return new SettingWrapperRequest(owner, new TxCommonAttributeInfo2(((TxCommonAttributeInfo) info).txCommonAttribute));
        } else if (info instanceof TxMoreAttributeInfo) {
            return new SettingWrapperRequest(owner, new TxMoreAttributeInfo2(((TxMoreAttributeInfo) info).txMoreAttribute));
        } else if (info instanceof TxRecordModeAttributeInfo) {
            return new SettingWrapperRequest(owner, new TxRecordModeAttributeInfo2(((TxRecordModeAttributeInfo) info).txRecordModeAttribute));
        } else if (info instanceof TxPowerBankAttributeInfo) {
            return new SettingWrapperRequest(owner, new TxPowerBankAttributeInfo2(((TxPowerBankAttributeInfo) info).txPowerBankAttribute));
        } else if (info instanceof TxSoundDecibelInfo) {
            return new SettingWrapperRequest(owner, new TxSoundDecibelInfo2(((TxSoundDecibelInfo) info).soundDecibel));
        } else if (info instanceof VoidInfo) {
            return new SettingWrapperRequest(owner, NoneStateInfo.instance);
        } else if (info instanceof ChannelModeInfo) {
            return new SettingValueRequest(owner, new ChannelModeInfo2(((ChannelModeInfo) info).channelMode));
        } else if (info instanceof MonitorVolumeInfo) {
            return new SettingValueRequest(owner, new MonitorVolumeInfo2(((MonitorVolumeInfo) info).monitorVolume));
        } else if (info instanceof RxGainInfo) {
            return new SettingValueRequest(owner, new RxGainInfo2(((RxGainInfo) info).rxGain));
        } else if (info instanceof SyncCameraPowerInfo) {
            return new SettingValueRequest(owner, new SyncCameraPowerInfo2(((SyncCameraPowerInfo) info).syncCameraPower));
        } else if (info instanceof RxAutoPowerOffInfo) {
            return new SettingValueRequest(owner, new AutoPowerOffInfo(((RxAutoPowerOffInfo) info).rxAutoPowerOff));
        } else if (info instanceof RxCommonAttributeInfo) {
            return new SettingValueRequest(owner, new RxCommonAttributeInfo2(((RxCommonAttributeInfo) info).rxCommonAttribute));
        } else if (info instanceof NopInfo) {
            return new SettingValueRequest(owner, UnsetSettingInfo.instance);
        } else if (!(info instanceof RxTimeCodeStatusInfo)) {
            throw new kotlin.NoWhenBranchMatchedException();
        } else {
            return new SettingValueRequest(owner, new RxTimeCodeStatusInfo2(((RxTimeCodeStatusInfo) info).rxTimeCodeStatus));
        }
    }
}
