/*
 * Wraps each accessory command as a suspend call over a BindChannel. Each call checks the
 * connection, encodes the request with the transport's byte order, and sends it through a new send
 * session. It pairs a decoder with the command code and casts the decoded reply. Authorization
 * adds a second path: after the state query, it can wait for a notification the device pushes to a
 * listener registered on the same connection. Every function runs on its own, and no state is kept
 * between calls.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Uses the same UnbindRequestInfo and decoder as unbind but a different command code, so the two
 * differ only in the command the device receives.
 */
suspend fun unbindKeepingFiles(channel: BindChannel, request: UnbindRequestInfo): UnbindInfo {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "unbindNotDelFileByTRC() ")
    val data = request.encode(channel.connection.transport.settings.byteOrder)
    // The cast assumes the decoder returns UnbindInfo; any other type raises ClassCastException.
    val response = channel.connection.newSendSession(
        SimpleRequest(4161, data, parser = UnbindInfoDecoder),
    ).execute() as UnbindInfo
    logTagged("TRCAccessoryService", "AccessoryService 解绑（保留文件） unbindNotDelFileByTRC 结果：$response")
    return response
}

suspend fun syncSystemTime(channel: BindChannel): Int {
    channel.ensureConnected()
    // The clock is read after the connection check, so any time spent waiting for the link is not
    // baked into the sent value.
    val dateTime = DateTimeProvider.now()
    logTagged("ACCESSORY_SDK", "sysTimeCodeByTRC() dateTime:$dateTime")
    val data = TimeCodeSyncRequest(dateTime).toBytes(channel.connection.transport.settings.byteOrder)
    // The device reply is decoded as an Int status and returned unchanged.
    return channel.connection.newSendSession(
        SimpleRequest(4111, data, parser = ResponseDecoders::parseInt),
    ).execute() as Int
}

/**
 * No payload is passed here; only the reply is decoded, into DeviceBindDevInfo.
 */
suspend fun getBindDeviceInfo(channel: BindChannel): DeviceBindDevInfo {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "getBindDevInfoByTRC() ")
    val response = channel.connection.newSendSession(
        SimpleRequest(4123, parser = DeviceBindDevInfoDecoder),
    ).execute() as DeviceBindDevInfo
    logTagged("TRCAccessoryService", "AccessoryService 获取设备绑定信息 getBindDevInfoByTRC 结果：$response")
    return response
}

/**
 * Lets callers send any command code and payload. A reply parser is created for each call, and the
 * decoded result is returned without a type check.
 */
suspend fun sendRawCommand(channel: BindChannel, cmd: Int, data: ByteArray): Any? {
    channel.ensureConnected()
    return channel.connection.newSendSession(
        SimpleRequest(cmd, data, parser = RawReplyParser()),
    ).execute() as Any?
}

suspend fun authorize(
    channel: BindChannel,
    request: AuthorizeRequestInfo,
    timeoutSeconds: Long,
    step: AuthWaitAction,
): AuthorizeInfo {
    // This query also performs the connection check that awaitCallbackResult itself skips and
    // relies on.
    val state = getAuthorizeState(channel, request)
    if (state.authorizeType == AuthorizeType.AUTHORIZE) {
        return state
    }
    // step runs only when the device is not yet authorized, before the wait begins; if it throws,
    // no wait happens.
    step()
    logTagged(
        "ACCESSORY_SDK",
        "authorizeByTRC() 未授权，等待设备上报 TRC_APP_CMD_NOTIFY_AUTHORIZE，超时 ${timeoutSeconds}s",
    )
    // Seconds become milliseconds, so 30 gives 30000 ms. On expiry, withTimeoutOrNull cancels the
    // wait, which unregisters the listener, and yields null.
    val report = withTimeoutOrNull(timeoutSeconds * 1000) {
        awaitCallbackResult(channel)
    }
    // A timeout and a notification carrying any other authorization type both end in the same
    // thrown Throwable.
    if (report == null || report.authorizeType != AuthorizeType.AUTHORIZE) {
        throw Throwable("授权失败")
    }
    return report
}

