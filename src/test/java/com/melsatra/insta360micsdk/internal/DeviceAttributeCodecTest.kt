/*
 * Builds attribute response bodies by hand and checks how DeviceAttributeInfoParser, the
 * per-attribute parsers and InfoDecoder read them. As the tests lay it out, a body is a 16-byte
 * name field, a 16-byte serial field, a little-endian 2-byte attribute code and that attribute's
 * payload. It can be followed by a sub-device count byte and then, for each sub-device, its code,
 * name, serial and payload. Each info's encode output must be as long as its type's dataSize and
 * must decode back to an equal value.
 */
package com.melsatra.insta360micsdk.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the device attribute payloads: the common attribute response layout, decode/encode pairing, fallbacks. */
class DeviceAttributeCodecTest {

    private val meta = ParseContext(1, 4118)

    /**
     * Encodes the text as a fixed field of size bytes, the width the parser reads for names and
     * serials.
     */
    private fun fixed(text: String, size: Int) = StringReader2.writeFixedBytes(text, size)

    /**
     * Attribute codes are written as a 2-byte little-endian short.
     */
    private fun code(type: CommandType) = ByteReader.shortToBytes(type.code.toShort(), ByteOrder2.LITTLE)

    @Test
    fun commonAttributeResponseCarriesTheMainDeviceAndEachSubDevice() {
        val main = byteArrayOf(1, 0, 7, 1, 1, 0) // recording, not muted, gain 7, sound effect STRONG/pure vocals/NORMAL
        val sub = byteArrayOf(0, 1, 3, 0, 0, 0)
        // The order is main name, main serial, main code, main 6-byte payload, sub count 1, then
        // the sub record as code, name, serial and payload. The sub record puts its code first.
        val body = fixed("TX", 16) + fixed("SN-MAIN", 16) + code(CommandType.TX_COMMON_ATTRIBUTE) + main +
            byteArrayOf(1) + code(CommandType.TX_COMMON_ATTRIBUTE) + fixed("TX", 16) + fixed("SN-SUB", 16) + sub

        val response = DeviceAttributeInfoParser.parse(body, meta)

        assertEquals("SN-MAIN", response.serialNumber)
        assertEquals(CommandType.TX_COMMON_ATTRIBUTE, response.attributeType)
        val mainAttr = (response.deviceAttributeInfo as TxCommonAttributeInfo).txCommonAttribute
        assertTrue(mainAttr.recordStatus.recording)
        assertFalse(mainAttr.recordStatus.mute)
        assertEquals(7.toByte(), mainAttr.txGain)
        assertEquals(NoiseReduction.STRONG, mainAttr.soundEffect.noiseReduction)
        // The count byte of 1 yields exactly one parsed sub-device.
        assertEquals(1, response.subDevices.size)
        assertEquals("SN-SUB", response.subDevices[0].serialNumber)
        val subAttr = (response.subDevices[0].deviceAttributeInfo as TxCommonAttributeInfo).txCommonAttribute
        assertTrue(subAttr.recordStatus.mute)
        assertEquals(3.toByte(), subAttr.txGain)
    }

    @Test
    fun aSubDeviceCountLargerThanTheBodyIsCappedToTheRecordsPresent() {
        // The count byte claims 9 sub-devices, but only one RX_GAIN record with a one-byte payload
        // follows.
        val body = fixed("RX", 16) + fixed("SN", 16) + code(CommandType.RX_GAIN) + byteArrayOf(5) +
            byteArrayOf(9) + code(CommandType.RX_GAIN) + fixed("TX", 16) + fixed("A", 16) + byteArrayOf(2)
        val response = DeviceAttributeInfoParser.parse(body, meta)
        assertEquals(5.toByte(), (response.deviceAttributeInfo as RxGainInfo).rxGain)
        // Parsing keeps the one record actually present instead of failing on the claimed count.
        assertEquals(1, response.subDevices.size)
    }

    @Test
    fun encodedAttributesDecodeBackToEqualValues() {
        val infos = listOf(
            CommandType.TX_MORE_ATTRIBUTE to TxMoreAttributeInfo(MoreAttributeParser.parse(ByteArray(12) { 1 }, meta)),
            CommandType.RECORD_STATUS to RecordStatusInfo(DeviceRecordStatus(true, false)),
            CommandType.LOW_CUT to LowCutInfo(true),
            CommandType.RX_TIME_CODE_STATUS to RxTimeCodeStatusInfo(RxTimeCodeStatusParser.parseRxTimeCodeStatus(ByteArray(17) { 1 }, meta)),
        )
        for ((type, info) in infos) {
            val bytes = info.encode(ByteOrder2.LITTLE)
            // type.name is the failure message, so a failure names the attribute whose encoded
            // length or round trip differs.
            assertEquals(type.name, type.dataSize(), bytes.size)
            assertEquals(type.name, info, InfoDecoder.decodeInfo(type, bytes, meta))
        }
    }

    @Test
    fun unknownCodesFallBackToDefaultsAndShortBodiesAreRejected() {
        // Twelve bytes of 99 are not known codes for the fields read here, so each field falls
        // back to its default.
        val more = MoreAttributeParser.parse(ByteArray(12) { 99 }, meta)
        assertEquals(Bit32FloatMode.OFF, more.bit32Float)
        assertEquals(SoundDirection.OMNIDIRECTIONAL, more.soundDirection)
        assertEquals(PowerButtonFunction.MODE1, more.powerButtonFunction)
        // Eleven bytes is one short of the 12 this parser needs, so it throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MoreAttributeParser.parse(ByteArray(11), meta) }
        // 33 bytes is one short of the 34 needed for the name, serial and attribute code (16 + 16
        // + 2).
        assertThrows(IllegalArgumentException::class.java) { DeviceAttributeInfoParser.parse(ByteArray(33), meta) }
        // an attribute code no type has decodes as NONE with no payload
        val body = fixed("TX", 16) + fixed("SN", 16) + byteArrayOf(0x7f, 0x7f)
        assertEquals(CommandType.NONE, DeviceAttributeInfoParser.parse(body, meta).attributeType)
    }
}
