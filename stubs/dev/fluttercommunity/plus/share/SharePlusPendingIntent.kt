// Stand-in for share_plus' SharePlusPendingIntent (the plugin is not served here): the receiver the
// share chooser reports the chosen target to; it keeps the last one in result.
package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SharePlusPendingIntent : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        result = intent.getParcelableExtra<android.content.ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)?.flattenToString() ?: ""
    }

    companion object {
        @JvmField
        var result: String = ""
    }
}
