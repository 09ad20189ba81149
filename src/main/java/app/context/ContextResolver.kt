package app.context

import android.content.Context

/** Resolves a context to the application's own, which outlives activities (SettleLambda kind 3). */
object ContextResolver {
    @JvmStatic
    fun resolve(context: Context): Context = context.applicationContext ?: context
}
