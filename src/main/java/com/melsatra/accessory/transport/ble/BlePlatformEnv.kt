package com.melsatra.accessory.transport.ble

import android.content.Context

/**
 * 蓝牙平台运行时依赖注入。
 */
object BlePlatformEnv {

    /** 运行时使用的 Context，必须在读取前设置。 */
    @Volatile
    lateinit var appContext: Context
}
