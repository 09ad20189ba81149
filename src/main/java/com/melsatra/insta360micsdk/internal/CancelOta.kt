/*
 * Asks the client to cancel an OTA file upload by id and only logs the result.
 */
package com.melsatra.insta360micsdk.internal

internal suspend fun cancelOta(controller: OtaController, request: UInt) {
    // toInt keeps the bit pattern, so 4294967295u is sent as -1.
    when (val response = controller.client.cancelFileUpload(CommandSettings.OTA, request.toInt())) {
        is SdkSuccess -> {
            logTagged("ACCESSORY_SDK", "cancelOta Canceled id=$request")
        }

        is SdkFailure -> logTagged("ACCESSORY_SDK", "cancelOta ${(response.error as Describable).describe()}")
    }
}
