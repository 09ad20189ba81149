package app.channel

import android.app.NotificationChannel
import android.app.NotificationManager

/** The notification channel of the launcher-badge debug notification ("callenia_badge_debug"). */
object ChannelFactory {
    @JvmStatic
    fun create(): NotificationChannel =
        NotificationChannel("callenia_badge_debug", "Badge debug", NotificationManager.IMPORTANCE_LOW)

    /** Badge shown, no sound or vibration: the debug notification only carries a number. */
    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.setShowBadge(true)
        channel.setSound(null, null)
        channel.enableVibration(false)
    }
}
