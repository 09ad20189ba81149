package com.melsatra.insta360micsdk.internal;

/**
 * TX attributes a device-info attribute GET can ask for (DeviceAttributeFactory maps CommandType to them).
 */
public enum TxAttribute {
    WALLPAPER_AUTO_REFRESH,
    RECORD_STATUS,
    MONITOR_BY_RX,
    TX_GAIN,
    SOUND_EFFECT,
    BIT_32FLOAT,
    INTERNAL_RECORD_STEREO,
    LOOP_RECORDING,
    RECORD_FILE_TYPE,
    LOW_CUT,
    AUTO_GAIN,
    SOUND_DIRECTION,
    POWER_BUTTON_FUNCTION,
    DISABLE_BUTTONS,
    VIBRATION_PROMPT,
    LED_INDICATOR,
    TX_AUTO_POWER_OFF,
    TX_COMMON_ATTRIBUTE,
    TX_MORE_ATTRIBUTE,
    TX_SOUND_DECIBEL,
    TX_FORMATTING_COMMAND,
    TX_RECORD_MODE_ATTRIBUTE,
    TX_POWER_BANK_ATTRIBUTE
}
