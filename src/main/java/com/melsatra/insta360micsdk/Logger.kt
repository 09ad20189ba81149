package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.GlobalLogger
import com.melsatra.insta360micsdk.internal.LoggerProxy

/**
 * 自定义日志接口，供接入方把 SDK 内部日志转发到自己的日志系统（logcat、文件、远程上报等）。
 *
 * 通过 [Companion.configure] 注入后，SDK 内部日志会经 [log] 回调到调用方。
 */
interface Logger {

    /**
     * 处理一条 SDK 内部日志。
     *
     * @param level 日志级别，调用方可据此过滤或映射到自家日志系统的等级
     * @param tag 日志分类，用于区分来源模块
     * @param message 日志正文
     * @param throwable 可选的异常；为 `null` 时表示无需附加异常信息
     */
    fun log(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable? = null,
    )

    companion object {
        /**
         * 注册日志回调（附加 tag 前缀后），供 SDK 内部日志转发到调用方实现。
         *
         * @param logger 日志实现
         */
        fun configure(logger: Logger) {
            // Both delegates get the same prefixed wrapper, so accessory and connection logs reach
            // the caller with consistent tags.
            val wrapped = logger.withTagPrefix()
            // Assigning replaces any earlier delegate; a later configure call sends all further
            // logs to the new logger.
            LoggerProxy.delegate = wrapped.toAccessoryLogger()
            GlobalLogger.delegate = wrapped.toConnectionLogger()
        }
    }
}
