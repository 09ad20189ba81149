package com.tencent.cylaza.protocol

/** Supplies the device brand and model that go into ClientInfo. */
interface DeviceInfoAdapter {
    val brand: String?
    val model: String?
}
