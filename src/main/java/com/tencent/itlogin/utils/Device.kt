package com.tencent.itlogin.utils

import com.tencent.itlogin.di.Storage
import java.util.UUID

/** This install's device id: the one the MOA app handed back, else a random UUID kept in Storage. */
object Device {
    val deviceID: String
        get() = Storage.deviceID.ifEmpty { UUID.randomUUID().toString().also { Storage.deviceID = it } }
}
