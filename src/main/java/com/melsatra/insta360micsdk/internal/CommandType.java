package com.melsatra.insta360micsdk.internal;

/**
 * Device attribute types of the common device attribute get/set commands. The declaration order is
 * the one InfoDecoder switches on; code is the 2-byte attribute code on the wire and dataSize the
 * payload length of one attribute of the type (as the attribute encoders write it).
 */
public enum CommandType {
    NONE(0, 0),
    WALLPAPER_AUTO_REFRESH(1, 1),
    RECORD_STATUS(2, 2),
    CHANNEL_MODE(3, 1),
    MONITOR_VOLUME(4, 1),
    MONITOR_BY_RX(5, 1),
    RX_GAIN(6, 1),
    SYNC_CAMERA_POWER(7, 1),
    RX_AUTO_POWER_OFF(8, 1),
    TX_GAIN(9, 1),
    SOUND_EFFECT(10, 3),
    BIT_32FLOAT(11, 1),
    INTERNAL_RECORD_STEREO(12, 1),
    LOOP_RECORDING(13, 1),
    RECORD_FILE_TYPE(14, 1),
    LOW_CUT(15, 1),
    AUTO_GAIN(16, 1),
    SOUND_DIRECTION(17, 1),
    POWER_BUTTON_FUNCTION(18, 1),
    DISABLE_BUTTONS(19, 1),
    VIBRATION_PROMPT(20, 1),
    LED_INDICATOR(21, 1),
    TX_AUTO_POWER_OFF(22, 1),
    RX_COMMON_ATTRIBUTE(23, 7),
    TX_COMMON_ATTRIBUTE(24, 6),
    TX_MORE_ATTRIBUTE(25, 12),
    TX_SOUND_DECIBEL(26, 1),
    TX_FORMATTING_COMMAND(27, 0),
    TX_RECORD_MODE_ATTRIBUTE(28, 18),
    TX_POWER_BANK_ATTRIBUTE(29, 51),
    TRC_TX(30, 0),
    RX_TIME_CODE_STATUS(31, 17);

    public final int code;

    private final int dataSize;

    CommandType(int code, int dataSize) {
        this.code = code;
        this.dataSize = dataSize;
    }

    public final int getCode() {
        return code;
    }

    public final int dataSize() {
        return dataSize;
    }

    public final int length() {
        return dataSize;
    }
}
