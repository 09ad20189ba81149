package app.wecom

import com.tencent.wework.api.IWWAPI

/**
 * The WeCom SDK registration that WeComLoginPlugin.registerApi made (the API handle, the corp app
 * id, agent id and URL schema); WeComSharePlugin shares through it.
 */
object DeviceStateUtils {
    @JvmField @Volatile var wwApi: IWWAPI? = null
    @JvmField @Volatile var appId: String? = null
    @JvmField @Volatile var agentId: String? = null
    @JvmField @Volatile var schema: String? = null
}
