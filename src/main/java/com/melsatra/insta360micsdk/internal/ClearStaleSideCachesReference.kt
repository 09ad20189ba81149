/*
 * Wraps the manager's clearStaleSideCaches as a suspending callable taking a list.
 */
package com.melsatra.insta360micsdk.internal

internal class ClearStaleSideCachesReference(private val manager: BindingSource) {
    suspend operator fun invoke(p1: List<*>) = manager.clearStaleSideCaches(p1)
}
