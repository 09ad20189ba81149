/*
 * Hands resolving the binding for a device ID to the controller's local component.
 */
package com.melsatra.insta360micsdk

internal suspend fun AccessoryController.connectResolve(deviceId: String) =
    local.resolveBinding(deviceId)
