/*
 * Converts a received attribute payload into the matching AttributeInfo subclass, choosing the
 * decoding by the command type. Simple settings read only the first byte of the payload. Flags are
 * true only when that byte is 1. Signed or unsigned numbers are stored as a byte. Enum settings
 * are looked up by code, with a fixed default when no code matches. Structured attributes are
 * passed, together with the ParseContext, to their own parser classes. Three command types return
 * a shared payload-free singleton without reading the bytes. AttributeInfo.encode performs the
 * reverse mapping.
 */
package com.melsatra.insta360micsdk.internal;


public abstract class InfoDecoder {

    /**
     * The result depends on cmdType.ordinal(), so reordering or inserting CommandType constants
     * changes which branch handles which command. A null cmdType fails on the ordinal() call.
     */
    public static AttributeInfo decodeInfo(CommandType cmdType, byte[] bytes, ParseContext parseContext) {
        // Both calls throw NullPointerException for a null payload or context, even for the cases
        // that never read them.
        bytes.getClass();
        parseContext.getClass();
        // Cases follow the declaration order of CommandType.
        switch (cmdType.ordinal()) {
            // The payload is ignored. The same EmptyInfo.INSTANCE is returned each time, which
            // keeps AttributeInfo.encode's equals check on it working.
            case 0:
                return EmptyInfo.INSTANCE;

            case 1:
                // The unsigned read masked with 0xff compares the full 0–255 value with 1. Byte 1
                // gives true, while 0, 2 or 0xFF all give false.
                boolean isRefresh = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new WallpaperAutoRefreshInfo(isRefresh);

            case 2:
                DeviceRecordStatus recordStatus = RecordStatusParser.parseRecordStatus(bytes, parseContext);
                return new RecordStatusInfo(recordStatus);

            case 3: {
                // The loop scans VolumeMode values for the first code equal to the byte. If none
                // matches, channelMode stays null and MONO is used, so an unknown code never
                // produces null.
                byte channelModeCode = ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE);
                VolumeMode channelMode = null;
                for (VolumeMode mode : VolumeMode.values()) {
                    if (mode.code == channelModeCode) {
                        channelMode = mode;
                        break;
                    }
                }
                return new ChannelModeInfo(channelMode == null ? VolumeMode.MONO : channelMode);
            }

            case 4:
                // This uses a signed read, so a payload byte 0xFF is stored as -1.
                // AttributeInfo.encode masks it back to 0xFF.
                byte volume = ByteReader.readByte(bytes, 0);
                return new MonitorVolumeInfo(volume);

            case 5:
                boolean isMonitorByRx = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new MonitorByRxInfo(isMonitorByRx);

            case 6:
                byte rxGain = ByteReader.readByte(bytes, 0);
                return new RxGainInfo(rxGain);

            case 7:
                boolean syncCameraPower = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new SyncCameraPowerInfo(syncCameraPower);

            case 8:
                boolean rxAutoPowerOff = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new RxAutoPowerOffInfo(rxAutoPowerOff);

            case 9:
                byte txGain = ByteReader.readByte(bytes, 0);
                return new TxGainInfo(txGain);

            case 10:
                // The full payload and context go to the parser. Structured attributes may
                // therefore span many bytes, unlike the one-byte settings.
                SoundEffect soundEffect = SoundEffectParser.parse(bytes, parseContext);
                return new SoundEffectInfo(soundEffect);

            case 11:
                boolean value = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new Bit32FloatInfo(value);

            case 12:
                boolean internalRecordStereo = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new InternalRecordStereoInfo(internalRecordStereo);

            case 13:
                boolean loopRecording = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new LoopRecordingInfo(loopRecording);

            case 14: {
                byte recordFileTypeCode = ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE);
                RecordFileType recordFileType = null;
                for (RecordFileType type : RecordFileType.values()) {
                    if (type.code == recordFileTypeCode) {
                        recordFileType = type;
                        break;
                    }
                }
                // An unmatched file-type code falls back to ORIGINAL.
                return new RecordFileTypeInfo(recordFileType == null ? RecordFileType.ORIGINAL : recordFileType);
            }

