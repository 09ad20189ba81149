package com.melsatra.insta360micsdk.internal

/**
 * 预绑定请求载荷，包含所有需要写入设备的字段。
 *
 * @property bindKey 绑定密钥
 * @property userId 用户标识
 * @property serialNumber 设备序列号
 * @property account 账号信息
 */
data class PreBindRequestInfo(
    val bindKey: String,
    val userId: String,
    val serialNumber: String,
    val account: String,
) {
    /**
     * 编码为固定长度（112 字节）payload，字段按协议顺序对齐。
     *
     * @param byteOrder 字节序（当前编码未使用）
     * @return 编码后的 payload 字节数组
     */
    fun encode(byteOrder: ByteOrder2): ByteArray {
        val payload =
            ByteArray(112)
        // The layout is bindKey 0–31, userId 32–63, serialNumber 64–79 and account 80–111.
        // 32+32+16+32=112 fills the buffer exactly.
        var offset = 0
        StringReader2.writeFixedBytes(bindKey, 32).copyInto(payload, offset)
        offset += 32
        StringReader2.writeFixedBytes(userId, 32).copyInto(payload, offset)
        offset += 32
        StringReader2.writeFixedBytes(serialNumber, 16).copyInto(payload, offset)
        offset += 16
        StringReader2.writeFixedBytes(account, 32).copyInto(payload, offset)
        return payload
    }
}
