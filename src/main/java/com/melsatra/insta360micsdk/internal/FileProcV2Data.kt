/*
 * Holds one parsed block of a file transfer: its sequence number, end flag, type byte, payload,
 * and the CRC carried in the packet beside the CRC computed when it arrived. The flag helpers each
 * test one bit of the type byte, and the CRC check accepts a block that carries no CRC.
 */
package com.melsatra.insta360micsdk.internal

class FileProcV2Data(
    val seq: Int,
    val eof: Boolean,
    val type: Byte,
    val data: ByteArray,
    @get:JvmName("getCrc16") val crc16: UShort?,
    @get:JvmName("getActualCrc16") val actualCrc16: UShort?,
) {
    /**
     * Returns true when no CRC was carried or when the carried value matches the computed one. For
     * example, crc16=0x1234 with actualCrc16=0x1234 is valid, but crc16=0x1234 with
     * actualCrc16=null is not.
     */
    fun isCrcValid(): Boolean {
        val expected = crc16
        return expected == null || expected == actualCrc16
    }

    /**
     * The bit is tested on the byte widened to Int. For example, type 0x06 sets flags 2 and 4 but
     * not flag 1.
     */
    fun isFlag2Set(): Boolean {
        return type.toInt() and 2 != 0
    }

    fun isFlag1Set(): Boolean {
        return type.toInt() and 1 != 0
    }

    fun isFlag4Set(): Boolean {
        return type.toInt() and 4 != 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileProcV2Data) {
            return false
        }
        val that = other
        if (seq != that.seq) {
            return false
        }
        if (eof != that.eof) {
            return false
        }
        if (type != that.type) {
            return false
        }
        // Compares the array reference, not its contents.
        if (data != that.data) {
            return false
        }
        if (crc16 != that.crc16) {
            return false
        }
        if (actualCrc16 != that.actualCrc16) {
            return false
        }
        return true
    }

    /**
     * Combines all six fields with the usual multiply-by-31 chain, and a null CRC adds 0.
     */
    override fun hashCode(): Int {
        val seqPart = seq.hashCode() * 31
        val eofPart = (eof.hashCode() + seqPart) * 31
        val typePart = (type.hashCode() + eofPart) * 31
        val dataPart = (data.contentHashCode() + typePart) * 31
        val expected = crc16
        val crcPart = (dataPart + (if (expected == null) 0 else expected.hashCode())) * 31
        val actual = actualCrc16
        return crcPart + (if (actual != null) actual.hashCode() else 0)
    }

    override fun toString(): String {
        // seq and type are printed unsigned, so a type byte of -1 shows as 255.
        return "FileProcV2Data(seq=${seq.toUInt()}, eof=$eof, type=${type.toUByte()}, data=${data.contentToString()}, crc16=$crc16, actualCrc16=$actualCrc16)"
    }
}