            case 15:
                boolean lowCut = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new LowCutInfo(lowCut);

            case 16: {
                byte autoGainCode = ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE);
                AutoGain autoGain = null;
                for (AutoGain gain : AutoGain.values()) {
                    if (gain.code == autoGainCode) {
                        autoGain = gain;
                        break;
                    }
                }
                // An unmatched gain code falls back to OFF.
                return new AutoGainInfo(autoGain == null ? AutoGain.OFF : autoGain);
            }

            case 17: {
                byte soundDirectionCode = ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE);
                SoundDirection soundDirection = null;
                for (SoundDirection direction : SoundDirection.values()) {
                    if (direction.code == soundDirectionCode) {
                        soundDirection = direction;
                        break;
                    }
                }
                // An unmatched direction code falls back to OMNIDIRECTIONAL.
                return new SoundDirectionInfo(soundDirection == null ? SoundDirection.OMNIDIRECTIONAL : soundDirection);
            }

            case 18: {
                byte powerButtonFunctionCode = ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE);
                PowerButtonFunction powerButtonFunction = null;
                for (PowerButtonFunction function : PowerButtonFunction.values()) {
                    if (function.code == powerButtonFunctionCode) {
                        powerButtonFunction = function;
                        break;
                    }
                }
                // An unmatched code falls back to MODE1, so PowerButtonFunctionInfo never receives
                // null from here.
                return new PowerButtonFunctionInfo(
                        powerButtonFunction == null ? PowerButtonFunction.MODE1 : powerButtonFunction);
            }

            case 19:
                boolean disableButtons = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new DisableButtonsInfo(disableButtons);

            case 20:
                boolean vibrationPrompt = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new VibrationPromptInfo(vibrationPrompt);

            case 21:
                boolean ledIndicator = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new LedIndicatorInfo(ledIndicator);

            case 22:
                boolean txAutoPowerOff = (ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE) & 0xff) == 1;
                return new TxAutoPowerOffInfo(txAutoPowerOff);

            case 23:
                RxCommonAttribute rxCommonAttribute =
                        RxCommonAttributeParser.parseRxCommonAttribute(bytes, parseContext);
                return new RxCommonAttributeInfo(rxCommonAttribute);

            case 24: {
            	TxDeviceTxCommonAttribute recModeAttributes = CommonAttributeParser.parse(bytes, parseContext);
                return new TxCommonAttributeInfo(recModeAttributes);
            }

            case 25: {
            	MoreAttribute commonAttributes = MoreAttributeParser.parse(bytes, parseContext);
                return new TxMoreAttributeInfo(commonAttributes);
            }

            case 26:
            	// The unsigned read keeps the raw 8 bits. TxSoundDecibelInfo.toString later masks
            	// them to show 0–255.
            	byte soundDecibel = ByteReader.readUnsignedByte(bytes, 0, ByteOrder2.LITTLE);
                return new TxSoundDecibelInfo(soundDecibel);

            case 27:
            	// The payload is not read. The shared VoidInfo singleton is returned.
            	return VoidInfo.INSTANCE;

            case 28:
                RecModeAttribute txRecordModeAttribute =
                        RecModeAttributeParser.parse(bytes, parseContext);
                return new TxRecordModeAttributeInfo(txRecordModeAttribute);

            case 29: {
            	TxDevicePowerBankAttribute powerBankAttribute = PowerBankAttributeParser.parsePowerBankAttribute(
            			bytes, parseContext);
            	return new TxPowerBankAttributeInfo(powerBankAttribute);
            }

            case 30:
            	// Like case 27, this returns a shared payload-free singleton without reading the
            	// bytes.
            	return NopInfo.INSTANCE;

            case 31:
                RxDeviceTimeCodeStatus rxDeviceTimeCodeStatus =
                        RxTimeCodeStatusParser.parseRxTimeCodeStatus(bytes, parseContext);
                return new RxTimeCodeStatusInfo(rxDeviceTimeCodeStatus);

            default:
            	// Reached for any ordinal above 31, meaning a CommandType constant with no branch
            	// here.
            	throw new kotlin.NoWhenBranchMatchedException();
        }
    }

}
