package com.melsatra.insta360micsdk.internal

/**
 * 发送中止。
 *
 * @property id MeetingFileId file id
 * @property reason AbortReason abort reason
 */
internal data class FileProcV2Abort(
  val id: MeetingFileId,
  val reason: AbortReason,
) {
  /**
   * 将中止请求编码为固定 69 字节的数组，最后一个字节为中止原因。
   *
   * @param byteOrder 字节序
   * @return 编码后的字节数组
   */
  fun encode(byteOrder: ByteOrder2): ByteArray {
    // Offset 68 is the last index of the 69-byte buffer; the id fills from 0 and unwritten bytes
    // stay zero.
    val bytes = ByteArray(69)
    id.toBytes(byteOrder).copyInto(bytes, 0)
    bytes[68] = reason.code
    return bytes
  }
}
