/*
 * Suspending task that only asks the manager to refresh its permission status.
 */
package com.melsatra.insta360micsdk.internal

internal class ManagerStepTask(private val manager: BindingSource) {
    suspend fun run() {
        manager.refreshPermissionStatus()
    }
}
