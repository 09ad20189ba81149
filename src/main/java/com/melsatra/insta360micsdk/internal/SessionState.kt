package com.melsatra.insta360micsdk.internal

/** The scan/session state holder a session task settles: the BLE controller. */
internal typealias SessionState = BaseBleController
