package app.matching

import android.content.Context
import app.camera2.ResultHolder

/** Attaches result holders to the context their results are delivered in (SettleLambda kind 3). */
class TypeMatcher {
    fun attach(holder: ResultHolder, context: Context) {
        holder.context = context
    }
}