suspend fun getAuthorizeState(channel: BindChannel, request: AuthorizeRequestInfo): AuthorizeInfo {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "getAuthorizeStateByTRC() ")
    val data = request.encode(channel.connection.transport.settings.byteOrder)
    val response = channel.connection.newSendSession(
        SimpleRequest(4109, data, parser = AuthorizeInfoDecoder),
    ).execute() as AuthorizeInfo
    logTagged("TRCAccessoryService", "AccessoryService 鉴权 getAuthorizeStateByTRC 结果：$response")
    return response
}

internal suspend fun getCommonDeviceAttributeInfo(channel: BindChannel, info: CommonDeviceAttributeRequest): CommonDeviceAttributeInfoResponse {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "getCommonDeviceAttributeInfoByTRC() info:$info")
    val data = info.encode(channel.connection.transport.settings.byteOrder)
    return channel.connection.newSendSession(
        SimpleRequest(4116, data, parser = CommonDeviceAttributeInfoDecoder),
    ).execute() as CommonDeviceAttributeInfoResponse
}

internal suspend fun setDeviceAttribute(channel: BindChannel, request: CommonDeviceAttributeSetRequestInfo): Int {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "setDeviceAttributeByTRC request:$request ")
    val data = request.encode(channel.connection.transport.settings.byteOrder)
    return channel.connection.newSendSession(
        SimpleRequest(4117, data, parser = ResponseDecoders::parseInt),
    ).execute() as Int
}

suspend fun formalBind(channel: BindChannel, request: FormalBindRequestInfo): FormalBindInfo {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "formalBindByTRC() ")
    val data = request.encode(channel.connection.transport.settings.byteOrder)
    val response = channel.connection.newSendSession(
        SimpleRequest(4125, data, parser = FormalBindInfoDecoder),
    ).execute() as FormalBindInfo
    logTagged("TRCAccessoryService", "AccessoryService 正式绑定 formalBindByTRC 结果：$response")
    return response
}

suspend fun preBind(channel: BindChannel, request: PreBindRequestInfo): PreBindInfo {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "preBindByTRC() ")
    val data = request.encode(channel.connection.transport.settings.byteOrder)
    val response = channel.connection.newSendSession(
        SimpleRequest(4124, data, parser = PreBindInfoDecoder),
    ).execute() as PreBindInfo
    logTagged("TRCAccessoryService", "AccessoryService 预绑定 preBindByTRC 结果：$response")
    return response
}

suspend fun unbind(channel: BindChannel, request: UnbindRequestInfo): UnbindInfo {
    channel.ensureConnected()
    logTagged("ACCESSORY_SDK", "unbindByTRC() ")
    val data = request.encode(channel.connection.transport.settings.byteOrder)
    val response = channel.connection.newSendSession(
        SimpleRequest(4126, data, parser = UnbindInfoDecoder),
    ).execute() as UnbindInfo
    logTagged("TRCAccessoryService", "AccessoryService 解绑 unbindByTRC 结果：$response")
    return response
}

// Waits for the authorization notification reported by the device.
suspend fun awaitCallbackResult(channel: BindChannel): AuthorizeInfo? {
    // Held outside the suspension so the finally block can unregister the listener after a normal
    // resume as well as after cancellation or failure.
    var handler: AuthorizeNotifyHandler? = null
    return try {
        suspendCancellableCoroutine { continuation ->
            val listener = AuthorizeNotifyHandler(continuation)
            handler = listener
            channel.connection.addNotifyListener(listener)
            // Unregisters as soon as the wait is cancelled, for example by the timeout in
            // authorize.
            continuation.invokeOnCancellation {
                channel.connection.removeNotifyListener(listener)
            }
        }
    } finally {
        handler?.let { channel.connection.removeNotifyListener(it) }
    }
}
