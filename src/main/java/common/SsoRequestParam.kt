package common

import com.tencent.itlogin.utils.Device

/**
 * The id that ties an SSO code request to the MOA app's answer: this install's device id (sent as
 * UUID with the code request and as deviceId in the MOA scheme).
 */
fun ssoRequestParam(): String = Device.deviceID
