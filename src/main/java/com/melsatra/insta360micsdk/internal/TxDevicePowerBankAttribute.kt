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

	/**
	 * Fixed 51-byte layout, in this order: plug flag, 32-byte serial, two 8-byte versions, battery
	 * level, OTA flag.
	 */
	fun toBytes(byteOrder: ByteOrder): ByteArray {
		val out = ByteArray(WIRE_SIZE)
		var offset = 0
		// endIndex = 1 copies only the first byte, whatever length the codec returns.
		ByteCodec.singleByteToBytes(if (isPlugin) 1u else 0u, byteOrder).copyInto(out, offset, endIndex = 1)
		offset += 1
		// Each string goes into a fixed-width field; the offset steps assume the written bytes are
		// exactly that width.
		ByteStrings.writeFixedBytes(pbSn, 32).copyInto(out, offset)
		offset += 32
		ByteStrings.writeFixedBytes(pbCurVersion, 8).copyInto(out, offset)
		offset += 8
		ByteStrings.writeFixedBytes(pbNewVersion, 8).copyInto(out, offset)
		offset += 8
		ByteCodec.singleByteToBytes(pbBatLevel, byteOrder).copyInto(out, offset, endIndex = 1)
		offset += 1
		// The last field lands at offset 50, which fills the 51-byte buffer.
		ByteCodec.singleByteToBytes(pbOtaFlag.code, byteOrder).copyInto(out, offset, endIndex = 1)
		return out
	}

	companion object {
		const val WIRE_SIZE = 1 + 32 + 8 + 8 + 1 + 1 // 51
	}
}
