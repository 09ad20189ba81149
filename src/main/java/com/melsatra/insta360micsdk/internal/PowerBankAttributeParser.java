/*
 * Decodes a power bank attribute payload into a TxDevicePowerBankAttribute by reading values at
 * fixed offsets and mapping the last byte to a PowerBankKind.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public abstract class PowerBankAttributeParser {

    public static TxDevicePowerBankAttribute parsePowerBankAttribute(byte[] body, ParseContext meta) {
        // The layout ends at offset 50, so 51 bytes are required; longer bodies are accepted and
        // bytes past offset 50 are ignored.
        if (body.length < 51) {
            String msg = ("TXDevicePowerBankAttribute body too short: " + body.length);
            throw new IllegalArgumentException(msg.toString());
        }
        // Only the byte value 1 counts as plugged in; 0, 2 or any other value gives false.
        boolean isPlugin = (ByteReader.readUnsignedByte(body, 0, ByteOrder2.LITTLE) == 1);
        String pbSn = StringReader2.readString(body, 1, 32);
        // The strings sit back to back: 1 + 32 = 33, 33 + 8 = 41, and 41 + 8 = 49 for the level
        // byte.
        String pbCurVersion = StringReader2.readString(body, 33, 8);
        String pbNewVersion = StringReader2.readString(body, 41, 8);
        byte pbBatLevel = ByteReader.readUnsignedByte(body, 49, ByteOrder2.LITTLE);
        int pbOtaFlag = ByteReader.readUnsignedByte(body, 50, ByteOrder2.LITTLE);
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
        // An unmatched flag falls back to NONE instead of failing.
        if (powerBankKind == null) {
            powerBankKind = PowerBankKind.NONE;
        }
        return TxDevicePowerBankAttribute.of(isPlugin, pbSn, pbCurVersion, pbNewVersion, pbBatLevel, powerBankKind);
    }
}
