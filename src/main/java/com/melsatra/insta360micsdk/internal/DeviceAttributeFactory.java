/*
 * Turns a CommandType into the attribute-get option that reads the matching setting from a device,
 * choosing either a Tx option or an Rx option for each command. Only the Tx and Rx kinds of
 * DeviceAttributeOption are produced; no case yields a CommonDeviceInfoAttributesGet.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class DeviceAttributeFactory {
    /**
     * Returns a fresh option object on every call, or null for ordinal 0; a null commandType
     * throws a NullPointerException before the switch.
     */
    public static DeviceAttributeOption attributeFor(CommandType commandType) {
        // The switch keys on the enum's ordinal, so the mapping follows CommandType's declaration
        // order: inserting or reordering constants there shifts every case below. For example,
        // ordinal 8 currently yields an Rx get of AUTO_POWER_OFF.
        switch (commandType.ordinal()) {
            // Ordinal 0 maps to no option, so callers must handle a null result.
            case 0:
                return null;
            case 1:
                return new TxDeviceInfoAttributesGet(TxAttribute.WALLPAPER_AUTO_REFRESH);
            case 2:
                return new TxDeviceInfoAttributesGet(TxAttribute.RECORD_STATUS);
            case 3:
                // Ordinals 3, 4, 6, 7, 8, 23, 30 and 31 produce Rx options; every other ordinal
                // from 1 to 31 produces a Tx option.
                return new RxDeviceInfoAttributesGet(RxAttribute.CHANNEL_MODE);
            case 4:
                return new RxDeviceInfoAttributesGet(RxAttribute.MONITOR_VOLUME);
            case 5:
                return new TxDeviceInfoAttributesGet(TxAttribute.MONITOR_BY_RX);
            case 6:
                return new RxDeviceInfoAttributesGet(RxAttribute.RX_GAIN);
            case 7:
                return new RxDeviceInfoAttributesGet(RxAttribute.SYNC_CAMERA_POWER);
            case 8:
                return new RxDeviceInfoAttributesGet(RxAttribute.AUTO_POWER_OFF);
            case 9:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_GAIN);
            case 10:
                return new TxDeviceInfoAttributesGet(TxAttribute.SOUND_EFFECT);
            case 11:
                return new TxDeviceInfoAttributesGet(TxAttribute.BIT_32FLOAT);
            case 12:
                return new TxDeviceInfoAttributesGet(TxAttribute.INTERNAL_RECORD_STEREO);
            case 13:
                return new TxDeviceInfoAttributesGet(TxAttribute.LOOP_RECORDING);
            case 14:
                return new TxDeviceInfoAttributesGet(TxAttribute.RECORD_FILE_TYPE);
            case 15:
                return new TxDeviceInfoAttributesGet(TxAttribute.LOW_CUT);
            case 16:
                return new TxDeviceInfoAttributesGet(TxAttribute.AUTO_GAIN);
            case 17:
                return new TxDeviceInfoAttributesGet(TxAttribute.SOUND_DIRECTION);
            case 18:
                return new TxDeviceInfoAttributesGet(TxAttribute.POWER_BUTTON_FUNCTION);
            case 19:
                return new TxDeviceInfoAttributesGet(TxAttribute.DISABLE_BUTTONS);
            case 20:
                return new TxDeviceInfoAttributesGet(TxAttribute.VIBRATION_PROMPT);
            case 21:
                return new TxDeviceInfoAttributesGet(TxAttribute.LED_INDICATOR);
            case 22:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_AUTO_POWER_OFF);
            case 23:
                return new RxDeviceInfoAttributesGet(RxAttribute.RX_COMMON_ATTRIBUTE);
            case 24:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_COMMON_ATTRIBUTE);
            case 25:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_MORE_ATTRIBUTE);
            case 26:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_SOUND_DECIBEL);
            case 27:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_FORMATTING_COMMAND);
            case 28:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_RECORD_MODE_ATTRIBUTE);
            case 29:
                return new TxDeviceInfoAttributesGet(TxAttribute.TX_POWER_BANK_ATTRIBUTE);
            case 30:
                return new RxDeviceInfoAttributesGet(RxAttribute.TIME_CODE_RESET);
            case 31:
                return new RxDeviceInfoAttributesGet(RxAttribute.TIME_CODE_STATUS);
            // Reached for ordinals above 31, that is, when CommandType has more constants than
            // this table covers.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
