package app.notify

import com.tencent.qcloud.tim.push.config.TIMPushConfig
import com.tencent.qcloud.tim.push.utils.TIMPushUtils

/**
 * Re-resolves the push channel of this device before registration: when the SDK's default channel
 * or the configured one differs from the device's channel, both are set to it.
 */
object PushChannelRefresher {
    @JvmStatic
    fun refresh(): ChannelRefreshResult {
        val beforeUtils = TIMPushUtils.getDefaultPushChannelId()
        val beforeConfig = TIMPushConfig.getInstance().getPushChannelId()
        val resolved = TIMPushUtils.getDeviceChannelId()
        val refreshed = beforeUtils != resolved || beforeConfig != resolved
        if (refreshed) {
            TIMPushUtils.setDefaultPushChannelId(resolved)
            TIMPushConfig.getInstance().setPushChannelId(resolved)
        }
        return ChannelRefreshResult(beforeUtils, beforeConfig, resolved, refreshed)
    }
}
