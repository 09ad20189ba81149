/*
 * Converts internal Bluetooth permission updates into the public BluetoothPermissionState stream,
 * with one mapped value for each upstream emission.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.BluetoothPermissionState
import com.melsatra.insta360micsdk.internal.BluetoothPermission
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<BluetoothPermission>.toBluetoothPermissionStates(): Flow<BluetoothPermissionState> {
    return map { it.toSdk() }
}
