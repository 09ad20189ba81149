package app.pool

import android.os.IBinder

/** One subscription of a media browser: the token (binder) the browser subscribed with. */
class SubscriptionCallback(@JvmField val token: IBinder?)
