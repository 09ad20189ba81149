/*
 * Wraps one session client to drive a microphone through scanning, connecting, authorization, time
 * sync, device-info lookup, pre-bind, formal bind, unbind and reading bind info. The usual path is
 * resolveBinding or reconnect for a channel, then createBindChannel to wrap it in a BindSession,
 * then authorize and syncTime, then fetchDeviceInfo for the DeviceSession that the bind and unbind
 * commands need. Connection state is read from the client's error state flow, which the state
 * getters expose to callers. Each device-command step turns non-cancellation exceptions into a
 * failure result, so a caller's coroutine is cancelled only by real cancellation.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlin.coroutines.cancellation.CancellationException

internal class DeviceBindManager {


    /**
     * Every method goes through this one client, so state seen in getStateFlow, bindStateFlow and
     * getCurrentDeviceId reflects the connect and disconnect calls made here.
     */
    internal val connection: SessionClient = SessionClientFactory.getInstance()

    /**
     * Null unless the current state is a ConnectedState, so it is also null during connecting or
     * after a disconnect.
     */
    fun getCurrentDeviceId(): String? = (connection.error.value as? ConnectedState)?.device?.id

    fun getStateFlow(): StateFlow<BindState> {
        return connection.error
    }

    /**
     * The scan snapshots of a scan that runs while the flow is collected (started on collect,
     * stopped when the collector goes away), each narrowed to microphones by [filterTxRules].
     */
    fun createStateFlow(): Flow<BleScanSnapshot2> =
        flow(FlowCollectSuspendLambda(this)).onCompletion { connection.stopScan() }

    /**
     * Bind 层的状态流。
     */
    fun bindStateFlow(): Flow<BindState> = flow {
        // A StateFlow never completes, so this keeps emitting until the collector is cancelled.
        emitAll(connection.error)
    }.catch {
        // If the upstream throws, the collector gets one last emission of the current state
        // instead of the exception.
        emit(connection.error.value)
    }


    /**
     * Connected to "A" and asked for "A" while not busy with a channel present returns that
     * channel; asked for "B", or "A" while busy, disconnects and then connects again.
     */
    suspend fun resolveBinding(deviceId: String): ConnectResult {
        // Waits on the client first, so the state checked below is read after that call returns.
        connection.awaitDispatch()
        val connectedState = (connection.error.value as? ConnectedState)
        if (connectedState != null) {
            // 已连接到同一设备且没有活动会话时，直接复用现有通道
            if (connectedState.device.id == deviceId && connection.busy.value.not()) {
                connection.channel?.let {
                    return ChannelReady(it)
                }
            }
            // Any existing connection that can't be reused is dropped before the new connect, so
            // at most one device is connected.
            connection.disconnect()
        }
        // The timeout and failure handling belong to the client; the result is passed back
        // unchanged.
        return connection.connectWithTimeoutSuspend(deviceId)
    }

    suspend fun authorize(
        channel: BindSession,
        userId: String,
        notify: (BindStep) -> Unit
    ): StepResult<Unit> {
        // An empty userId counts as success without sending any BindStep, so callers can't expect
        // AUTHBEGIN or AUTHFINISH in that case.
        if (userId.isEmpty()) {
            logTagged("bind", "authorize/指令：userId 为空，跳过鉴权")
            return StepSuccess(Unit)
        }
        notify(BindStep.AUTHBEGIN)
        try {
            logTagged("bind", "authorize/指令 TRC_APP_CMD_GET_AUTHORIZE：发起鉴权, userId=$userId")
            // The callback fires while the device waits for authorization, and each call reports
            // AUTHWAIT; the call only returns once authorization succeeds.
            com.melsatra.insta360micsdk.internal.authorize(channel.connectUseCase.holder.owner, AuthorizeRequestInfo(userId), 65L) {
                notify(BindStep.AUTHWAIT)
            }
            logTagged("bind", "authorize/指令 鉴权成功")
            notify(BindStep.AUTHFINISH)
            return StepSuccess(Unit)
        } catch (e: Throwable) {
            // A timeout falls through to the failure path and reports AUTHFAIL, while any other
            // cancellation leaves without notify.
            rethrowIfCancellation(e)
            logTagged("bind", "authorize/指令 鉴权失败：${e.message}")
            val step = BindStep.AUTHFAIL
            notify(step)
            return StepFailure(step, e)
        }
    }

    /**
     * Returns normally after any outcome short of cancellation, so callers can't tell whether the
     * time was set.
     */
    suspend fun syncTime(channel: BindSession) {
        // 最多尝试两次；同步时间失败不影响后续流程
        val maxAttempts = 2
        var attempt = 0
        while (attempt < maxAttempts) {
            try {
                // A non-zero code and an exception both use up an attempt; e.g. code 3 on the
                // first try and 0 on the second returns after two tries.
                val code: Int = syncSystemTime(channel.connectUseCase.holder.owner)
                if (code == 0) {
                    logTagged("reconnect", "syncTime/指令 TRC_APP_CMD_SET_TIME 成功 code=0（第 ${attempt + 1} 次）")
                    return
                }
                logTagged("reconnect", "syncTime/指令 TRC_APP_CMD_SET_TIME 失败 code=$code（第 ${attempt + 1} 次）")
            } catch (e: Throwable) {
                rethrowIfCancellation(e)
                logTagged("reconnect", "syncTime/指令 TRC_APP_CMD_SET_TIME 异常（第 ${attempt + 1} 次）：${e.message}")
            }
            attempt++
        }
        logTagged("reconnect", "syncTime/指令 TRC_APP_CMD_SET_TIME 重试后仍失败，忽略（同步时间非致命）")
    }

    suspend fun fetchDeviceInfo(
        channel: BindSession,
        notify: (BindStep) -> Unit
    ): StepResult<DeviceSession> {
        // GETDEVICEINFO is sent before the query and is also the step named in the failure, so a
        // listener sees it even when the step fails.
        notify(BindStep.GETDEVICEINFO)
        try {
            // A failed reply becomes an exception so it reaches the same catch as a transport
            // error or a reply value that isn't a DeviceInfo.
            val deviceInfo = when (val reply = channel.connectUseCase.holder.owner.queryDeviceList()) {
                is SdkSuccess<*> -> reply.value as DeviceInfo
                is SdkFailure -> throw IllegalStateException(reply.error.message)
            }
            logTagged("bind", "fetchDeviceInfo/指令 成功：deviceInfo=$deviceInfo")
            // The capability session is built from this channel's module service, so the returned
            // DeviceSession keeps the channel's module service and use case with it.
            val capability = channel.moduleService.createSession(deviceInfo)
            return StepSuccess(DeviceSession(deviceInfo, channel.moduleService, capability, channel.connectUseCase))
        } catch (e: Throwable) {
            rethrowIfCancellation(e)
            logTagged("bind", "fetchDeviceInfo/指令 失败：${e.message}")
            return StepFailure(BindStep.GETDEVICEINFO, e)
        }
    }

    suspend fun preBindDevice(
        session: DeviceSession,
        appUserId: String,
        appId: String,
        groupCode: String
    ): PreBindResult {
        try {
            val cmd = PreBindRequestInfo(
                appUserId,
                appId,
                session.deviceInfo.serialNumber,
                groupCode
            )
            logTagged("bind", "preBind/指令：向设备下发预绑定指令")
            val result = preBind(session.connectUseCase.holder.owner, cmd)
            logTagged("bind", "preBind/指令 结果：$result")
            val code = result.resultCode
            // Only SUCCESS counts; every other result code becomes a DEVICE_COMMAND failure that
            // carries the numeric code.
            if (code == PreBindResultCode.SUCCESS) {
                logTagged("bind", "preBind/指令 成功：resultCode=$code")
                return PreBindSuccess(result)
            }
            logTagged("bind", "preBind/指令 失败：resultCode=$code")
            return PreBindFailure(ErrorCategory.DEVICE_COMMAND, code = result.resultCode.code)
        } catch (e: Throwable) {
            rethrowIfCancellation(e)
            logTagged("bind", "preBind/指令 异常：${e.message}")
            return PreBindFailure(ErrorCategory.DEVICE_COMMAND, cause = e)
        }
    }

    suspend fun confirmBind(
        session: DeviceSession,
        appUserId: String,
        appId: String,
        groupCode: String
    ): ConfirmBindResult {
        try {
            val cmd = FormalBindRequestInfo(
                appUserId,
                appId,
                session.deviceInfo.serialNumber,
                groupCode
            )
            logTagged("bind", "confirmBind/指令：向设备下发正式绑定指令")
            val result = formalBind(session.connectUseCase.holder.owner, cmd)
            logTagged("bind", "confirmBind/指令 结果：$result")
            val code = result.resultCode
            // Unlike preBindDevice, a rejected formal bind keeps no result code, so callers only
            // know it failed.
            if (code == ConfirmBindResultCode.SUCCESS) {
                logTagged("bind", "confirmBind/指令 成功：resultCode=$code")
                return ConfirmBindSuccess(result)
            }
            logTagged("bind", "confirmBind/指令 失败：resultCode=$code")
            return ConfirmBindFailure(ErrorCategory.DEVICE_COMMAND, null)
        } catch (e: Throwable) {
            rethrowIfCancellation(e)
            logTagged("bind", "confirmBind/指令 异常：${e.message}")
            return ConfirmBindFailure(ErrorCategory.DEVICE_COMMAND, e)
        }
    }

    suspend fun unbindDevice(
        session: DeviceSession,
        deviceId: String,
        folderId: String,
        appId: String
    ): UnbindResult {
        try {
            val cmd = UnbindRequestInfo(
                deviceId,
                folderId,
                session.deviceInfo.serialNumber,
                appId,
            )
            logTagged("unbind", "deviceUnbind/指令：向设备下发解绑指令, serialNumber=${session.deviceInfo.serialNumber}")
            val result = unbind(session.connectUseCase.holder.owner, cmd)
            logTagged("unbind", "deviceUnbind/指令 结果：$result")
            val code = result.resultCode
            // Any code other than SUCCESS gives UnbindFailure without a cause, which tells a
            // device rejection apart from an exception.
            if (code == UnbindResultCode.SUCCESS) {
                logTagged("unbind", "deviceUnbind/指令 成功：resultCode=$code")
                return UnbindSuccess(result)
            }
            logTagged("unbind", "deviceUnbind/指令 失败：resultCode=$code")
            return UnbindFailure()
        } catch (e: Throwable) {
            rethrowIfCancellation(e)
            logTagged("unbind", "deviceUnbind/指令 异常：${e.message}")
            return UnbindFailure(e)
        }
    }

    /**
     * Builds the same request as unbindDevice, with sn in the first slot, but sends the command
     * that keeps files on the device.
     */
    suspend fun unbindKeepFiles(
        session: DeviceSession,
        sn: String,
        folderId: String,
        appId: String
    ): UnbindResult {
        try {
            val cmd = UnbindRequestInfo(
                sn,
                folderId,
                session.deviceInfo.serialNumber,
                appId,
            )
            logTagged("unbindNotDelFile", "deviceUnbindNotDelFile/指令：向设备下发解绑（保留文件）指令, serialNumber=${session.deviceInfo.serialNumber}")
            val result = unbindKeepingFiles(session.connectUseCase.holder.owner, cmd)
            logTagged("unbindNotDelFile", "deviceUnbindNotDelFile/指令 结果：$result")
            val code = result.resultCode
            if (code == UnbindResultCode.SUCCESS) {
                logTagged("unbindNotDelFile", "deviceUnbindNotDelFile/指令 成功：resultCode=$code")
                return UnbindSuccess(result)
            }
            logTagged("unbindNotDelFile", "deviceUnbindNotDelFile/指令 失败：resultCode=$code")
            return UnbindFailure()
        } catch (e: Throwable) {
            rethrowIfCancellation(e)
            logTagged("unbindNotDelFile", "deviceUnbindNotDelFile/指令 异常：${e.message}")
            return UnbindFailure(e)
        }
    }

    /**
     * Has no catch, so failures and cancellation both propagate to the caller, unlike the other
     * command steps.
     */
    suspend fun fetchDeviceBindInfo(session: DeviceSession): BindInfo {
        logTagged("bind", "fetchDeviceBindInfo/设备指令：发送 TRC_APP_CMD_GET_BIND_DEV_INFO 读取设备端绑定信息")
        val result = getBindDeviceInfo(session.connectUseCase.holder.owner)
        logTagged("bind", "fetchDeviceBindInfo/设备指令 结果：$result")
        return result
    }

    /**
     * Each call builds a new module, holder and use case over the handle's transport, data flow
     * and MTU; nothing is cached here.
     */
    fun createBindChannel(handle: ChannelHandle): BindSession {
        val link = TrcModule(handle.transport, handle.dataFlow, handle.mtu)
        val connectUseCase = TrcSessionWrapper(TrcSessionHolder(link.connection))
        return BindSession(link, connectUseCase)
    }

    private suspend fun delay500ms() = delay(500)

    /**
     * Time sync runs only when resolveBinding yields ChannelReady, and since syncTime swallows its
     * failures the returned result is always resolveBinding's.
     */
    suspend fun reconnect(btMac: String): ConnectResult = coroutineScope {
        val result = resolveBinding(btMac)
        if (result is ChannelReady) {
            // The ready result's capability is wrapped in a fresh BindSession just for this sync.
            syncTime(createBindChannel(result.capability))
        }
        result
    }

    fun findMatchingRule(
        ruleSet: BleScanSnapshot2,
        detectedSegments: List<String>
    ): ScanDeviceItem2? {
        // Segments are tried in the given order, and the first segment with any matching device
        // wins, even if a later segment would also match.
        for (segment in detectedSegments) {
            val matched = ruleSet.devices.firstOrNull { it.matchesName(segment) }
            if (matched != null) return matched
        }
        // An empty segment list, or no device matching any segment, gives null.
        return null
    }

    fun filterTxRules(ruleSet: BleScanSnapshot2): BleScanSnapshot2 {
        // If the TX kind has no label, the snapshot is returned unfiltered rather than emptied.
        val txCode = DeviceTypeLabelsHolder.DeviceTypeLabel.MIC.label() ?: return ruleSet
        // Only devices whose deviceType equals the MIC label are kept; the copy below leaves every
        // other snapshot field as it was.
        val filtered = ruleSet.devices.filter { it.deviceType == txCode }
        // connectedDevice becomes null when it is not a TX device, so callers must handle a
        // missing connected device.
        val filteredForRaw = ruleSet.connectedDevice?.takeIf {
            it.deviceType == txCode
        }
        return ruleSet.copy(
            devices = filtered,
            connectedDevice = filteredForRaw
        )
    }

    companion object {

        // 取消向上传递；超时按普通指令失败处理
        private fun rethrowIfCancellation(e: Throwable) {
            // TimeoutCancellationException is itself a CancellationException, so it has to be
            // excluded here or timeouts would cancel the caller.
            if (e is CancellationException && e !is TimeoutCancellationException) {
                throw e
            }
        }
    }
}
