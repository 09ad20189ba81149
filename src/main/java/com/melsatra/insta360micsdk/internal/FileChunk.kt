package com.melsatra.insta360micsdk.internal

/**
 * 发送文件数据。
 *
 * @property seq UInt frame sequence number
 * @property bytes ByteArray chunk data
 * @property crc UShort checksum of the data
 */
internal data class FileChunk(
  val seq: UInt,
  val bytes: ByteArray,
  val crc: UShort,
) {
  /**
   * 将文件块编码为字节数组（帧序、长度、CRC、数据）。
   *
   * @param byteOrder 字节序
   * @return 编码后的字节数组
   */
  fun encode(byteOrder: ByteOrder2): ByteArray =
      seq.toBytes(byteOrder) + bytes.size.toUShort().toBytes(byteOrder) + crc.toBytes(byteOrder) + bytes
}
