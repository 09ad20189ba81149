/*
 * Holds a TX power bank's plug state, serial, versions, battery level and OTA flag, and serializes
 * them into a fixed 51-byte frame.
 */
package com.melsatra.insta360micsdk.internal

data class TxDevicePowerBankAttribute(
	val isPlugin: Boolean,
	val pbSn: String,
	val pbCurVersion: String,
	val pbNewVersion: String,
	val pbBatLevel: UByte,
	val pbOtaFlag: PowerBankKind,
) {

	fun describe(): String =
		"isPlugin=$isPlugin, pbSn=$pbSn, pbCurVersion=$pbCurVersion, " +
			"pbNewVersion=$pbNewVersion, pbBatLevel=$pbBatLevel, pbOtaFlag=$pbOtaFlag"

	override fun toString(): String = "TXDevicePowerBankAttribute(${describe()})"

	fun toBytes(byteOrder: ByteOrder2): ByteArray {
		val out = ByteArray(WIRE_SIZE)
		var offset = 0
		// Layout: byte 0 is the plug flag (1 or 0), bytes 1-32 the serial, 33-40 the current
		// version, 41-48 the new version, 49 the battery level and 50 the OTA flag code; endIndex
		// = 1 copies only the first byte returned.
		ByteReader.singleByteToBytes((if (isPlugin) 1 else 0).toByte(), byteOrder).copyInto(out, offset, endIndex = 1)
		offset += 1
		StringReader2.writeFixedBytes(pbSn, 32).copyInto(out, offset)
		offset += 32
		StringReader2.writeFixedBytes(pbCurVersion, 8).copyInto(out, offset)
		offset += 8
		StringReader2.writeFixedBytes(pbNewVersion, 8).copyInto(out, offset)
		offset += 8
		// The UByte keeps its bit pattern, so a level of 200 is written as byte 0xC8.
		ByteReader.singleByteToBytes(pbBatLevel.toByte(), byteOrder).copyInto(out, offset, endIndex = 1)
		offset += 1
		ByteReader.singleByteToBytes(pbOtaFlag.code, byteOrder).copyInto(out, offset, endIndex = 1)
		return out
	}

	companion object {
		/** Java parsers pass pbBatLevel as its signed bit pattern. */
		@JvmStatic
		fun of(isPlugin: Boolean, pbSn: String, pbCurVersion: String, pbNewVersion: String, pbBatLevel: Byte, pbOtaFlag: PowerBankKind) =
			TxDevicePowerBankAttribute(isPlugin, pbSn, pbCurVersion, pbNewVersion, pbBatLevel.toUByte(), pbOtaFlag)

		const val WIRE_SIZE = 1 + 32 + 8 + 8 + 1 + 1 // 51
	}
}
