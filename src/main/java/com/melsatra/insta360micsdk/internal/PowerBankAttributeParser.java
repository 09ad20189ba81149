package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

/**
 * Parses the fixed 51-byte power bank attribute layout; meta is not read.
 */
public abstract class PowerBankAttributeParser {

    public static TxDevicePowerBankAttribute parsePowerBankAttribute(byte[] body, ResponseMeta meta) {
        // Byte 50 is the last one read, so shorter bodies are rejected up front instead of failing
        // partway.
        if (body.length < 51) {
            String msg = com.huawei.hms.adapter.a_2.j(body.length, "TXDevicePowerBankAttribute body too short: ");
            throw new IllegalArgumentException(msg.toString());
        }
        // Only a value of exactly 1 counts as plugged in; any other byte reads as false.
        boolean isPlugin = (ByteCodec.readUnsignedByte(body, 0, ByteOrder2.LITTLE) == 1);
        // Layout: byte 0 plugged flag, 1-32 serial, 33-40 current version, 41-48 new version, 49
        // battery, 50 kind code.
        String pbSn = ByteStrings.readString(body, 1, 32);
        String pbCurVersion = ByteStrings.readString(body, 33, 8);
        String pbNewVersion = ByteStrings.readString(body, 41, 8);
        byte pbBatLevel = ByteCodec.readUnsignedByte(body, 49, ByteOrder2.LITTLE);
        int pbOtaFlag = ByteCodec.readUnsignedByte(body, 50, ByteOrder2.LITTLE);
        // First kind whose code matches the flag byte
        PowerBankKind powerBankKind = null;
        Iterator iterator = PowerBankKind.entries.iterator();
        while (iterator.hasNext()) {
            PowerBankKind item = (PowerBankKind) iterator.next();
            if (item.code == pbOtaFlag) {
                powerBankKind = item;
                break;
            }
        }
        // Unknown codes fall back to NONE instead of failing.
        if (powerBankKind == null) {
            powerBankKind = PowerBankKind.NONE;
        }
        return new TxDevicePowerBankAttribute(isPlugin, pbSn, pbCurVersion, pbNewVersion, pbBatLevel, powerBankKind);
    }
}
