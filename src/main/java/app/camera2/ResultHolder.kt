package app.camera2

import android.content.Context

/** A result's holder and the context its result is delivered in (SettleLambda kind 3). */
class ResultHolder {
    @JvmField var context: Context? = null
}
