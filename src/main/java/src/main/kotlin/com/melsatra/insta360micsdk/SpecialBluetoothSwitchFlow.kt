/*
 * Exposes internal BluetoothSwitch updates as public BluetoothSwitchState values, converting each
 * emission with toSdk.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.BluetoothSwitchState
import com.melsatra.insta360micsdk.internal.BluetoothSwitch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<BluetoothSwitch>.toBluetoothSwitchStates(): Flow<BluetoothSwitchState> {
    return map { it.toSdk() }
}
