/*
 * Turns a decoded device attribute back into the bytes it is sent as. The single encode method
 * tests the concrete subclass in a fixed chain of instanceof checks and returns at the first
 * match. Boolean settings become one byte, 1 for true and 0 for false. Numeric settings become
 * their one raw byte, and enum-backed settings become their code byte. Composite attributes hand
 * off to their own toBytes with the same byte order. EmptyInfo, VoidInfo and NopInfo give an empty
 * array. InfoDecoder.decodeInfo builds these same subclasses from incoming bytes, so the two work
 * as a pair.
 */
package com.melsatra.insta360micsdk.internal;


public abstract class AttributeInfo {

    /**
     * The caller must pass a non-null order. Each branch either builds a one-byte result through
     * ByteReader.singleByteToBytes or delegates to the nested value's toBytes, so payload length
     * depends only on the subclass. A subclass that no branch names falls through to the exception
     * at the end.
     */
    public final byte[] encode(ByteOrder2 byteOrder) {
        // getClass() on the argument throws NullPointerException on null before any subclass is
        // examined.
        byteOrder.getClass();
        if (this instanceof WallpaperAutoRefreshInfo) {
            // Writes 1 for true and 0 for false. InfoDecoder reads a byte back as true only when
            // it equals 1, so true round-trips to true and false to false.
            return ByteReader.singleByteToBytes(
                    ((WallpaperAutoRefreshInfo) this).wallpaperAutoRefresh ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        // Neither EmptyInfo nor AttributeInfo overrides equals, so this matches only the shared
        // EmptyInfo.INSTANCE. Any other EmptyInfo object falls through the chain to the exception.
        if (equals(EmptyInfo.INSTANCE)) {
            return new byte[0];
        }

        if (this instanceof ChannelModeInfo) {
            ChannelModeInfo channelModeInfo = (ChannelModeInfo) this;
            return ByteReader.singleByteToBytes(channelModeInfo.channelMode.code, byteOrder);
        }

        if (this instanceof MonitorVolumeInfo) {
            // The mask and cast keep the same 8 bits, so a stored -1 goes out as 0xFF and a stored
            // 100 as 0x64.
            return ByteReader.singleByteToBytes(
                    (byte) (((MonitorVolumeInfo) this).monitorVolume & 0xFF), byteOrder);
        }

        if (this instanceof MonitorByRxInfo) {
            return ByteReader.singleByteToBytes(
                    ((MonitorByRxInfo) this).monitorByRx ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof RxGainInfo) {
            return ByteReader.singleByteToBytes((byte) (((RxGainInfo) this).rxGain & 0xFF), byteOrder);
        }

        if (this instanceof SyncCameraPowerInfo) {
            return ByteReader.singleByteToBytes(
                    ((SyncCameraPowerInfo) this).syncCameraPower ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof RxAutoPowerOffInfo) {
            return ByteReader.singleByteToBytes(
                    ((RxAutoPowerOffInfo) this).rxAutoPowerOff ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof TxGainInfo) {
            return ByteReader.singleByteToBytes((byte) (((TxGainInfo) this).txGain & 0xFF), byteOrder);
        }

        if (this instanceof SoundEffectInfo) {
            // Composite values carry their own layout. Their toBytes gets the caller's byte order
            // unchanged, so multi-byte fields inside them follow that order.
            return ((SoundEffectInfo) this).soundEffect.toBytes(byteOrder);
        }

        if (this instanceof Bit32FloatInfo) {
            return ByteReader.singleByteToBytes(
                    ((Bit32FloatInfo) this).value ? (byte) 1 : (byte) 0, byteOrder);
        }

        if (this instanceof InternalRecordStereoInfo) {
            return ByteReader.singleByteToBytes(
                    ((InternalRecordStereoInfo) this).internalRecordStereo ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof LoopRecordingInfo) {
            return ByteReader.singleByteToBytes(
                    ((LoopRecordingInfo) this).loopRecording ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof RecordFileTypeInfo) {
            return ByteReader.singleByteToBytes(((RecordFileTypeInfo) this).recordFileType.code,
                    byteOrder);
        }

        if (this instanceof LowCutInfo) {
            return ByteReader.singleByteToBytes(
                    ((LowCutInfo) this).lowCut ? (byte) 1 : (byte) 0, byteOrder);
        }

        if (this instanceof AutoGainInfo) {
            return ByteReader.singleByteToBytes(((AutoGainInfo) this).autoGain.code, byteOrder);
        }

        if (this instanceof SoundDirectionInfo) {
            return ByteReader.singleByteToBytes(
                    ((SoundDirectionInfo) this).soundDirection.code, byteOrder);
        }

        if (this instanceof PowerButtonFunctionInfo) {
            return ByteReader.singleByteToBytes(
                    ((PowerButtonFunctionInfo) this).powerButtonFunction.code, byteOrder);
        }

        if (this instanceof DisableButtonsInfo) {
            return ByteReader.singleByteToBytes(
                    ((DisableButtonsInfo) this).disableButtons ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof VibrationPromptInfo) {
            return ByteReader.singleByteToBytes(
                    ((VibrationPromptInfo) this).vibrationPrompt ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof LedIndicatorInfo) {
            return ByteReader.singleByteToBytes(
                    ((LedIndicatorInfo) this).ledIndicator ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof TxAutoPowerOffInfo) {
            return ByteReader.singleByteToBytes(
                    ((TxAutoPowerOffInfo) this).txAutoPowerOff ? (byte) 1 : (byte) 0,
                    byteOrder
            );
        }

        if (this instanceof RxCommonAttributeInfo) {
            return ((RxCommonAttributeInfo) this).rxCommonAttribute.toBytes(byteOrder);
        }

        if (this instanceof TxCommonAttributeInfo) {
            return ((TxCommonAttributeInfo) this).txCommonAttribute.toBytes(byteOrder);
        }

        if (this instanceof TxMoreAttributeInfo) {
            return ((TxMoreAttributeInfo) this).txMoreAttribute.toBytes(byteOrder);
        }

        if (this instanceof TxRecordModeAttributeInfo) {
            return (((TxRecordModeAttributeInfo) this).txRecordModeAttribute).toBytes(byteOrder);
        }

        if (this instanceof TxPowerBankAttributeInfo) {
            return (((TxPowerBankAttributeInfo) this).txPowerBankAttribute).toBytes(byteOrder);
        }

        if (this instanceof TxSoundDecibelInfo) {
            // Sent exactly as stored, without masking. A reading of 200 held as the byte -56 still
            // goes out as 0xC8.
            return ByteReader.singleByteToBytes(
                    ((TxSoundDecibelInfo) this).soundDecibel, byteOrder
            );
        }

        // VoidInfo and NopInfo, like EmptyInfo, carry no payload and encode to zero bytes.
        if (this instanceof VoidInfo) {
            return new byte[0];
        }

        if (this instanceof NopInfo) {
            return new byte[0];
        }

        if (this instanceof RxTimeCodeStatusInfo) {
        	return (((RxTimeCodeStatusInfo) this).rxTimeCodeStatus).toBytes(byteOrder);
        }

        if (this instanceof RecordStatusInfo) {
        	return (((RecordStatusInfo) this).recordStatus).toBytes(byteOrder);
        }

        // Reached only by an AttributeInfo subclass missing from the chain above. A new subclass
        // needs its own branch here.
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
