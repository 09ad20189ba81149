/*
 * Groups a TX device's record status, gain and sound effect, and packs them into a 6-byte frame.
 */
package com.melsatra.insta360micsdk.internal

data class TxDeviceTxCommonAttribute(
	@JvmField val recordStatus: DeviceRecordStatus,
	@JvmField val txGain: Byte,
	@JvmField val soundEffect: SoundEffect,
) {
	override fun toString(): String =
		"TXDeviceTxCommonAttribute(recordStatus=$recordStatus, txGain=$txGain, soundEffect=$soundEffect)"

	fun toBytes(byteOrder: ByteOrder2): ByteArray {
		val out = ByteArray(WIRE_SIZE)
		var offset = 0
		// Offsets: record status at 0-1, gain at 2, sound effect at 3-5; each endIndex caps how
		// many bytes of that field's encoding are copied.
		recordStatus.toBytes(byteOrder).copyInto(out, offset, endIndex = 2)
		offset += 2
		ByteReader.byteToBytes(txGain, byteOrder).copyInto(out, offset, endIndex = 1)
		offset += 1
		soundEffect.toBytes(byteOrder).copyInto(out, offset, endIndex = 3)
		return out
	}

	companion object {
		const val WIRE_SIZE = 2 + 1 + 3 // 6
	}
}
