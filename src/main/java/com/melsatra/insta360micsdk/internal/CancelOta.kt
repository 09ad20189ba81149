package com.melsatra.insta360micsdk.internal

internal suspend fun cancelOta(controller: OtaController, request: UInt) {
    // Any response type other than the two shown is ignored.
    when (val response = controller.client.cancelUpload(MessageType.OTA, request)) {
        is ActionReceiver -> {
            logTagged("ACCESSORY_SDK", "cancelOta Canceled id=$request")
        }

        is EventReporter -> logTagged("ACCESSORY_SDK", "cancelOta ${(response.error as Describable).describe()}")
        else -> Unit
    }
}
