/*
 * Turns a setting or attribute object into its CommandType by checking its runtime type.
 * mapCommandToType covers AttributeInfo2 values and throws on any type it lacks.
 * mapAttributeToType covers SettingInfo values and falls back to CommandType.NONE. Neither keeps
 * state, so calls can come in any order.
 */
package com.melsatra.insta360micsdk.internal

object SettingTypeMapper {
    @JvmStatic
    fun mapCommandToType(info: AttributeInfo2): CommandType {
        // An AttributeInfo2 subtype not listed here is no command type: it fails with
        // NoWhenBranchMatchedException.
        return when (info) {
            // This branch compares by equality with the singleton rather than by type. Branches
            // are tried top to bottom, so an object matching more than one listed type gets the
            // first match.
            NoneAttributeInfo.instance -> CommandType.NONE
            is RecordStatusInfo2 -> CommandType.RECORD_STATUS
            is WallpaperAutoRefreshInfo2 -> CommandType.WALLPAPER_AUTO_REFRESH
            is MonitorByRxInfo2 -> CommandType.MONITOR_BY_RX
            is TxGainInfo2 -> CommandType.TX_GAIN
            is Bit32FloatInfo2 -> CommandType.BIT_32FLOAT
            is SoundEffectInfo2 -> CommandType.SOUND_EFFECT
            is InternalRecordStereoInfo2 -> CommandType.INTERNAL_RECORD_STEREO
            is LoopRecordingInfo2 -> CommandType.LOOP_RECORDING
            is RecordFileTypeInfo2 -> CommandType.RECORD_FILE_TYPE
            is LowCutInfo2 -> CommandType.LOW_CUT
            is AutoGainInfo2 -> CommandType.AUTO_GAIN
            is SoundDirectionInfo2 -> CommandType.SOUND_DIRECTION
            is PowerButtonFunctionInfo2 -> CommandType.POWER_BUTTON_FUNCTION
            is DisableButtonsInfo2 -> CommandType.DISABLE_BUTTONS
            is VibrationPromptInfo2 -> CommandType.VIBRATION_PROMPT
            is LedIndicatorInfo2 -> CommandType.LED_INDICATOR
            is TxAutoPowerOffInfo2 -> CommandType.TX_AUTO_POWER_OFF
            is TxCommonAttributeInfo2 -> CommandType.TX_COMMON_ATTRIBUTE
            is TxMoreAttributeInfo2 -> CommandType.TX_MORE_ATTRIBUTE
            is TxRecordModeAttributeInfo2 -> CommandType.TX_RECORD_MODE_ATTRIBUTE
            is TxPowerBankAttributeInfo2 -> CommandType.TX_POWER_BANK_ATTRIBUTE
            is TxSoundDecibelInfo2 -> CommandType.TX_SOUND_DECIBEL
            is NoneStateInfo -> CommandType.TX_FORMATTING_COMMAND
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun mapAttributeToType(setting: SettingInfo): CommandType {
        // Unlike mapCommandToType, an unlisted SettingInfo type does not throw but yields NONE.
        // Callers therefore get the same NONE for an unknown setting as for a deliberately empty
        // one.
        return when (setting) {
            is RxCommonAttributeInfo2 -> CommandType.RX_COMMON_ATTRIBUTE
            is AutoPowerOffInfo -> CommandType.RX_AUTO_POWER_OFF
            is SyncCameraPowerInfo2 -> CommandType.SYNC_CAMERA_POWER
            is RxGainInfo2 -> CommandType.RX_GAIN
            is MonitorVolumeInfo2 -> CommandType.MONITOR_VOLUME
            is ChannelModeInfo2 -> CommandType.CHANNEL_MODE
            is RxTimeCodeStatusInfo2 -> CommandType.RX_TIME_CODE_STATUS
            else -> CommandType.NONE
        }
    }
}
