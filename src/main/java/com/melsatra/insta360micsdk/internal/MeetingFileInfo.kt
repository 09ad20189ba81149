/*
 * Holds one meeting file's name, id, format, encryption flag and 16-bit duration. A Java-side
 * factory turns signed values into the unsigned fields.
 */
package com.melsatra.insta360micsdk.internal

/** 会议文件信息，时长为 2 字节无符号数。 */
internal data class MeetingFileInfo(val name: String, val fileId: UInt, val fileFormat: MeetingFileFormat, val fileEncrypted: Boolean, val fileDuration: UShort) {
    override fun toString(): String {
        val fileId = fileId.toString()
        val fileDuration = fileDuration.toString()
        return "MeetingFileInfo(name=" + name + ", fileId=" + fileId + ", fileFormat=" + fileFormat + ", fileEncrypted=" + fileEncrypted + ", fileDuration=" + fileDuration + ")"
    }

    /**
     * The factory keeps bits, not values: a fileId of -1 becomes 4294967295, and a fileDuration of
     * -1 becomes 65535.
     */
    companion object {
        /** Java parsers pass the unsigned fields as their signed bit patterns. */
        @JvmStatic
        fun of(name: String, fileId: Int, fileFormat: MeetingFileFormat, fileEncrypted: Boolean, fileDuration: Short) =
            MeetingFileInfo(name, fileId.toUInt(), fileFormat, fileEncrypted, fileDuration.toUShort())
    }
}
