/*
 * Turns raw data packets into FileProcV2Data, choosing between two fixed header layouts by the
 * command that delivered them. One layout carries a leading CRC and the other does not. Both
 * reject packets shorter than their header and copy whatever follows it as the payload.
 */
package com.melsatra.insta360micsdk.internal

object FileProcV2Parser {

    /**
     * The command is matched by equality against the two data command objects. Any other command
     * gives null, which the caller must handle.
     */
    fun parseByType(command: CommandBase, bytes: ByteArray, byteOrder: ByteOrder2): FileProcV2Data? {
        if (command == MeetingFileProcV2DataCommand) {
            return parseWithoutCrc16(bytes, byteOrder)
        }
        if (command == MeetingFileProcV2DataCrc16Command) {
            return parseWithCrc16(bytes, byteOrder)
        }
        return null
    }

    fun parseWithCrc16(bytes: ByteArray, byteOrder: ByteOrder2): FileProcV2Data {
        // The 8-byte header holds 2 bytes of carried CRC, 4 of seq, 1 eof byte and 1 type byte. An
        // exactly 8-byte packet gives an empty payload.
        if (bytes.size < 8) {
            throw CommandResults.malformedFailure(CommandType2.Data, "DataCrc16 too short: ${bytes.size}")
        }
        val value = ByteReader.readShort(bytes, 0, byteOrder).toUShort()
        val crc = Crc16TableCalculator()
        crc.update(bytes, bytes.size - 2)
        // The CRC register is inverted to give the final checksum.
        val dataReceived = (crc.crc.inv() and 0xffff).toUShort()
        // A mismatch is not rejected here. Both values are stored and the comparison is left to
        // isCrcValid.
        return FileProcV2Data(
            seq = ByteReader.readInt(bytes, 2, byteOrder),
            eof = ByteReader.readUnsignedByte(bytes, 6, byteOrder).toInt() != 0,
            type = ByteReader.readUnsignedByte(bytes, 7, byteOrder),
            data = if (bytes.size > 8) bytes.copyOfRange(8, bytes.size) else ByteArray(0),
            crc16 = value,
            actualCrc16 = dataReceived,
        )
    }

    fun parseWithoutCrc16(bytes: ByteArray, byteOrder: ByteOrder2): FileProcV2Data {
        // The 6-byte header holds 4 bytes of seq, 1 eof byte and 1 type byte. For example, a
        // 10-byte packet gives a 4-byte payload from offset 6, and any nonzero eof byte counts as
        // true.
        if (bytes.size < 6) {
            throw CommandResults.malformedFailure(CommandType2.Data, "Data too short: ${bytes.size}")
        }
        return FileProcV2Data(
            seq = ByteReader.readInt(bytes, 0, byteOrder),
            eof = ByteReader.readUnsignedByte(bytes, 4, byteOrder).toInt() != 0,
            type = ByteReader.readUnsignedByte(bytes, 5, byteOrder),
            data = if (bytes.size > 6) bytes.copyOfRange(6, bytes.size) else ByteArray(0),
            crc16 = null,
            actualCrc16 = null,
        )
    }
}
