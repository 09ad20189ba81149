package tasks

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.task2.ShareIntention
import onetap.share.ObneNoDelegate

/**
 * One-tap work run on the delegate's worker ([kind] 5: activating a share intention). The
 * delegate takes the context, the extras and the intention; when the vendor service is bound the
 * intention is activated at once, otherwise the service is bound and the connection
 * (dispatch.DispatchTask 23, queued ahead of other work) activates it.
 */
class PendingCall(
    @JvmField val delegate: ObneNoDelegate,
    @JvmField val context: Context,
    @JvmField val intention: ShareIntention,
    @JvmField val extras: Bundle,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                delegate.context = context.applicationContext
                delegate.extras = extras
                delegate.resultHolder = intention
                if (delegate.service != null) {
                    delegate.activated = delegate.activateShareIntention() == 0
                    return
                }
                if (!delegate.ensureServiceResolved(context) || !delegate.bindShareService()) {
                    Log.e("ObneNo-Delegate", "activateShareIntentionImpl: bind failed")
                    delegate.resultHolder = null
                }
            }
        }
    }
}
