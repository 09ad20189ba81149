/*
 * Supplies an empty migration list for any context, matching produceMigrations' signature.
 */
package app.datastore

import android.content.Context

internal object IgnoreContextFunction : (Context) -> List<Any?> {
    override fun invoke(p1: Context): List<Any?> = emptyList()
}
