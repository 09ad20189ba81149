package com.melsatra.insta360micsdk.internal

/**
 * 预绑定回包解析结果，承载原始 payload 的关键字段。
 *
 * @property resultCode 设备返回的结果码
 * @property bindKey 绑定密钥
 * @property userId 用户标识
 * @property serialNumber 设备序列号
 * @property account 账号信息
 */
data class PreBindInfo(
    val resultCode: PreBindResultCode,
    val bindKey: String,
    val userId: String,
    val serialNumber: String,
    val account: String,
) {
    /**
     * One parser instance is shared by all callers.
     */
    companion object {
        /**
         * payload 解析器。
         */
        val parser = PreBindInfoParser()
    }
}
