package com.melsatra.insta360micsdk.internal

/** 会议文件标识：文件名 + 文件 ID。 */
internal data class MeetingFileId(val name: String, val fileId: UInt) {
    /**
     * fileId is printed as an unsigned decimal.
     */
    override fun toString(): String = "MeetingFileId(name=" + name + ", fileId=" + fileId.toString() + ")"
    // 定长文件名字节后接按字节序编码的文件 ID
    fun toBytes(key: ByteOrder2): ByteArray {
        val nameBytes = FixedByteCodec.toFixedBytes(name)
        // toInt keeps the bit pattern, so values above Int.MAX_VALUE are still encoded as the same
        // four bytes.
        val fileIdBytes = ByteReader.intToBytes(fileId.toInt(),key)
        return nameBytes + fileIdBytes
    }

    companion object {
        /** Java parsers pass fileId as its signed bit pattern. */
        @JvmStatic
        fun of(name: String, fileId: Int) = MeetingFileId(name, fileId.toUInt())
    }
}
